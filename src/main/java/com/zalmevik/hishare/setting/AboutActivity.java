/*
 * Shows the About screen with the app's version name, and closes it either from the back button or
 * when another component posts Config.MOVE_TO_REMOTE to the static handler. ISACTIVE marks the
 * screen as open until finish runs.
 */
package com.zalmevik.hishare.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cnzz.mobile.android.sdk.MobileProbe;
import com.zalmevik.hishare.Utils.Config;
import com.zalmevik.hishare.Utils.VersionCompare;
import com.zalmevik.hishare.hall.R;

public class AboutActivity extends Activity {

	/**
	 * True from onCreate until finish, so the main screen can tell that About is on screen.
	 */
	public static boolean ISACTIVE = false;

	/**
	 * Replaced on every onCreate. Message 125 (a shake) closes this screen.
	 */
	public static Handler sensorHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_help_about);
		ISACTIVE = true;
		// Each onCreate replaces any earlier handler, so messages reach only the newest instance.
		// The handler is bound to the main thread's looper because onCreate runs there.
		sensorHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == Config.MOVE_TO_REMOTE) {
					finish();
				}
			}
		};
		
		View v = findViewById(R.id.back);
		v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	AboutActivity.this.finish();
				// Called after finish so the screen slides out to the right with no enter
				// animation.
				AboutActivity.this.overridePendingTransition(0, R.anim.out_of_right);
            }
        });
		
		TextView mTextView = (TextView) findViewById(R.id.setting_help_about_version_no);
		
		String version = VersionCompare.getVersionName(getApplicationContext());
		mTextView.setText(getString(R.string.setting_help_about_version_no,version));

	}
	@Override
	public void finish() {
		// Both the back button and the handler close through finish, so each path clears the flag.
		ISACTIVE = false;
		super.finish();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobileProbe.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobileProbe.onPause(this);
	}
}
