/*
 * Shows a centered dialog with a text field for typing text to a TV, and talks to the caller
 * through a handler. On creation, if the caller reports that input is not yet running, it sends
 * HeartInput.START to the caller's handler. Otherwise it asks the device interface for the TV's
 * current text, which comes back through mgetTvContentHanler. Each text change after the first is
 * sent to the TV as the whole string. Enter only dismisses the dialog. OK posts
 * COMMIT_INPUT_METHOD and then dismisses, while OK and Cancel both post STOP_INPUT_METHOD to the
 * caller 3000 ms later.
 */
package com.zalmevik.hishare.view.remoteforvidaa;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.zalmevik.hishare.Utils.Config;
import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.Utils.ScreenConfig;
import com.zalmevik.multiscreen.interfaces.HisenseDeviceInterface;
import com.zalmevik.multiscreen.Utils.MsConfig;
import com.zalmevik.hishare.hall.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Both handlers are created with new Handler(), which binds them to the creating thread's Looper.
 * The dialog therefore has to be built and shown on a Looper thread, normally the main thread.
 */
@SuppressLint("HandlerLeak")
public class HisremoteControl_keyboard_Dialog extends Dialog {
    private Context mContext = null;
    /**
     * Owned by the caller and must be non-null by onCreate. It receives COMMIT_INPUT_METHOD,
     * STOP_INPUT_METHOD and, when mIsBeathStart is false, HeartInput.START.
     */
    private Handler mHandler = null;
    public EditText mEditText;
    /**
     * False until the first text change, which sendText swallows instead of sending.
     */
    private boolean issendempty = false;
    /**
     * When true, initInput requests the TV's current text instead of sending HeartInput.START.
     */
    private boolean mIsBeathStart=false;
    private InputMethodManager imm;

    /**
     * Public so the caller can route TV replies here. Only GET_TV_CONTENT is handled, and its
     * msg.obj must be a String.
     */
    public Handler mgetTvContentHanler = new Handler() {
        public void handleMessage(Message msg) {
            // text content reported back from the TV
            if (msg.what == Config.GET_TV_CONTENT) {
                Log.i("PadInputMethod", "receive msg from TV ----->" + msg.obj);
                // setText fires textwatcher. If this is the dialog's first change, sendText only
                // sets issendempty; otherwise the text is sent straight back to the TV.
                mEditText.setText((String) msg.obj);
                // Puts the cursor after the received text so typing continues at the end.
                mEditText.setSelection(mEditText.length());
            }
        }
    };

    public HisremoteControl_keyboard_Dialog(Context context,
            int defStyle, Handler handler, boolean isBeathStart) {
        super(context, defStyle);
        mContext = context;
        mHandler = handler;
        mIsBeathStart = isBeathStart;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hisremotecontrol_keyboard);
        mEditText = (EditText) findViewById(com.zalmevik.hishare.hall.R.id.edt_input);
        mEditText.addTextChangedListener(textwatcher);
        mEditText.requestFocus();

        mEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret = false;
                // Only the down event of Enter is consumed. Other keys return false and reach the
                // EditText normally.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    HisremoteControl_keyboard_Dialog.this.dismiss();
                    ret = true;
                }
                return ret;
            }
        });
        // The soft keyboard is requested 200 ms later from the Timer's own thread. The timer
        // cancels itself after that single run, so its thread ends.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                imm = (InputMethodManager)HisremoteControl_keyboard_Dialog.this.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
                timer.cancel();
            }

        }, 200);

        setWindow();

        Button btn_keyboard_ok = (Button) findViewById(com.zalmevik.hishare.hall.R.id.btn_keyboard_ok);
        btn_keyboard_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // COMMIT is sent before dismiss, and STOP follows 3000 ms later on the current
                // thread's Looper, so the caller always sees commit before stop.
                Message msg = mHandler
                        .obtainMessage(Config.COMMIT_INPUT_METHOD);
                mHandler.sendMessage(msg);
                HisremoteControl_keyboard_Dialog.this.dismiss();
                Handler tmpHandler = new Handler();
                tmpHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopInput();
                    }
                }, 3000);
            }
        });

        Button btn_keyboard_cancel = (Button) findViewById(com.zalmevik.hishare.hall.R.id.btn_keyboard_cancel);
        btn_keyboard_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel sends no commit, only the same delayed STOP as OK.
                Handler tmpHandler = new Handler();
                tmpHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopInput();
                    }
                }, 3000);
                HisremoteControl_keyboard_Dialog.this.dismiss();
            }
        });

        initInput();
    }

    private void stopInput() {
        Message msg = mHandler
                .obtainMessage(Config.STOP_INPUT_METHOD);
        mHandler.sendMessage(msg);
    }
    
    private void setWindow() {
        Window w = HisremoteControl_keyboard_Dialog.this.getWindow();
        w.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = w.getAttributes();
        // Scales a 636 by 460 box from a 720 by 1280 reference screen. For example, screenWidth
        // 1080 gives 1080*636/720 = 954, and screenHeight 1920 gives 1920*460/1280 = 690.
        // Multiplying before dividing keeps integer division from losing the fraction early.
        params.width = ScreenConfig.screenWidth
                * 636
                / 720;
        params.height = ScreenConfig.screenHeight
                * 460
                / 1280;
        w.setAttributes(params);
        w.setBackgroundDrawableResource(android.R.color.transparent);
    }

    private TextWatcher textwatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Passes the full current text on every edit, not just the changed part.
            sendText(s.toString());
        }
    };

    protected void initInput() {
        if (!mIsBeathStart) {
            Log.i("PadInputMethod", "sendEmptyMessage(Global.HeartInput.start)");
            // Asks the caller to start input when it is not already running; nothing is requested
            // from the TV in this branch.
            mHandler.sendEmptyMessage(MsConfig.HeartInput.START);
        }
        else {
            HisenseDeviceInterface.getInstance().getTvContent();
        }
    }

    private void sendText(String text) {
        // the first change is skipped; later ones are sent to the TV
        if (!issendempty) {
            issendempty = true;
        } else {

            // The full string is sent on each change, so deleting one character from "abc" sends
            // "ab".
            HisenseDeviceInterface.getInstance().sendContent(text);

            Log.i("PadInputMethod", "send to TV text ----->" + text);
        }

    }

}
