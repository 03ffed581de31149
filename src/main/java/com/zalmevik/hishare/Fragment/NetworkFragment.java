/*
 * Shows a screen of launch buttons for three external video apps, making each app's row visible
 * when that app is installed. onCreateView inflates the layout, caches the hosting activity as the
 * context along with its PackageManager, and then calls initUI. Each button asks the
 * PackageManager for its app's launch intent and starts it, showing a toast if that throws. The
 * PackageManager has to be fetched before initUI runs, because both the install checks and the
 * click handlers read it.
 */
package com.zalmevik.hishare.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zalmevik.hishare.Utils.Util;
import com.zalmevik.hishare.hall.R;

public class NetworkFragment extends Fragment {

	public static final String TAG = "NetworkMain";

	private View mView = null;
	public Context mContext = null;

	public Button mSohuBtn = null;
	public Button mPptvBtn = null;
	public Button mKandianBtn = null;

	private RelativeLayout sohu;
	private RelativeLayout pptv;
	private RelativeLayout kandian;

	private PackageManager pm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent, so the container passed in is not used.
		mView = inflater.inflate(R.layout.network, null);

		mContext = this.getActivity();

		// Must stay before initUI, which dereferences pm both at once and inside every click
		// handler.
		pm = mContext.getPackageManager();
		initUI();

		return mView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	private void initUI() {
		sohu = (RelativeLayout) mView.findViewById(R.id.sohu);
		pptv = (RelativeLayout) mView.findViewById(R.id.pptv);
		kandian = (RelativeLayout) mView.findViewById(R.id.kandian);
		mSohuBtn = (Button) mView.findViewById(R.id.sohu_button);
		mSohuBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Any exception while resolving or starting the launch intent is caught below;
					// this button shows the error string, while the other two show the unknown
					// string.
					Intent i = pm
							.getLaunchIntentForPackage("com.sohu.sohuvideo");
					mContext.startActivity(i);
				} catch (Exception localException) {
					Util.showToast(mContext, R.string.error);
				}

			}
		});
		mPptvBtn = (Button) mView.findViewById(R.id.pptv_button);
		mPptvBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent i = pm
							.getLaunchIntentForPackage("com.pplive.androidphone");
					mContext.startActivity(i);
				} catch (Exception localException) {
					Util.showToast(mContext, R.string.unknown);
				}

			}
		});
		mKandianBtn = (Button) mView.findViewById(R.id.kandian_button);
		mKandianBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent i = pm
							.getLaunchIntentForPackage("com.kandian.vodapp");
					mContext.startActivity(i);
				} catch (Exception localException) {
					Util.showToast(mContext, R.string.unknown);
				}

			}
		});
		// Rows are only ever switched to visible here, never hidden, so a row's visibility
		// otherwise comes from the layout.
		if (Util.isAPPInstall("com.sohu.sohuvideo", pm))
			sohu.setVisibility(View.VISIBLE);
		if (Util.isAPPInstall("com.pplive.androidphone", pm))
			pptv.setVisibility(View.VISIBLE);
		if (Util.isAPPInstall("com.kandian.vodapp", pm))
			kandian.setVisibility(View.VISIBLE);
	}

}
