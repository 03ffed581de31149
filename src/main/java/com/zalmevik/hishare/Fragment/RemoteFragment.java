/*
 * Shows one of three remote-control layouts inside a single inflated view and turns user input
 * into key codes for a connected device. The layouts are a three-page pager with tabs, a two-page
 * pager with tabs, and a gesture pad where taps, double taps, flings and scrolls become keys.
 * Every key code comes from RemoteKeyInterface and goes through sendCmd to HisenseDeviceInterface,
 * which shows a toast when sending fails. onResume registers a listener with RightFragment and
 * calls refleshView, which shows one layout on the UI thread, builds it, releases the other two
 * and broadcasts which pager sets are released; onStop releases all three. A public static Handler
 * accepts volume up/down messages and forwards them only for two remote types.
 */
package com.zalmevik.hishare.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalmevik.hishare.Utils.Config;
import com.zalmevik.hishare.Utils.ImageUtil;
import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.hall.HisenseShareActivity;
import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.hishare.hall.R;
import com.zalmevik.hishare.view.remotefora.MouseFragment;
import com.zalmevik.hishare.view.remotefora.MyFragmentPagerAdapter;
import com.zalmevik.hishare.view.remotefora.NaviFragment;
import com.zalmevik.hishare.view.remotefora.NumberFragment;
import com.zalmevik.hishare.view.remoteforb.BMouseFragment;
import com.zalmevik.hishare.view.remoteforb.BNaviFragment;
import com.zalmevik.multiscreen.interfaces.HisenseDeviceInterface;
import com.zalmevik.multiscreen.interfaces.RemoteKeyInterface;

import java.util.ArrayList;
import java.util.Locale;

public class RemoteFragment extends Fragment implements GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener{
	private static final String TAG = RemoteFragment.class.getSimpleName();
	private View mView;
	private Context mContext;
	/**
	 * Public and static, so messages can be posted from outside this fragment; it is replaced on
	 * each onCreateView and stays set after the fragment stops.
	 */
	public static Handler changeVoiceHandler = null;
	private static final String TV = "LiveTV";
	private static final String VOD = "OnDemand";
	private static final String MEDIA = "MediaCenter";
	private static final String APPS  = "AppCenter";
	
	private ImageButton mBtn_silo_tv;	//livetv
	private ImageButton mBtn_silo_vod;	//ondeamnd
	private ImageButton mBtn_silo_media;	//mediacenter
	private ImageButton mBtn_silo_apps;	//appscenter
	private ImageView mImage_bglivetv;
	
	private LinearLayout mRemote_A_LL;
	private LinearLayout mRemote_B_LL;
	private LinearLayout mRemote_G_LL;
	
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentsList;
	private ImageView mouseImage;
	private ImageView numberImage;
	private ImageView naviImage;
	private int currIndex = 0;
	
	private ViewPager mPager_b;
	private ArrayList<Fragment> fragmentsList_b;
	private ImageView mouseImage_b;
	private ImageView naviImage_b;
	private int currIndex_b = 0;
	private LinearLayout mLayout_RemoteActivity;
	private int position_one;
	private int position_two;
	private int position_one_b;

	/**
	 * Updated by the silo buttons and passed to initSiloUI, which picks its background from the
	 * system language alone, so this value does not change the image.
	 */
	private String tvState = APPS;
	private GestureDetectorCompat mDetector;

	/**
	 * Counts onScroll callbacks so that only every tenth one sends a key; onFling resets it to 0
	 * at the end of each gesture.
	 */
	private int mScrolltag = 0;
	/**
	 * Set when a scroll has already sent a direction key, so the fling that ends the same gesture
	 * skips its own key once and clears the flag.
	 */
	private Boolean mIsScroolEvent = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated once and the same view is returned when the fragment's view is
		// recreated.
		if (mView == null){
			mView = LayoutInflater.from(getActivity()).inflate(R.layout.remote, null); 
		}

		// A view can have only one parent, so the cached view is detached from its old container
		// before being returned; otherwise adding it again would throw IllegalStateException.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		mContext = getActivity();

