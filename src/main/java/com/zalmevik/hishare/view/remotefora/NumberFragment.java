/*
 * Forwards clicks on the ten digit keys and the star and well keys to RemoteKeyManager by view id.
 * onCreateView inflates the keypad layout. onStart calls initUI to bind the twelve buttons and
 * register a release receiver, and onStop calls releaseUi to drop them and unregister. A broadcast
 * with the release action and A_release true also triggers releaseUi before onStop.
 */
package com.zalmevik.hishare.view.remotefora;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.hishare.hall.R;

/**
 * Multi-screen developers Center for the number keypad fragment
 * 
 */
public class NumberFragment extends Fragment {

	/**
	 * getInstance fills it on first use and then returns the same fragment every time.
	 */
	private static NumberFragment numberFragment;

	private String TAG = "NumberFragment";
	private Context mContext;

	/**
	 * The twelve key fields are set in initUI and nulled in releaseUi, so they are null before the
	 * first onStart and after each release.
	 */
	private ImageButton mButtonKey4;
	private ImageButton mButtonKey5;
	private ImageButton mButtonKey6;
	private ImageButton mButtonKey7;
	private ImageButton mButtonKey8;
	private ImageButton mButtonKey9;
	private ImageButton mButtonKey1;
	private ImageButton mButtonKey2;
	private ImageButton mButtonKey3;
	private ImageButton mButtonKey0;
	private ImageButton mButtonStar;
	private ImageButton mButtonWell;

	/**
	 * Root view from onCreateView; initUI finds every key through it.
	 */
	private View numberView;

	public static NumberFragment getInstance() {
		if (numberFragment == null)
			numberFragment = new NumberFragment();
		return numberFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		numberView = inflater.inflate(R.layout.remoteforacontrol_number, container, false);
		return numberView;
	}

	/**
	 * One listener for all keys; RemoteKeyManager receives only the clicked view's id.
	 */
	private View.OnClickListener onclickListener = new View.OnClickListener() {
		 @Override
			public void onClick(View v) {
		    RemoteKeyManager.getInstance().onclick_key(v.getId());
		 }
	};

	/**
	 * Needs numberView from onCreateView; onStart always follows it. Binds the keys, then
	 * registers the release receiver.
	 */
	private void initUI() {
		// Application context rather than the fragment's; releaseUi unregisters through this same
		// object.
		mContext = HisenseShareApplication.getAppContext();

		mButtonKey1 = (ImageButton) numberView.findViewById(R.id.bt_number_key1);
		mButtonKey4 = (ImageButton) numberView.findViewById(R.id.bt_number_key4);
		mButtonKey7 = (ImageButton) numberView.findViewById(R.id.bt_number_key7);
		mButtonKey2 = (ImageButton) numberView.findViewById(R.id.bt_number_key2);
		mButtonKey5 = (ImageButton) numberView.findViewById(R.id.bt_number_key5);
		mButtonKey8 = (ImageButton) numberView.findViewById(R.id.bt_number_key8);
		mButtonKey3 = (ImageButton) numberView.findViewById(R.id.bt_number_key3);
		mButtonKey6 = (ImageButton) numberView.findViewById(R.id.bt_number_key6);
		mButtonKey9 = (ImageButton) numberView.findViewById(R.id.bt_number_key9);
		mButtonKey0 = (ImageButton) numberView.findViewById(R.id.bt_number_key0);
		mButtonStar = (ImageButton) numberView.findViewById(R.id.bt_number_star);
		mButtonWell = (ImageButton) numberView.findViewById(R.id.bt_number_well);
		setClickListener();
		regeisterReceiver();
	}

	private void releaseUi() {
		mButtonKey1 = null;
		mButtonKey4 = null;
		mButtonKey7 = null;
		mButtonKey2 = null;
		mButtonKey5 = null;
		mButtonKey8 = null;
		mButtonKey3 = null;
		mButtonKey6 = null;
		mButtonKey9 = null;
		mButtonKey0 = null;
		mButtonStar = null;
		mButtonWell = null;
		// A null mContext means the fragment is already released, so onStop after a release
		// broadcast skips a second unregister.
		if (mContext != null) {
			mContext.unregisterReceiver(mReceiver);
			mContext = null;
		}
	}

	private void regeisterReceiver() {
		mReceiver = new ReleaseReceiver();
		IntentFilter pFilter = new IntentFilter();
		// Action shared with the mouse and navigation fragments, so one broadcast reaches all
		// three.
		pFilter.addAction("com.zalmevik.hishare.releases");
		mContext.registerReceiver(mReceiver, pFilter);
	}

	/**
	 * Kept so releaseUi can unregister the exact instance registered in regeisterReceiver.
	 */
	private ReleaseReceiver mReceiver;

	public class ReleaseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context pContext, Intent pIntent) {
			// Without the extra this reads false, leaving the keys bound.
			if (pIntent.getBooleanExtra("A_release", false)) {
				releaseUi();
			}
		}
	}

	/**
	 * Button Click Listening
	 */
	private void setClickListener() {
		mButtonKey1.setOnClickListener(onclickListener);
		mButtonKey4.setOnClickListener(onclickListener);
		mButtonKey7.setOnClickListener(onclickListener);
		mButtonKey2.setOnClickListener(onclickListener);
		mButtonKey5.setOnClickListener(onclickListener);
		mButtonKey8.setOnClickListener(onclickListener);
		mButtonKey3.setOnClickListener(onclickListener);
		mButtonKey6.setOnClickListener(onclickListener);
		mButtonKey9.setOnClickListener(onclickListener);
		mButtonKey0.setOnClickListener(onclickListener);
		mButtonStar.setOnClickListener(onclickListener);
		mButtonWell.setOnClickListener(onclickListener);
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
		initUI();
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.d(TAG, "onstop");
		// Pairs with initUI in onStart, undoing the receiver registration made there.
		releaseUi();
		super.onStop();
	}

}
