/*
 * Provides a text box whose edits are sent to the connected TV through HisenseDeviceInterface, and
 * shows the TV's current text when the device reports it. Building the view opens the input
 * session and starts a thread that sends a heartbeat every 60 seconds. onStop closes both, and
 * onStart reopens them if they are closed. The static mHandler links the parts: the device
 * callback posts GET_TV_CONTENT to it, and CenterFragment posts HIDEINPUT to hide the keyboard.
 * isBeathStart keeps the session and beat thread from being opened twice.
 */
package com.zalmevik.hishare.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalmevik.hishare.Utils.Config;
import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.hall.HisenseShareActivity;
import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.multiscreen.interfaces.HisenseDeviceInterface;
import com.zalmevik.multiscreen.interfaces.HisenseDeviceManager;
import com.zalmevik.multiscreen.interfaces.base.InputInterface;
import com.zalmevik.hishare.hall.R;

import java.util.Timer;
import java.util.TimerTask;

public class InputFragment extends Fragment {
	/**
	 * Holds the instance that getInstance returns, created on its first call.
	 */
	private static InputFragment inputFragment;
	public static EditText mEditText;
	/**
	 * Both are static so other classes can reach them, and both are reassigned each time a view is
	 * created. mHandler stays null until then, which is why callers check it.
	 */
	public static Handler mHandler = null;
	private View inputView;
	private String TAG = "pang-InputFragment";
	private Context mContext;
	private Thread beatthread = null;
	private boolean isBeathStart = false;
	/**
	 * Starts false so the first sendText call only sets it instead of sending; each later call
	 * sends.
	 */
	private boolean issendempty = false;
	/**
	 * Set only when the delayed show-keyboard task runs; HIDEINPUT does nothing while it is null.
	 */
	private static InputMethodManager imm;

	public static InputFragment getInstance() {
		if (inputFragment == null) {
			inputFragment = new InputFragment();
		}
		return inputFragment;
	}

	public void setPager(ViewPager mViewPager) {

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inputView = inflater.inflate(R.layout.hisremotecontrol_keyboard, container, false);

		initUI();
		initUiHandler();
		// The reported text is posted to mHandler as GET_TV_CONTENT instead of being set here, so
		// initUiHandler must have run first or mHandler would be null.
		HisenseDeviceInterface.getInstance().setInputCallBack(new InputInterface.CallBack() {
			
			@Override
			public void inputContentCallBack(String msg) {
				Message mMessage = new Message();
				mMessage.what = Config.GET_TV_CONTENT;
				mMessage.obj = msg;
				mHandler.sendMessage(mMessage);
			}
		});
		return inputView;
	}

