/*
 * Plays a list of audio files either on the device's own MediaPlayer or on a remote DLNA renderer,
 * all from one screen of controls. The current track comes from a shared static list and an index.
 * MediaContent.flag_dlna decides, for each button press, key press, drag or tap, whether the
 * action goes to the local player through the player helper or to the renderer through
 * InterfaceDlna. A single Handler runs repeating timers: local progress every second, renderer
 * position every two seconds and push-button state every four. The same Handler receives renderer
 * reports routed through CallbackDlna, which update the seek bar, play button and volume. Leaving
 * renderer mode reloads the same file locally; leaving the screen, or reaching the end of a local
 * track, releases the player and closes the activity.
 */
package com.zalmevik.hishare.MultiMedia.MusicPlayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.zalmevik.hishare.MultiMedia.MultiMediaFragment;
import com.zalmevik.hishare.MultiMedia.UtilClass.HiDialog;
import com.zalmevik.hishare.MultiMedia.UtilClass.MediaContent;
import com.zalmevik.hishare.MultiMedia.Utils.MediaContentInterface;
import com.zalmevik.hishare.Receiver.VReceiver;
import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.Utils.Util;
import com.zalmevik.hishare.hall.HisenseShareActivity;
import com.zalmevik.hishare.protocol.dlna.CallbackDlna;
import com.zalmevik.hishare.protocol.dlna.InterfaceDlna;
import com.zalmevik.hishare.hall.R;

@SuppressLint({ "HandlerLeak", "Wakelock" })
public class MusicPlayerAcitivity extends Activity {

    private static final String TAG = "MusicPlayerAcitivity";
    // Static flag set in onCreate and cleared only on the back-key and back-button exit paths.
    public static boolean ISACTIVE = false;
    private GestureDetector mGestureDetector = null;
    private AudioManager mAudioManager = null;

    // Volume is shown and stepped on a 0..mMaxVolume scale, not the stream's own range;
    // updateVolume converts between the two.
    private int mMaxVolume = 100;
    // Local volume on the 0..100 scale, seeded in onCreate from the music stream and stored again
    // by updateVolume.
    private int mVolume = -1;
    // Renderer volume on the same scale, replaced by each DLNA_VOL report and stepped in place by
    // setCurVolume.
    private int mVolPush = 0;
    // Highest index of the music stream, used to map between the stream and the 0..100 scale.
    private int mRealMaxVolume;
    // File path of the selected track; when renderer mode ends, the exit paths hand it back to the
    // local player.
    private String current_url = null;
    private long previous_buttonDown = 0;
    private long next_buttonDown = 0;
    // Target of the last seek-bar drag sent to the renderer, or 0 when none is pending.
    // DLNA_CURPOS uses it to ignore position reports until the renderer is near that target.
    private int seek_push = 0;
    private static int previous_mClickTimes = 0;
    private static int next_mClickTimes = 0;

    private static final long DELAYMILLSECOND = 1500;

    // Passed to the player helper's start, pause and seekTo calls. music_play sets it to 1 and the
    // release paths set it back to 0.
    private int isUrlSet = 0;
    // Adapter of the device-choice dialog, refreshed by DevDialogNoty while that dialog is open.
    private BaseAdapter devAdapter;
    private int screenWidth = 0;
    private int screenHeight = 0;
    // Point where the last drag step fired; onScroll measures from here once mOriginPos is set.
    private float origin_pos_X = -1;
    private float origin_pos_Y = -1;
    // Accumulated seek target of the current drag, or -1 before its first step; onDown resets it
    // for every new gesture.
    private int drag_seek_music = -1;
    // Horizontal travel, in pixels, a drag needs for each seek step; a tenth of the screen width.
    private float drag_step_X = -1;
    // Duration of the current track, which bounds drag seeks. Locally it comes from the player
    // when prepared; while pushing it comes from the list entry.
    private int seek_max = 0;
    private Context context;
    private int size = -1;
    private int initial_position = -1;
    // Index into MediaContent.musicList of the current track, counted as size - MusicPosition - 1.
    // With 5 tracks and MusicPosition 1 it starts at 3; previous raises it and next lowers it.
    private int mPosition;

    private RelativeLayout ll_bottom1;
    private RelativeLayout ll_bottom2;
    private Button mBack;
    private Button mDlnaPush;
    private SeekBar music_seekbar;
    private Button pNp_button;
    private Button previous_button;
    private Button next_button;
    private TextView currentpos_text;
    private TextView duration_text;
    private TextView song_text;
    private TextView album_text;
    private TextView music_push_text;
    private MediaPlayer mediaPlayer;
    private LinearLayout mVolum_ll;
    private ImageView mVolume_img;
    private ProgressBar mVolum_progressBar;

    // Message codes for the shared handler. They must differ from the CallbackDlna and VReceiver
    // codes handled in the same switch.
    private final int DevDialogNoty = 51;
    private final int DlnaPushBtn = 52;
    private final int HideControls = 54;
    private final int HideSoundBar = 55;
    private final int PROGRESS_CHANGED = 56;
    private final int PREVIOUS_PUSH = 57;
    private final int NEXT_PUSH = 58;
    private final int DLNA_PROGRESS = 59;
    private final int DLNA_VOLE = 60;
    private final int SHOWDEVICESTATE = 61;
    private String strTitle = "";
    private String strInfo = "";
    private PowerManager.WakeLock mWakeLock;

    // Last seen value of CallbackDlna.flag_dlna; the DlnaPushBtn poll redraws the push button only
    // when it changes.
    private boolean flag_dlnaPush = false;
    // True while local playback runs. It picks pause or play on the play button and lets a ringing
    // call pause playback.
    private boolean mPlayPause = false;
    // Set once a drag has taken a seek step, so onScroll then measures from origin_pos_X instead
    // of the drag start. onDown clears it.
    private boolean mOriginPos = false;
    // Set when the renderer reported the end marker and the next track was pushed, so repeated end
    // reports push only once. A position under 3000 clears it.
    private boolean autoPush = false;
    // Set when a ringing call paused local playback, so the call's end plays it again.
    private boolean mCallPaused = false;
    