		// Only the three layout containers are looked up here; the views inside them are built
		// later, when onResume calls refleshView.
		initView();
		initVoiceHandler();
		return mView;
	}
	
	private void initView() {
		mRemote_A_LL = (LinearLayout) mView.findViewById(R.id.remote_a);
		mRemote_B_LL = (LinearLayout) mView.findViewById(R.id.remote_b);
		mRemote_G_LL = (LinearLayout) mView.findViewById(R.id.remote_gestrue);
	}
	
	private void initVoiceHandler(){
		// The no-argument Handler binds to the looper of the thread running onCreateView, so
		// handleMessage runs on that thread.
		changeVoiceHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				// In remote types A and B the volume message is only logged and no command is
				// sent; the same rule holds for VOICE_DOWN below.
				case Config.VOICE_UP:
					Log.d(TAG,"changeVoiceHandler KEYCODE_VOLUME_UP");
					 //仅遥控类型2和3才发送音量加减指令
					if(Config.REMOTE_TYPE == Config.REMOTE_GESTRUE||Config.REMOTE_TYPE == Config.REMOTE_VISON){
					     String keyCodeUp = RemoteKeyInterface.getInstance().getKeyVolumeUp();
						 sendCmd(keyCodeUp, 0);
					}
					break;
				case Config.VOICE_DOWN:
					Log.d(TAG,"changeVoiceHandler KEYCODE_VOLUME_DOWN");
					 //仅遥控类型2和3才发送音量加减指令
					if(Config.REMOTE_TYPE == Config.REMOTE_GESTRUE||Config.REMOTE_TYPE == Config.REMOTE_VISON){
					     String keyCodeDown = RemoteKeyInterface.getInstance().getKeyVolumeDown();
						 sendCmd(keyCodeDown, 0);
					}
					break;
				}
			}
		};
	}
	
	/**
	 * The order of fragmentsList must match the tab indices 0, 1 and 2 given to
	 * Remote_A_OnClickListener, because a tab click moves the pager to that index.
	 */
	private void initView_A(){
		naviImage = (ImageView) mView.findViewById(R.id.navi);
		numberImage = (ImageView) mView.findViewById(R.id.number);
		mouseImage = (ImageView) mView.findViewById(R.id.mouse);
		
		naviImage.setOnClickListener(new Remote_A_OnClickListener(0));
		numberImage.setOnClickListener(new Remote_A_OnClickListener(1));
		mouseImage.setOnClickListener(new Remote_A_OnClickListener(2));
		
		mPager = (ViewPager) mView.findViewById(R.id.vPager);
		//keep the sliding menu from intercepting the ViewPager's swipes
		((HisenseShareActivity)getActivity()).getSlidingMenu().addIgnoredView(mPager);
		
		fragmentsList = new ArrayList<Fragment>();
		
		// The page fragments come from getInstance, so the same instances are reused each time
		// type A is rebuilt.
		Fragment naviFragment = NaviFragment.getInstance();
		Fragment numberFragment = NumberFragment.getInstance();
		Fragment mouseFragment = MouseFragment.getInstance();
		MouseFragment.getInstance().setPager(mPager);
		
		fragmentsList.add(naviFragment);
		fragmentsList.add(numberFragment);
		fragmentsList.add(mouseFragment);

		// Uses the child fragment manager so the pages are nested in this fragment rather than
		// added to the activity.
		mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),fragmentsList));

		// The page change listener is attached only after this call, so no onPageSelected fires
		// for page 0 and the tab states below are set by hand.
		mPager.setCurrentItem(0);
		
		numberImage.setSelected(false);
		mouseImage.setSelected(false);
		naviImage.setSelected(true);
		
		mPager.setOnPageChangeListener(new Remote_A_OnPageChangeListener());
	}

	/**
	 * Only clears the references; initView_A looks everything up and builds it again the next time
	 * type A is shown.
	 */
	private void release_A(){
		naviImage = null;
		numberImage = null;
		mouseImage = null;
		mPager = null;
		fragmentsList = null;
	}

	/**
	 * Same setup as initView_A with two pages: index 0 is navigation and index 1 is mouse,
	 * matching the Remote_B_OnClickListener indices.
	 */
	private void initView_B(){
		naviImage_b = (ImageView) mView.findViewById(R.id.navi_b);
		mouseImage_b = (ImageView) mView.findViewById(R.id.mouse_b);
		naviImage_b.setOnClickListener(new Remote_B_OnClickListener(0));
		mouseImage_b.setOnClickListener(new Remote_B_OnClickListener(1));
		
		mPager_b = (ViewPager) mView.findViewById(R.id.vPagerb);
		//keep the sliding menu from intercepting the ViewPager's swipes
		((HisenseShareActivity)getActivity()).getSlidingMenu().addIgnoredView(mPager_b);
		
		fragmentsList_b = new ArrayList<Fragment>();
		
		Fragment naviFragment = BNaviFragment.getInstance();
		Fragment mouseFragment = BMouseFragment.getInstance();
		BMouseFragment.getInstance().setPager(mPager_b);
		
		fragmentsList_b.add(naviFragment);
		fragmentsList_b.add(mouseFragment);

		mPager_b.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),fragmentsList_b));
		
		mPager_b.setCurrentItem(0);
		
		naviImage_b.setSelected(true);
		
		mPager_b.setOnPageChangeListener(new Remote_B_OnPageChangeListener());
	}

	private void release_B(){
		naviImage_b = null;
		mouseImage_b = null;
		mPager_b = null;
		fragmentsList_b = null;
	}
	
	private void initView_G(){
		// The detector reports gestures to this fragment's own callbacks (onDown, onFling,
		// onScroll, taps), and double taps are enabled by the next call.
		mDetector = new GestureDetectorCompat(mContext,this);
		mDetector.setOnDoubleTapListener(this);
		mLayout_RemoteActivity = (LinearLayout) mView.findViewById(R.id.remote_vidaa_activity);
		mImage_bglivetv = (ImageView) mView.findViewById(R.id.image_tv);
		((HisenseShareActivity)getActivity()).getSlidingMenu().addIgnoredView(mImage_bglivetv);
		// Touches on the gesture layout are fed to the detector; the null check is needed because
		// release_G sets mDetector to null while this listener stays attached, and the touch is
		// then not consumed.
		mLayout_RemoteActivity.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mDetector != null ? mDetector.onTouchEvent(event):false;
			}
		});

		mBtn_silo_tv = (ImageButton) mView.findViewById(R.id.silo_tv);	
		mBtn_silo_vod = (ImageButton) mView.findViewById(R.id.silo_vod);		
		mBtn_silo_media = (ImageButton) mView.findViewById(R.id.silo_media);	
		mBtn_silo_apps = (ImageButton) mView.findViewById(R.id.silo_apps);
		
		mBtn_silo_tv.setOnClickListener(mySiloButtonListener);		
		mBtn_silo_vod.setOnClickListener(mySiloButtonListener);
		mBtn_silo_media.setOnClickListener(mySiloButtonListener);
		mBtn_silo_apps.setOnClickListener(mySiloButtonListener);
		
		initSiloUI(tvState);
	}
	
	/**
	 * Sends a report with arguments 4 and 0 whenever the report manager exists, even if the
	 * gesture layout was not the one on screen; the time is in whole seconds.
	 */
	private void release_G(){
		if(HisenseShareActivity.mDataReportManager != null){
			long time = System.currentTimeMillis()/1000;
			HisenseShareActivity.mDataReportManager.dataReport_RemoteControl(time,4,0);
		}
		mDetector = null;
		mLayout_RemoteActivity = null;
        // The background bitmap is recycled to free its memory, and the field is cleared only when
        // a bitmap was actually recycled; initSiloUI sets a new image the next time the gesture
        // view is built.
        if(mImage_bglivetv != null){  
            BitmapDrawable mImage_bglivetvDrawable= (BitmapDrawable)mImage_bglivetv.getDrawable();  
            if(mImage_bglivetvDrawable != null){  
                if(!mImage_bglivetvDrawable.getBitmap().isRecycled()){  
                	mImage_bglivetvDrawable.getBitmap().recycle();  
                	mImage_bglivetv = null;
                    }  
                }
         }
	}
	

	/**
	 * Marks exactly one of the four silo buttons as selected for a known id; any other id leaves
	 * every button as it was.
	 */
	private void setSiloButton(int id) {
		switch (id) {

		case R.id.silo_tv:
			mBtn_silo_tv.setSelected(true);
			mBtn_silo_vod.setSelected(false);
			mBtn_silo_media.setSelected(false);
			mBtn_silo_apps.setSelected(false);	
			break;
		case R.id.silo_vod:
			mBtn_silo_tv.setSelected(false);
			mBtn_silo_vod.setSelected(true);
			mBtn_silo_media.setSelected(false);
			mBtn_silo_apps.setSelected(false);	
			break;
		case R.id.silo_media:
			mBtn_silo_tv.setSelected(false);
			mBtn_silo_vod.setSelected(false);
			mBtn_silo_media.setSelected(true);
			mBtn_silo_apps.setSelected(false);	
			break;
		case R.id.silo_apps:
			mBtn_silo_tv.setSelected(false);
			mBtn_silo_vod.setSelected(false);
			mBtn_silo_media.setSelected(false);
			mBtn_silo_apps.setSelected(true);	
			break;
		default:
			break;

		}
	}
	
	/**
	 * Each of the four silo buttons records its section in tvState and sends the matching section
	 * key.
	 */
	protected View.OnClickListener mySiloButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId(); 
			String keyCode = "";
			switch (id) {
			case R.id.silo_tv:
				tvState = TV;
				keyCode = RemoteKeyInterface.getInstance().getKeyTvVidaa();
				break;
			case R.id.silo_vod:
				tvState = VOD;
				keyCode = RemoteKeyInterface.getInstance().getKeyVodVidaa();
				break;
			case R.id.silo_media:
				tvState = MEDIA;
				keyCode = RemoteKeyInterface.getInstance().getKeyMediaVidaa();
				break;
			case R.id.silo_apps:
				tvState = APPS;
				keyCode = RemoteKeyInterface.getInstance().getKeyAppVidaa();
				break;
			default:
				break;
			}
			sendCmd(keyCode, 0);
		}
	};
	
	//按系统语言设置手势遥控的背景图
	private void initSiloUI(String tvStateStr) {
		// A language code of "en" picks the English background; every other language gets the
		// default drawable.
		Locale locale = getResources().getConfiguration().locale; 
		String language = locale.getLanguage(); 
		if (language.equals("en")) 
		{
			ImageUtil.setImageResource(mContext, mImage_bglivetv,R.drawable.remotevidaa_other_en);
		}
		else
 		{
			ImageUtil.setImageResource(mContext, mImage_bglivetv,R.drawable.remotevidaa_other);
		}
	
	}

	
	/**
	 * Sends the Return key; because onSingleTapConfirmed only fires when no second tap follows, a
	 * double tap sends Return and not OK.
	 */
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		Log.d(TAG,"onDoubleTap 双击");
        String keyCode = RemoteKeyInterface.getInstance().getKeyReturns();
		sendCmd(keyCode, 0);
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		Log.d(TAG,"onDoubleTapEvent: " );
		return false;
	}

    @Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		Log.d(TAG,"onSingleTapConfirmed: 单击");
        String keyCode = RemoteKeyInterface.getInstance().getKeyOk();
		sendCmd(keyCode, 0);
		return false;
	}
   
	
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	/**
	 * 快速向上、下、左、右滑动时发送对应方向键
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.d(TAG,"onFling: "+e1.toString()+e2.toString()+velocityX+velocityY);
		// Direction comes from total displacement between the down and up events, not from
		// velocity. Example: a fling from (100,200) to (40,210) has |dx| 60 > |dy| 10 and x_start
		// - x_end = 60 > 0, so Left is sent.
		int x_start = (int) e1.getX();
		int x_end = (int) e2.getX();
		int y_start = (int) e1.getY();
		int y_end = (int) e2.getY();
		int flingKeyCode = 0;
        mScrolltag = 0; // 滑动标志复原
		String keyCode;
		// When |dx| equals |dy| neither branch runs, so no key is sent and mIsScroolEvent stays as
		// it was.
		if (Math.abs(x_end-x_start) > Math.abs(y_end-y_start)){
			if(x_start -x_end> 0) {
				Log.d(TAG,"onFling: 向左滑动");
				//滚动中已发送过指令时不再重复发送
				if(!mIsScroolEvent) {
					keyCode = RemoteKeyInterface.getInstance().getKeyLeft();
					sendCmd(keyCode,flingKeyCode);
				}
				else {
					mIsScroolEvent =false;
				}
			}else{
				Log.d(TAG,"onFling:  向右滑动");
				if(!mIsScroolEvent){
					keyCode = RemoteKeyInterface.getInstance().getKeyRight();
					sendCmd(keyCode,flingKeyCode);
				}
				else {
					mIsScroolEvent =false;
				}
			}
		}else if(Math.abs(x_end-x_start) < Math.abs(y_end-y_start)){
			// A vertical fling counts as Up only if the finger rose by more than 1 pixel, so a
			// rise of exactly 1 pixel is sent as Down.
			if(y_start - y_end > 1) {
				Log.d(TAG, "onFling: 向上滑动");
				if(!mIsScroolEvent){
					keyCode = RemoteKeyInterface.getInstance().getKeyUp();
					sendCmd(keyCode,flingKeyCode);
				}
				else {
					mIsScroolEvent =false;
				}
			}else{
				Log.d(TAG, "onFling: 向下滑动");
				if(!mIsScroolEvent){
					keyCode = RemoteKeyInterface.getInstance().getKeyDown();
					sendCmd(keyCode,flingKeyCode);
				}
				else {
					mIsScroolEvent =false;
				}
			}
		}
		return false;
	}

	/**
	 * 长按事件，会回调
	 */
	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * 滑动事件，持续多次回调 （ScrollEvent） 每隔 10 次滑动之后发送一次指令
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		// The detector reports distance as previous position minus current, so a positive
		// distanceX means the finger moved left and a positive distanceY means it moved up.
		String keyCode;
		// The counter grows on every callback, including ones where neither axis dominates.
		// Example: 25 callbacks in one steady direction send keys on the 10th and 20th only.
		mScrolltag = mScrolltag +1;
		if (Math.abs(distanceX)>Math.abs(distanceY))
		{
			// Only this callback's step decides the direction, and a step between 0 and 1 pixel is
			// sent as Right (or as Down on the vertical branch).
			if(distanceX > 1){
				if(mScrolltag % 10 == 0){
					keyCode = RemoteKeyInterface.getInstance().getKeyLeft();
					sendCmd(keyCode,0);
					mIsScroolEvent = true;
				}
			}else{
				if(mScrolltag % 10 == 0){
					keyCode = RemoteKeyInterface.getInstance().getKeyRight();
					sendCmd(keyCode,0);
					mIsScroolEvent = true;
				}
			}
		}else if(Math.abs(distanceX) < Math.abs(distanceY)){
			if(distanceY > 1){
				if(mScrolltag % 10 == 0){
					keyCode = RemoteKeyInterface.getInstance().getKeyUp();
					sendCmd(keyCode,0);
					mIsScroolEvent = true;
				}
			}else{
				if(mScrolltag % 10 == 0){
					keyCode = RemoteKeyInterface.getInstance().getKeyDown();
					sendCmd(keyCode,0);
					mIsScroolEvent = true;
				}
			}
		}
		return false;
	}

	/**
	 * 短暂于屏幕上停留，会回调，抬手后响应onSingleTapUp()
	 */
	@Override
	public void onShowPress(MotionEvent e) {
	}


	/**
	 * 短按事件，抬手时回调
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
    /**
     * Sends one key code to the device and, if the call reports failure, shows the NoDevice
     * message as a long toast through the application context when that context exists.
     */
    private void sendCmd(String key, int mode){
        boolean flag=HisenseDeviceInterface.getInstance().sendCmd(key,0);
        if(!flag){  //发送失败
        	if(HisenseShareApplication.getAppContext() != null){
                Toast.makeText(HisenseShareApplication.getAppContext(), R.string.NoDevice, Toast.LENGTH_LONG).show();            		
        	}
        }
    }


    @Override
    public void onDestroy() {
    	Log.d(TAG, "onDestroy remote");
    	super.onDestroy();      
    }

    @Override
    public void onPause() {
    	Log.d(TAG, "onPause remote");

    	super.onPause();
    }

    @Override
    public void onResume() {
    	Log.d(TAG, "onResume remote"+Config.REMOTE_TYPE);
    	
    	// Registers the listener each time the fragment resumes so that a remote-type change in
    	// the right menu calls refleshView.
    	RightFragment.setRemoteTypeListener(myRemoteTypeListener);
    	// 再次恢复界面时，刷新一次远控Fragment的UI显示
 	    refleshView(Config.REMOTE_TYPE);

    	super.onResume();
    }

    @Override
    public void onStart() {
      	
    	Log.d(TAG, "onStart remote");

    	super.onStart();
    }

    @Override
    public void onStop() {
    	Log.d(TAG, "onstop remote");

    	// All three layouts are released whichever one was shown, and release_G always sends its
    	// report.
    	release_A();
    	release_B();
    	release_G();
    	
    	super.onStop();
    }
    
  	//当右侧滑动菜单选择不同项时更新界面
    public void refleshView(int remoteType) {
    	
		// Any type not listed falls back to layout A; for example REMOTE_VISON, which the volume
		// handler accepts, shows layout A here.
		switch (remoteType) {
		case Config.REMOTE_A:
			setRemoteA();
			break;
		case Config.REMOTE_B:
			setRemoteB();
			break;
		case Config.REMOTE_GESTRUE:
			setRemoteG();
			break;
		default:
			setRemoteA();
			break;
		}
    
    }

    /**
     * Sends its report before the activity check, so the report goes out even when no activity is
     * attached and the view is left unchanged.
     */
    private void setRemoteA() {
    	if(HisenseShareActivity.mDataReportManager != null){
    		long time = System.currentTimeMillis()/1000;
    		HisenseShareActivity.mDataReportManager.dataReport_RemoteControl(time,1,1);
    	}
    	Activity activity = getActivity();
    	if(activity != null){
    		// When called on the UI thread runOnUiThread runs the block at once; the containers
    		// must already exist, so onCreateView has to have run first.
    		activity.runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
    				mRemote_A_LL.setVisibility(View.VISIBLE);
    				mRemote_B_LL.setVisibility(View.GONE);
    				mRemote_G_LL.setVisibility(View.GONE);
    				initView_A();
    				release_B();
    				release_G();
    				Intent intent_A = new Intent();
    				intent_A.setAction("com.zalmevik.hishare.releases");
    				intent_A.putExtra("A_release", false);
    				intent_A.putExtra("B_release", true);
    				// The broadcast marks B's pages as released and A's as kept; the setRemoteB
    				// and setRemoteG broadcasts mark the sets they release in the same way.
    				mContext.sendBroadcast(intent_A);
    			}
    		});
    	}
    }

    /**
     * Uses the same report arguments (4, 1) as setRemoteG, so the report alone does not show
     * whether B or the gesture pad was chosen.
     */
    private void setRemoteB() {
    	if(HisenseShareActivity.mDataReportManager != null){
    		long time = System.currentTimeMillis()/1000;
    		HisenseShareActivity.mDataReportManager.dataReport_RemoteControl(time,4,1);
    	}
    	Activity activity = getActivity();
    	if(activity != null){
    		activity.runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
    				mRemote_A_LL.setVisibility(View.GONE);
    				mRemote_B_LL.setVisibility(View.VISIBLE);
    				mRemote_G_LL.setVisibility(View.GONE);
    				release_A();
    				initView_B();
    				release_G();
    				Intent intent_B = new Intent();
    				intent_B.setAction("com.zalmevik.hishare.releases");
    				intent_B.putExtra("A_release", true);
    				intent_B.putExtra("B_release", false);
    				mContext.sendBroadcast(intent_B);
    			}
    		});
    	}
    }

    /**
     * Shows the gesture pad: both pagers are released before initView_G builds the detector and
     * silo buttons.
     */
    private void setRemoteG() {
    	if(HisenseShareActivity.mDataReportManager != null){
    		long time = System.currentTimeMillis()/1000;
    		HisenseShareActivity.mDataReportManager.dataReport_RemoteControl(time,4,1);
    	}
    	Activity activity = getActivity();
    	if(activity != null){
    		activity.runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
    				mRemote_A_LL.setVisibility(View.GONE);
    				mRemote_B_LL.setVisibility(View.GONE);
    				mRemote_G_LL.setVisibility(View.VISIBLE);
    				release_A();
    				release_B();
    				initView_G();
    				Intent intent_G = new Intent();
    				intent_G.setAction("com.zalmevik.hishare.releases");
    				intent_G.putExtra("A_release", true);
    				intent_G.putExtra("B_release", true);
    				mContext.sendBroadcast(intent_G);
    			}
    		});
    	}
    }

    private RemoteTypeChangeListener myRemoteTypeListener = new RemoteTypeChangeListener(){
    	
    	@Override
    	public void setRemoteType(int remotetype) {
    		refleshView(remotetype);
    	}
    };

	/**
	 * Moves pager A to the page index fixed when the listener was created; it reads mPager when
	 * the click happens, so it depends on initView_A having set that field.
	 */
	public class Remote_A_OnClickListener implements View.OnClickListener{
		private int index= 0;
		
		public Remote_A_OnClickListener(int i) {
			index = i;
		}
		
		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
		
	}
	
	public class Remote_B_OnClickListener implements View.OnClickListener{
		private int index = 0;
		
		public Remote_B_OnClickListener(int i) {
			index = i;
		}
		
		@Override
		public void onClick(View v) {
			mPager_b.setCurrentItem(index);
		}
		
	}
	

	public class Remote_A_OnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Picks a horizontal TranslateAnimation from the previous page's offset to the new
			// one. Example: moving from page 2 to page 1 uses position_two to position_one, and
			// the matching tab becomes the only one selected.
			Animation animation = null;
			switch (position) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two,0,0,0);
				}
				mouseImage.setSelected(false);
				numberImage.setSelected(false);
				naviImage.setSelected(true);
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0,position_one,0,0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two, position_one, 0, 0);
				}
				mouseImage.setSelected(false);
				naviImage.setSelected(false);
				numberImage.setSelected(true);
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, position_two, 0, 0);
				}
				numberImage.setSelected(false);
				naviImage.setSelected(false);
				mouseImage.setSelected(true);
				break;
			default:
				break;
			}
			// currIndex is updated after the switch so that the next selection knows which page it
			// is leaving.
			currIndex = position;
			if(animation != null){
				animation.setFillAfter(true);
				animation.setDuration(300);
			}
		}
	}
	
	public class Remote_B_OnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			switch (position) {
			case 0:
				// The mouse tab is cleared only when the previous page was 1, while the navigation
				// tab is always set; case 1 mirrors this for the other tab.
				if (currIndex_b == 1) {
					animation = new TranslateAnimation(position_one_b, 0, 0, 0);
					mouseImage_b.setSelected(false);
				} 
				naviImage_b.setSelected(true);
				break;
			case 1:
				if (currIndex_b == 0) {
					animation = new TranslateAnimation(0,position_one_b,0,0);
					naviImage_b.setSelected(false);
				} 
				mouseImage_b.setSelected(true);
				break;
			default:
				break;	
			}
			
			currIndex_b = position;
			if(animation != null){
				animation.setFillAfter(true);
				animation.setDuration(300);
			}
		}
	}

}
