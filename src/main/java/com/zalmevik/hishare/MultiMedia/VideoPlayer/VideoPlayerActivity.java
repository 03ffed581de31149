/*
 * Plays one entry of MediaContent.videoList full screen in the local HisenseView, or hands it to a
 * DLNA renderer through InterfaceDlna and then mirrors that renderer's state. A single Handler,
 * built in the constructor, connects the parts: onCreate stores it in CallbackDlna, onResume
 * registers it with VReceiver, and it runs the delayed INIT step, several self-rescheduling
 * polling loops and the renderer's play, pause, position and volume reports.
 * MediaContent.flag_dlna chooses the mode for each button, seek bar, gesture and key handler. The
 * back button, the exit button and the back key all return from renderer to local playback by
 * reloading the URI and resuming at seek_current. The list is addressed through a reversed
 * counter, mPosition, whose list index is size - mPosition - 1.
 */
package com.zalmevik.hishare.MultiMedia.VideoPlayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hishare.MultiMedia.UtilClass.HiDialog;
import com.zalmevik.hishare.MultiMedia.UtilClass.MediaContent;
import com.zalmevik.hishare.MultiMedia.UtilClass.VerticalSeekbar;
import com.zalmevik.hishare.MultiMedia.Utils.MediaContentInterface;
import com.zalmevik.hishare.Receiver.VReceiver;
import com.zalmevik.hishare.Utils.Util;
import com.zalmevik.hishare.hall.HisenseShareActivity;
import com.zalmevik.hishare.protocol.dlna.CallbackDlna;
import com.zalmevik.hishare.protocol.dlna.InterfaceDlna;
import com.zalmevik.hishare.hall.R;

/**
 * Silences lint about the inner Handler subclass and the WakeLock use; the lock is taken and
 * released in the lifecycle methods below.
 */
@SuppressLint({ "HandlerLeak", "Wakelock" })
public class VideoPlayerActivity extends Activity {
    private static final String TAG = "VideoPlayerActivity";
    // These views are public static, so they are reachable without an instance; each onCreate
    // overwrites them with the views of the layout it has just inflated.
    public static Button mDlnaPush = null;
    public static Button mDlnaExit = null;
    private Button mBack = null;
    private SeekBar video_seekbar = null;
    public static Button pNp_button = null;
    private VerticalSeekbar sound_seekbar = null;
    private TextView mVideoName = null;
    private TextView currentpos_text = null;
    private TextView duration_text = null;
    private TextView video_push_text = null;
    public static RelativeLayout ll_header = null;
    public static RelativeLayout ll_bottom = null;
    public static RelativeLayout ll_bottom1 = null;
    public static RelativeLayout sound_rlt = null;
    public static RelativeLayout videoplayer_rlt = null;
    // Length in milliseconds of the alpha fade used by showSoundBar and hideSoundBar.
    private static final int SHOW_HIDE_CONTROL_ANIMATION_TIME = 500;
    private HisenseView hView = null;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private Context context = null;
    private PowerManager.WakeLock mWakeLock = null;

    // Scale of the sound bar. initVolume maps the system music-stream volume onto 0..maxVolume,
    // and updateVolume maps it back.
    private int maxVolume = 100;
    private int currentVolume = 0;
    // Position that onPrepared seeks to before starting playback. onPause saves the seek bar here,
    // and so does every path that leaves DLNA mode.
    private int seek_current = 0;
    // Length of the current entry, read from the list's time field rather than from the player. It
    // becomes the seek bar maximum and bounds every drag seek.
    private int seek_max = 0;
    public static boolean mControlsShow = false;
    private String current_url = null;
    // Target of the last drag seek. While it is above 0, renderer position reports more than 5000
    // away from it are not shown on the bar.
    private int seek_push = 0;
    // Renderer volume as last reported by DLNA_VOL or stepped by the volume keys; setCurVolume
    // keeps it within 0..maxVolume.
    private int vol_push = 0;
    // Reference point for the onScroll branch taken when mOriginPos is true; onTouchMove sets
    // origin_pos_X to the finger position of each step.
    private float origin_pos_X = -1;
    private float origin_pos_Y = -1;
    // Running seek target of the current drag. -1 means no step has been taken yet, and onDown
    // puts it back to -1.
    private int drag_seek_video = -1;
    // Minimum horizontal travel before a scroll seeks, set by getScreenSize to a tenth of the
    // screen width.
    private float drag_step_X = -1;
    private float drag_step_Y = -1;
    private GestureDetector mGestureDetector = null;

    private AudioManager mAudioManager = null;
    private int mRealMaxVolume;//支持的最大音量
    private int size = -1;
    // Reversed index into MediaContent.videoList: list index = size - mPosition - 1. Raising it
    // moves toward the start of the list, and lowering it moves toward the end.
    private int mPosition;
    // Index of the entry that was selected when the activity opened, taken from
    // MediaContent.VideoPosition.
    private int initial_position = -1;
	private BaseAdapter devAdapter = null;
    private ListView device_listview = null;

    // Private message codes for the handler's switch. The same handler also receives
    // CallbackDlna's codes and SHOWDEVSTATUS, so a new code must not match any of them.
    private final int DevDialogNoty = 51;
    private final int DlnaPushBtn = 52;
    private final int INIT = 53;
    private final int HideControls = 54;
    private final int HideSoundBar = 55;

    private final int PROGRESS_CHANGED = 56;
    private final int PREVIOUS_PUSH = 57;
    private final int NEXT_PUSH = 58;
    private final int DLNA_PROGRESS = 59;
    private final int DLNA_VOLE = 60;
    private final int DLNA_CONTINUE = 61;
    private final int DELAY_EXIT = 62;
    private final int SHOWDEVICESTATE = 63;
    private String strTitle = "";
    private String strInfo = "";

    // Last value of CallbackDlna.flag_dlna seen by the DlnaPushBtn poll. The button is redrawn
    // only when the two differ.
    private boolean flag_dlnaPush = false;

    // Set true in onCreate and false on the local back or back-key path before finish.
    public static boolean ISACTIVE = false;

    private boolean mSoundBarShow = false;
    // True while local playback runs. video_play and video_pause keep it in step with the
    // play/pause icon.
    private boolean mPlayPause = false;

    // Chooses how onScroll measures horizontal travel: from the down event when false, from
    // origin_pos_X/Y when true.
    private boolean mOriginPos = false;