    // Kept so onDestroy can unregister the call-state listener.
    TelephonyManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_musicplayer);

        // Application context handed to the player helper and to pushMusic.
        context = getApplicationContext();

        ISACTIVE = true;
        // Shared marker, set here and set back to -1 in onDestroy.
        MediaContent.ActivityType = 2;
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on while the activity is visible; onStop
        // releases it and onStart takes it again.
        mWakeLock = ((PowerManager) getSystemService(POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
        if (!mWakeLock.isHeld())
            mWakeLock.acquire();

        mAudioManager = (AudioManager)getSystemService(AUDIO_SERVICE);

        mRealMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Maps the stream level onto the 0..100 scale with integer math: level 9 of 15 gives 9 *
        // 100 / 15 = 60.
        mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * mMaxVolume / mRealMaxVolume;

        manager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        // From here on, call-state changes reach phoneStateListener until onDestroy stops them.
        manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        ll_bottom1 = (RelativeLayout) findViewById(com.zalmevik.hishare.hall.R.id.ll_bottom1);
        ll_bottom2 = (RelativeLayout) findViewById(com.zalmevik.hishare.hall.R.id.ll_bottom2);

        mBack = (Button) findViewById(com.zalmevik.hishare.hall.R.id.music_back_button);
        mDlnaPush = (Button) findViewById(com.zalmevik.hishare.hall.R.id.music_dlna_push_button);

        music_seekbar = (SeekBar) findViewById(com.zalmevik.hishare.hall.R.id.music_seekbar);

        previous_button = (Button) findViewById(com.zalmevik.hishare.hall.R.id.previous_button);
        next_button = (Button) findViewById(com.zalmevik.hishare.hall.R.id.next_button);
        pNp_button = (Button) findViewById(com.zalmevik.hishare.hall.R.id.pNp_button);
        currentpos_text = (TextView) findViewById(com.zalmevik.hishare.hall.R.id.currentpos_text);
        duration_text = (TextView) findViewById(com.zalmevik.hishare.hall.R.id.duration_text);

        song_text = (TextView) findViewById(com.zalmevik.hishare.hall.R.id.song_text);
        album_text = (TextView) findViewById(com.zalmevik.hishare.hall.R.id.album_text);
        music_push_text = (TextView) findViewById(com.zalmevik.hishare.hall.R.id.music_push_text);

        // size is read once here and used for every later wrap and random pick.
        size = MediaContent.musicList.size();

        initial_position = MediaContent.MusicPosition;

        // The screen's index counts from the other end of the list: size 5 and MusicPosition 1
        // give 5 - 1 - 1 = 3.
        mPosition = size - initial_position - 1;

        mediaPlayer = new MediaPlayer();

        mVolum_ll = (LinearLayout) findViewById(com.zalmevik.hishare.hall.R.id.volume_ll);
        mVolume_img = (ImageView) findViewById(com.zalmevik.hishare.hall.R.id.volume_image);
        mVolum_progressBar = (ProgressBar) findViewById(com.zalmevik.hishare.hall.R.id.volum_progressBar);
        mVolum_progressBar.setMax(mMaxVolume);
        mVolum_progressBar.setProgress(mVolume);

        // The push button's state follows CallbackDlna.flag_dlna; the DlnaPushBtn poll started in
        // dlnaPushButtonListener keeps it current.
        DlnaButtonVisible();

        // With an empty list mPosition is negative here. updateShowInfo catches the failed lookup,
        // and the size check below then closes the screen.
        updateShowInfo();
        getScreenSize();
        // Renderer callbacks are delivered to this activity's handler from here on.
        CallbackDlna.setHandler(handler);
        mBackButtonListener();
        dlnaPushButtonListener();
        mSeekBarListnener();
        mPrevButtonListener();
        mNextButtonListener();
        mpNpButtonListener();
        initGestureDetector();
        // The listeners are attached before the URL is handed to the player below. That way the
        // prepared callback, which starts playback and the progress loop, is already in place.
        MediaPlayer_Listener();

        if (MediaContent.musicList.size() == 0) {
            finish();
        } else {
            // The prepared listener set above starts playback once the player reports it is ready.
            current_url = MediaContent.musicList.get(mPosition).filePath;
            HisenseMediaPlayer.setAudioUrl(context, current_url, mediaPlayer);
        }
    }

    // Held in a field so the same instance is registered in onCreate and unregistered in
    // onDestroy.
    PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Pauses local playback while the phone rings and plays again when the call state
            // returns to idle, only if the ringing paused it and no renderer is in use.
            switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                if (mCallPaused && !MediaContent.flag_dlna) {
                    music_play();
                }
                mCallPaused = false;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                if (mPlayPause && !MediaContent.flag_dlna) {
                    music_pause();
                    mCallPaused = true;
                }
                break;
            default:
                break;
            }
        }
    };

    public AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                music_pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                music_pause();
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                music_pause();
                break;
            default:
                break;
            }
        }
    };

    // Runs on the main looper and has two jobs. It drives self-repeating timers (PROGRESS_CHANGED,
    // DlnaPushBtn, DLNA_PROGRESS and DevDialogNoty each send themselves again), and it takes
    // reports from CallbackDlna and VReceiver. A timer stops only when removeMessages runs for its
    // code.
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case PROGRESS_CHANGED:
                if (!MediaContent.flag_dlna) {
                    int i = HisenseMediaPlayer.getCurrentPosition(mediaPlayer);
                    music_seekbar.setProgress(i);
                    MediaContentInterface.SetMusicTime(currentpos_text, i);
                }
                // Reschedules in both modes but moves the bar only locally; in renderer mode the
                // position arrives through DLNA_CURPOS instead.
                handler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
                break;

            // renderer reports stopped
            case CallbackDlna.STOPPED:
                Log.i(TAG, "CallbackDlna.STOPPED");
                break;

            // renderer reports transitioning
            case CallbackDlna.TRANSITIONING:
                Log.i(TAG, "CallbackDlna.TRANSITIONING");
                break;

            // Previous while pushing uses the same index rule as the local previous button, but
            // sends the track to the renderer. It raises mPosition, wraps from the last index to
            // 0, or picks at random when music_push_type is false.
            case PREVIOUS_PUSH:
                pNp_button
                        .setBackgroundResource(com.zalmevik.hishare.hall.R.xml.music_pause_button);
                music_seekbar.setProgress(0);
                MediaContentInterface.SetMusicTime(currentpos_text, 0);
                // True only when mPosition is the last index, since size - mPosition - 2 < 0 means
                // mPosition > size - 2.
                if (size - mPosition - 1 - 1 < 0) {
                    if (!MultiMediaFragment.music_push_type) {
                        mPosition = (int) (Math.random() * size);
                    } else {
                        mPosition = 0;
                    }
                    current_url = MediaContent.musicList.get(mPosition).filePath;
                    try {
                        InterfaceDlna.pushMusic(mPosition, context);
                        if ((HisenseShareActivity.mDataReportManager != null))
                       	{
                       	long time = System.currentTimeMillis() / 1000;
                       	HisenseShareActivity.mDataReportManager.dataReport_ContentShare(time, 2);
                       	}
                    } catch (OutOfMemoryError e) {
                        Log.e(TAG, "pushMusic: " + e);
                    } catch (Exception e) {
                        Log.e(TAG, "pushMusic: " + e);
                    }
                    updateShowInfo();
                    // Renderer mode takes the bar's maximum from the list entry's time, because
                    // the DLNA_Duration report is only logged.
                    seek_max = MediaContent.musicList.get(mPosition).time;
                    MediaContentInterface.max_seekbar_music(duration_text, music_seekbar, seek_max);
                } else {
                    if (!MultiMediaFragment.music_push_type) {
                        mPosition = (int) (Math.random() * size);
                    } else {
                        mPosition += 1;
                    }
                    current_url = MediaContent.musicList.get(mPosition).filePath;
                    try {
                        InterfaceDlna.pushMusic(mPosition, context);
                    } catch (OutOfMemoryError e) {
                        Log.e(TAG, "pushMusic: " + e);
                    } catch (Exception e) {
                        Log.e(TAG, "pushMusic: " + e);
                    }
                    updateShowInfo();
                    seek_max = MediaContent.musicList.get(mPosition).time;
                    MediaContentInterface.max_seekbar_music(duration_text, music_seekbar, seek_max);
                }
                break;

            // Next while pushing matches the local next rule: lower mPosition and wrap from 0 to
            // size - 1, or pick at random.
            case NEXT_PUSH:
                pNp_button
                .setBackgroundResource(com.zalmevik.hishare.hall.R.xml.music_pause_button);
                music_seekbar.setProgress(0);
                MediaContentInterface.SetMusicTime(currentpos_text, 0);
                // Holds only when mPosition is 0: with size 5, 5 - 0 = 5 > 4, while index 1 gives
                // 4 > 4, which is false.
                if ((size - mPosition) > size - 1) {
                    if (!MultiMediaFragment.music_push_type) {
                        mPosition = (int) (Math.random() * size);
                    } else {
                        mPosition = size - 1;
                    }
                    current_url = MediaContent.musicList.get(mPosition).filePath;
                    try {
                        InterfaceDlna.pushMusic(mPosition, context);
                    } catch (OutOfMemoryError e) {
                        Log.e(TAG, "pushMusic: " + e);
                    } catch (Exception e) {
                        Log.e(TAG, "pushMusic: " + e);
                    }
                    updateShowInfo();
                    seek_max = MediaContent.musicList.get(mPosition).time;
                    MediaContentInterface.max_seekbar_music(duration_text, music_seekbar, seek_max);
                } else {
                    if (!MultiMediaFragment.music_push_type) {
                        mPosition = (int) (Math.random() * size);
                    } else {
                        mPosition -= 1;
                    }
                    current_url = MediaContent.musicList.get(mPosition).filePath;
                    try {
                        InterfaceDlna.pushMusic(mPosition, context);
                    } catch (OutOfMemoryError e) {
                        Log.e(TAG, "pushMusic: " + e);
                    } catch (Exception e) {
                        Log.e(TAG, "pushMusic: " + e);
                    }
                    updateShowInfo();
                    seek_max = MediaContent.musicList.get(mPosition).time;
                    MediaContentInterface.max_seekbar_music(duration_text, music_seekbar, seek_max);
                }
                break;

            // Polls CallbackDlna.flag_dlna every four seconds and redraws the push button only
            // when the value has changed.
            case DlnaPushBtn:
                boolean flag = CallbackDlna.flag_dlna;
                if (flag_dlnaPush != flag) {
                    flag_dlnaPush = flag;
                    DlnaButtonVisible();
                }
                handler.sendEmptyMessageDelayed(DlnaPushBtn, 4000);
                break;

            // Hides the volume overlay three seconds after the last volume key; a failure here is
            // ignored.
            case HideSoundBar:
                try {
                    hideSoundBar();
                } catch (Exception e) {

                }
                break;

            // While pushing, asks the renderer for its position every two seconds; the answer
            // returns as DLNA_CURPOS. Pausing and leaving renderer mode remove this message.
            case DLNA_PROGRESS:
                if (MediaContent.flag_dlna) {
                    Log.e(TAG, "Protocol_GetCurPos: ");
                    try {
                        InterfaceDlna.Protocol_GetCurPos();
                    } catch (OutOfMemoryError e) {
                        Log.e(TAG, "Protocol_GetCurPos: " + e);
                    } catch (Exception e) {
                        Log.e(TAG, "Protocol_GetCurPos: " + e);
                    }
                }
                handler.sendEmptyMessageDelayed(DLNA_PROGRESS, 2000);
                break;

            // One-shot volume query, sent one second after PLAYING; the answer returns as
            // DLNA_VOL.
            case DLNA_VOLE:
                try {
                    InterfaceDlna.Protocol_GetVole();
                } catch (OutOfMemoryError e) {
                    Log.e(TAG, "Protocol_GetVole: " + e);
                } catch (Exception e) {
                    Log.e(TAG, "Protocol_GetVole: " + e);
                }
                break;

            // renderer reports playing
            case CallbackDlna.PLAYING:
                // Playing and paused reports change the button only while this screen is in
                // renderer mode.
                if (MediaContent.flag_dlna) {
                    pNp_button
                            .setBackgroundResource(com.zalmevik.hishare.hall.R.xml.music_pause_button);
                    handler.sendEmptyMessageDelayed(DLNA_PROGRESS, 2000);
                    handler.sendEmptyMessageDelayed(DLNA_VOLE, 1000);
                    Log.i(TAG, "CallbackDlna.PLAYING");
                }
                break;

            // renderer reports paused
            case CallbackDlna.PAUSED_PLAYBACK:
                if (MediaContent.flag_dlna) {
                    pNp_button.setBackgroundResource(com.zalmevik.hishare.hall.R.xml.music_play);
                    handler.removeMessages(DLNA_PROGRESS);
                }
                break;

            // current position reported by the renderer
            case CallbackDlna.DLNA_CURPOS:
                // The position arrives as a decimal string; Integer.valueOf throws
                // NumberFormatException on a non-numeric value.
                int seek_obj = Integer.valueOf((String)msg.obj);
                // A position near the start means a new track is playing, so the next end marker
                // may push again.
                if (seek_obj < 3000) {
                    autoPush = false;
                }
                // 9993000 marks the end of the track: push the next one once
                if (seek_obj == 9993000 && !autoPush) {
                    handler.removeMessages(DLNA_PROGRESS);
                    autoPush = true;

                    pNp_button
                    .setBackgroundResource(com.zalmevik.hishare.hall.R.xml.music_pause_button);
                    music_seekbar.setProgress(0);
                    MediaContentInterface.SetMusicTime(currentpos_text, 0);
                    // Auto-advance follows the next-button rule: random when music_push_type is
                    // false, otherwise lower mPosition and wrap from 0 to size - 1.
                    if (!MultiMediaFragment.music_push_type) {
                        mPosition = (int) (Math.random() * size);
                        current_url = MediaContent.musicList.get(mPosition).filePath;
                        try {
                            InterfaceDlna.pushMusic(mPosition, context);
                        } catch (OutOfMemoryError e) {
                            Log.e(TAG, "pushMusic: " + e);
                        } catch (Exception e) {
                            Log.e(TAG, "pushMusic: " + e);
                        }
                        updateShowInfo();
                        seek_max = MediaContent.musicList.get(mPosition).time;
                        MediaContentInterface.max_seekbar_music(duration_text, music_seekbar, seek_max);
                    } else {
                        if ((size - mPosition) > size - 1) {
                            mPosition = size - 1;
                            current_url = MediaContent.musicList.get(mPosition).filePath;
                            try {
                                InterfaceDlna.pushMusic(mPosition, context);
                            } catch (OutOfMemoryError e) {
                                Log.e(TAG, "pushMusic: " + e);
                            } catch (Exception e) {
                                Log.e(TAG, "pushMusic: " + e);
                            }
                            updateShowInfo();
                            seek_max = MediaContent.musicList.get(mPosition).time;
                            MediaContentInterface.max_seekbar_music(duration_text, music_seekbar, seek_max);
                        } else {
                            mPosition -= 1;
                            current_url = MediaContent.musicList.get(mPosition).filePath;
                            try {
                                InterfaceDlna.pushMusic(mPosition, context);
                            } catch (OutOfMemoryError e) {
                                Log.e(TAG, "pushMusic: " + e);
                            } catch (Exception e) {
                                Log.e(TAG, "pushMusic: " + e);
                            }
                            updateShowInfo();
                            seek_max = MediaContent.musicList.get(mPosition).time;
                            MediaContentInterface.max_seekbar_music(duration_text, music_seekbar, seek_max);
                        }
                    }
                    // Leaves the case here, so the end marker is never shown as a position.
                    break;
                }
                // After a drag, reports are ignored until one lands within 5000 of the requested
                // target. For a target of 60000, 57000 is accepted but 20000 is not. The first
                // accepted report clears seek_push.
                if (seek_push > 0) {
                    int seek_D = seek_obj - seek_push;
                    if (Math.abs(seek_D) < 5000) {
                        // The shown position is the report plus 500, clamped to the bar's maximum.
                        // Reaching the maximum stops the position poll.
                        int seekC = seek_obj + 500;
                        if (seekC < music_seekbar.getMax()) {
                            music_seekbar.setProgress(seekC);
                        } else {
                            seekC = music_seekbar.getMax();
                            music_seekbar.setProgress(seekC);
                            handler.removeMessages(DLNA_PROGRESS);
                        }
                        MediaContentInterface.SetMusicTime(currentpos_text, seekC);
                        seek_push = 0;
                    }
                } else {
                    // With no seek pending, every report except the end marker moves the bar the
                    // same way.
                    if (seek_obj != 9993000) {
                        int seekC = seek_obj + 500;
                        if (seekC < music_seekbar.getMax()) {
                            music_seekbar.setProgress(seekC);
                        } else {
                            seekC = music_seekbar.getMax();
                            music_seekbar.setProgress(seekC);
                            handler.removeMessages(DLNA_PROGRESS);
                        }
                        MediaContentInterface.SetMusicTime(currentpos_text, seekC);
                    }
                }
                break;

            // duration reported by the renderer
            case CallbackDlna.DLNA_Duration:
                int duration_obj = Integer.valueOf((String)msg.obj);
                Log.d(TAG, "seek_obj: " + duration_obj);
                break;

            // volume reported by the renderer
            case CallbackDlna.DLNA_VOL:
                if (MediaContent.flag_dlna) {
                    try {
                        // A malformed value is logged and the previous mVolPush is kept.
                        mVolPush = Integer.valueOf((String)msg.obj);
                    } catch (Exception e) {
                        Log.e(TAG, "CallbackDlna.DLNA_VOL: " + e);
                    }
                }
                break;

            case DevDialogNoty:
                // Refreshes the device list every two seconds until the dialog's button removes
                // this message.
                devAdapter.notifyDataSetChanged();
                handler.sendEmptyMessageDelayed(DevDialogNoty, 2000);
                break;
            // The receiver reports network loss through the handler registered in onResume.
            case VReceiver.mNetworkFailed:
                strTitle = getResources().getString(R.string.no_network);
                strInfo = getResources().getString(R.string.no_network_info);
                showNoNetworkOrDeviceDialog(strTitle, strInfo);
                break;
            case SHOWDEVICESTATE:
                showDeviceState();
                break;
            }
        };
    };

    // When Util.isWifiConnect is false, shows the no-network dialog at once and cancels any
    // pending device check. Otherwise it checks for renderers four seconds later through
    // SHOWDEVICESTATE.
    private void showNetworkState() {
        if (!Util.isWifiConnect()) {
            strTitle = getResources().getString(R.string.no_network);
            strInfo = getResources().getString(R.string.no_network_info);
            showNoNetworkOrDeviceDialog(strTitle, strInfo);
            handler.removeMessages(SHOWDEVICESTATE);
        } else {
            handler.sendEmptyMessageDelayed(SHOWDEVICESTATE, 4 * 1000);
        }
    }

    // Hides the push button, then shows a dialog that its back button dismisses;
    // setCanceledOnTouchOutside(false) stops outside touches from closing it.
    private void showNoNetworkOrDeviceDialog(String title, String info) {
        if (mDlnaPush.isShown()) {
            mDlnaPush.setVisibility(View.GONE);
        }
        final HiDialog dialog = new HiDialog(MusicPlayerAcitivity.this);
        dialog.showNoNetworkOrDeviceDialog(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.equals(dialog.getNoNetworkBackButton())) {
                    dialog.dismiss();
                }
            }
        }, title, info);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // Runs four seconds after a successful Wi-Fi check; an empty device list brings up the
    // no-device dialog.
    private void showDeviceState() {
        if (MediaContent.deviceList.size() < 1) {
            strTitle = getResources().getString(R.string.no_device);
            strInfo = getResources().getString(R.string.no_device_info);
            showNoNetworkOrDeviceDialog(strTitle, strInfo);
        }
    }

    // The button is enabled and visible only while CallbackDlna.flag_dlna is true; otherwise it is
    // disabled and removed from the layout with GONE.
    private void DlnaButtonVisible() {
        if (CallbackDlna.flag_dlna) {
            mDlnaPush.setEnabled(true);
            mDlnaPush.setVisibility(View.VISIBLE);
            mDlnaPush.setBackgroundResource(com.zalmevik.hishare.hall.R.xml.dlna_button_big);
        } else {
            mDlnaPush.setEnabled(false);
            mDlnaPush.setVisibility(View.GONE);
        }
    }

    // Reads the title and album at mPosition. An out-of-range index is caught and printed, leaving
    // the previous text in place.
    private void updateShowInfo() {
        try {
            String name = MediaContent.musicList.get(mPosition).title;
            String album = MediaContent.musicList.get(mPosition).album;
            album_text.setText(album);
            song_text.setText(name);
            music_push_text.setText(getResources().getString(
                    R.string.push_text)+name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Uses the same two-step exit as the back key in onKeyDown: the first tap leaves renderer
    // mode, and a tap in local mode closes the screen.
    private void mBackButtonListener() {
        mBack.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (MediaContent.flag_dlna) {
                    InterfaceDlna.Protocol_Exit();
                    MediaContent.flag_dlna = false;
                    handler.removeMessages(DLNA_PROGRESS);
                    ll_bottom1.setVisibility(View.VISIBLE);
                    ll_bottom2.setVisibility(View.GONE);
                    mDlnaPush
                            .setBackgroundResource(com.zalmevik.hishare.hall.R.xml.dlna_button_big);
                    HisenseMediaPlayer.setAudioUrl(context, current_url,
                            mediaPlayer);
                } else {
                    // The release runs on a new thread. The timers are removed before finish so
                    // none of them fires into the closing screen.
                    ISACTIVE = false;
                    new Thread() {
                        public void run() {
                            HisenseMediaPlayer.release(mediaPlayer);
                        }
                    }.start();
                    isUrlSet = 0;
                    handler.removeMessages(PROGRESS_CHANGED);
                    handler.removeMessages(DevDialogNoty);
                    handler.removeMessages(DlnaPushBtn);
                    finish();
                }
            }
        });
    }

    private void dlnaPushButtonListener() {

        // Starts the push-button poll half a second after setup; it then repeats every four
        // seconds.
        handler.sendEmptyMessageDelayed(DlnaPushBtn, 500);

        mDlnaPush.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MediaContent.flag_dlna) {
                    // With exactly one renderer the track is pushed to it directly; any other
                    // device count opens the device dialog instead.
                    if (MediaContent.deviceList.size() == 1) {
                        // Local playback is stopped before the switch so the device and the
                        // renderer do not both play.
                        HisenseMediaPlayer.stop(mediaPlayer, 1);
                        MediaContent.flag_dlna = true;
                        MediaContent.devID = MediaContent.deviceList.get(0).id;
                        InterfaceDlna.pushMusic(mPosition, context);
                        if ((HisenseShareActivity.mDataReportManager != null))
                       	{
                       	long time = System.currentTimeMillis() / 1000;
                       	HisenseShareActivity.mDataReportManager.dataReport_ContentShare(time, 2);
                       	}
                        mDlnaPush
                                .setBackgroundResource(com.zalmevik.hishare.hall.R.drawable.push_down);
                        // ll_bottom2 replaces ll_bottom1 while pushing; every exit path swaps them
                        // back.
                        ll_bottom1.setVisibility(View.GONE);
                        ll_bottom2.setVisibility(View.VISIBLE);
                    } else {
                        final HiDialog dialog = new HiDialog(
                                MusicPlayerAcitivity.this);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.showDeviceDialog(size, mPosition, dialog,
                                mDlnaPush, null,
                                music_seekbar.getProgress(), null, ll_bottom1,
                                ll_bottom2, handler, mediaPlayer,
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Closing the dialog also ends its list-refresh loop.
                                        handler.removeMessages(DevDialogNoty);
                                        dialog.dismiss();
                                    }
                                });
                        devAdapter = dialog.getDevicesListAdapter();
                        dialog.getDialogListContent();
                        dialog.show();
                        // Starts the list-refresh loop 200 ms after the dialog opens; it then
                        // repeats every two seconds.
                        handler.sendEmptyMessageDelayed(DevDialogNoty, 200);
                    }
                } else {
                    // A tap while pushing leaves renderer mode: it tells the renderer to exit,
                    // swaps the bars, stops the position poll and reloads current_url locally.
                    try {
                        InterfaceDlna.Protocol_Exit();
                    } catch (OutOfMemoryError e) {
                        Log.e(TAG, "Protocol_Exit: " + e);
                    } catch (Exception e) {
                        Log.e(TAG, "Protocol_Exit: " + e);
                    }
                    MediaContent.flag_dlna = false;
                    ll_bottom1.setVisibility(View.VISIBLE);
                    ll_bottom2.setVisibility(View.GONE);
                    handler.removeMessages(DLNA_PROGRESS);
                    mDlnaPush
                            .setBackgroundResource(com.zalmevik.hishare.hall.R.xml.dlna_button_big);
                    HisenseMediaPlayer.setAudioUrl(context, current_url,
                            mediaPlayer);
                }
            }
        });
    }

    private void mSeekBarListnener() {
        music_seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            // Last user position of a drag, kept between callbacks so onStopTrackingTouch can send
            // a single seek to the renderer.
            int prog = 0;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (MediaContent.flag_dlna) {
                    seek_push = prog;
                    try {
                        InterfaceDlna.Protocol_SetSeek(prog);
                    } catch (OutOfMemoryError e) {
                        Log.e(TAG, "Protocol_SetSeek: " + e);
                    } catch (Exception e) {
                        Log.e(TAG, "Protocol_SetSeek: " + e);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                // Local mode seeks on every user move; renderer mode only records the value and
                // sends it when the drag ends. setProgress calls from code arrive with fromUser
                // false and never seek.
                if (fromUser) {
                    if (!MediaContent.flag_dlna) {

                        HisenseMediaPlayer.seekTo(mediaPlayer, progress,
                                isUrlSet);
                    } else if (MediaContent.flag_dlna) {
                        prog = progress;
                    }
                }
            }
        });
    }

    private void mPrevButtonListener() {
        previous_button.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (!MediaContent.flag_dlna) {
                    // The local previous button uses the same rule as PREVIOUS_PUSH: with size 5,
                    // index 4 wraps to 0 and index 2 moves to 3.
                    if (size - mPosition - 1 - 1 < 0) {
                        if (!MultiMediaFragment.music_push_type) {
                            mPosition = (int) (Math.random() * size);
                        } else {
                            mPosition = 0;
                        }
                        updateShowInfo();
                        current_url = MediaContent.musicList.get(mPosition).filePath;
                        HisenseMediaPlayer.setAudioUrl(context, current_url,
                                mediaPlayer);
                    } else {
                        if (!MultiMediaFragment.music_push_type) {
                            mPosition = (int) (Math.random() * size);
                        } else {
                            mPosition += 1;
                        }
                        updateShowInfo();
                        current_url = MediaContent.musicList.get(mPosition).filePath;
                        HisenseMediaPlayer.setAudioUrl(context, current_url,
                                mediaPlayer);
                    }

                } else {
                    handler.sendEmptyMessage(PREVIOUS_PUSH);
                }
            }
        });
    }

    private void mNextButtonListener() {
        next_button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!MediaContent.flag_dlna) {
                    // Local next: with size 5, index 0 wraps to 4 and index 3 moves to 2.
                    if (size - mPosition > size - 1) {
                        if (!MultiMediaFragment.music_push_type) {
                            mPosition = (int) (Math.random() * size);
                        } else {
                            mPosition = size - 1;
                        }
                        updateShowInfo();
                        current_url = MediaContent.musicList.get(mPosition).filePath;
                        HisenseMediaPlayer.setAudioUrl(context, current_url,
                                mediaPlayer);
                    } else {

                        if (!MultiMediaFragment.music_push_type) {
                            mPosition = (int) (Math.random() * size);
                        } else {
                            mPosition -= 1;
                        }
                        updateShowInfo();
                        current_url = MediaContent.musicList.get(mPosition).filePath;
                        HisenseMediaPlayer.setAudioUrl(context, current_url,
                                mediaPlayer);
                    }

                } else {
                    handler.sendEmptyMessage(NEXT_PUSH);
                }
            }
        });
    }

    private void mpNpButtonListener() {
        pNp_button.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // The local toggle follows mPlayPause. The renderer toggle follows
                // InterfaceDlna.Play_Pause, and pausing the renderer also stops the position poll.
                if (!MediaContent.flag_dlna) {
                    if (mPlayPause) {
                        music_pause();
                    } else {
                        music_play();
                    }
                } else {
                    if (InterfaceDlna.Play_Pause) {
                        try {
                            InterfaceDlna.Protocol_Pause(pNp_button);
                        } catch (OutOfMemoryError e) {
                            Log.e(TAG, "Protocol_Pause: " + e);
                        } catch (Exception e) {
                            Log.e(TAG, "Protocol_Pause: " + e);
                        }
                        handler.removeMessages(DLNA_PROGRESS);
                    } else {
                        try {
                            InterfaceDlna.Protocol_Play(pNp_button);
                        } catch (OutOfMemoryError e) {
                            Log.e(TAG, "Protocol_Play: " + e);
                        } catch (Exception e) {
                            Log.e(TAG, "Protocol_Play: " + e);
                        }
                    }
                }
            }
        });
    }

    private void initGestureDetector() {
        // Single taps toggle renderer playback, and scrolls drive drag seeking through onTouchMove
        // in either mode. Both act only from 100 px below the top to 200 px above the bottom of
        // the screen.
        mGestureDetector = new GestureDetector(
                new SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        int i = (int) e.getY();
                        if (MediaContent.flag_dlna && i > 100 && i < (screenHeight - 200)) {
                            if (InterfaceDlna.Play_Pause) {
                                InterfaceDlna.Protocol_Pause(pNp_button);
                                handler.removeMessages(DLNA_PROGRESS);
                            } else {
                                InterfaceDlna.Protocol_Play(pNp_button);
                            }
                        }

                        return true;
                    }

                    public boolean onFling(MotionEvent e1, MotionEvent e2,
                            float velocityX, float velocityY) {

                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {

                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
                        float x1 = e1.getX();
                        float y1 = e1.getY();
                        float x2 = e2.getX();
                        float y2 = e2.getY();

                        // Before the first step, travel is measured from the drag start e1; after
                        // a step it is measured from origin_pos_X and origin_pos_Y. In both
                        // branches x_abs_origin and y_abs_origin come from e1 and decide whether
                        // the drag counts as horizontal.
                        if (!mOriginPos) {
                            float x_origin = x2 - x1;
                            float y_origin = y2 - y1;
                            float x_abs_origin = Math.abs(x_origin);
                            float y_abs_origin = Math.abs(y_origin);

                            float x = x2 - x1;
                            float y = y2 - y1;
                            float x_abs = Math.abs(x);
                            float y_abs = Math.abs(y);

                            // The band check uses the drag's starting y, so a drag that begins
                            // inside the band keeps seeking even if it leaves the band.
                            if (y1 > 100 && y1 < (screenHeight - 200)) {
                                onTouchMove(x2, y2, x, y, x_abs, y_abs,
                                        x_abs_origin, y_abs_origin);
                            }
                        } else {
                            float x_origin = x2 - x1;
                            float y_origin = y2 - y1;
                            float x_abs_origin = Math.abs(x_origin);
                            float y_abs_origin = Math.abs(y_origin);

                            float x = x2 - origin_pos_X;
                            float y = y2 - origin_pos_Y;
                            float x_abs = Math.abs(x);
                            float y_abs = Math.abs(y);

                            if (y1 > 100 && y1 < (screenHeight - 200)) {
                                onTouchMove(x2, y2, x, y, x_abs, y_abs,
                                        x_abs_origin, y_abs_origin);
                            }

                        }

                        return true;
                    }

                    public void onLongPress(MotionEvent e) {
                        // do nothing now.
                    }

                    @Override
                    public boolean onDown(MotionEvent e) {
                        // Each drag measures from where it begins and steps from the bar's place.
                        mOriginPos = false;
                        drag_seek_music = -1;
                        return false;
                    }
                });
    }

    // Passes every touch to the gesture detector; any exception it throws is swallowed and the
    // touch is reported as unhandled.
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        try {
            result = mGestureDetector.onTouchEvent(event);
        } catch (Exception e) {

        }
        return result;
    }

    private void MediaPlayer_Listener() {
        mediaPlayer.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.i(TAG, "onError");
                // Returning false makes MediaPlayer call the completion listener after an error,
                // which releases the player and closes the screen.
                return false;
            }
        });

        mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.i(TAG, "onPrepared");
                // The duration sets seek_max and the bar's maximum before playback starts and the
                // one-second progress loop begins.
                seek_max = HisenseMediaPlayer.getDuration(mediaPlayer);
                MediaContentInterface.max_seekbar_music(duration_text, music_seekbar, seek_max);
                music_play();
                handler.sendEmptyMessage(PROGRESS_CHANGED);
            }
        });

        mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.i(TAG, "setOnCompletionListener");
                new Thread() {
                    public void run() {
                        HisenseMediaPlayer.release(mediaPlayer);
                    }
                }.start();

                isUrlSet = 0;
                handler.removeMessages(PROGRESS_CHANGED);
                handler.removeMessages(DevDialogNoty);
                handler.removeMessages(DlnaPushBtn);
                finish();
            }
        });
    }

    private void getScreenSize() {
        Display display = this.getWindowManager().getDefaultDisplay();

        this.screenHeight = display.getHeight();
        this.screenWidth = display.getWidth();
        // screenWidth / 10 is integer division before the float store, so widths of 1080 and 1085
        // both give 108.
        drag_step_X = screenWidth / 10;
    }

    // Shows the volume overlay and applies the level. In renderer mode the 0..100 value goes to
    // the renderer unchanged. Locally it is scaled to the stream range: 65 with a maximum of 15
    // gives 15 * 65 / 100 = 9, and only then is mVolume updated.
    private void updateVolume(int index) {
        mVolum_ll.setVisibility(View.VISIBLE);
        mVolum_progressBar.setProgress(index);
        if (index == 0) {
            mVolume_img
                    .setBackgroundResource(com.zalmevik.hishare.hall.R.drawable.sound_small);
        } else {
            mVolume_img
                    .setBackgroundResource(com.zalmevik.hishare.hall.R.drawable.sound_big);
        }
        if (MediaContent.flag_dlna) {
            InterfaceDlna.Protocol_SetVole(index);
        } else {
            if (mAudioManager != null) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        mRealMaxVolume * index / mMaxVolume, 0);
                mVolume = index;
            }
        }
    }

    private void hideSoundBar() {
        mVolum_ll.setVisibility(View.GONE);
    }

    private void music_play() {
        // Marks the player as set up before starting it; music_pause leaves isUrlSet unchanged.
        isUrlSet = 1;
        HisenseMediaPlayer.start(mediaPlayer, isUrlSet);
        mPlayPause = true;
        pNp_button
        .setBackgroundResource(com.zalmevik.hishare.hall.R.xml.music_pause_button);
    }

    private void music_pause() {
        HisenseMediaPlayer.pause(mediaPlayer, isUrlSet);
        mPlayPause = false;
        pNp_button.setBackgroundResource(com.zalmevik.hishare.hall.R.xml.music_play);
    }

    // Only drags whose total x travel is at least their y travel can seek, and only after moving
    // more than drag_step_X. Each step moves playback by seek_max / 20, i.e. 5% of the
    // duration: with seek_max 200000 the step is 10000. The result is clamped to [0, seek_max].
    private void onTouchMove(float x2, float y2, float x, float y, float x_abs, float y_abs, float x_abs_origin, float y_abs_origin) {

        if (x_abs_origin >= y_abs_origin) {
            if (x_abs > drag_step_X) {
                // Records where this step fired. With mOriginPos set, onScroll measures further
                // travel from here, so each additional drag_step_X of drag gives another step.
                origin_pos_X = x2;
                mOriginPos = true;

                if (x > 0) {
                    // -1 means no step has been taken yet, so the first step starts from the seek
                    // bar's current progress. Later steps build on the accumulated drag_seek_music.
                    if (drag_seek_music == -1) {
                        drag_seek_music = music_seekbar.getProgress()
                                + seek_max / 20;
                        if (drag_seek_music < seek_max) {
                            seekTo(drag_seek_music);
                        } else {
                            drag_seek_music = seek_max;
                            seekTo(seek_max);
                        }
                    } else {
                        drag_seek_music += seek_max / 20;
                        if (drag_seek_music < seek_max) {
                            seekTo(drag_seek_music);
                        } else {
                            drag_seek_music = seek_max;
                            seekTo(seek_max);
                        }

                    }
                } else {
                    if (drag_seek_music == -1) {
                        drag_seek_music = music_seekbar.getProgress()
                                - seek_max / 20;
                        if (drag_seek_music > 0) {
                            seekTo(drag_seek_music);
                        } else {
                            drag_seek_music = 0;
                            seekTo(0);
                        }

                    } else {
                        drag_seek_music -= seek_max / 20;
                        if (drag_seek_music > 0) {
                            seekTo(drag_seek_music);
                        } else {
                            drag_seek_music = 0;
                            seekTo(0);
                        }
                    }
                }
            }
        }

    }

    // Drag seeks go to the renderer while pushing and to the local player otherwise.
    private void seekTo(int pos) {
        if (MediaContent.flag_dlna) {
            InterfaceDlna.Protocol_SetSeek(pos);
        } else {
            HisenseMediaPlayer.seekTo(mediaPlayer, pos, isUrlSet);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event){

        // With a renderer in use, the first back press tells it to exit and returns to local
        // playback of current_url. A second press releases the player and closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i(TAG, "MediaContent.flag_dlna: "+MediaContent.flag_dlna);
            if (MediaContent.flag_dlna) {
                InterfaceDlna.Protocol_Exit();
                MediaContent.flag_dlna = false;
                handler.removeMessages(DLNA_PROGRESS);
                ll_bottom1.setVisibility(View.VISIBLE);
                ll_bottom2.setVisibility(View.GONE);
                mDlnaPush
                        .setBackgroundResource(com.zalmevik.hishare.hall.R.xml.dlna_button_big);
                HisenseMediaPlayer.setAudioUrl(context, current_url,
                        mediaPlayer);
            } else {
                ISACTIVE = false;
                new Thread() {
                    public void run() {
                        HisenseMediaPlayer.release(mediaPlayer);
                    }
                }.start();
                isUrlSet = 0;
                handler.removeMessages(PROGRESS_CHANGED);
                handler.removeMessages(DevDialogNoty);
                handler.removeMessages(DlnaPushBtn);
                finish();
            }
        }
        // Each volume key restarts the three-second timer that hides the overlay, then steps the
        // local or renderer level.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            handler.removeMessages(HideSoundBar);
            handler.sendEmptyMessageDelayed(HideSoundBar, 3000);
            if (!MediaContent.flag_dlna) {
                setCurVolume(mVolume, true);
            } else {
                setCurVolume(mVolPush, true);
            }
        } 
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            handler.removeMessages(HideSoundBar);
            handler.sendEmptyMessageDelayed(HideSoundBar, 3000);
            if (!MediaContent.flag_dlna) {
                setCurVolume(mVolume, false);
            } else {
                setCurVolume(mVolPush, false);
            }
        }
        // Returning true consumes every key, so the system applies no volume change of its own;
        // volume changes go only through setCurVolume.
        return true;
    }

    // Steps volume by 5 on the 0..100 scale, clamped at both ends, into the local level. In
    // local mode the new level comes from the argument and updateVolume stores it in mVolume. In
    // DLNA mode the field mVolPush, last set from the renderer's report, is changed in place and
    // the argument is not used.
    private void setCurVolume(int volum, boolean up) {
        int level;
        if (up) {
            if (!MediaContent.flag_dlna) {
                level = volum + 5;
                if (level >= mMaxVolume) {
                    level = mMaxVolume;
                }
            } else {
                this.mVolPush += 5;
                if (this.mVolPush >= mMaxVolume) {
                    this.mVolPush = mMaxVolume;
                }
                level = this.mVolPush;
            }
        } else {
            if (!MediaContent.flag_dlna) {
                level = volum - 5;
                if (level <= 0) {
                    level = 0;
                }
            } else {
                this.mVolPush -= 5;
                if (this.mVolPush <= 0) {
                    this.mVolPush = 0;
                }
                level = this.mVolPush;
            }
        }
        updateVolume(level);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Registers this handler with the receiver only when none is registered, and checks the
        // network at the same moment; onPause removes it again.
        if (VReceiver.MediaHandler == null) {
            VReceiver.setMedaiHandler(handler);
            showNetworkState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        VReceiver.removeMediaHandler();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Wake locks are reference counted by default, so the isHeld check keeps the acquires in
        // onCreate and here from stacking.
        if (!mWakeLock.isHeld())
            mWakeLock.acquire();
    }

    @Override
    protected void onStop() {
        // Cancels a pending device check, so its dialog does not open after the activity is no
        // longer visible, and lets the screen turn off.
        handler.removeMessages(SHOWDEVICESTATE);
        if (mWakeLock.isHeld())
            mWakeLock.release();
        super.onStop();
    }

    protected void onDestroy() {
        MediaContent.ActivityType = -1;
        // The system may destroy the activity without the back or completion path.
        manager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        // A null token removes every pending message and callback, which ends all the repeating
        // timers.
        handler.removeCallbacksAndMessages(null);
        HisenseMediaPlayer.release(mediaPlayer);
        System.gc();
        System.runFinalization();
        System.gc();
        // The release is wrapped so that a failure is logged and super.onDestroy still runs.
        try {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        } catch (Exception e) {
            Log.e(TAG, "onDestroy:" + e.toString());
        }

        super.onDestroy();
    }
}