	private void initUI() {
		mContext = HisenseShareApplication.getAppContext();
		// A missing device only produces a toast; setup continues either way.
		if (HisenseDeviceManager.getInstance().getCurrentDevice() == null) {
			Log.i(TAG, TAG + "can't connect the TV");
			Toast.makeText(mContext, R.string.NoDevice, Toast.LENGTH_LONG).show();
		}
		if (HisenseShareActivity.mDataReportManager != null) {//数据上报APP start
			// Start time in whole seconds since the epoch.
			long mStartTime = System.currentTimeMillis() / 1000L;
			HisenseShareActivity.mDataReportManager.dataReport_SubAppRun(mStartTime, 0L, "com.zalmevik.padinputmethod", "1.01.002");
		}

		mEditText = (EditText) inputView.findViewById(com.zalmevik.hishare.hall.R.id.edt_input);
		mEditText.addTextChangedListener(textwatcher);
		// The box takes focus only after a tap. The touch listener enables focus and returns false
		// so normal touch handling still runs, and Enter turns focus off again.
		mEditText.setFocusableInTouchMode(false);
		mEditText.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				mEditText.setFocusableInTouchMode(true);
				mEditText.requestFocus();
				return false;
			}
		});
		
		mEditText.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
					mEditText.setFocusableInTouchMode(false);
					return true;
				}
				return false;
			}
		});

		// After 200 ms a timer thread stores the input method manager in imm and asks for the soft
		// keyboard, then cancels the timer so the task runs once.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT); 
				timer.cancel();
			}
		}, 200);

		Button btnOk = (Button) inputView.findViewById(com.zalmevik.hishare.hall.R.id.btn_keyboard_ok);
		btnOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HisenseDeviceInterface.getInstance().commitInput();
			}
		});
		Button btnCancel = (Button) inputView.findViewById(com.zalmevik.hishare.hall.R.id.btn_keyboard_cancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// Clearing fires afterTextChanged, which sends the empty text to the TV once the first
			// change has passed.
			mEditText.setText(null);
				
			}
		});
		
		// Opens the input session and beat thread here, so onStart sees isBeathStart set and skips
		// a second start.
		initInput();
	}

	private void initUiHandler() {
		Log.i(TAG, "initUIHandler");
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Config.GET_TV_CONTENT:
					{
						// Setting the text triggers the text watcher, so the TV content is also
						// sent back to the TV; the cursor is then moved to the end.
						mEditText.setText((String) msg.obj);
						mEditText.setSelection(mEditText.length());
					}
					break;
				
				case Config.HIDEINPUT:
					{
						Log.e(TAG, "receive Config.HIDEINPUT");
						if (imm != null) {
							// Hides the keyboard and makes the box need another tap before it
							// takes focus again.
							imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0); // 隐藏键盘
							mEditText.setFocusableInTouchMode(false);
						}
					}
					break;

				default:
					break;
				}
			}
		};
	}

	private class BeatThread extends Thread {
		@Override
		public void run() {
			try {
				// Sleeps first, so the first heartbeat goes out 60 seconds after start. An
				// interrupt from stopInput breaks the sleep and ends the loop through the catch.
				while (true) {
					sleep(60000);
					Log.i("PadInputMethod", "=====》发送心跳");
					HisenseDeviceInterface.getInstance().startBeat();
				}
			}
			catch (InterruptedException e) {

			}
		}
	}

	/**
	 * 停止input操作
	 */
	public void stopInput() {
		// Does nothing unless a session is open, so repeated calls close it once.
		if (isBeathStart) {
			if (beatthread != null) {
				beatthread.interrupt();
				beatthread = null;
			}
			HisenseDeviceInterface.getInstance().closeInput();
			isBeathStart = false;
		}

	}

	/**
	 * 初始化input服务
	 */
	protected void initInput() {
		Log.i(TAG, "initInput");
		// When a session is already open it only asks for the TV's current content, which comes
		// back through the input callback.
		if (!isBeathStart) {
			Log.i("PadInputMethod", "=====》开始发送心跳");
			HisenseDeviceInterface.getInstance().startInput();
			beatthread = new BeatThread();
			if (beatthread != null) {
				beatthread.start();
			}
			isBeathStart = true;
		} else {
			HisenseDeviceInterface.getInstance().getTvContent();
		}
	}

	private TextWatcher textwatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			sendText(s.toString());
			// The text turns light grey when empty and black otherwise.
			if (mEditText.getText().toString() == null || mEditText.getText().toString().equals("")) {
				mEditText.setTextColor(0xFFD3D3D3);
			} else {
				mEditText.setTextColor(0xFF000000);
			}

		}
	};

	private void sendText(String inputString) {

		// The first change of any kind after creation is not sent. Every later change sends the
		// whole current text, not just the edited part.
		if (!issendempty) {
			issendempty = true;
		} else  {
			HisenseDeviceInterface.getInstance().sendContent(inputString);
			Log.i("PadInputMethod", "send to TV text ----->" + inputString);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		Log.i(TAG, "onPause");
		super.onPause();

	}

	@Override
	public void onResume() {
		Log.i(TAG, "onresume");
		super.onResume();
	}

	@Override
	public void onStart() {

		super.onStart();
		// Coming back after onStop with the same view opens the input session and the beat thread
		// again; after onCreateView initUI has already opened them.
		if (!isBeathStart) {
			initInput();
		}
	}

	@Override
	public void onStop() {
		Log.i(TAG, "onstop");
		super.onStop();
		// Leaving the screen closes the input session and stops the heartbeat.
		stopInput();
	}

}