    private static final int SHOWDEVSTATUS = -1;  // show the no-network dialog

    private boolean mIsPlayedOk = false;
    // Created in the constructor, so it binds to the Looper of the thread that constructs the
    // activity. All UI updates from polling and from DLNA callbacks run through it.
    Handler handler;

    public VideoPlayerActivity() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Runs 200 ms after onCreate. It installs every listener and the gesture
                    // detector first, then sets the URI, so onPrepared already has its listener
                    // when preparation completes.
                    case INIT:
                        mBackButtonListener();
                        dlnaPushButtonListener();
                        dlnaExitButtonListener();
                        mSeekBarListnener();
                        mSoundBarListener();
                        mpNpButtonListener();
                        HisenseView_Listener();
                        initGestureDetector();
                        try {
                             // Maps the reversed counter back to a list index; for example, size 5
                             // and mPosition 2 give index 2. If the lookup throws, the first entry
                             // is played instead.
                             current_url = MediaContent.videoList.get(size - mPosition - 1).filePath;
                        } catch (Exception e) {
                            current_url = MediaContent.videoList.get(0).filePath;
                        }
                        hView.setVideoURI(Uri.parse(current_url));
                        Log.i(TAG, "url: " + current_url);
                        break;
                    case HideControls:
                        hideControls();
                        break;
                    case HideSoundBar:
                        hideSoundBar();
                        break;
                    // Local progress poll. In DLNA mode it only reschedules itself, because the
                    // bar is then driven by DLNA_CURPOS reports.
                    case PROGRESS_CHANGED:
                        if (!MediaContent.flag_dlna) {
                            int position = hView.getCurrentPosition();
                            video_seekbar.setProgress(position);
                            int per = hView.getBufferPercentage();
                            // The buffer percentage is scaled onto the bar maximum. Example: max
                            // 200000 and 40 percent buffered give secondary progress 80000.
                            video_seekbar.setSecondaryProgress(video_seekbar.getMax() * per / 100);
                            MediaContentInterface.setTextCurrentPos(currentpos_text, position);
                        }
                        // Reschedules itself every second in both modes, until the back path, the
                        // completion path, DELAY_EXIT or onDestroy removes it.
                        handler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
                        break;
                    // Steps to the previous list entry on the renderer and resets the bar to 0.
                    // Before the first entry it wraps to the last one.
                    case PREVIOUS_PUSH:
                        pNp_button.setBackgroundResource(com.zalmevik.hishare.hall.R.xml.pause_button);
                        video_seekbar.setProgress(0);
                        MediaContentInterface.setTextCurrentPos(currentpos_text, 0);
                        // Checks whether one more step back would go below index 0. Example with
                        // size 5: mPosition 4 (index 0) gives 5-4-2 = -1, so mPosition becomes 0
                        // and the index wraps to 4. mPosition 2 (index 2) becomes 3, index 1.
                        if (size - mPosition - 1 - 1 < 0) {
                            mPosition = 0;
                            current_url = MediaContent.videoList.get(size - mPosition - 1).filePath;
                            InterfaceDlna.pushVideo(size - mPosition - 1, context);
                            
                            // A content-share report carries the time in whole seconds; it is sent
                            // only when the shared manager exists.
                            if(HisenseShareActivity.mDataReportManager != null) {
                                long endTime = System.currentTimeMillis()/1000;
                                HisenseShareActivity.mDataReportManager.dataReport_ContentShare(endTime,3);
                            }
                            
                            updateShowInfo();
                            // The new entry's length becomes the bar maximum and the duration
                            // text.
                            seek_max = MediaContent.videoList.get(size - mPosition - 1).time;
                            MediaContentInterface.max_seekbar(duration_text, video_seekbar, seek_max);
                        } else {
                            mPosition = mPosition + 1;
                            current_url = MediaContent.videoList.get(size - mPosition - 1).filePath;
                            InterfaceDlna.pushVideo(size - mPosition - 1, context);
                            updateShowInfo();
                            seek_max = MediaContent.videoList.get(size - mPosition - 1).time;
                            MediaContentInterface.max_seekbar(duration_text, video_seekbar, seek_max);
                        }
                        break;
                    // Steps to the next list entry on the renderer. After the last entry it wraps
                    // to the first one.
                    case NEXT_PUSH:
                        pNp_button.setBackgroundResource(com.zalmevik.hishare.hall.R.xml.pause_button);
                        video_seekbar.setProgress(0);
                        MediaContentInterface.setTextCurrentPos(currentpos_text, 0);
                        // The test holds only when mPosition is 0, which is index size - 1, the
                        // last entry. Example with size 5: mPosition 0 becomes 4, index 0.
                        // mPosition 3 (index 1) becomes 2, index 2.
                        if (size - mPosition > size - 1) {
                            mPosition = size - 1;
                            current_url = MediaContent.videoList.get(size - mPosition - 1).filePath;
                            InterfaceDlna.pushVideo(size - mPosition - 1, context);
                            updateShowInfo();
                            seek_max = MediaContent.videoList.get(size - mPosition - 1).time;
                            MediaContentInterface.max_seekbar(duration_text, video_seekbar, seek_max);
                        } else {
                            mPosition = mPosition - 1;
                            current_url = MediaContent.videoList.get(size - mPosition - 1).filePath;
                            InterfaceDlna.pushVideo(size - mPosition - 1, context);
                            updateShowInfo();
                            seek_max = MediaContent.videoList.get(size - mPosition - 1).time;
                            MediaContentInterface.max_seekbar(duration_text, video_seekbar, seek_max);
                        }
                        break;
                    // While the device dialog is open, its list adapter is refreshed every 2 s.
                    // The dialog's own click listener removes this message.
                    case DevDialogNoty:
                        devAdapter.notifyDataSetChanged();
                        handler.sendEmptyMessageDelayed(DevDialogNoty, 2000);
                        Log.i(TAG, "11111");
                        break;
                    // Every 4 s, compares CallbackDlna.flag_dlna with the last value seen and
                    // updates the push button only when it has changed.
                    case DlnaPushBtn:
                        boolean flag_dlna = CallbackDlna.flag_dlna;

