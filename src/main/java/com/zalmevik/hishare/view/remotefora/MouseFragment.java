/*
 * Turns touches on a trackpad image into remote pointer commands and forwards the home, menu and
 * return buttons to RemoteKeyManager by view id. onCreateView inflates the layout, onStart binds
 * the views, listeners and a release receiver, and onStop undoes that. A broadcast carrying
 * A_release true also undoes it early. onMouseTouch keeps the last pointer position between
 * events, sends each move as a delta, and treats a down followed by an up within 5 pixels as a
 * left click.
 */
package com.zalmevik.hishare.view.remotefora;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.hishare.hall.R;
import com.zalmevik.multiscreen.interfaces.HisenseDeviceInterface;
import com.zalmevik.multiscreen.interfaces.RemoteKeyInterface;

/**
 * Multi-screen developers Center for the trackpad fragment
 * 
 */
public class MouseFragment extends Fragment {

	private static MouseFragment mouseFragment;

	private String TAG = "MouseFragment@";
	private Context mContext;
	private ImageButton mButtonHome;
	private ImageButton mButtonMenu;
	private ImageButton mButtonBack;
	private ViewPager mViewPager;
	private ReleaseReceiver mReceiver;
	private ImageView mTouchImageView;
	/**
	 * Last position sent during the gesture; each ACTION_MOVE measures its delta from here.
	 */
	private short mStartPos_x;
	private short mStartPos_y;
	/**
	 * Position of the most recent ACTION_UP, compared with the down position to decide on a click;
	 * it keeps its value across gestures.
	 */
	private short mEndPos_x;
	private short mEndPos_y;
	// x, y when first touched.
	private short mStartPos_x_click;
	private short mStartPos_y_click;
	/**
	 * ACTION_DOWN sets it to 1 and ACTION_UP raises it to 2; a value of 2 fires a click.
	 */
	private int sClickCount = 0;
	private View mouseView;

	/**
	 * Creates the instance lazily on the first call and returns the same one afterwards.
	 */
	public static MouseFragment getInstance() {
		if (mouseFragment == null)
			mouseFragment = new MouseFragment();
		return mouseFragment;
	}

	/**
	 * Optional; when never set, setViewPagerEvent does nothing.
	 */
	public void setPager(ViewPager pager) {
		this.mViewPager = pager;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mouseView = inflater.inflate(R.layout.remoteforacontrol_mouse, container, false);
		return mouseView;
	}

	private View.OnClickListener onclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RemoteKeyManager.getInstance().onclick_key(v.getId());
		}
	};

	private void initUI() {
		// The receiver is registered on the application context, not the fragment's, so releaseUi
		// must unregister through this same object.
		mContext = HisenseShareApplication.getAppContext();
		mTouchImageView = (ImageView) mouseView.findViewById(R.id.img_touch_area);	
		mButtonHome = (ImageButton) mouseView.findViewById(R.id.ibtn_mouse_home);
		mButtonMenu = (ImageButton) mouseView.findViewById(R.id.ibtn_mouse_menu);
		mButtonBack = (ImageButton) mouseView.findViewById(R.id.ibtn_mouse_return);

		setClickListener();
		setTouchListener();
		regeisterReceiver();
	}

	private void releaseUi() {
		mTouchImageView = null;
		mButtonHome = null;
		mButtonMenu = null;
		mButtonBack = null;
		// mContext doubles as the registered flag: after the first release it is null, so onStop
		// after a release broadcast skips a second unregister.
		if (mContext != null) {
			mContext.unregisterReceiver(mReceiver);
			mContext = null;
		}
	}

	private void regeisterReceiver() {
		mReceiver = new ReleaseReceiver();
		IntentFilter pFilter = new IntentFilter();
		pFilter.addAction("com.zalmevik.hishare.releases");
		mContext.registerReceiver(mReceiver, pFilter);
	}

	/**
	 * Button Click Listening
	 */
	private void setClickListener() {
		mButtonHome.setOnClickListener(onclickListener);
		mButtonMenu.setOnClickListener(onclickListener);
		mButtonBack.setOnClickListener(onclickListener);
	}

	/**
	 * Touch event monitoring
	 */
	private void setTouchListener() {
		mTouchImageView.setOnTouchListener(onMouseTouch);
	}

	/**
	 * Touch events
	 */
	private final View.OnTouchListener onMouseTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Log.i(TAG, TAG + "onMouseTouch");
			return onMouseTouch(event);
		}

	};

	/**
	 * Always returns true so the view keeps receiving the rest of the gesture after ACTION_DOWN.
	 */
	private boolean onMouseTouch(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Resetting before the increment leaves the count at 1, dropping any leftover from an
			// earlier up that was too far away to count as a click.
			sClickCount = 0;
			// Float coordinates are cast to short, truncating toward zero, e.g. 103.7 becomes 103.
			mStartPos_x = (short) event.getX();
			mStartPos_y = (short) event.getY();

			mStartPos_x_click = (short) event.getX();
			mStartPos_y_click = (short) event.getY();
			sClickCount++;
			break;
		case MotionEvent.ACTION_UP:
			mEndPos_x = (short) event.getX();
			mEndPos_y = (short) event.getY();
			sClickCount++;
			break;
		case MotionEvent.ACTION_MOVE:
			// Stops the pager from intercepting, so horizontal drags move the pointer instead of
			// switching pages.
			setViewPagerEvent(true);

			short x = (short) event.getX();
			short y = (short) event.getY();

			short mx = (short) (x - mStartPos_x);
			short my = (short) (y - mStartPos_y);

			boolean flag = HisenseDeviceInterface.getInstance().sendMoveCmd(mx,
					my);
			// The start moves only after a successful send, so a failed send carries over into the
			// next delta: from 100, a failed move to 108 followed by a move to 112 sends 12.
			if (flag) {
				mStartPos_x = x;
				mStartPos_y = y;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// Hands touch interception back to the pager when the gesture is cancelled.
			setViewPagerEvent(false);
			break;
		}

		// Runs after every event, but only the up brings the count to 2; down at (100,200) and up
		// at (103,198) differ by 3 and 2, so a click is sent, while an up at (110,200) differs by
		// 10 and sends nothing.
		if (Math.abs((mEndPos_x - mStartPos_x_click)) <= 5
				&& Math.abs((mEndPos_y - mStartPos_y_click)) <= 5) {
			if (sClickCount == 2) {
				HisenseDeviceInterface.getInstance().sendCmd(
						RemoteKeyInterface.getInstance().getKeyLeftMouseKey(),
						0);
				// Reset so the same gesture cannot fire a second click.
				sClickCount = 0;
			}

		}
		return true;
	}

	private void setViewPagerEvent(boolean b) {
		if (mViewPager != null) {
			this.mViewPager.requestDisallowInterceptTouchEvent(b);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onresume");
		super.onResume();
	}

	@Override
	public void onStart() {
		// onCreateView always runs before onStart, so mouseView is set when initUI looks up its
		// children.
		initUI();
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.d(TAG, "onstop");
		releaseUi();
		super.onStop();
	}

	public class ReleaseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context pContext, Intent pIntent) {
			// A missing extra reads as false, so only an explicit true releases.
			if (pIntent.getBooleanExtra("A_release", false)) {
				releaseUi();
			}
		}
	}

}
