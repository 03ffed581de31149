/*
 * Shows a remote-control key pad whose layout is inflated once in onCreateView and wired up again
 * on every onStart. On each start, initUI finds the buttons and background images, loads the four
 * backgrounds, sizes the main layout from ScreenConfig, points every button at one shared click
 * listener and registers ReleaseReceiver on the application context. A click forwards only the
 * tapped view's id to RemoteKeyManager, which turns it into a key. releaseUi clears the fields and
 * unregisters the receiver. It runs from onStop, and also earlier when a broadcast with action
 * com.zalmevik.hishare.releases carries B_release set to true.
 */
package com.zalmevik.hishare.view.remoteforb;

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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmevik.hishare.Utils.ImageUtil;
import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.Utils.ScreenConfig;
import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.hishare.hall.R;
import com.zalmevik.hishare.view.remotefora.RemoteKeyManager;

/**
 * Remote-control key pad fragment. Views are looked up and listeners wired in onStart and dropped
 * in onStop, so the view fields are only usable between those two calls.
 */
public class BNaviFragment extends Fragment {
    /**
     * Log tag used in onResume and onStop.
     */
    private static final String TAG = BNaviFragment.class.getSimpleName();
    private View naviView;
    private LinearLayout layoutMain;
    /**
     * Each button is looked up in initUI and given clickListener in setClickListener, and
     * releaseUi clears it. A key added in one place must be added in the others, since a failed
     * lookup returns null and setOnClickListener on it throws NullPointerException.
     */
    private ImageButton btnInput, btnTv, btnVod, btnMute, btnMedia, btnApps,
            btKeyleft, btKeyright, btOk, btKeyup, btKeydown, btnReturn,
            btnInfo, btnHome, btnChUp, btnChDown, btnVoiceUp, btnVoiceDown,
            btnPlayPause, btnSettings, btnSmart, btnDigital, btnRed, btnBlue,
            btnGreen, btnYellow;
    /**
     * Filled through ImageUtil in initUI. releaseUi reads each one's drawable as a BitmapDrawable,
     * so these must still be set when it runs.
     */
    private ImageView catBg, naviBg, volBg, chBg;
    /**
     * Application context from HisenseShareApplication, where the receiver is registered. Being
     * non-null is also how releaseUi knows the receiver still has to be unregistered.
     */
    private Context mContext;
    /**
     * A new instance is created on each start. releaseUi unregisters whichever instance this field
     * holds at that moment.
     */
    private ReleaseReceiver mReceiver;
    private static BNaviFragment naviFragment;

    /**
     * Creates the shared fragment on the first call and returns that same object on every later
     * call.
     */
    public static BNaviFragment getInstance() {
        if (naviFragment == null) {
            naviFragment = new BNaviFragment();
        }

        return naviFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container only supplies layout params.
        naviView = inflater.inflate(R.layout.remotecontrol_b_navi, container,
                false);
        return naviView;
    }

