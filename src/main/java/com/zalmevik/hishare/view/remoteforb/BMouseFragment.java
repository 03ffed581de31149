/*
 * A fragment that acts as a touchpad. Drags on the touch area are sent as relative pointer moves,
 * and a short tap sends the left-mouse key. Three buttons pass their ids to
 * RemoteKeyManager.onclick_key. Views are looked up and listeners attached in onStart and dropped
 * in onStop, and a broadcast receiver registered on the application context lets another component
 * release them earlier. While a drag moves, the fragment asks its ViewPager not to intercept
 * touches, so horizontal drags move the pointer instead of turning the page.
 */
package com.zalmevik.hishare.view.remoteforb;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.Utils.ScreenConfig;
import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.hishare.hall.R;
import com.zalmevik.hishare.view.remotefora.RemoteKeyManager;
import com.zalmevik.multiscreen.interfaces.HisenseDeviceInterface;
import com.zalmevik.multiscreen.interfaces.RemoteKeyInterface;

public class BMouseFragment extends Fragment {

	private static final String TAG = BMouseFragment.class.getSimpleName();
	private View mouseView;
	/**
	 * Returned by getInstance; created on the first call.
	 */
	private static BMouseFragment mouseFragment;
	private ImageButton btnReturn;
	private ImageButton btnSmart;
	private ImageButton btnPlayPause;
	private TextView layouLeft;
	private TextView layoutRight;
	private LinearLayout layoutMiddle;
	private ImageView image;
	private ReleaseReceiver mReceiver;
	private Context mContext;
	/**
	 * Static, so it is shared by every instance of the fragment. Each ACTION_DOWN sets it to 1 and
	 * the following ACTION_UP makes it 2, which the tap check requires.
	 */
	private static int clickCount = 0; // to judge double click
	private ViewPager mViewPager;
	/**
	 * The position the last accepted move was measured from. It advances only when sendMoveCmd
	 * returns true, so the distance of a rejected move is added into the next one.
	 */
	private short mStartPos_x;
	private short mStartPos_y ;
	//to judge double click
	private short mStartPos_x_click;
	/**
	 * Fixed at ACTION_DOWN for the whole gesture, unlike mStartPos_x/y, which follow accepted
	 * moves.
	 */
	private short mStartPos_y_click ;
	/**
	 * Set on ACTION_UP and kept until the next UP, because the tap check reads it after every
	 * event.
	 */
	private short mEndPos_x;
	private short mEndPos_y ;
	private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return touchAction(event);
		}
	};
	private View.OnClickListener onclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RemoteKeyManager.getInstance().onclick_key(v.getId());
		}
	};

	public static BMouseFragment getInstance() {
		if (mouseFragment == null) {
			mouseFragment = new BMouseFragment();
		}
		return mouseFragment;
	}
	
	/**
	 * Optional; while it is null, setViewPagerEvent does nothing.
	 */
	public void setPager(ViewPager pager){
		mViewPager = pager;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Kept in a field because initUI runs later, in onStart, and finds every child view
		// through it.
		mouseView = inflater.inflate(R.layout.remotecontrol_b_mouse, container,
				false);
		return mouseView;
	}

	/**
	 * Runs on every onStart. It pairs with releaseUi on onStop, so the receiver registered here
	 * is unregistered once per cycle.
	 */
	private void initUI() {
		mContext = HisenseShareApplication.getAppContext();
		image = (ImageView) mouseView.findViewById(R.id.img_touch_area_b);

		btnReturn = (ImageButton) mouseView.findViewById(R.id.btn_return);
		btnSmart = (ImageButton) mouseView.findViewById(R.id.btn_smart);
		btnPlayPause = (ImageButton) mouseView
				.findViewById(R.id.btn_play_pause);
		layouLeft = (TextView) mouseView
				.findViewById(R.id.layout_left);
		layoutRight = (TextView) mouseView
				.findViewById(R.id.layout_right);
		layoutMiddle = (LinearLayout) mouseView
				.findViewById(R.id.layout_middle);

		resizeLayout();
		setClickListener();
		setTouchListener();
		regeisterReceiver();
	}

	/**
	 * The null check on mContext makes a second call harmless. When the release broadcast has
	 * already run this method, onStop calls it again, and calling unregisterReceiver on a receiver
	 * that is not registered would throw IllegalArgumentException.
	 */
	private void releaseUi() {
		image = null;
		btnReturn = null;
		btnSmart = null;
		btnPlayPause = null;
		layouLeft = null;
		layoutRight = null;
		layoutMiddle = null;
		if (mContext != null) {
			mContext.unregisterReceiver(mReceiver);
			mContext = null;
		}
	}

	/**
	 * A new receiver is registered on the application context on each onStart, so releaseUi has to
	 * unregister it explicitly.
	 */
	private void regeisterReceiver() {
		mReceiver = new ReleaseReceiver();
		IntentFilter pFilter = new IntentFilter();
		pFilter.addAction("com.zalmevik.hishare.releases");
		mContext.registerReceiver(mReceiver, pFilter);
	}

	private void setTouchListener() {
		image.setOnTouchListener(onTouchListener);

	}

	private void setClickListener() {
		btnReturn.setOnClickListener(onclickListener);
		btnSmart.setOnClickListener(onclickListener);
		btnPlayPause.setOnClickListener(onclickListener);
	}

	/**
	 * The casts assume all three views sit directly in LinearLayout parents. The widths come from
	 * ScreenConfig.
	 */
	private void resizeLayout() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layouLeft
				.getLayoutParams();
		params.width = ScreenConfig.remoteLayoutLeftWidth;
		layouLeft.setLayoutParams(params);

		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) layoutRight
				.getLayoutParams();
		params1.width = ScreenConfig.remoteLayoutRightWidth;
		layoutRight.setLayoutParams(params1);

		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) layoutMiddle
				.getLayoutParams();
		params2.width = ScreenConfig.remoteLayoutMiddleWidth;
		layoutMiddle.setLayoutParams(params2);
	}

	
	/**
	 * Returns true for every event, so the touch area keeps receiving the MOVE and UP events of a
	 * gesture that started on it.
	 */
	private boolean touchAction(MotionEvent event) {
		short mx;
		short my;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:// 0
			clickCount = 0;
			mStartPos_x = (short) event.getX();
			mStartPos_y = (short) event.getY();
			mStartPos_x_click = (short) event.getX();
			mStartPos_y_click = (short) event.getY();
			clickCount++;
			break;

		case MotionEvent.ACTION_MOVE:// 2
			setViewPagerEvent(true);
			short x = (short) event.getX();
			short y = (short) event.getY();
			// Example: start (100,200) and a move to (112,195) send (12,-5); if the send is
			// accepted, the start becomes (112,195).
			mx = (short) (x - mStartPos_x);
			my = (short) (y - mStartPos_y);
			boolean flag = HisenseDeviceInterface.getInstance().sendMoveCmd(mx,
					my);
			if (flag) {
				mStartPos_x = x;
				mStartPos_y = y;
			}
			break;

		// Lets the ViewPager intercept touches again when the gesture is cancelled.
		case MotionEvent.ACTION_CANCEL:// 3
			setViewPagerEvent(false);
			break;

		case MotionEvent.ACTION_UP:// 1
			mEndPos_x = (short) event.getX();
			mEndPos_y = (short) event.getY();
			clickCount++;

		}
		// Runs after every event, but clickCount reaches 2 only on the UP that follows a DOWN.
		// Example: DOWN at (50,60) and UP at (53,58) differ by 3 and 2, both at most 5, so the
		// left-mouse key is sent. An UP at (60,60) differs by 10 in x, so nothing is sent.
		if (Math.abs(mEndPos_x - mStartPos_x_click) <= 5
				&& Math.abs(mEndPos_y - mStartPos_y_click) <= 5
				&& clickCount == 2) {
			HisenseDeviceInterface.getInstance().sendCmd(
					RemoteKeyInterface.getInstance().getKeyLeftMouseKey(), 0);
			clickCount = 0;
		}
		
		return true;
	}

	/**
	 * true blocks the pager from taking the gesture; false lets it intercept again.
	 */
	private void setViewPagerEvent(final boolean disallow) {
		if (mViewPager != null)
			mViewPager.requestDisallowInterceptTouchEvent(disallow);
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
		// The receiver and listeners are set up here, before super.onStart, on every start.
		initUI();
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.d(TAG, "onstop");
		// Releases the views and unregisters the receiver unless a release broadcast has already
		// done so.
		releaseUi();
		super.onStop();
	}

	/**
	 * A broadcast with action com.zalmevik.hishare.releases and extra B_release=true releases the
	 * views and unregisters this receiver before onStop.
	 */
	public class ReleaseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Defaults to false, so a broadcast with this action but without the extra leaves the
			// UI in place.
			Boolean isRelease = intent.getBooleanExtra(
					"B_release", false);
			if (isRelease) {
				releaseUi();
			}
		}
	}

}
