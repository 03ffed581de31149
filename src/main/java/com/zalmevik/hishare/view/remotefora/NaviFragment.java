/*
 * Forwards clicks from twelve remote buttons (volume, mute, settings, directional pad, OK, home,
 * menu, return) to RemoteKeyManager by view id. onCreateView inflates the layout. onStart calls
 * initUI, which binds the buttons, loads the background image and registers a release receiver.
 * onStop calls releaseUi, which clears the references, recycles the background bitmap and
 * unregisters the receiver. A broadcast with the release action and A_release true triggers the
 * same release early.
 */
package com.zalmevik.hishare.view.remotefora;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zalmevik.hishare.Utils.ImageUtil;
import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.hishare.hall.R;

/**
 * The multi-screen developer platform navigation fragment
 * 
 */
public class NaviFragment extends Fragment {

	/**
	 * Filled lazily by getInstance, so every caller gets the same fragment.
	 */
	private static NaviFragment naviFragment;

	private String TAG = "NaviFragment";
	private Context mContext;
	// Volume plus
	private ImageButton mBottonVoicePlus;
	// Volume minus
	private ImageButton mBottonVoiceMinus;
	// Mute
	private ImageButton mBottonVoiceMute;
	// Settings
	private ImageButton mBottonSetting;
	// Keyboard up
	private ImageButton mBottonKeyup;
	// Keyboard left
	private ImageButton mBottonKeyleft;
	// Enter
	private ImageButton mBottonOk;
	// Keyboard right
	private ImageButton mBottonKeyright;
	// Keyboard down
	private ImageButton mBottonKeydown;
	// Home
	private ImageButton mBottonHome;
	// Menu
	private ImageButton mBottonMenu;
	// Return
	private ImageButton mBottonReturn;
	// Navi background
	private ImageView naviBg;

	/**
	 * Root view set by onCreateView; initUI looks up every child through it.
	 */
	private View naviView;

	/**
	 * Creates the instance on the first call only.
	 */
	public static NaviFragment getInstance() {
		if (naviFragment == null)
			naviFragment = new NaviFragment();
		return naviFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		naviView = inflater.inflate(R.layout.remoteforacontrol_navi, container,
				false);
		return naviView;
	}

	/**
	 * Called from onStart and relies on naviView from onCreateView. It binds the buttons and
	 * background, then registers the release receiver.
	 */
	private void initUI() {
		// Application context, used both to load the background and for the receiver registration
		// that releaseUi undoes.
		mContext = HisenseShareApplication.getAppContext();

		mBottonVoicePlus = (ImageButton) naviView
				.findViewById(R.id.ibtn_navi_voice_plus);
		mBottonVoiceMinus = (ImageButton) naviView
				.findViewById(R.id.ibtn_navi_voice_minus);
		mBottonVoiceMute = (ImageButton) naviView
				.findViewById(R.id.ibtn_navi_voice_mute);
		mBottonSetting = (ImageButton) naviView
				.findViewById(R.id.ibtn_navi_setting);
		mBottonKeyup = (ImageButton) naviView.findViewById(R.id.bt_keyup);
		mBottonKeyleft = (ImageButton) naviView.findViewById(R.id.bt_keyleft);
		mBottonOk = (ImageButton) naviView.findViewById(R.id.bt_ok);
		mBottonKeyright = (ImageButton) naviView.findViewById(R.id.bt_keyright);
		mBottonKeydown = (ImageButton) naviView.findViewById(R.id.bt_keydown);
		mBottonHome = (ImageButton) naviView.findViewById(R.id.ibtn_navi_home);
		mBottonMenu = (ImageButton) naviView.findViewById(R.id.ibtn_navi_menu);
		mBottonReturn = (ImageButton) naviView
				.findViewById(R.id.ibtn_navi_return);
		naviBg = (ImageView) naviView.findViewById(R.id.remote_navi_bg);
		// releaseUi later casts this drawable to BitmapDrawable to recycle its bitmap, so any
		// other drawable type here would make that cast throw.
		ImageUtil.setImageResource(mContext, naviBg, R.drawable.remote_navi_bg);
		setClickListener();
		regeisterReceiver();
	}

	private void releaseUi() {
		mBottonVoicePlus = null;
		mBottonVoiceMinus = null;
		mBottonVoiceMute = null;
		mBottonSetting = null;

		mBottonKeyup = null;
		mBottonKeyleft = null;
		mBottonOk = null;
		mBottonKeyright = null;
		mBottonKeydown = null;

		mBottonHome = null;
		mBottonMenu = null;
		mBottonReturn = null;
		// The recycled check skips a bitmap that is already freed; naviBg is cleared only when
		// this call recycles it.
		if (naviBg != null) {
			BitmapDrawable naviBgDrawable = (BitmapDrawable) naviBg.getDrawable();
            if (!naviBgDrawable.getBitmap().isRecycled()) {
            	naviBgDrawable.getBitmap().recycle();
            	naviBg = null;
            }
        }
		// A non-null mContext marks the receiver as registered; after the first release it is
		// null, so a second releaseUi, e.g. onStop after a release broadcast, does not unregister
		// twice.
		if (mContext != null) {
			mContext.unregisterReceiver(mReceiver);
			mContext = null;
		}
	}

	private void regeisterReceiver() {
		mReceiver = new ReleaseReceiver();
		IntentFilter pFilter = new IntentFilter();
		// Same action string that the mouse and number fragments register, so one broadcast can
		// release all three.
		pFilter.addAction("com.zalmevik.hishare.releases");
		mContext.registerReceiver(mReceiver, pFilter);
	}

	/**
	 * Created in regeisterReceiver and needed by releaseUi to unregister that same instance.
	 */
	private ReleaseReceiver mReceiver;

	public class ReleaseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context pContext, Intent pIntent) {
			// A missing extra reads as false, so only broadcasts carrying A_release true release
			// the UI.
			if (pIntent.getBooleanExtra("A_release", false)) {
				releaseUi();
			}
		}
	}

	/**
	 * Button click events listener callback to register
	 */
	private void setClickListener() {
		// All buttons share one listener; the view id alone decides which key is sent.
		mBottonVoicePlus.setOnClickListener(onclickListener);
		mBottonVoiceMinus.setOnClickListener(onclickListener);
		mBottonVoiceMute.setOnClickListener(onclickListener);
		mBottonSetting.setOnClickListener(onclickListener);

		mBottonKeyup.setOnClickListener(onclickListener);
		mBottonKeyleft.setOnClickListener(onclickListener);
		mBottonOk.setOnClickListener(onclickListener);
		mBottonKeyright.setOnClickListener(onclickListener);
		mBottonKeydown.setOnClickListener(onclickListener);

		mBottonHome.setOnClickListener(onclickListener);
		mBottonMenu.setOnClickListener(onclickListener);
		mBottonReturn.setOnClickListener(onclickListener);
	}

	/**
	 * Click events callback processing
	 */
	private View.OnClickListener onclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RemoteKeyManager.getInstance().onclick_key(v.getId());
		}
	};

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
		initUI();
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.d(TAG, "onstop");
		// Pairs with initUI in onStart: references set there are cleared here and the receiver is
		// unregistered.
		releaseUi();
		super.onStop();
	}

}
