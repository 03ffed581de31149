/*
 * Hosts the main screen: a title bar above a three-tab FragmentTabHost holding RemoteFragment,
 * MediaFragment and InputFragment, with a drop-down popup on the title for switching tabs.
 * onCreateView must run initUI before initHandler and addListener, because both use the tab host
 * and title views that initUI sets up. The tab_flag field mirrors the selected tab. The popup
 * items and the two static handlers update tab_flag together with the tab host and the title text,
 * and the handlers let other classes force the remote tab by posting messages.
 */
package com.zalmevik.hishare.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalmevik.hishare.Utils.Config;
import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.Utils.ScreenConfig;
import com.zalmevik.hishare.hall.HisenseShareActivity;
import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.hishare.hall.R;
import com.zalmevik.widget.View.MyTitleBar;

@SuppressLint("HandlerLeak")
public class CenterFragment extends Fragment {
	private final static String TAG = CenterFragment.class.getSimpleName();

	/**
	 * Set in initUI, where setup must run before any tab is added or selected.
	 */
	public FragmentTabHost mTabHost;
	private View mTabView;
	private LinearLayout mTitle;
	private TextView mTitleTv;
	private ImageButton btnTitleRight;
	private ImageButton btnTitleLeft;
	private LinearLayout btnTitleLl;
	private MyTitleBar mTitleBar;
	private Context mContext;

	/**
	 * Created by getPopupWindow when null. A touch or the Back key sets it back to null so the
	 * next open builds a new one, while item clicks dismiss it but keep it for reuse.
	 */
	private PopupWindow popupWindow;
	/**
	 * These are passed to setCurrentTab as positions, not tags. Tabs are added in the order
	 * remote, media, input, so LOCAL_FLAG (1) selects the MediaFragment tab and INPUT_FLAG (2) the
	 * InputFragment tab.
	 */
	private static final int REMOTE_FLAG = 0;
	private static final int LOCAL_FLAG = 1;
	private static final int INPUT_FLAG = 2;
	/**
	 * Holds the position on screen; tabHandler reads it to decide whether to jump to the remote
	 * tab.
	 */
	private int tab_flag = REMOTE_FLAG;

	/**
	 * Static and replaced on every onCreateView, so messages posted by other classes reach the
	 * handlers of the latest view, bound to the main thread where onCreateView runs.
	 */
	public static Handler tabHandler;
	public static Handler sensorHandler;

