/*
 * Shows a full-screen image viewer that pages through MediaContent.imageList in reverse order, so
 * pager page p shows list entry size-p-1. While MediaContent.flag_dlna is set, it mirrors the
 * current image, its zoom and its pans to a remote device. onCreate reads the starting index and
 * hands pager, touch and push-button setup to a delayed INIT message. The same handler then runs
 * the periodic push-availability poll, the device-list refresh, the network and device prompts and
 * a timed auto-advance. One root touch listener splits each event among the gesture detector, the
 * scale detector and the pager, using the shared fields mOnScale, mOnPagerScoll and zoomScale.
 * Bitmaps are decoded downsampled for each page and recycled when the pager drops the page or the
 * activity is destroyed.
 */
package com.zalmevik.hishare.MultiMedia.ImagePlayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hishare.MultiMedia.ImagePlayer.Utils.GestureDetector;
import com.zalmevik.hishare.MultiMedia.ImagePlayer.Utils.ImageViewTouch;
import com.zalmevik.hishare.MultiMedia.ImagePlayer.Utils.PagerAdapter;
import com.zalmevik.hishare.MultiMedia.ImagePlayer.Utils.ScaleGestureDetector;
import com.zalmevik.hishare.MultiMedia.ImagePlayer.Utils.ViewPager;
import com.zalmevik.hishare.MultiMedia.UtilClass.HiDialog;
import com.zalmevik.hishare.MultiMedia.UtilClass.MediaContent;
import com.zalmevik.hishare.Receiver.VReceiver;
import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.Utils.ScreenConfig;
import com.zalmevik.hishare.Utils.Util;
import com.zalmevik.hishare.hall.HisenseShareActivity;
import com.zalmevik.hishare.hall.R;
import com.zalmevik.hishare.protocol.dlna.CallbackDlna;
import com.zalmevik.hishare.protocol.dlna.InterfaceDlna;
import com.zalmevik.multiscreen.Utils.MsConfig;
import com.zalmevik.multiscreen.interfaces.HisenseDeviceManager;
import com.zalmevik.multiscreen.interfaces.protocol.HppDeviceInterface;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The suppressions cover the Integer-keyed HashMap in the pager adapter and the anonymous Handler
 * subclass below.
 */
@SuppressLint({"UseSparseArrays", "HandlerLeak" })
public class ImagePlayerActivity extends Activity {

    private final static String TAG = "coco";

    // Smallest side, in pixels, that DecodeStream keeps after each halving of the sample size.
    private static final int REQUIRED_BITMAP_SIZE = 400;
    // Length, in milliseconds, of the fade that showControls and hideControls play.
    private static final int SHOW_HIDE_CONTROL_ANIMATION_TIME = 500;

    // Gap between pager pages in dp; onCreate converts it to pixels.
    private static final int PAGER_MARGIN_DP = 20;
    // Delay in milliseconds between auto-advance steps; each AUTO_SENT_PIC message reschedules
    // itself with this delay.
    private final int AUTO_SENT_TIME = 10000;
    private static final int AUTO_SENT_PIC = 100;

    private ViewPager mViewPager;
    private ViewGroup mHeader;
    private ViewGroup mBottom;
    private Button mBack;
    private TextView mPicName;
    
    private Button mDlnaPush;
    
    // Current pager page. The matching list index is size - mPosition - 1. onPageSelected and the
    // AUTO_SENT_PIC step update it.
    private int mPosition;
    
    private ImagePagerAdapter mPagerAdapter;

    // True from onScaleBegin until 300 ms after onScaleEnd. While it is set, the root listener
    // keeps events from the gesture detector and the pager, and onScroll ignores pans.
    private boolean mOnScale=false;
    // True while the pager is dragged or scrolling. It keeps events from both detectors, so a page
    // swipe is not also read as a pan or a pinch.
    private boolean mOnPagerScoll=false;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;

    // Whether the header and bottom bars are visible; single taps toggle it.
    private boolean mControlsShow=false;
    // Static flag set in onCreate. It is cleared only when the back button, the back key or the
    // auto-advance step finishes the activity.
    public static boolean ISACTIVE=false;

    // Arguments for setImageScale: SCREEN_FULL sets the fullscreen window flag and SCREEN_DEFAULT
    // clears it.
    private final int SCREEN_FULL=0;
    private final int SCREEN_DEFAULT=1;
    // 0 in portrait and 1 in landscape; set in onCreate and onConfigurationChanged.
    private int screen_orientation=0;

    // Last committed zoom factor, set by onScaleEnd and onDoubleTap and sent to the remote device.
    // The root touch listener passes events to the pager only while this is exactly 1.
    private float zoomScale=1;
    // startX/startY hold the last confirmed single tap and endX/endY the last finger lift; onUp
    // logs the difference between them.
    private float startX=0;
    private float startY=0;
    private float endX=0;
    private float endY=0;
    // Copied from ScreenConfig by getScreenSize. Pan distances are divided by these before they
    // are sent to the remote device.
    private int screenWidth=0;
    private int screenHeight=0;
    
    // Last pan distances seen by onScroll while pushing.
    private float disX=0;
    private float disY=0;
    
    // Application context that is passed to InterfaceDlna.pushImage.
    private Context context;

    // Image count, read once in onCreate. Every page-to-index conversion in this class uses this
    // value.
    private int size=-1;

    // Index in MediaContent.imageList that the viewer opens on.
    private int initial_position=-1;

    // Adapter and list view of the device-selection dialog; DevDialogNoty messages refresh
    // devAdapter.
    private BaseAdapter devAdapter;

    private ListView device_listview;