    /**
     * Needs naviView from onCreateView. This runs on every start, so lookups, listeners and a new
     * receiver are set up again each time.
     */
    private void initUI() {
        mContext = HisenseShareApplication.getAppContext();
        layoutMain = (LinearLayout) naviView.findViewById(R.id.layout_main);
        btnInput = (ImageButton) naviView.findViewById(R.id.btn_input);
        btnMute = (ImageButton) naviView.findViewById(R.id.btn_mute);
        btnTv = (ImageButton) naviView.findViewById(R.id.btn_tv);
        btnVod = (ImageButton) naviView.findViewById(R.id.btn_vod);
        btnMedia = (ImageButton) naviView.findViewById(R.id.btn_media);
        btnApps = (ImageButton) naviView.findViewById(R.id.btn_apps);
        btnHome = (ImageButton) naviView.findViewById(R.id.btn_home);
        btnInfo = (ImageButton) naviView.findViewById(R.id.btn_i);
        btKeyleft = (ImageButton) naviView.findViewById(R.id.bt_keyleft);
        btKeyright = (ImageButton) naviView.findViewById(R.id.bt_keyright);
        btOk = (ImageButton) naviView.findViewById(R.id.bt_ok);
        btKeyup = (ImageButton) naviView.findViewById(R.id.bt_keyup);
        btKeydown = (ImageButton) naviView.findViewById(R.id.bt_keydown);
        btnChUp = (ImageButton) naviView.findViewById(R.id.btn_ch_up);
        btnChDown = (ImageButton) naviView.findViewById(R.id.btn_ch_down);
        btnVoiceUp = (ImageButton) naviView.findViewById(R.id.btn_voice_up);
        btnVoiceDown = (ImageButton) naviView.findViewById(R.id.btn_voice_down);
        btnReturn = (ImageButton) naviView.findViewById(R.id.btn_return);
        btnSmart = (ImageButton) naviView.findViewById(R.id.btn_smart);
        btnPlayPause = (ImageButton) naviView.findViewById(R.id.btn_play_pause);
        btnDigital = (ImageButton) naviView.findViewById(R.id.btn_digital);
        btnSettings = (ImageButton) naviView.findViewById(R.id.btn_settings);
        btnRed = (ImageButton) naviView.findViewById(R.id.btn_red);
        btnYellow = (ImageButton) naviView.findViewById(R.id.btn_yellow);
        btnGreen = (ImageButton) naviView.findViewById(R.id.btn_green);
        btnBlue = (ImageButton) naviView.findViewById(R.id.btn_blue);
        catBg = (ImageView) naviView.findViewById(R.id.cat_bg_b);
        naviBg = (ImageView) naviView.findViewById(R.id.remote_navi_bg_b);
        volBg = (ImageView) naviView.findViewById(R.id.vol_bg);
        chBg = (ImageView) naviView.findViewById(R.id.ch_bg);

        // The four backgrounds are loaded by ImageUtil with the application context. releaseUi
        // later treats each of these drawables as a BitmapDrawable.
        ImageUtil.setImageResource(mContext, catBg, R.drawable.remote_b_catbg);
        ImageUtil.setImageResource(mContext, naviBg, R.drawable.remote_b_navi_bg);
        ImageUtil.setImageResource(mContext, volBg, R.drawable.remote_b_volbg);
        ImageUtil.setImageResource(mContext, chBg, R.drawable.remote_b_chbg);

        // These three calls must follow the lookups above, since they use the fields just
        // assigned. regeisterReceiver also needs mContext from the first line.
        resizeLayout();
        setClickListener();
        regeisterReceiver();
    }

    /**
     * Called from onStop and also from ReleaseReceiver, so it can run twice between a start and
     * the next one.
     */
    private void releaseUi() {
        // Only the field references are cleared here. The views still belong to naviView and keep
        // their click listeners.
        layoutMain = null;
        btnVoiceUp = null;
        btnGreen = null;
        btnChUp = null;
        btnChDown = null;
        btnBlue = null;
        btnYellow = null;
        btnVoiceDown = null;
        btnSmart = null;
        btnSettings = null;
        btnRed = null;
        btnDigital = null;
        btnInput = null;
        btnTv = null;
        btnMedia = null;
        btnMute = null;
        btnApps = null;
        btnVod = null;
        btnReturn = null;
        btnInfo = null;
        btnHome = null;
        btnPlayPause = null;
        btOk = null;
        btKeyup = null;
        btKeydown = null;
        btKeyleft = null;
        btKeyright = null;

        BitmapDrawable catBgDrawable = (BitmapDrawable) catBg.getDrawable();
        if (catBgDrawable.getBitmap().isRecycled()) {
            catBgDrawable.getBitmap().recycle();
            catBg = null;
        }

        BitmapDrawable naviBgDrawable = (BitmapDrawable) naviBg.getDrawable();
        if (naviBgDrawable.getBitmap().isRecycled()) {
            naviBgDrawable.getBitmap().recycle();
            naviBg = null;
        }

        BitmapDrawable volBgDrawable = (BitmapDrawable) volBg.getDrawable();
        if (volBgDrawable.getBitmap().isRecycled()) {
            volBgDrawable.getBitmap().recycle();
            volBg = null;
        }

        BitmapDrawable chBgDrawable = (BitmapDrawable) chBg.getDrawable();
        if (chBgDrawable.getBitmap().isRecycled()) {
            chBgDrawable.getBitmap().recycle();
            chBg = null;
        }
        // Clearing mContext after unregistering means a second releaseUi before the next start
        // skips this step. That matters because unregisterReceiver throws IllegalArgumentException
        // for a receiver that is no longer registered.
        if (mContext != null) {
            mContext.unregisterReceiver(mReceiver);
            mContext = null;
        }
    }