	private TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String arg0) {

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 当Fragment创建试图时调用
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's XML layout params are not resolved against
		// the container.
		mTabView = inflater.inflate(R.layout.tabhost_fg, null);
		mContext = getActivity();
		initUI();
		initHandler();
		addListener();
		return mTabView;
	}

	private void initUI() {
		mTabHost = (FragmentTabHost) mTabView.findViewById(android.R.id.tabhost);
		// Setup with the child fragment manager must happen before initTabView adds tabs; tab
		// contents go into realtabcontent.
		mTabHost.setup(getActivity(), getChildFragmentManager(),
				R.id.realtabcontent);
		mTitle = (LinearLayout) mTabView.findViewById(R.id.main_title_container);
		mTitleBar = new MyTitleBar(mContext);
		mTitle.addView(mTitleBar.getView());
		btnTitleRight = mTitleBar.getRightButton();
		btnTitleLeft = mTitleBar.getLeftButton();
		btnTitleLl = mTitleBar.getLinearLayout();
		mTitleTv = mTitleBar.getTextView();
		initTabView();
	}

	private void addListener() {
		btnTitleRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (InputFragment.mHandler != null){
					InputFragment.mHandler.sendEmptyMessage(Config.HIDEINPUT);
				}
				((HisenseShareActivity) getActivity()).showRight();
			}
		});

		btnTitleLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (InputFragment.mHandler != null){
					InputFragment.mHandler.sendEmptyMessage(Config.HIDEINPUT);
				}
				((HisenseShareActivity) getActivity()).showLeft();
			}
		});

		btnTitleLl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showPopupWindow(btnTitleLl);
			}
		});

		mTabHost.setOnTabChangedListener(tabChangeListener);
	}

	/**
	 * Clears existing tabs first so a rebuilt view does not stack duplicates, then adds three tabs
	 * and selects position 0, keeping tab_flag and the title in step.
	 */
	private void initTabView() {
		mTabHost.removeAllViews();
		mTabHost.clearAllTabs();
		addTabItem(REMOTE_FLAG, RemoteFragment.class);
		addTabItem(INPUT_FLAG, MediaFragment.class);
		addTabItem(LOCAL_FLAG, InputFragment.class);
		mTabHost.setCurrentTab(REMOTE_FLAG);
		tab_flag = REMOTE_FLAG;
		mTitleTv.setText(R.string.app_title_remote);
		
	}

	private void initHandler() {

		tabHandler = new Handler() {
			public void handleMessage(Message msg) {

				// Moves to the remote tab for every message except MOVE_TO_REMOTE_DEVICE while
				// position 1 or 2 is showing. For example, MOVE_TO_REMOTE_DEVICE on the remote
				// tab, or any other what value on any tab, selects position 0 and resets the
				// title.
				if (!((tab_flag == LOCAL_FLAG && msg.what == Config.MOVE_TO_REMOTE_DEVICE) || (tab_flag == INPUT_FLAG && msg.what == Config.MOVE_TO_REMOTE_DEVICE))) {
					mTabHost.setCurrentTab(REMOTE_FLAG);
					tab_flag = REMOTE_FLAG;
					mTitleTv.setText(HisenseShareApplication.getAppContext().getResources().getString(R.string.app_title_remote));
				}

			}
		};

		sensorHandler = new Handler() {
			public void handleMessage(Message msg) {
				// Only MOVE_TO_REMOTE has an effect; other what values are ignored.
				if(msg.what == Config.MOVE_TO_REMOTE){
					Log.e(TAG, "tab_flag===" + tab_flag);
					mTabHost.setCurrentTab(REMOTE_FLAG);
					tab_flag = REMOTE_FLAG;
					mTitleTv.setText(HisenseShareApplication.getAppContext().getResources().getString(R.string.app_title_remote));
				}
				
			};
		};

	}

	public CenterFragment() {

	}

	private void addTabItem(int tabId, Class<?> c) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View tab = inflater.inflate(R.layout.tab_item, null);
		// The tag is the flag number as text, e.g. "2" for the MediaFragment tab, which sits at
		// position 1; every tab uses the same tab_item indicator layout.
		TabHost.TabSpec localTabSpec = mTabHost.newTabSpec(Integer.toString(tabId)).setIndicator(tab);
		// An IllegalStateException from addTab is swallowed, leaving that tab out while the later
		// calls still add theirs.
		try {
			mTabHost.addTab(localTabSpec, c, null);
		} catch (IllegalStateException e) {

		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Centres the popup under the title by offsetting x by half the width difference. For example,
	 * a 400 px title and a 600 px popup give (400 - 600) / 2 = -100, a shift of 100 px left.
	 */
	private void showPopupWindow(View v) {
		// Makes sure popupWindow exists, or dismisses the one on screen, before its width is read.
		getPopupWindow();
		int dialogWidth = popupWindow.getWidth();
		int titlellWidth = btnTitleLl.getWidth();
		popupWindow.showAsDropDown(v, (titlellWidth - dialogWidth) / 2, 0);
	}

	protected void initPopuptWindow() {
		View popupWindow_view = LayoutInflater.from(mContext).inflate(
				R.layout.pop_tab, null, false);

		// Width is three fifths of the screen width (648 for 1080) and height is the full screen
		// height; passing focusable true lets it receive the Back key.
		popupWindow = new PopupWindow(popupWindow_view,
				ScreenConfig.screenWidth * 3 / 5, ScreenConfig.screenHeight,
				true);
		popupWindow_view.setFocusable(true);
		popupWindow_view.setFocusableInTouchMode(true);

		popupWindow_view.setBackgroundDrawable(new BitmapDrawable());

		// A touch on the popup content that no item consumes dismisses the popup and drops the
		// reference, so the next open rebuilds it.
		popupWindow_view.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});

		// Back closes the popup and consumes the key only while it is showing; otherwise the key
		// passes on.
		popupWindow_view.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_BACK)) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
						popupWindow = null;
						return true;
					}
				}
				return false;
			}
		});

		LinearLayout pop_remote = (LinearLayout) popupWindow_view
				.findViewById(R.id.pop_remote);
		LinearLayout pop_local = (LinearLayout) popupWindow_view
				.findViewById(R.id.pop_local);
		LinearLayout pop_input = (LinearLayout) popupWindow_view
				.findViewById(R.id.pop_input);
		// Each item selects its position, updates the title and tab_flag, then dismisses without
		// clearing popupWindow, so the same instance is shown next time.
		pop_remote.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mTabHost.setCurrentTab(REMOTE_FLAG);
				mTitleTv.setText(R.string.app_title_remote);
				tab_flag = REMOTE_FLAG;
				popupWindow.dismiss();
			}
		});

		pop_local.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mTabHost.setCurrentTab(LOCAL_FLAG);
				mTitleTv.setText(R.string.app_title_local);
				tab_flag = LOCAL_FLAG;
				popupWindow.dismiss();
			}
		});

		pop_input.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mTabHost.setCurrentTab(INPUT_FLAG);
				mTitleTv.setText(R.string.app_title_input);
				tab_flag = INPUT_FLAG;
				popupWindow.dismiss();
			}
		});

	}

	/**
	 * An existing popup is only dismissed here, and the caller then shows it again; a null one is
	 * built.
	 */
	private void getPopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}

}
