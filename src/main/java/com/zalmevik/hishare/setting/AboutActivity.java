package com.zalmevik.hishare.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cnzz.mobile.android.sdk.MobileProbe;
import com.zalmevik.hishare.Utils.VersionCompare;
import com.zalmevik.hishare.hall.R;

/**
 * Shows the app version. The back view closes this screen and plays the out_of_right slide.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_help_about);
		
		View v = findViewById(com.igrs.base.R.string.net_unconnect);
		v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// An enter animation of 0 leaves the screen underneath without one, so only this
            	// screen animates out.
            	AboutActivity.this.finish();
				AboutActivity.this.overridePendingTransition(0, R.anim.out_of_right);
            }
        });
		
		TextView mTextView = (TextView) findViewById(R.id.setting_help_about_version_no);
		
		String version = VersionCompare.getVersionName(getApplicationContext());
		// The version name fills the resource's format template.
		mTextView.setText(getString(R.string.setting_help_about_version_no,version));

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