    /**
     * Listens for this single custom action only. Whether anything is released is decided in
     * ReleaseReceiver by the B_release extra.
     */
    private void regeisterReceiver() {
        mReceiver = new ReleaseReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalmevik.hishare.releases");
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Sizes layoutMain to the full ScreenConfig.screenWidth and ScreenConfig.remoteScrollHeight.
     * Both are read on each start, so a change in ScreenConfig shows from the next onStart.
     */
    private void resizeLayout() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ScreenConfig.screenWidth,
                ScreenConfig.remoteScrollHeight);
        layoutMain.setLayoutParams(params);
    }

    /**
     * Every button gets the same listener, which tells them apart only by view id.
     */
    private void setClickListener() {
        btnVoiceUp.setOnClickListener(clickListener);
        btnGreen.setOnClickListener(clickListener);
        btnChUp.setOnClickListener(clickListener);
        btnChDown.setOnClickListener(clickListener);
        btnBlue.setOnClickListener(clickListener);
        btnYellow.setOnClickListener(clickListener);
        btnVoiceDown.setOnClickListener(clickListener);
        btnSmart.setOnClickListener(clickListener);
        btnSettings.setOnClickListener(clickListener);
        btnRed.setOnClickListener(clickListener);
        btnDigital.setOnClickListener(clickListener);
        btOk.setOnClickListener(clickListener);
        btKeyup.setOnClickListener(clickListener);
        btKeydown.setOnClickListener(clickListener);
        btnInput.setOnClickListener(clickListener);
        btnTv.setOnClickListener(clickListener);
        btnMedia.setOnClickListener(clickListener);
        btnMute.setOnClickListener(clickListener);
        btnApps.setOnClickListener(clickListener);
        btnVod.setOnClickListener(clickListener);
        btKeyleft.setOnClickListener(clickListener);
        btKeyright.setOnClickListener(clickListener);
        btnReturn.setOnClickListener(clickListener);
        btnInfo.setOnClickListener(clickListener);
        btnHome.setOnClickListener(clickListener);
        btnPlayPause.setOnClickListener(clickListener);

    }

    /**
     * Created as a field initializer, so it already exists when onStart wires the buttons. It
     * sends the view id, not a key code, so changing a button's id in the layout changes what
     * RemoteKeyManager receives.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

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
        // UI is rebuilt on every start and paired with releaseUi in onStop.
        initUI();
        // initUI runs before super.onStart. naviView is already set here because onCreateView is
        // called before onStart.
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onstop");
        // Released before super.onStop, as the mirror of setup in onStart before super.onStart.
        releaseUi();
        super.onStop();
    }

    /**
     * Non-static inner class, so it holds this fragment and calls its releaseUi directly.
     */
    public class ReleaseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to false, so the action alone without B_release set to true
            // does nothing.
            boolean isReleaseResource = intent.getBooleanExtra("B_release",
                    false);
            if (isReleaseResource) {
                // releaseUi also unregisters this receiver, so a release broadcast is acted on at
                // most once per start.
                releaseUi();
            }
        }

    }

}