                        if(flag_dlnaPush != flag_dlna){
                            flag_dlnaPush = flag_dlna;
                            DlnaButtonVisible();
                        }
                        handler.sendEmptyMessageDelayed(DlnaPushBtn, 4000);
                        break;
                    // While in DLNA mode, asks the renderer for its position every 2 s; the answer
                    // arrives as CallbackDlna.DLNA_CURPOS.
                    case DLNA_PROGRESS:
                        if (MediaContent.flag_dlna) {
                            InterfaceDlna.Protocol_GetCurPos();
                        }
                        handler.sendEmptyMessageDelayed(DLNA_PROGRESS, 2000);
                        break;
                    // One-off volume query, not rescheduled; the answer comes back as
                    // CallbackDlna.DLNA_VOL.
                    case DLNA_VOLE:
                        Log.d(TAG, " DLNA_VOLE vol_push=" + vol_push);
                        InterfaceDlna.Protocol_GetVole();
                        break;
                    // Asks the renderer to seek to the position saved in
                    // InterfaceDlna.Continue_Seek when the push began.
                    case DLNA_CONTINUE:
                        InterfaceDlna.Protocol_SetSeek(InterfaceDlna.Continue_Seek);
                        break;
                    // Posted 3 s after a playback error. It stops the player and the local polling
                    // loops but leaves the activity open.
                    case DELAY_EXIT:
                        hView.stopPlayback();
                        handler.removeMessages(PROGRESS_CHANGED);
                        handler.removeMessages(DevDialogNoty);
                        handler.removeMessages(DlnaPushBtn);
                        break;
                    case CallbackDlna.TRANSITIONING: {
                        Log.i(TAG, "CallbackDlna.TRANSITIONING");
                        break;
                    }
                    case CallbackDlna.PLAYING: { // renderer is playing
                        Log.i(TAG, "CallbackDlna.PLAYING");
                        // Reports are acted on only in DLNA mode: the icon shows pause, a pending
                        // resume position above 5000 is sought 1 s later, and the position and
                        // volume polls start.
                        if (MediaContent.flag_dlna) {
                            pNp_button.setBackgroundResource(com.zalmevik.hishare.hall.R.xml.pause_button);
                            if (InterfaceDlna.Continue_Seek > 5000) {
                                Log.d(TAG, "seek---continue");
                                handler.sendEmptyMessageDelayed(DLNA_CONTINUE, 1000);
                            }
                            handler.sendEmptyMessageDelayed(DLNA_PROGRESS, 2000);
                            handler.sendEmptyMessageDelayed(DLNA_VOLE, 1000);
                        }
                        break;
                    }
                    case CallbackDlna.PAUSED_PLAYBACK: { // renderer paused
                    	// Paused renderer: shows the play icon and stops position polling. The
                    	// PLAYING report restarts it.
                    	if( MediaContent.flag_dlna ){
                    		pNp_button.setBackgroundResource(com.zalmevik.hishare.hall.R.xml.play_button);
                            handler.removeMessages(DLNA_PROGRESS);
                    	}
                        break;
                    }
                    case CallbackDlna.STOPPED: {
                        Log.i(TAG, "CallbackDlna.STOPPED");
                        break;
                    }
                    case CallbackDlna.DLNA_CURPOS: { // renderer position report
                        // The report arrives as a numeric string in msg.obj and is parsed to an
                        // int.
                        int time_value = Integer.valueOf((String) msg.obj);

                        // A resume seek is still pending. It counts as done once a report lands
                        // within 4000 of the target. Example: target 62000 and report 60000 differ
                        // by 2000, so the bar shows 60500 and Continue_Seek is cleared. A report
                        // of 10000 re-sends the seek.
                        if (InterfaceDlna.Continue_Seek > 5000) {
                            Log.i(TAG, "Continue_Seek == " + InterfaceDlna.Continue_Seek);
                            int seek_sub = time_value - InterfaceDlna.Continue_Seek;
                            if (Math.abs(seek_sub) < 4000) {
                                handler.removeMessages(DLNA_CONTINUE);
                                // Shows the position 500 ahead of the report, clamped to the bar
                                // maximum, both here and in the other two branches.
                                int val = time_value + 500;
                                if (val < video_seekbar.getMax()) {
                                    video_seekbar.setProgress(val);
                                } else {
                                    val = video_seekbar.getMax();
                                    video_seekbar.setProgress(val);
                                }
                                MediaContentInterface.setTextCurrentPos(currentpos_text, val);
                                InterfaceDlna.Continue_Seek = 0;
                                Log.i(TAG, "Continue_Seek == 0, continue---seek---succeed!");
                            } else {
                                Log.i(TAG, "seek-----continue----again");
                                handler.sendEmptyMessage(DLNA_CONTINUE);
                            }
                        } else if (seek_push > 0) {
                            Log.i(TAG, "seek_push == " + seek_push);
                            // A drag seek is still in flight. Reports more than 5000 from its
                            // target leave the bar where the drag put it; the first close report
                            // clears seek_push.
                            int seek_sub = time_value - seek_push;

                            if (Math.abs(seek_sub) < 5000) {
                                int val = time_value + 500;
                                if (val < video_seekbar.getMax())
                                {
                                    video_seekbar.setProgress(val);
                                } else {
                                    val = video_seekbar.getMax();
                                    video_seekbar.setProgress(val);
                                }
                                MediaContentInterface.setTextCurrentPos(currentpos_text, val);
                                seek_push = 0;
                                Log.i(TAG, "seek_push == 0, seek---push---succeed!");
                            }
                        } else {
                            // No seek is pending, so each report moves the bar directly.
                            int val = time_value + 500;
                            if (val < video_seekbar.getMax()) {
                                video_seekbar.setProgress(val);
                            } else {
                                val = video_seekbar.getMax();
                                video_seekbar.setProgress(val);
                            }
                            MediaContentInterface.setTextCurrentPos(currentpos_text, val);
                        }

                        break;
                    }
                    case CallbackDlna.DLNA_VOL: { // renderer volume report
                        
                        // Reports outside DLNA mode are ignored. A parse failure is logged and
                        // leaves vol_push unchanged.
                        if (MediaContent.flag_dlna) {
                            try {
                                vol_push = Integer.valueOf((String) msg.obj);
                                Log.d(TAG, "vol_push=" + vol_push);
                            } catch (Exception e) {
                                Log.e(TAG, "CallbackDlna.DLNA_VOL: " + e);
                            }
                        }
                        break;
                    }
                    case SHOWDEVSTATUS:
                        strTitle = getResources().getString(R.string.no_network);
                        strInfo = getResources().getString(R.string.no_network_info);
                        showNoNetworkOrDeviceDialog(strTitle, strInfo);
                        break;
                    // Posted 4 s after showNetworkState finds Wi-Fi; shows a dialog only if no
                    // device is known.
                    case SHOWDEVICESTATE:
                    	showDeviceState();
                	    break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Full-screen and no-title are both set before setContentView; a window feature cannot be
        // requested after content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_videoplayer);
        context = getApplicationContext();
        VideoPlayerActivity.ISACTIVE = true;
        // Marks the video player as the current media activity; onDestroy sets it back to -1.
        MediaContent.ActivityType = 0;
        // get a WakeLock: it keeps the screen on while the player is visible (onStop releases it,
        // onStart takes it again)
        mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }

        videoplayer_rlt = (RelativeLayout) findViewById(com.zalmevik.hishare.hall.R.id.videoplayer_rlt);
        hView = (HisenseView) findViewById(com.zalmevik.hishare.hall.R.id.hView);
        ll_header = (RelativeLayout) findViewById(com.zalmevik.hishare.hall.R.id.ll_header);
        ll_bottom = (RelativeLayout) findViewById(com.zalmevik.hishare.hall.R.id.ll_bottom);
        ll_bottom1 = (RelativeLayout) findViewById(com.zalmevik.hishare.hall.R.id.ll_bottom1);
        sound_rlt = (RelativeLayout) findViewById(com.zalmevik.hishare.hall.R.id.sound_rlt);
        mBack = (Button) findViewById(com.zalmevik.hishare.hall.R.id.video_back_button);
        mVideoName = (TextView) findViewById(com.zalmevik.hishare.hall.R.id.tv_video_name);
        mDlnaPush = (Button) findViewById(com.zalmevik.hishare.hall.R.id.video_dlna_push_button);
        mDlnaExit = (Button) findViewById(com.zalmevik.hishare.hall.R.id.video_dlna_exit);
        video_seekbar = (SeekBar) findViewById(com.zalmevik.hishare.hall.R.id.video_seekbar);
        sound_seekbar = (VerticalSeekbar) findViewById(com.zalmevik.hishare.hall.R.id.sound_seekbar);
        pNp_button = (Button) findViewById(com.zalmevik.hishare.hall.R.id.pNp_button);
        currentpos_text = (TextView) findViewById(com.zalmevik.hishare.hall.R.id.currentpos_text);
        duration_text = (TextView) findViewById(com.zalmevik.hishare.hall.R.id.duration_text);
        video_push_text = (TextView) findViewById(com.zalmevik.hishare.hall.R.id.video_push_text);
        // Requires a non-empty list and VideoPosition within it. Example: size 5 and VideoPosition
        // 1 give mPosition 3, and 5-3-1 = 1 reads back the chosen entry.
        size = MediaContent.videoList.size();
        initial_position = MediaContent.VideoPosition;
        mPosition = size - initial_position - 1;
        seek_max = MediaContent.videoList.get((size - mPosition - 1)).time;
        // These calls need the views found above, and initVolume sets up mAudioManager before any
        // volume key or bar is used.
        DlnaButtonVisible();
        updateShowInfo();
        initVolume();
        getScreenSize();
        // From here on, DLNA callbacks are delivered to this activity's handler.
        CallbackDlna.setHandler(handler);
        // The listeners are installed 200 ms later by the INIT message, not here.
        handler.sendEmptyMessageDelayed(INIT, 200);
    }

    // The push button is enabled and visible only while CallbackDlna.flag_dlna is true; otherwise
    // it is disabled and removed from the layout.
    private void DlnaButtonVisible(){
        if (CallbackDlna.flag_dlna) {
            mDlnaPush.setEnabled(true);
            Log.d(TAG,"can be clicked");
            mDlnaPush.setVisibility(View.VISIBLE);
        } else {
            mDlnaPush.setEnabled(false);
            Log.d(TAG,"can not be clicked");
            mDlnaPush.setVisibility(View.GONE);
        }
    }

    // Shows the no-device dialog only when MediaContent.deviceList is empty.
    private void showDeviceState() {
        if(MediaContent.deviceList.size()<1){
                strTitle = getResources().getString(R.string.no_device);
                strInfo = getResources().getString(R.string.no_device_info);
                showNoNetworkOrDeviceDialog(strTitle, strInfo);
        }
    }

    // Without Wi-Fi, shows the no-network dialog and cancels any pending device check, so both
    // dialogs do not stack. With Wi-Fi, it checks for devices 4 s later.
    private void showNetworkState() {
	    
	    if (!Util.isWifiConnect()) {
	        strTitle = getResources().getString(R.string.no_network);
	        strInfo = getResources().getString(R.string.no_network_info);
	        
	        showNoNetworkOrDeviceDialog(strTitle, strInfo);
	        handler.removeMessages(SHOWDEVICESTATE);
	    } else {
            	handler.sendEmptyMessageDelayed(SHOWDEVICESTATE, 4*1000);
	    }
   }

    // Hides the push button before showing the dialog; the dialog's back button dismisses it.
    private void showNoNetworkOrDeviceDialog(String strTitle, String strInfo){
         if (mDlnaPush.isShown()) {
            mDlnaPush.setVisibility(View.GONE);
         }

         final HiDialog dialog = new HiDialog(this);
         dialog.showNoNetworkOrDeviceDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.equals(dialog.getNoNetworkBackButton())){ // back
                    dialog.dismiss();
                }
             }
         }, strTitle, strInfo);

         // Touches outside the dialog do not close it, so the back button is the way out.
         dialog.setCanceledOnTouchOutside(false);
         dialog.show();
      }

    // Writes the push caption plus the current entry's title. A failed lookup is swallowed and the
    // previous caption stays.
    private void updateShowInfo() {
        try {
            String title = MediaContent.videoList.get(size - mPosition - 1).title;
            video_push_text.setText(getResources().getString(R.string.push_text) + title);
        } catch (Exception e) {
        }
    }

    private void mBackButtonListener() {

        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving DLNA mode here tells the renderer to exit, as the exit button does.
                // initVolume() re-reads the local volume because the bar was showing the
                // renderer's volume. seek_current makes onPrepared resume where the bar stood.
                if (MediaContent.flag_dlna) {
                    InterfaceDlna.Protocol_Exit();
                    MediaContent.flag_dlna = false;
                    handler.removeMessages(DLNA_PROGRESS);
                    initVolume();
                    DlnaButtonVisible();

                    hView.setVisibility(View.VISIBLE);
                    videoplayer_rlt.setBackgroundResource(com.zalmevik.hishare.hall.R.color.black);
                    mDlnaPush.setVisibility(View.VISIBLE);
                    pNp_button.setVisibility(View.GONE);
                    mDlnaExit.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                    ll_bottom1.setVisibility(View.VISIBLE);
                    sound_rlt.setVisibility(View.GONE);
                    hView.setVideoURI(Uri.parse(current_url));
                    seek_current = video_seekbar.getProgress();
                } else {
                        // Local mode: marks the activity inactive, stops playback and the three
                        // local loops, then finishes.
                        VideoPlayerActivity.ISACTIVE = false;
                    hView.stopPlayback();
                    mControlsShow = false;
                    handler.removeMessages(PROGRESS_CHANGED);
                    handler.removeMessages(DevDialogNoty);
                    handler.removeMessages(DlnaPushBtn);
                    finish();
                }
            }
        });
    }

    private void dlnaPushButtonListener() {
        // Starts the 4 s poll that keeps the push button in step with CallbackDlna.flag_dlna.
        handler.sendEmptyMessageDelayed(DlnaPushBtn, 500);
        
        mDlnaPush.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The sound bar is hidden before any switch; a click while already in DLNA mode
                // does nothing more.
                handler.sendEmptyMessage(HideSoundBar);
                if (!MediaContent.flag_dlna) {
 
                    // With exactly one known device, playback switches to it at once. Any other
                    // count, zero included, opens the device dialog.
                    if (MediaContent.deviceList.size() == 1) {
                        MediaContent.flag_dlna = true;
                        hView.stopPlayback();
                        hView.setVisibility(View.GONE);
                        // The local position is saved before the push, so the renderer's PLAYING
                        // report can seek to it.
                        InterfaceDlna.Continue_Seek = video_seekbar.getProgress();

                        ll_header.setVisibility(View.VISIBLE);
                        ll_bottom.setVisibility(View.VISIBLE);
                        ll_bottom1.setVisibility(View.GONE);
                        sound_rlt.setVisibility(View.GONE);
                        mDlnaPush.setVisibility(View.GONE);
                        pNp_button.setVisibility(View.VISIBLE);
                        mDlnaExit.setVisibility(View.VISIBLE);

                        videoplayer_rlt.setBackgroundResource(com.zalmevik.hishare.hall.R.drawable.video_background);
                        mControlsShow = true;
                        // The one device becomes the target before the push, which sends the entry
                        // at list index size - mPosition - 1.
                        MediaContent.devID = MediaContent.deviceList.get(0).id;
                        InterfaceDlna.pushVideo(size - mPosition - 1, context);
                        
                        if(HisenseShareActivity.mDataReportManager != null) {
                            long endTime = System.currentTimeMillis()/1000;
                            HisenseShareActivity.mDataReportManager.dataReport_ContentShare(endTime,3);
                        }
                        
                    } else {

                    // The dialog receives the views, the position and the handler it needs to
                    // perform the switch itself.
                    final HiDialog dialog = new HiDialog(VideoPlayerActivity.this);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.showDeviceDialog(size, mPosition, dialog, mDlnaPush, hView,
                            video_seekbar.getProgress(), sound_seekbar, ll_header, ll_bottom, handler, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handler.removeMessages(DevDialogNoty);
                            dialog.dismiss();
                        }
                    });
                    devAdapter = dialog.getDevicesListAdapter();
                    device_listview = dialog.getDialogListContent();
                    dialog.show();

                    // Starts the 2 s adapter refresh 200 ms after the dialog opens.
                    handler.sendEmptyMessageDelayed(DevDialogNoty, 200);
                }
            }
        }
        });
    }

    // Same switch back to local playback as the back button, but it does nothing outside DLNA mode
    // and never finishes the activity.
    private void dlnaExitButtonListener() {
        mDlnaExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MediaContent.flag_dlna) {
                    InterfaceDlna.Protocol_Exit();
                    MediaContent.flag_dlna = false;
                    handler.removeMessages(DLNA_PROGRESS);
                    initVolume();
                    DlnaButtonVisible();

                    hView.setVisibility(View.VISIBLE);
                    videoplayer_rlt.setBackgroundResource(com.zalmevik.hishare.hall.R.color.black);
                    mDlnaPush.setVisibility(View.VISIBLE);
                    pNp_button.setVisibility(View.GONE);
                    mDlnaExit.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                    sound_rlt.setVisibility(View.GONE);
                    ll_bottom1.setVisibility(View.VISIBLE);
                    hView.setVideoURI(Uri.parse(current_url));
                    seek_current = video_seekbar.getProgress();
                }
            }
        });
    }

    // In local mode, every user change seeks the player at once and the music stream is muted for
    // the drag. In DLNA mode, only the last value is kept and sent when the drag ends.
    private void mSeekBarListnener() {
        video_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        	int prog = 0;
        	int volume = 0;
        	
        	public void onStopTrackingTouch(SeekBar seekBar) {
        		video_seekbar.getMax();
        		
        		if(MediaContent.flag_dlna){
        			// One seek request for the whole drag: prog holds the last user value from
        			// onProgressChanged.
        			InterfaceDlna.Protocol_SetSeek(prog);
        		} else {
        			// Gives back the music-stream level saved by onStartTrackingTouch.
        			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        		}
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                if (!MediaContent.flag_dlna) {
                    // Mutes the music stream while a local drag runs; release gives its level back.
                    volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Changes made in code, such as the progress poll, have fromUser false and do not
                // seek.
                if (fromUser) {
                    if (!MediaContent.flag_dlna) {
                            hView.seekTo(progress);
                    } else {
                    	if(MediaContent.flag_dlna){
                            prog = progress;
                    	}
                    }
                 }
            }
        });
    }

    // Re-reads the hardware range and the current level and rescales them onto the 0..maxVolume
    // bar.
    private void initVolume() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mRealMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example: hardware maximum 15 and level 6 give 6*100/15 = 40 on the bar. Integer division
        // truncates, so 7 gives 46.
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * maxVolume / mRealMaxVolume;
        sound_seekbar.setMax(maxVolume);
        sound_seekbar.setProgress(currentVolume);
    }

    // In local mode the bar changes the system volume live and hides itself 3 s after release. In
    // DLNA mode only the value at release is sent to the renderer.
    private void mSoundBarListener() {
        sound_seekbar.setOnSeekBarChangeListener(new VerticalSeekbar.OnSeekBarChangeListener() {
        int prog = 0;
        	
            @Override
            public void onStopTrackingTouch(VerticalSeekbar seekBar) {
                if(!MediaContent.flag_dlna){
                    handler.sendEmptyMessageDelayed(HideSoundBar, 3000);
                }else{
                	InterfaceDlna.Protocol_SetVole(prog);
                }
            }

            @Override
            public void onStartTrackingTouch(VerticalSeekbar seekBar) {
                if (!MediaContent.flag_dlna) {
                    handler.removeMessages(HideSoundBar);
                }
            }

            @Override
            public void onProgressChanged(VerticalSeekbar seekBar, int progress, boolean fromUser) {
                // Reads the bar's own isFromUser field, not the fromUser argument, to tell drags
                // from code changes.
                if (sound_seekbar.isFromUser) {
                    if (!MediaContent.flag_dlna) {
                        updateVolume(progress);
                    } else {
                    	if(MediaContent.flag_dlna){
                    		prog = progress;
                    		sound_seekbar.setProgress(prog);
                    	}
                    }
                }
            }
        });
    }

    // In local mode the button toggles on mPlayPause. In DLNA mode it toggles on
    // InterfaceDlna.Play_Pause, and pausing also stops position polling.
    private void mpNpButtonListener() {
        pNp_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!MediaContent.flag_dlna) {
                    if (mPlayPause) {
                        video_pause();
                    } else {
                        video_play();
                    }

                } else {
                    if (InterfaceDlna.Play_Pause) {
                        InterfaceDlna.Protocol_Pause(pNp_button);
                        handler.removeMessages(DLNA_PROGRESS);
                    } else {
                        InterfaceDlna.Protocol_Play(pNp_button);
                    }

                }
            }
        });
    }

    // Built during INIT; until then onTouchEvent has no detector to call.
    private void initGestureDetector() {

        mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                float x1 = e1.getX(), y1 = e1.getY();
                float x2 = e2.getX(), y2 = e2.getY();
                float x = 0.0f, y = 0.0f;				//距离差值
                float x_abs = 0.0f, y_abs = 0.0f;		//距离差值绝对值
                float x_abs_origin = 0.0f, y_abs_origin;
                Log.i(TAG, "x1 :" + x1);
                Log.d(TAG, "x2 :" + x2);
                Log.i(TAG, "y1 :" + y1 + "   screenHeight=" + screenHeight);
                Log.d(TAG, "y2 :" + y2);

                // Both branches pass onTouchMove the distance from the down event for the
                // direction test. The branches differ only in the reference used for the step
                // distance.
                if (!mOriginPos) {
                    x_abs_origin = Math.abs(x2 - x1);
                    y_abs_origin = Math.abs(y2 - y1);

                    x = x2 - x1;
                    y = y2 - y1;
                    x_abs = Math.abs(x);
                    y_abs = Math.abs(y);
                    // Scrolls that begin in the top 100 or bottom 200 pixels are ignored. Example:
                    // a height of 1080 leaves the band 100..880.
                    if (y1 > 100 && y1 < (screenHeight - 200)) {
                        onTouchMove(x2, y2, x, y, x_abs, y_abs, x_abs_origin, y_abs_origin, distanceY);
                    }
                } else {
                    x_abs_origin = Math.abs(x2 - x1);
                    y_abs_origin = Math.abs(y2 - y1);

                    x = x2 - origin_pos_X;
                    y = y2 - origin_pos_Y;
                    x_abs = Math.abs(x);
                    y_abs = Math.abs(y);
                    if (y1 > 100 && y1 < (screenHeight - 200)) {
                        onTouchMove(x2, y2, x, y, x_abs, y_abs, x_abs_origin, y_abs_origin, distanceY);
                    }
                }

                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {

                return true;
            }

            // In local mode a confirmed tap opens the controls, or closes them when the tap lands
            // in the band. In DLNA mode a tap in the band toggles renderer play/pause.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                int y = (int) e.getY();  //当前点击位置Y坐标
                if (!MediaContent.flag_dlna) {
                    if (!mControlsShow) {
                        showControls();
                    } else {
                        if (y > 100 && y < (screenHeight - 200)) {
                            hideControls();
                        }
                    }
                } else {
                    if (y > 100 && y < (screenHeight - 200)) {
                        if (InterfaceDlna.Play_Pause) {
                            InterfaceDlna.Protocol_Pause(pNp_button);
                            handler.removeMessages(DLNA_PROGRESS);
                        } else {
                            InterfaceDlna.Protocol_Play(pNp_button);
                        }

                    }
                }
                return true;
            }


            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Each drag steps from the bar's place when it begins.
                drag_seek_video = -1;
                return false;
            }

        });
    }

    // Until INIT has built the detector, the call throws; the exception is swallowed and the event
    // is reported as not handled.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean rv = false;
        try {
            rv = mGestureDetector.onTouchEvent(event);
        } catch (Exception e) {
        }
        return rv;
    }


    // Error, prepared and completion callbacks for local playback. Prepared is what starts
    // playback and the progress loop.
    private void HisenseView_Listener() {
        hView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d("tt", "onError=" + seek_max);
                String mString = getResources().getString(R.string.error);
                Toast.makeText(VideoPlayerActivity.this, mString, Toast.LENGTH_SHORT).show();
                // The activity stays open after an error; DELAY_EXIT stops the player 3 s later,
                // once the toast has shown.
                handler.sendEmptyMessageDelayed(DELAY_EXIT, 3000);
                MediaContentInterface.max_seekbar(duration_text, video_seekbar, seek_max);
                return false;
            }
        });

        // Each prepare, including the reloads when leaving DLNA mode, sets the bar maximum from
        // seek_max, seeks to seek_current, starts play and starts PROGRESS_CHANGED.
        hView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.d("tt", "onPrepared seek_max=" + seek_max);
                MediaContentInterface.max_seekbar(duration_text, video_seekbar, seek_max);
                hView.seekTo(seek_current);
                video_play();
                handler.sendEmptyMessage(PROGRESS_CHANGED);
            }
        });

        // The end of a local video closes the player: it stops playback and the local loops, then
        // finishes.
        hView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                hView.stopPlayback();
                mControlsShow = false;
                handler.removeMessages(PROGRESS_CHANGED);
                handler.removeMessages(DevDialogNoty);
                handler.removeMessages(DlnaPushBtn);
                finish();
            }
        });
    }

    // Screen size in pixels feeds the tap and scroll bands and the drag steps.
    private void getScreenSize() {

        Display display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        // Integer division before the float assignment: a width of 1920 gives 192, and 1000 gives
        // 100.
        drag_step_X = screenWidth / 10;
        drag_step_Y = screenHeight / 10;

        Log.i(TAG, "Screen Size:" + String.valueOf(screenWidth) + "X" + String.valueOf(screenHeight));
    }

    // Moves the bar, then applies index to the renderer in DLNA mode or to the music stream
    // otherwise.
    private void updateVolume(int index) {
        Log.d("rr", "index=" + index);
        sound_seekbar.setProgress(index);
        if (MediaContent.flag_dlna) {
            InterfaceDlna.Protocol_SetVole(index);
        } else {
            if (mAudioManager != null) {
                // Maps the 0..100 bar back to the hardware range: 40*15/100 gives 6, and 43*15/100
                // also gives 6 after truncation.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index * mRealMaxVolume / maxVolume, 0);
                currentVolume = index;
            }
        }
    }


    private void showControls() {
    }

    private void hideControls() {
    }

    // Fades the bar in over 500 ms and records it as shown, so repeated volume key presses do not
    // restart the fade.
    private void showSoundBar() {
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setFillAfter(true);
        anim.setDuration(SHOW_HIDE_CONTROL_ANIMATION_TIME);
        sound_rlt.startAnimation(anim);
        mSoundBarShow = true;
        sound_rlt.setVisibility(View.VISIBLE);
    }

    private void hideSoundBar() {
        AlphaAnimation anim = new AlphaAnimation(1, 0);
        anim.setFillAfter(true);
        anim.setDuration(SHOW_HIDE_CONTROL_ANIMATION_TIME);
        sound_rlt.startAnimation(anim);
        mSoundBarShow = false;
        sound_rlt.setVisibility(View.GONE);
    }

    // Plays and shows the pause icon; mPlayPause records the state for the play/pause button and
    // for onStart and onStop.
    private void video_play() {
        hView.start();
        mPlayPause = true;
        pNp_button.setBackgroundResource(com.zalmevik.hishare.hall.R.xml.pause_button);
    }

    private void video_pause() {
        hView.pause();
        mPlayPause = false;
        pNp_button.setBackgroundResource(com.zalmevik.hishare.hall.R.xml.play_button);
    }

    /**
     * pause mediaplayer
     */
    private void pauseMusic() {
        // Sends a broadcast asking a music player that listens for this action to pause; onStart
        // sends it before resuming local video.
        Intent freshIntent = new Intent();
        freshIntent.setAction("com.android.music.musicservicecommand.pause");
        freshIntent.putExtra("command", "pause");

        sendBroadcast(freshIntent);
    }

    // Turns one scroll event into a stepped seek, on the player in local mode or on the renderer
    // in DLNA mode.
    private void onTouchMove(float x2, float y2, float x, float y, float x_abs, float y_abs,
                             float x_abs_origin, float y_abs_origin, float distanceY) {

        Log.d("xx", "000distanceY=" + distanceY);
        // Only scrolls that are mostly horizontal and longer than drag_step_X, a tenth of the
        // screen width, seek. Each qualifying scroll event moves by seek_max / 20 (5%). Example:
        // seek_max 200000 gives steps of 10000.
        if (x_abs_origin >= y_abs_origin) {
            // The step condition is tested on every scroll event. Once the finger is past the
            // threshold, each further event adds another step: with seek_max 200000 and the bar at
            // 50000, the next events seek to 60000, then 70000.
            if (x_abs > drag_step_X) {
                // Records where this step happened, for the branch that measures from
                // origin_pos_X.
                origin_pos_X = x2;
                if (x > 0.0f) // 滑动方向向右
                {
                    // -1 means no step has happened yet in this drag, so the step starts from the
                    // bar's current progress. After that it accumulates from drag_seek_video itself.
                    // The result is clamped to seek_max, and seek_push records it for the
                    // position-report check.
                    if (drag_seek_video == -1) {
                        drag_seek_video = video_seekbar.getProgress();
                        drag_seek_video = drag_seek_video + (seek_max / 20);
                        if (drag_seek_video < seek_max) {
                            seek_push = drag_seek_video;
                            if (!MediaContent.flag_dlna) {
                                hView.seekTo(drag_seek_video);
                            } else {
                                InterfaceDlna.Protocol_SetSeek(drag_seek_video);
                            }
                        } else {
                            drag_seek_video = seek_max;
                            seek_push = seek_max;
                            if (!MediaContent.flag_dlna) {
                                hView.seekTo(seek_max);
                            } else {
                                InterfaceDlna.Protocol_SetSeek(seek_max);
                            }
                        }
                    } else {
                        drag_seek_video = drag_seek_video + (seek_max / 20);
                        if (drag_seek_video < seek_max) {
                            seek_push = drag_seek_video;
                            if (!MediaContent.flag_dlna) {
                                hView.seekTo(drag_seek_video);
                            } else {
                                InterfaceDlna.Protocol_SetSeek(drag_seek_video);
                            }
                        } else {
                            drag_seek_video = seek_max;
                            seek_push = seek_max;
                            if (!MediaContent.flag_dlna) {
                                hView.seekTo(seek_max);
                            } else {
                                InterfaceDlna.Protocol_SetSeek(seek_max);
                            }
                        }

                    }
                } else { //滑动方向向左
                    if (drag_seek_video == -1) {
                        drag_seek_video = video_seekbar.getProgress();
                        drag_seek_video = drag_seek_video - (seek_max / 20);
                        // Stepping left clamps at 0. Example: progress 4000 with a step of 10000
                        // gives -6000, so the seek goes to 0 and seek_push becomes 0, which also
                        // turns off the report filter.
                        if (drag_seek_video > 0) {
                            seek_push = drag_seek_video;
                            if (!MediaContent.flag_dlna) {
                                hView.seekTo(drag_seek_video);
                            } else {
                                InterfaceDlna.Protocol_SetSeek(drag_seek_video);
                            }
                        } else {
                            drag_seek_video = 0;
                            seek_push = 0;
                            if (!MediaContent.flag_dlna) {
                                hView.seekTo(0);
                            } else {
                                InterfaceDlna.Protocol_SetSeek(0);
                            }
                        }
                    } else {
                        drag_seek_video = drag_seek_video - (seek_max / 20);
                        if (drag_seek_video > 0) {
                            seek_push = drag_seek_video;
                            if (!MediaContent.flag_dlna) {
                                hView.seekTo(drag_seek_video);
                            } else {
                                InterfaceDlna.Protocol_SetSeek(drag_seek_video);
                            }
                        } else {
                            drag_seek_video = 0;
                            seek_push = 0;
                            if (!MediaContent.flag_dlna) {
                                hView.seekTo(0);
                            } else {
                                InterfaceDlna.Protocol_SetSeek(0);
                            }
                        }
                    }
                }
            }
        }
    }

    // Steps the active volume, vol_push in DLNA mode or currentVolume otherwise, by 5 on the
    // 0..maxVolume scale and clamps it. updateVolume then applies the result.
    private void setCurVolume(int volum, boolean up) {
        int num = 0;
        
        // Example: currentVolume 97 goes up to 102 and is clamped to 100. Going down from 3 gives
        // -2, clamped to 0.
        if (up) {
            if(MediaContent.flag_dlna){
                    this.vol_push += 5;
                    if (this.vol_push >= maxVolume) {
                        this.vol_push = maxVolume;
                        }
                 num = this.vol_push;
            }else{
                    currentVolume += 5;
                    if (currentVolume >= maxVolume) {
                        currentVolume = maxVolume;
                    }

                    num = currentVolume;
           } 
            
        } else {
        	if(MediaContent.flag_dlna){
        		this.vol_push -= 5;
                 if (this.vol_push <= 0) {
                	 this.vol_push = 0;
                 }
                 
                 num = this.vol_push;
            }else{
                    currentVolume -= 5;
                    if (currentVolume <= 0) {
                        currentVolume = 0;
                    }
                    
                    num = currentVolume;
            }
        	
            if (num <= 0) {
                num = 0;
            }
        }
        updateVolume(num);
    }

    // Back leaves DLNA mode or closes the player. Volume keys step the volume and show the sound
    // bar for 3 s.
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same DLNA-to-local switch as the on-screen back button, also with Protocol_Exit.
            // Outside DLNA mode it stops playback and its polling loops, then finishes.
            if (MediaContent.flag_dlna) {
                InterfaceDlna.Protocol_Exit();
                MediaContent.flag_dlna = false;
                handler.removeMessages(DLNA_PROGRESS);
                initVolume();
                DlnaButtonVisible();

                hView.setVisibility(View.VISIBLE);
                videoplayer_rlt.setBackgroundResource(com.zalmevik.hishare.hall.R.color.black);
                mDlnaPush.setVisibility(View.VISIBLE);
                pNp_button.setVisibility(View.GONE);
                mDlnaExit.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.GONE);
                sound_rlt.setVisibility(View.GONE);
                ll_bottom1.setVisibility(View.VISIBLE);
                hView.setVideoURI(Uri.parse(current_url));
                seek_current = video_seekbar.getProgress();
            } else {
                    VideoPlayerActivity.ISACTIVE = false;
                hView.stopPlayback();
                mControlsShow = false;
                handler.removeMessages(PROGRESS_CHANGED);
                handler.removeMessages(DevDialogNoty);
                handler.removeMessages(DlnaPushBtn);
                finish();
            }
        }

        // Any pending hide is cancelled first, so repeated presses keep the bar open until 3 s
        // after the last one.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            handler.removeMessages(HideSoundBar);
            if (!mSoundBarShow) {
                showSoundBar();
            }
            
            if(!MediaContent.flag_dlna){
                setCurVolume(currentVolume, true);
            }else{
                setCurVolume(vol_push, true);
            }

            handler.sendEmptyMessageDelayed(HideSoundBar, 3000);
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            handler.removeMessages(HideSoundBar);
            if (!mSoundBarShow) {
                showSoundBar();
            }
            if(!MediaContent.flag_dlna){
                setCurVolume(currentVolume, false);
            }else{
                setCurVolume(vol_push, false);
            }

            handler.sendEmptyMessageDelayed(HideSoundBar, 3000);
        }
        // Returns true for every key, so no key, handled above or not, reaches the default
        // processing.
        return true;
    }

    @Override
    protected void onResume() {
    	Log.i(TAG, "onResume");
    	
    	super.onResume();
    	// Registers the handler with VReceiver and checks the network only when no media handler
    	// is registered; onPause removes it again.
    	if (VReceiver.MediaHandler == null) {
            VReceiver.setMedaiHandler(handler);
            showNetworkState();
    	}
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        // Saved before the pause so that a later prepare resumes at the bar's place.
        seek_current = video_seekbar.getProgress();
        super.onPause();
        VReceiver.removeMediaHandler();
    }
    @Override
    protected void onStart() {
        Log.i(TAG, "onStart");
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
        // In local mode, other music is paused and playback resumes if it was stopped. In DLNA
        // mode the renderer keeps control.
        if (!MediaContent.flag_dlna) {
            pauseMusic();
            if (!mPlayPause) {
                video_play();
            }
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop");
        // Cancels the pending device check so no dialog opens while stopped, and lets the screen
        // turn off.
        handler.removeMessages(SHOWDEVICESTATE);
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        // Local playback pauses while the activity is hidden; onStart resumes it.
        if (!MediaContent.flag_dlna) {
            if (mPlayPause) {
                video_pause();
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Resets the marker set to 0 in onCreate. The system may destroy the activity without
        // the back or completion path, so the polling loops end here too.
        MediaContent.ActivityType = -1;
        // Clears every pending message, which ends all polling loops started from this handler.
        handler.removeCallbacksAndMessages(null);
        System.gc();
        System.runFinalization();
        System.gc();

        Log.i(TAG, "onDestroy");
        try {
                // A WakeLock still held is released here. The catch keeps a release failure from
                // skipping super.onDestroy.
                if (mWakeLock.isHeld()) {
                    mWakeLock.release();
                }
            } catch (Exception e) {
                Log.e(TAG, "onDestroy:" + e.toString());
            }
        super.onDestroy();
    }
}