    // Title and body for the no-network or no-device dialog, filled just before each
    // showNoNetworkOrDeviceDialog call.
    private String strTitle = "";
    private String strInfo = "";
    // Handler message codes. Each one has its own case in handleMessage below.
    private final int DevDialogNoty = 51;
    private final int DlnaPushBtn = 52;
    private final int INIT = 53;
    private final int SHOWDEVICESTATE = 54;
    // Last value of CallbackDlna.flag_dlna seen by the DlnaPushBtn poll, so the button is touched
    // only when that value changes. It starts false.
    private boolean flag_dlnaPush=false;
    // Set in onStop and cleared in onStart. While it is true, dispatchTouchEvent swallows touches,
    // and the scroll and double-tap handlers do nothing.
    private boolean mPaused;

    // Receiver for storage removal. onCreate registers it and onStop unregisters it.
    private SdcardListener sdcardListener = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_imagepalyer);
        MediaContent.ActivityType=1;
                
        context =getApplicationContext();
        
        ISACTIVE=true;
        this.mViewPager = (ViewPager) findViewById(R.id.viewPager);
        this.mHeader = (ViewGroup) findViewById(R.id.ll_header);
        this.mBottom = (ViewGroup) findViewById(R.id.ll_bottom);
        this.mBack = (Button) findViewById(R.id.image_back_button);
        this.mPicName = (TextView) findViewById(R.id.tv_pic_name);
        this.mDlnaPush = (Button) findViewById(R.id.image_dlna_push_button);
        
        // Converts the margin to pixels, rounding to nearest: at density 2.0, 20 * 2.0 + 0.5 =
        // 40.5, which truncates to 40 px.
        float density = getResources().getDisplayMetrics().density;
        int margin = (int) (PAGER_MARGIN_DP * density + 0.5f);
        mViewPager.setPageMargin(margin);
        mViewPager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(R.color.hs_white)));

        // Portrait keeps the status bar and landscape goes fullscreen. Any other orientation
        // leaves the window flags and screen_orientation unchanged.
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screen_orientation = 0;
            setImageScale(SCREEN_DEFAULT);
            Log.i(TAG, "\u521d\u59cb-\u7ad6\u5c4f");
            
        } else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screen_orientation = 1;
            setImageScale(SCREEN_FULL);
            Log.i(TAG, "\u521d\u59cb-\u6a2a\u5c4f");
        }
        
        // Pages show the list in reverse, so the starting page mirrors the starting index. With 10
        // images and ImagePosition 2, mPosition = 10 - 2 - 1 = 7, and page 7 maps back to index 10
        // - 7 - 1 = 2.
        this.size=MediaContent.imageList.size();
        this.initial_position=MediaContent.ImagePosition;

        this.mPosition=size-initial_position-1;
        updateShowInfo();

        getScreenSize();
        // Sets the push button from CallbackDlna.flag_dlna once here. The periodic poll starts
        // only after INIT.
        DlnaButtonVisible();
        mBackButtonListener();
        
        /* 将mPageChangeListener等初始化延迟到handle中处理 */
        handler.sendEmptyMessageDelayed(INIT, 200);

        /* SD卡共享权限被撤销时，应用停止 */
        sdcardListener = new SdcardListener();
        sdcardListener();

        /* 注册广播，检测home键 */
        registerReceiver();
    }

    /**
     * sdcard分享权限被撤销时对应的广播监听
     */
    private void sdcardListener() {
        // The filter adds the "file" data scheme because storage broadcasts carry a file URI, and
        // a filter that names a scheme matches only intents that carry data.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // ACTION_MEDIA_EJECT sd卡被弹出
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        // 移除sd卡
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addDataScheme("file");
        registerReceiver(sdcardListener, filter);
    }

    /**
     * 检测home键
     */
    private final BroadcastReceiver homePressReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only logs when the close-system-dialogs broadcast carries the reason "homekey"; it
            // takes no other action.
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    Log.d(TAG, "HOME");
                }
            }
        }
    };
    // Registered in onCreate and unregistered in onDestroy.
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homePressReceiver, filter);
    }
    
    // Has an empty body, yet onCreate and every page change call it.
    private void updateShowInfo() {
    }
 
    // Returns false only when the file for list index positionNum is confirmed absent. Any
    // exception, such as an index outside the list, is printed, and the method still returns true.
    private boolean getFileState(int positionNum) {
		try {
			String filePath = MediaContent.imageList.get(positionNum).filePath;
			if(!Util.fileIsExists(filePath)){
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
    
	// While CallbackDlna.flag_dlna is true, the button is visible and enabled; otherwise it is
	// disabled and GONE, so it takes no layout space.
	private void DlnaButtonVisible(){
        if(CallbackDlna.flag_dlna==true){
        	mDlnaPush.setEnabled(true);
        	Log.d(TAG, "can be clicked");
        	mDlnaPush.setVisibility(View.VISIBLE);
        }else{
        	mDlnaPush.setEnabled(false);        
        	Log.d(TAG, "can not be clicked");
        	mDlnaPush.setVisibility(View.GONE);
        }
        
	}	
	// Runs 4 s after a successful wifi check. An empty device list opens the no-device dialog;
	// otherwise nothing happens.
	private void showDeviceState() {
		if(MediaContent.deviceList.size() < 1){
			strTitle = getResources().getString(R.string.no_device);
			strInfo = getResources().getString(R.string.no_device_info);
			showNoNetworkOrDeviceDialog(strTitle, strInfo);
		}
	}

    // While a push is active, a press only ends the push: it restores the button image, reconnects
    // HPP when that is the current protocol, exits the DLNA protocol, and keeps the activity open.
    // With no push active, it clears ISACTIVE, cancels the dialog-refresh and button-poll
    // messages, and finishes.
    private void mBackButtonListener(){
    	mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(MediaContent.flag_dlna){
            		MediaContent.flag_dlna=false;
                	mDlnaPush.setBackgroundResource(R.xml.dlna_button_big);
                	// An exception from any of these calls is printed. Protocol_Exit is then
                	// skipped if the exception came before it.
                	try {
						if(HisenseDeviceManager.getInstance()
								.getCurrentDevice().getProtocolType() == MsConfig.ProtocolType.PROTOCOL_HPP){
							HppDeviceInterface.getHppInterface().reconnect();							
						}
						InterfaceDlna.Protocol_Exit();	
					} catch (Exception e) {
						e.printStackTrace();
					}           		           		          
            	}else{
            		ImagePlayerActivity.ISACTIVE=false;
            		handler.removeMessages(DevDialogNoty);
            		handler.removeMessages(DlnaPushBtn);
            		finish();
            	}
            }
        });

    }
    
    // Called once from INIT. It starts the DlnaPushBtn poll after 500 ms, then binds the push
    // button.
    private void dlnaPushButtonListener(){
    	handler.sendEmptyMessageDelayed(DlnaPushBtn, 500);
    	mDlnaPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(!MediaContent.flag_dlna){
            		// With exactly one known device, the push starts at once to that device, and
            		// pushImage receives the list index, not the pager page. Zero devices or
            		// several devices open the selection dialog instead.
            		if(MediaContent.deviceList.size()==1){
            			MediaContent.flag_dlna=true;
            			MediaContent.devID = MediaContent.deviceList.get(0).id;
                		InterfaceDlna.pushImage(size-mPosition-1,context);
                		// Reports a content share stamped in whole seconds, but only when the
                		// report manager exists.
                		if(HisenseShareActivity.mDataReportManager != null){
        					long currentTime = System.currentTimeMillis()/1000;
        					HisenseShareActivity.mDataReportManager.dataReport_ContentShare(currentTime, 1);
                		}
                		mDlnaPush.setBackgroundResource(R.drawable.push_down);

            		}else{
            			// The dialog gets the handler and the push button. Its cancel listener
            			// stops the DevDialogNoty refresh loop before it dismisses the dialog.
            			final HiDialog dialog = new HiDialog(ImagePlayerActivity.this);
            			dialog.setCanceledOnTouchOutside(false);
            			dialog.showDeviceDialog(size,mPosition,dialog,mDlnaPush,null,0,null,null,null,handler,null,
        						new View.OnClickListener() {
        						@Override
        						public void onClick(View v) {
        						        handler.removeMessages(DevDialogNoty);
        								dialog.dismiss();
        						}
            			});
            			devAdapter = dialog.getDevicesListAdapter();
            			device_listview = dialog.getDialogListContent();
            			dialog.show();
            			
            			// Starts the device-list refresh loop; it repeats every 2 s until
            			// DevDialogNoty is removed.
            			handler.sendEmptyMessageDelayed(DevDialogNoty, 200);
            		}
            	}else{
            		// A press while pushing exits the protocol first, then clears the flag,
            		// restores the button image and reconnects HPP.
            		InterfaceDlna.Protocol_Exit();
            		MediaContent.flag_dlna=false;
                	mDlnaPush.setBackgroundResource(R.xml.dlna_button_big);
                	try {
						if(HisenseDeviceManager.getInstance()
								.getCurrentDevice().getProtocolType() == MsConfig.ProtocolType.PROTOCOL_HPP){
							HppDeviceInterface.getHppInterface().reconnect();
						}
					} catch (Exception e) {
						e.printStackTrace();
					} 
            	}
            }
        });
    }
    
    // Fades both bars from transparent to opaque. A single animation object is shared by the two
    // views, so they fade in step, and fillAfter keeps the final alpha.
    private void showControls() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setFillAfter(true);
        animation.setDuration(SHOW_HIDE_CONTROL_ANIMATION_TIME);
        mHeader.startAnimation(animation);
        mBottom.startAnimation(animation);
        this.mControlsShow = true;
        mHeader.setVisibility(View.VISIBLE);
        mBottom.setVisibility(View.VISIBLE);
    }

    // Without wifi, shows the no-network dialog and cancels any pending device check. With wifi,
    // schedules showDeviceState in 4 s.
    private void showNetworkState() {
        if (!Util.isWifiConnect()) {
            strTitle = getResources().getString(R.string.no_network);
            strInfo = getResources().getString(R.string.no_network_info);
            showNoNetworkOrDeviceDialog(strTitle, strInfo);
            handler.removeMessages(SHOWDEVICESTATE);
        } else {
            handler.sendEmptyMessageDelayed(SHOWDEVICESTATE, 4000);
        }
    }

    // Hides the push button while the dialog is up. The button comes back only when the
    // DlnaPushBtn poll sees CallbackDlna.flag_dlna change.
    private void showNoNetworkOrDeviceDialog(String title, String info) {
        if (mDlnaPush.isShown()) {
        	mDlnaPush.setVisibility(View.GONE);
        }
        final HiDialog dialog = new HiDialog(this);
        dialog.showNoNetworkOrDeviceDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the dialog's own back button closes it, because touches outside are turned
                // off below.
                if (v.equals(dialog.getNoNetworkBackButton())) {
                    dialog.dismiss();
                }
            }
        }, title, info);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // Reverse of showControls. The views go GONE at once, and the shared animation fades them to 0
    // with the end state kept.
    private void hideControls() {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setFillAfter(true);
        animation.setDuration(SHOW_HIDE_CONTROL_ANIMATION_TIME);
        mHeader.startAnimation(animation);
        mBottom.startAnimation(animation);
        this.mControlsShow = false;
        mHeader.setVisibility(View.GONE);
        mBottom.setVisibility(View.GONE);
    }

    // Decodes an image for display and honours the EXIF orientation. Photos rotated by 90, 180 or
    // 270 are decoded at 1/8 size and turned with a matrix; others go through DecodeStream.
    // Running out of memory while rotating falls back to an unrotated DecodeStream. Running out of
    // memory elsewhere falls back to DecodeStream_Cut. Any other failure returns null.
    private Bitmap decodeFile(String filePath){
    	Bitmap bitmap = null;
    	try {
    	int digree = 0;
        ExifInterface exif = null;
        // If the EXIF data cannot be read, the rotation stays 0.
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
            exif = null;
        }
        if (exif != null) {
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            // Mirrored and undefined orientations fall to the default, so those images are shown
            // unrotated.
            switch (ori) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                digree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                digree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                digree = 270;
                break;
            default:
                digree = 0;
                break;
            }
        }
    	
        if (digree != 0) {
        	Bitmap bm = null;
        	// 旋转图片 
        	try {
    			bm = null;
    			Matrix m = new Matrix(); 
    			BitmapFactory.Options options = new BitmapFactory.Options();
        		// A fixed sample size of 8 means a 4000x3000 photo decodes to 500x375 before it is
        		// rotated.
        		options.inSampleSize = 8;
    			try (FileInputStream in = new FileInputStream(filePath)) {
    				bm = BitmapFactory.decodeStream(in, null, options);
    			}
    			m.postRotate(digree); 
    			// decodeStream returns null for data it cannot decode. bm.getWidth then throws a
    			// NullPointerException, which the outer Exception catch turns into a null result.
    			bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true); 
    			
    		}catch (OutOfMemoryError e) {
    			Log.e(TAG,"OutOfMemoryError_direction1");
    			if(bm!=null){
    				bm.recycle();
    			}
    			// The partial bitmap is recycled before the retry, so the retry has more free
    			// memory.
    			bitmap = DecodeStream(filePath);
    		} catch (IOException e) {
    			e.printStackTrace();
    			bitmap = null;
    		}		
        	
		} else {        	
			bitmap = DecodeStream(filePath);
		}
    	} catch (OutOfMemoryError e) {
			Log.e(TAG,"OutOfMemoryError_direction2");
			bitmap = DecodeStream_Cut(filePath);
		}catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
    	return bitmap;
	}
    
    // Reads only the bounds first, then picks the largest power-of-two sample size that keeps both
    // sides at least REQUIRED_BITMAP_SIZE. For 3000x2000, halving gives 1500x1000 (scale 2), then
    // 750x500 (scale 4). The next halving would give 375 < 400, so the decode uses inSampleSize 4
    // and yields 750x500.
    private Bitmap DecodeStream(String filePath){
    	Bitmap bitmap=null;
    	try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			try (FileInputStream in = new FileInputStream(filePath)) {
				BitmapFactory.decodeStream(in, null,o);
			}
			// If the bounds could not be read, BitmapFactory leaves outWidth at -1. The first test
			// then sees -1 / 2 = 0 < 400, and the scale stays 1.
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			while (true) {
				if (width_tmp / 2 < REQUIRED_BITMAP_SIZE|| height_tmp / 2 < REQUIRED_BITMAP_SIZE) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			try (FileInputStream in = new FileInputStream(filePath)) {
				bitmap = BitmapFactory.decodeStream(in, null, o2);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return bitmap;
    }
    
    // Last-resort decode with sample size 6, retried at 10 on out-of-memory. A missing file
    // returns null.
    private Bitmap DecodeStream_Cut(String filePath){
    	Bitmap bitmap=null;
    	try {
    		BitmapFactory.Options options = new BitmapFactory.Options();
    		options.inSampleSize = 6;
    		bitmap = BitmapFactory.decodeStream(new FileInputStream(filePath), null, options);
    	} catch (FileNotFoundException e) {
    		e.printStackTrace();
    	} catch (OutOfMemoryError e) {
    		BitmapFactory.Options options = new BitmapFactory.Options();
    		options.inSampleSize = 10;
    		try {
    			bitmap = BitmapFactory.decodeStream(new FileInputStream(filePath), null, options);
    		} catch (FileNotFoundException e1) {
    			e1.printStackTrace();
    		} 
    	}
    	return bitmap;
    }

    // Called from INIT with the pager as the root. It builds both detectors and one touch listener
    // that feeds each event to the gesture detector, the scale detector and the pager in that
    // order, each behind its own guard. The listener always returns true, so the pager gets events
    // only when this listener forwards them.
    private void setupOnTouchListeners(View rootView) {
        // The scale detector is created only on API 7 (ECLAIR_MR1) and up, and the same check
        // guards its use in the listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            mScaleGestureDetector = new ScaleGestureDetector(this,
                    new MyOnScaleGestureListener());
        }
        mGestureDetector = new GestureDetector(this, new MyGestureListener());

        View.OnTouchListener mRootListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Taps, double taps and pans are skipped while a pinch or a page swipe is under
                // way.
                if (!mOnScale&&!mOnPagerScoll){
                	try {
						mGestureDetector.onTouchEvent(event);
					} catch (IllegalArgumentException e) {
						Log.e(TAG, e.toString());
					} catch (Exception e) {
						Log.i(TAG, e.toString());
					}
                }
                // The scale detector keeps receiving events during its own pinch, so it sees the
                // pinch end, but it gets nothing during a page swipe.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1&&!mOnPagerScoll) {
                	try {
						mScaleGestureDetector.onTouchEvent(event);
					} catch (IllegalArgumentException e) {
						Log.e(TAG, e.toString());
					} catch (Exception e) {
						Log.i(TAG, e.toString());
					}
                }

                // Maps the bitmap bounds through the view matrix to find where the image edges sit
                // on screen.
                ImageViewTouch cur=getCurrentImageView();
                if (cur!=null&&!mOnScale){
                	try {
						Matrix m = cur.getImageViewMatrix();
						RectF rect = new RectF(0, 0, cur.mBitmapDisplayed.getBitmap().getWidth(),
								cur.mBitmapDisplayed.getBitmap().getHeight());
						m.mapRect(rect);
						
						// The pager gets the event only when at least one horizontal image edge
						// lies inside the view, with 0.1 px tolerance. In a 1080 px view, an image
						// spanning -500..1500 fails both tests, so the touch stays a pan. Once the
						// image is panned to 0..2000, the left test passes and a swipe can turn
						// the page.
						if ((!(rect.right>cur.getWidth()+0.1))||(!(rect.left<-0.1))){
							Log.d(TAG, "Scale_flag1: "+String.valueOf(zoomScale));
							try {
								// Paging also requires the last committed zoom to be exactly 1.
								// zoomScale is only set to values from the zoom and double-tap
								// handlers.
								if(zoomScale==1){
									mViewPager.onTouchEvent(event);
								}
							} catch (ArrayIndexOutOfBoundsException e) {
								
							}
						}
					} catch (Exception e) {
					}                	
                }
                return true;
            }
        };
        rootView.setOnTouchListener(mRootListener);

    }

    // Swallows every touch between onStop and onStart.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPaused){
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    // Looks up the current page in the adapter map. The result is null when that page is not
    // instantiated.
    private ImageViewTouch getCurrentImageView() {
        return mPagerAdapter.views.get(mViewPager.getCurrentItem());
    }
    
    // setFlags with FLAG_FULLSCREEN as the mask: passing the flag itself sets it and passing 0
    // clears it. Any other argument changes nothing.
    private void setImageScale(int flag) {
    	switch (flag) {
		case SCREEN_FULL:
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
			break;
		case SCREEN_DEFAULT:
			getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
			break;
		default:
			break;
		}
	}
    
    // Matches onCreate for the new orientation: it re-reads the screen size from ScreenConfig and
    // toggles fullscreen.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
        	Log.i(TAG, "\u6a2a\u5c4f");
        	screen_orientation = 1;
        	getScreenSize();
        	setImageScale(SCREEN_FULL);
        }else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
        	Log.i(TAG, "\u7ad6\u5c4f");
        	screen_orientation = 0;
        	getScreenSize();
        	setImageScale(SCREEN_DEFAULT);
        }
    }

    // The back key mirrors the back button, except that ending a push here does not call
    // Protocol_Exit. Every key returns true, so no key, the back key included, reaches the default
    // handling.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){ 
        	Log.i(TAG, "MediaContent.flag_dlna: "+MediaContent.flag_dlna);
            if(MediaContent.flag_dlna){
        	MediaContent.flag_dlna=false;
        	mDlnaPush.setBackgroundResource(R.xml.dlna_button_big);
        	try {
				if(HisenseDeviceManager.getInstance().
						getCurrentDevice().getProtocolType() == MsConfig.ProtocolType.PROTOCOL_HPP){
					HppDeviceInterface.getHppInterface().reconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
           	        	           		          
           }else{
        	    ImagePlayerActivity.ISACTIVE=false;
        	    handler.removeMessages(DevDialogNoty);
        	    handler.removeMessages(DlnaPushBtn);
        		finish();
        	}  
        }
        return true;
    }
    @Override
    public void onStart() {
        super.onStart();
        mPaused = false;
        Log.i(TAG, "onStart");
    }
    // Takes VReceiver's media handler only when no handler is set, and runs the network check only
    // in that case. onPause releases it.
    protected void onResume() {
    	super.onResume();
        if(VReceiver.MediaHandler==null){
        	VReceiver.setMedaiHandler(handler);
        	showNetworkState();
        }   	
	}
    protected void onPause() {
    	Log.i(TAG, "onPause");
    	super.onPause();
    	VReceiver.removeMediaHandler();
    }
    // Touch blocking starts here. Unregistering a receiver that is not registered throws, and the
    // catch absorbs that.
    public void onStop() {
        super.onStop();
        mPaused = true;
        if(sdcardListener!=null) {
            try {
                unregisterReceiver(sdcardListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cancels the pending device-list check, so its dialog does not open after the screen is
        // hidden.
        handler.removeMessages(SHOWDEVICESTATE);
        Log.i(TAG, "onStop");
    }

    // Frees only the current page's bitmap; other instantiated pages are left to the garbage
    // collector.
    @Override
    protected void onDestroy() {
        ImageViewTouch cur=getCurrentImageView();
        if (cur!=null){
        	cur.mBitmapDisplayed.recycle();
        	cur.clear();
        }
        MediaContent.ActivityType=-1;
        System.gc();
        System.runFinalization();
        System.gc();
        Log.i(TAG, "onDestroy");
        
        /* 注销广播，检测home键 */
        if(homePressReceiver != null) {
            try {
                unregisterReceiver(homePressReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    private void getScreenSize(){
    	screenHeight=ScreenConfig.screenHeight;
    	screenWidth=ScreenConfig.screenWidth;
    	
    	Log.i(TAG, "Screen Size:" + String.valueOf(screenWidth) + "X" + String.valueOf(screenHeight));
    }
    
    /**
     * 处理设备列表刷新、推送按钮状态、初始化、网络与设备提示及自动切换图片
     */
    @SuppressLint("HandlerLeak")
    Handler handler =new Handler() {
				// Single dispatcher for every delayed task of this activity; the periodic cases
				// reschedule themselves.
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case SHOWDEVICESTATE:
						showDeviceState();
						break;
					// Refreshes the device dialog list every 2 s. The loop ends when DevDialogNoty
					// is removed by the dialog's cancel button, the back button or key, or a
					// missing-file exit.
					case DevDialogNoty:
						devAdapter.notifyDataSetChanged();
						handler.sendEmptyMessageDelayed(DevDialogNoty, 2000);
						break;
					// Polls CallbackDlna.flag_dlna every 4 s and updates the button only when the
					// value changes.
					case DlnaPushBtn:
						boolean flag=CallbackDlna.flag_dlna;
						if(flag_dlnaPush!=flag){
							flag_dlnaPush=flag;
							DlnaButtonVisible();
						}
						handler.sendEmptyMessageDelayed(DlnaPushBtn, 4000);
						break;
					// VReceiver posts this while this handler is the one registered in onResume.
					case VReceiver.mNetworkFailed:
						strTitle = getResources().getString(	R.string.no_network);
						strInfo = getResources().getString(R.string.no_network_info);
						showNoNetworkOrDeviceDialog(strTitle, strInfo);
						break;
					// Runs 200 ms after onCreate. The adapter must exist before the touch setup,
					// because getCurrentImageView reads it. setCurrentItem with false jumps
					// straight to the starting page.
					case INIT:
						// Set the pager with an adapter and update info
						mPagerAdapter = new ImagePagerAdapter();
						mViewPager.setAdapter(mPagerAdapter);
						mViewPager.setOnPageChangeListener(mPageChangeListener);
						setupOnTouchListeners(mViewPager);
						mViewPager.setCurrentItem(mPosition,false);
						dlnaPushButtonListener();
						break;
					// Auto-advance: it reschedules itself first, then moves one page forward. If
					// mPosition was already the last page, it is set to -1 before the jump.
					case AUTO_SENT_PIC:
						handler.sendEmptyMessageDelayed(AUTO_SENT_PIC, AUTO_SENT_TIME);
						// 切换到下一页
						if(mPosition == (size - 1)){
							mPosition = -1;
						}else{
							mPosition = mPosition + 1;
						}
						mViewPager.setCurrentItem(mPosition,false);
						// When the new page's file is missing, an active push is ended; with no
						// push active, the viewer closes.
						if(getFileState(size-mPosition-1)){
				        }else{
				        	if(MediaContent.flag_dlna){
				        		MediaContent.flag_dlna=false;
				            	mDlnaPush.setBackgroundResource(R.xml.dlna_button_big);
				            	try {
									if(HisenseDeviceManager.getInstance()
											.getCurrentDevice().getProtocolType() == MsConfig.ProtocolType.PROTOCOL_HPP){
										HppDeviceInterface.getHppInterface().reconnect();
									}
									InterfaceDlna.Protocol_Exit();
								} catch (Exception e) {
									e.printStackTrace();
								}           
				        	}else{
				        		handler.removeMessages(DevDialogNoty);
				        		handler.removeMessages(DlnaPushBtn);	
				            	finish();
				        	}      	
				        }
				        
				        // While pushing, sends the new image by its list index and reports the
				        // share, as onPageSelected does.
				        if(MediaContent.flag_dlna){
				        	InterfaceDlna.pushImage(size-mPosition-1,context);	
				        	if(HisenseShareActivity.mDataReportManager != null){
	        					long currentTime = System.currentTimeMillis()/1000;
	        					HisenseShareActivity.mDataReportManager.dataReport_ContentShare(currentTime, 1);
				        	}
				        }
				        // After the last page is shown, mPosition is set to -1, so the next step's
				        // increment lands on page 0.
				        if(mPosition == (size - 1)){
							mPosition = -1;
						}				        
						break;
					default:
						break;
					}
				}
		};

    // Pager adapter that decodes a bitmap for each page on demand and keeps live views in views,
    // keyed by page. getCurrentImageView and onPageSelected read that map.
    private class ImagePagerAdapter extends PagerAdapter {

        /**
         * Holds only instantiated pages; destroyItem removes each entry.
         */
        public Map<Integer, ImageViewTouch> views=new HashMap<Integer, ImageViewTouch>();

        @Override
        public int getCount() {
            // Reads the list size live, while the page-to-index mapping uses the size captured in
            // onCreate.
            return MediaContent.imageList.size();
        }

        @Override 
        public Object instantiateItem(View view,int position){
            ImageViewTouch imageView = new ImageViewTouch(ImagePlayerActivity.this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            imageView.setBackgroundColor(getResources().getColor(R.color.hs_white));
            imageView.setFocusableInTouchMode(true);    
            // The bitmap is decoded on the calling thread each time a page is created. A null from
            // decodeFile is passed on as it is.
            Bitmap b=decodeFile(MediaContent.imageList.get(size-position-1).filePath);
            imageView.setImageBitmapResetBase(b,true);
            ((ViewPager) view).addView(imageView);
            views.put(position, imageView);
            return imageView;
        }
        
        /**
         * Recycles the page's bitmap before removing the view. A page scrolled back into range is
         * then decoded again in instantiateItem.
         */
        @Override  
        public void destroyItem(View view, int position, Object object) {
            ImageViewTouch imageView=(ImageViewTouch)object;
            imageView.mBitmapDisplayed.recycle();
            imageView.clear();
            ((ViewPager) view).removeView(imageView);
            views.remove(position);
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Page objects are the ImageViewTouch views themselves.
            return view == object;
        }

        
        @Override
        public Parcelable saveState() {
            // Saves no state, so the pager is rebuilt only by INIT.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }
    
    ViewPager.OnPageChangeListener mPageChangeListener=new ViewPager.OnPageChangeListener() {
    
        // When the page changes, it resets the previous image's zoom, records the new page and
        // handles a missing file. While pushing, it also sends the new image and reports the
        // share.
        @Override
        public void onPageSelected(int position,int previousPosition) {
            // Reset the previously shown image to its base zoom
            final ImageViewTouch preImage = mPagerAdapter.views.get(previousPosition);
            // The previous page may already be gone from the map, so the reset runs only when it
            // is found.
            if (preImage != null)
            	preImage.setImageBitmapResetBase(preImage.mBitmapDisplayed.getBitmap(), true);
            mPosition = position;
            updateShowInfo();
            // The empty true branch means an existing file needs no action.
            if(getFileState(size-mPosition-1)){
            }else{
            	if(MediaContent.flag_dlna){
            		MediaContent.flag_dlna=false;
                	mDlnaPush.setBackgroundResource(R.xml.dlna_button_big);
                	try {
						if(HisenseDeviceManager.getInstance()
								.getCurrentDevice().getProtocolType() == MsConfig.ProtocolType.PROTOCOL_HPP){
							HppDeviceInterface.getHppInterface().reconnect();
						}
						InterfaceDlna.Protocol_Exit();
					} catch (Exception e) {
						e.printStackTrace();
					}           
            	}else{
            		handler.removeMessages(DevDialogNoty);
            		handler.removeMessages(DlnaPushBtn);
            		finish();
            	}      	
            }
            if(MediaContent.flag_dlna){
            	android.util.Log.d(TAG, "page changed****");
            	InterfaceDlna.pushImage(size-mPosition-1,context);        
            	if(HisenseShareActivity.mDataReportManager != null){
					long currentTime = System.currentTimeMillis()/1000;
					HisenseShareActivity.mDataReportManager.dataReport_ContentShare(currentTime, 1);
            	}
            }
                   	
        }

        // Every scroll callback marks the pager as scrolling, even one caused by setCurrentItem.
        // Only onPageScrollStateChanged clears the mark.
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mOnPagerScoll = true;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Only dragging keeps the flag set. Settling and idle clear it, so gestures resume as
            // soon as the finger lifts.
            if(state == ViewPager.SCROLL_STATE_DRAGGING){
                mOnPagerScoll = true;
            }else if(state == ViewPager.SCROLL_STATE_SETTLING){
                mOnPagerScoll = false;
            }else{
                mOnPagerScoll = false;
            }
        }
    };
    
    // Tracks a pinch on the current image, then on release clamps the scale to the image's zoom
    // range and sends the result.
    private class MyOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    	/**
    	 * Last requested scale and focus point, kept from onScale for onScaleEnd.
    	 */
    	float currentScale;
    	float currentMiddleX;
    	float currentMiddleY;
    	
        @Override
        public boolean onScale(ScaleGestureDetector detector, float x, float y) {
            ImageViewTouch cur=getCurrentImageView();
            if (cur!=null){
                // The new scale is relative to the current one: getScale 1.5 times factor 1.2
                // gives 1.8.
                float scale=cur.getScale()*detector.getScaleFactor();
                this.currentScale = scale;
                this.currentMiddleX = x;
                this.currentMiddleY = y;
                if (detector.isInProgress()){
                	cur.zoomToNoCenter(scale, x, y);
                }
            }
            return true;
        }
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mOnScale=true;
            return true;
        }
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            final ImageViewTouch cur=getCurrentImageView();
            if (cur!=null){
            		Log.d(TAG, "currentScale: "+currentScale +", maxZoom: "+cur.mMaxZoom );
            		// Above the maximum, for example currentScale 6 with mMaxZoom 4, it animates
            		// with 6 / 4 = 1.5 and 1 as arguments, then fixes the value at 4. Below the
            		// minimum, it animates from currentScale to mMinZoom.
            		if (currentScale>cur.mMaxZoom){
            			cur.zoomToNoCenterWithAni(currentScale/cur.mMaxZoom, 1f, currentMiddleX, currentMiddleY);
            			currentScale = cur.mMaxZoom;
            			cur.zoomToNoCenterValue(currentScale, currentMiddleX, currentMiddleY);
	                }else if (currentScale<cur.mMinZoom){
	                	cur.zoomToNoCenterWithAni(currentScale, cur.mMinZoom, currentMiddleX, currentMiddleY);
	                	currentScale = cur.mMinZoom;
	                	cur.zoomToNoCenterValue(currentScale, currentMiddleX, currentMiddleY);
	                }else{
	                	cur.zoomToNoCenter(currentScale, currentMiddleX, currentMiddleY);
	                }
	                // zoomScale keeps the final clamped scale. The touch listener allows paging
	                // only while it equals 1, and it is the value sent to the receiving device.
	                zoomScale=currentScale;
        			if(MediaContent.flag_dlna){
        				Log.d(TAG, "Scale_flag6: "+String.valueOf(zoomScale));
        				try {
        					if(HisenseDeviceManager.getInstance().
        							getCurrentDevice().getProtocolType() == MsConfig.ProtocolType.PROTOCOL_HPP){
        						HppDeviceInterface.getHppInterface().sendMessageToTransport(
        								HisenseDeviceManager.getInstance().getDeviceByName(MediaContent.devName),
        								6, String.valueOf(zoomScale));
        					}
        				} catch (Exception e) {
        					e.printStackTrace();
        				}        				
        			}
            		// Recenters after the zoom. mOnScale is cleared 300 ms later, so pans and page
            		// swipes stay blocked while the view settles.
            		cur.center(true, true);
                    cur.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mOnScale=false;
                        }
                    }, 300);
            }
        }

    }
        
    @SuppressWarnings("unused")
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, final float distanceX, final float distanceY) {
            // A scroll during a pinch is consumed but ignored.
            if (mOnScale){
                return true;
            }
            if (mPaused){
                return false;
            }
            ImageViewTouch cur=getCurrentImageView();
            if (cur!=null) { 
                // Each callback's distances are negated and applied as a pan before the image is
                // recentered.
                cur.panBy(-distanceX, -distanceY);
                cur.center(true, true);
                cur.center(true, true);
                
                if(MediaContent.flag_dlna){
                	Log.d(TAG, "distanceX: "+ distanceX+" distanceY: "+distanceY);
                	disX=distanceX;
                	disY=distanceY;
                	// The pan message is sent on its own thread so the scroll callback does not
                	// wait for the send. The thread sends this callback's own distances.
                	new Thread(){
            			public void run(){
            				try {
            					if(HisenseDeviceManager.getInstance().
            							getCurrentDevice().getProtocolType() == MsConfig.ProtocolType.PROTOCOL_HPP){
            						// Each pan delta is sent as "M|dx|dy", where a delta is
            						// (distance / screen side) * (1920 or 1080 / screen side). For
            						// example, distanceX 36 on a 720 px width gives 0.05 * 2.667 =
            						// 0.133. A zero screen width gives Infinity or NaN, not an
            						// exception.
            						HppDeviceInterface.getHppInterface().sendMessageToTransport(
	                						HisenseDeviceManager.getInstance().getDeviceByName(MediaContent.devName),
	                						6, "M|"+String.valueOf((distanceX/screenWidth)*(1920f/screenWidth))+
	                						"|"+String.valueOf((distanceY/screenHeight)*(1080f/screenHeight)));		
            					}
               				} catch (Exception e) {			
               					e.printStackTrace();
               				}
            			}
            		}.start();   
            	}
            }
            
            return true;
        }
        
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mPaused){
                return false;
            }
            ImageViewTouch cur=getCurrentImageView();
            if (cur!=null) {            	
            	// When mBaseZoom is below 1, the switch point is a scale of 2: above it the zoom
            	// returns to 1, otherwise it zooms to 3 around the tap.
            	if(cur.mBaseZoom<1){
            		if(cur.getScale()>2){
            			cur.zoomTo(1.0f);
            			zoomScale=1;
            			if(MediaContent.flag_dlna){
            				Log.d(TAG, "Scale_flag2: "+String.valueOf(zoomScale));
            				try {
        						if(HisenseDeviceManager.getInstance().
        								getCurrentDevice().getProtocolType() == MsConfig.ProtocolType.PROTOCOL_HPP){
        							HppDeviceInterface.getHppInterface().sendMessageToTransport(
        									HisenseDeviceManager.getInstance().getDeviceByName(MediaContent.devName),
        									6, String.valueOf(zoomScale));
        						}
        					} catch (Exception ex) {
        						ex.printStackTrace();
        					}           				
            			}
            		}else{
            			cur.zoomToPoint(3f, e.getX(), e.getY());
            			zoomScale=3;
            			if(MediaContent.flag_dlna){
            				Log.d(TAG, "Scale_flag3: "+String.valueOf(zoomScale));
            				try {
        						if(HisenseDeviceManager.getInstance().
        								getCurrentDevice().getProtocolType() == MsConfig.ProtocolType.PROTOCOL_HPP){
        							HppDeviceInterface.getHppInterface().sendMessageToTransport(
        									HisenseDeviceManager.getInstance().getDeviceByName(MediaContent.devName),
        									6, String.valueOf(zoomScale));
        						}
        					} catch (Exception ex) {
        						ex.printStackTrace();
        					}   
            			}
            		}
            	}else{
            		// Otherwise the switch point is the middle of the zoom range. With mMinZoom 1
            		// and mMaxZoom 4, scales above 2.5 return to 1, and any other scale zooms to 4
            		// around the tap.
            		if (cur.getScale()>(cur.mMinZoom+cur.mMaxZoom)/2){
            			cur.zoomTo(1.0f);
            			zoomScale=1;
            			if(MediaContent.flag_dlna){
            				Log.d(TAG, "Scale_flag4: "+String.valueOf(zoomScale));
            				try {
        						if(HisenseDeviceManager.getInstance().
        								getCurrentDevice().getProtocolType() == MsConfig.ProtocolType.PROTOCOL_HPP){
        							// Sends the same message as the other branches and also logs
        							// the send's return value.
        							Log.e(TAG,"sendMessageToTransport: "+
            								HppDeviceInterface.getHppInterface().sendMessageToTransport(
            										HisenseDeviceManager.getInstance().getDeviceByName(MediaContent.devName),
            										6, String.valueOf(zoomScale)));
        						}
        					} catch (Exception exc) {
        						exc.printStackTrace();
        					}       				
            			}
            		}else{
            			cur.zoomToPoint(cur.mMaxZoom, e.getX(), e.getY());
            			zoomScale=cur.mMaxZoom;
            			if(MediaContent.flag_dlna){
            				Log.d(TAG, "Scale_flag5: "+String.valueOf(zoomScale));
            				try {
        						if(HisenseDeviceManager.getInstance().
        								getCurrentDevice().getProtocolType() == MsConfig.ProtocolType.PROTOCOL_HPP){
        							HppDeviceInterface.getHppInterface().sendMessageToTransport(
        									HisenseDeviceManager.getInstance().getDeviceByName(MediaContent.devName),
        									6, String.valueOf(zoomScale));
        						}
        					} catch (Exception exa) {
        						exa.printStackTrace();
        					}
            			}
            		}
            	}
            	 
            }
            return true;
        }

        @Override
        public boolean onUp(MotionEvent e){
        	// Records where the finger lifted and logs its offset from the last single tap, but
        	// only when the point lies within 720x1280.
        	endX=e.getX();
        	endY=e.getY();
        	if(endX<720&&endY<1280){
            	Log.e(TAG, "endX: "+String.valueOf(endX)+" endY: "+String.valueOf(endY));
            	Log.d(TAG, "-x: "+String.valueOf(endX-startX)+" -y: "+String.valueOf(endY-startY));
            }
        	return true;
        }
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mControlsShow) {
                /* 点击位置在顶部区域时不隐藏控件 */
                if (e.getY() > 100) {
                    hideControls();
                }
            } else {
                showControls();
            }
            // This tap point becomes the start point that onUp measures from.
            startX=e.getX();
        	startY=e.getY();
            return true;
        }
    
    }

    // Reacts to storage removal: if the current image file is gone, it shows a toast and either
    // ends the push or closes the viewer.
    public class SdcardListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if(action.equals(Intent.ACTION_MEDIA_UNMOUNTED)
                    || action.equals(Intent.ACTION_MEDIA_EJECT)
                    || action.equals(Intent.ACTION_MEDIA_REMOVED)
                    || action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
                Log.d("TEST", "SdcardListener="+ action);
                // Only the current page's file is checked. A removal that leaves that file in
                // place changes nothing.
                final int positionNum = size - mPosition - 1;
                if(!getFileState(positionNum)){
                    Toast.makeText(ImagePlayerActivity.this,
                            R.string.sdcard_state, Toast.LENGTH_SHORT).show();

                    // Ending the push here restores the button and reconnects HPP, but it does not
                    // call Protocol_Exit as the back button does.
                    if (MediaContent.flag_dlna) {
                        MediaContent.flag_dlna = false;
                        mDlnaPush.setBackgroundResource(R.xml.dlna_button_big);
                        try {
                            if (HisenseDeviceManager.getInstance()
                                    .getCurrentDevice().getProtocolType() == MsConfig.ProtocolType.PROTOCOL_HPP) {
                                HppDeviceInterface.getHppInterface().reconnect();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        handler.removeMessages(DevDialogNoty);
                        handler.removeMessages(DlnaPushBtn);
                        finish();
                    }
                }
            }
        }

    }
	
}
