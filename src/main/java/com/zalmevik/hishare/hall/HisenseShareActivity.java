/*
 * Hosts the main screen: a sliding menu with a center content fragment and left and right menus,
 * plus the services, broadcast receivers, accelerometer listener and data reporting that live as
 * long as it does. onCreate sets these up in a fixed order, and finish tears them down and then
 * kills the process. Other screens talk to it through static Handlers. shareUiHandler drives the
 * self-update flow of download, signature check and install; handler shows the media delete
 * confirmation; handlerSensor turns a shake into a return to the remote screen. A version the user
 * chose to skip is kept in PersistenceHelper so the update prompt does not reappear for it.
 */
package com.zalmevik.hishare.hall;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.downloadmanager.DownloadService;
import com.zalmevik.hishare.Fragment.CenterFragment;
import com.zalmevik.hishare.Fragment.InputFragment;
import com.zalmevik.hishare.Fragment.LeftFragment;
import com.zalmevik.hishare.Fragment.MediaFragment;
import com.zalmevik.hishare.Fragment.RemoteFragment;
import com.zalmevik.hishare.Fragment.RightFragment;
import com.zalmevik.hishare.MultiMedia.ImagePlayer.ImagePlayerActivity;
import com.zalmevik.hishare.MultiMedia.MusicPlayer.MusicPlayerAcitivity;
import com.zalmevik.hishare.MultiMedia.UtilClass.HiDialog;
import com.zalmevik.hishare.MultiMedia.UtilClass.MediaContent;
import com.zalmevik.hishare.MultiMedia.VideoPlayer.VideoPlayerActivity;
import com.zalmevik.hishare.Receiver.PackageChangeReceiver;
import com.zalmevik.hishare.Update.FileUtils;
import com.zalmevik.hishare.Update.UpdateApkInfo;
import com.zalmevik.hishare.Utils.Config;
import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.Utils.PersistenceHelper;
import com.zalmevik.hishare.Utils.Util;
import com.zalmevik.hishare.Utils.VersionCompare;
import com.zalmevik.hishare.appdownload.AppDownloadService;
import com.zalmevik.hishare.datareport.DataReportManager;
import com.zalmevik.hishare.datareport.GetTokenThread;
import com.zalmevik.hishare.setting.AboutActivity;
import com.zalmevik.hishare.setting.HelpActivity;
import com.zalmevik.hishare.setting.UpgradeActivity;
import com.zalmevik.log.report.DataReportReceiver;
import com.zalmevik.widget.SlidingMenu.SlidingMenu;
import com.zalmevik.widget.View.CircleProgressBar;
import com.zalmevik.widget.View.CustomDialog;
import com.zalmevik.widget.View.DownloadDialog;
import com.zalmevik.widget.View.PromptDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashSet;

@SuppressLint("HandlerLeak")
public class HisenseShareActivity extends FragmentActivity {

    /**
     * Set from outside through setHandler. finish sends it MediaFragment.FINISH and the delete
     * dialog sends it MediaContent.Delete_OK; both sends are skipped while it is null.
     */
    private static Handler hisenseShareHandler = null;

    public static void setHandler(Handler h) {
        hisenseShareHandler = h;
    }

    private SlidingMenu mSlidingMenu;
    private Fragment mCurFragment;
    private static final String TAG = "HisenseShareActivity";

    /**
     * Becomes true in initMediaCenter; nothing in this class sets it back to false.
     */
    public static boolean isHishareOn = false;

    private CustomDialog mDialog;
    private Intent intentV;
    private PackageChangeReceiver pcReceiver;
    private DataReportReceiver dataReportReceiver;
    /**
     * Launch time in epoch seconds. It is static because the initDataReport thread reads it, and
     * finish pairs it with mEndTime to report the span of the run.
     */
    private static Long mStartTime;
    private Long mEndTime;
    private Intent serviceIntent;

    public static DataReportManager mDataReportManager;

    /**
     * Application context from HisenseShareApplication. Receivers are registered on it rather than
     * on the activity, so finish must unregister them from this same object.
     */
    private static Context mContext;

    private AboutActivity mAbout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = HisenseShareApplication.getAppContext();

        // Without an application context nothing below can work, so the splash activity is started
        // and this process is killed before mContext is used.
        if (mContext == null) {

            Intent intent = new Intent(HisenseShareActivity.this,
                    HisenseSplashActivity.class);
            this.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        setContentView(R.layout.main1);
        // initViews looks up the sliding menu in the layout just set, so it has to come after
        // setContentView.
        initViews();
        serviceIntent = new Intent(HisenseShareActivity.this, AppDownloadService.class);
        startService(serviceIntent);
        // This connectivity-change filter feeds DataReportReceiver, which is registered on the
        // application context.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // 数据上报
        dataReportReceiver = new DataReportReceiver();
        mContext.registerReceiver(dataReportReceiver, filter);

        initMediaCenter();

        new GetTokenThread().start();
        // mStartTime must be set before initDataReport.start, because that thread reads it once
        // HisenseShareApplication.getToken is non-null or 60 s have passed.
        mStartTime = System.currentTimeMillis() / 1000;
        initDataReport.start();

        // shareUiHandler must exist before the update dialog can be confirmed, because
        // appUpdatting starts DownLoadFileAsync, which posts each result to it.
        initHandler();

        // 判断是否需要升级
        if (UpdateApkInfo.isApkNeedUpdate() && Util.checkVersionName(mContext)
                && !isApkVersionIgnore()) {
            // 显示更新对话框
            mDialog = dialogHasUpdate();
            mDialog.show();
        }

        checkIgrsNeedUpdate();

        // Reports here only if the static manager is already set at this point; otherwise the
        // initDataReport thread makes the same report after it creates the manager.
        if (mDataReportManager != null) {
            mDataReportManager.dataReport_AppRun(mStartTime, 0L);
        }

        regeisterReceiver();

    }

    /**
     * wait until the token is available, at most 60 seconds
     */
    private static void waitReportStart() {
        // Polls every 100 ms, so the cap of 600 polls is 60 s. An interrupt is printed and the
        // loop carries on. After the cap the method returns without a token and the caller
        // proceeds anyway.
        int waitCount = 0;
        Log.d(TAG, "start to wait HisenseShareApplication.getToken()");
        while (HisenseShareApplication.getToken() == null) {
            waitCount++;

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (waitCount >= 600) { //wait 60 second
                Log.d(TAG, "wait 60s to break.");
                break;
            }
        }

        Log.d(TAG, "already getToken" + HisenseShareApplication.getToken());
    }

    private void initMediaCenter() {
        // MediaFragment posts DeleteDialog_Show to this activity's handler field, so the field is
        // handed to it here.
        MediaFragment.setHandler(handler);
        isHishareOn = true;
        try {

            // VService is started only when Util.isRunning reports it absent. If it was already
            // running, intentV stays null, and finish passes that null to stopService inside a try
            // that logs any exception.
            if (!Util.isRunning(mContext,
                    "com.zalmevik.hishare.hall.VService")) {
                intentV = new Intent(mContext, VService.class);

                mContext.startService(intentV);
                Log.i(TAG, "startServer");
            }

        } catch (Exception e) {
            Log.v(TAG, "startServer: " + e.toString());
        }
    }

    private void initViews() {

        // configure the SlidingMenu
        mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingmenu);
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        // Menus take 80% of the display width: a 1080 px wide display gives an 864 px menu, and
        // the int cast drops any fraction.
        mSlidingMenu.setBehindWidth((int) (display.getWidth() * 0.8));

        mSlidingMenu.setFadeDegree(0.35f);

        mSlidingMenu.setContent(R.layout.frame_center);
        mCurFragment = new CenterFragment();
        // The center fragment is added with its class name as its tag, while the side menus use
        // replace. commitAllowingStateLoss lets each commit go through even after the state has
        // been saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.center_frame, mCurFragment, mCurFragment.getClass().getName())
                .commitAllowingStateLoss();

        mSlidingMenu.setMenu(R.layout.frame_left);
        getSupportFragmentManager().beginTransaction().replace(R.id.left_frame, new LeftFragment())
                .commitAllowingStateLoss();

        mSlidingMenu.setSecondaryMenu(R.layout.frame_right);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.right_frame, new RightFragment()).commitAllowingStateLoss();

        // initialize shake sensor
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The listener is registered only when a sensor service exists; finish unregisters it
        // under the same null check.
        if (sensorManager != null) {
            sensorManager.registerListener(sensorEventListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    public void showLeft() {
        mSlidingMenu.showMenu();
    }

    public void showRight() {
        mSlidingMenu.showSecondaryMenu();
    }

    public void showContent() {
        mSlidingMenu.showContent();
    }

    private void regeisterReceiver() {
        // 注册应用安装/卸载广播
        pcReceiver = new PackageChangeReceiver();
        IntentFilter pFilter = new IntentFilter();
        pFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        pFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        pFilter.addDataScheme("package");
        mContext.registerReceiver(pcReceiver, pFilter);
    }

    private final int SHOW_TIME = 2000;

    public static Handler shareUiHandler;

    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

    private void initHandler() {
        // Created on the main thread in onCreate. Messages sent from DownLoadFileAsync's
        // background thread are therefore handled here on the UI thread, where Toasts and
        // startActivity may run.
        shareUiHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {

                    // A fresh download and an already present file fall through to the same
                    // install path; msg.obj carries the apk path in both cases.
                    case Config.UPDATE_APK_DOWNLOAD_FINISHED:

                    case Config.UPDATE_APK_DOWNLOADED:
                        Log.d(TAG, "finished download");
                        String path = (String) msg.obj;

                        Log.d(TAG, "path" + path);

                        installApk(path);

                        break;

                    case Config.UPDATE_APK_SPACE_LESS:

                        Log.d(TAG, "less space");

                        Toast.makeText(HisenseShareActivity.this, R.string.nosdcard_space, SHOW_TIME)
                                .show();

                        break;

                    case Config.UPDATE_APK_NO_SDCARD:

                        Log.d(TAG, "no sdcard");

                        Toast.makeText(HisenseShareActivity.this, R.string.no_sdcard, SHOW_TIME)
                                .show();

                        break;

                    case 1105:

                        Log.d(TAG, "download failed");

                        Toast.makeText(HisenseShareActivity.this, R.string.apkinfo_downfaile, SHOW_TIME)
                                .show();

                        break;

                    // An APP_UPDATE message starts the same download that the update dialog's
                    // positive button starts.
                    case Config.APP_UPDATE:
                        appUpdatting();
                        break;

                    case 1002:

                        // 清除原LeftFragment中显示的list数据
                        LeftFragment.mAppClassList.clear();
                        // The adapter is told the list is now empty before the callback handler
                        // reloads it, so stale entries vanish right away.
                        LeftFragment.adapter.notifyDataSetChanged();

                        // 通知LeftFragment刷新数据
                        Handler handler = LeftFragment.getCallBackHandler();
                        if (handler != null) {
                            handler.sendEmptyMessage(1002);
                        }
                        break;
                }

            }
        };

    }

    /**
     * The downloaded archive is installed only if its package name and signer set match this app;
     * otherwise the file is deleted. On a match the file goes to the system package installer
     * through ACTION_VIEW with the apk MIME type, with NEW_TASK added to the intent.
     */
    private void installApk(String path) {
        File file = new File(path);
        if (!isSignedLikeThisApp(path)) {
            Log.d(TAG, "apk signature does not match, not installing: " + path);
            file.delete();
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

        startActivity(intent);
    }

    /**
     * Returns false when the archive cannot be parsed, names another package, has no signatures,
     * or this app's own info is unavailable. Signatures are compared as sets, so order and
     * duplicates don't matter: archive {A, B} against installed {B, A} matches, while {A, B}
     * against {A} does not.
     */
    private boolean isSignedLikeThisApp(String path) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<Signature>(Arrays.asList(archive.signatures))
                            .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The negative button dismisses through the mDialog field, so the caller must store the
     * returned dialog in mDialog, as onCreate does. The message puts the current version, the
     * offered version and the update log on separate lines.
     */
    public CustomDialog dialogHasUpdate() {

        String updateLog = UpdateApkInfo.getApkUpdateLog();
        String version = UpdateApkInfo.getApkUpdateVersion();

        CustomDialog.Builder customBuilder = new CustomDialog.Builder(HisenseShareActivity.this);
        customBuilder
                .setTitle(R.string.update_title_name)
                .setIcon(R.drawable.pop_icon)
                .setNegativeButton(R.string.update_button_negative,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mDialog.dismiss();
                                // 设置忽略该版本
                                setAppVersion();
                            }

                        })
                .setPositiveButton(R.string.update_button_positive,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                appUpdatting();
                            }
                        })
                .setMessage(
                        new StringBuilder(getResources().getString(R.string.current_version))
                                .append(VersionCompare.getVersionName(mContext)).append("\n")
                                .append(getResources().getString(R.string.update_content_version))
                                .append(version).append("\n")
                                .append(getResources().getString(R.string.update_content_log))
                                .append("\n").append(updateLog).toString());

        return customBuilder.create();
    }

    private void appUpdatting() {

        // The download URL comes from UpdateApkInfo.getApkPath and is passed as the task's only
        // parameter.
        String path = UpdateApkInfo.getApkPath();

        new DownLoadFileAsync().execute(path);
    }

    /**
     * Downloads the update APK to /hisense/HisenseShare.apk on external storage. Results go back
     * through shareUiHandler: 1101, 1102, 1103, 1104 or 1105 (failed).
     */
    class DownLoadFileAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // showDialog builds the dialog through onCreateDialog on first use, and that also sets
            // circleBar, which onProgressUpdate depends on.
            showDialog(DIALOG_DOWNLOAD_PROGRESS);
        }

        @Override
        protected String doInBackground(String... param) {
            if (!FileUtils.ExistSDCard()) {
                shareUiHandler.sendEmptyMessage(Config.UPDATE_APK_NO_SDCARD);
                return null;
            }

            // The file name is fixed, so each update writes to the same file. checkFileExist gets
            // the server's content length together with this path; when it reports the file
            // present, the download is skipped and the install message is sent at once.
            String sdCardPath = Environment.getExternalStorageDirectory() + "/hisense/";

            String pathstr = sdCardPath + "HisenseShare.apk";

            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(param[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // this will be useful so that you can show a typical 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();

                boolean isFileExists = FileUtils.checkFileExist(lenghtOfFile, pathstr);
                boolean isEnoughSpace = FileUtils.checkFreeSpaceEnough(lenghtOfFile);

                if (isFileExists) {
                    Log.d(TAG, "apk has downloaded");
                    Message message = new Message();
                    message.what = Config.UPDATE_APK_DOWNLOADED;
                    message.obj = pathstr;
                    shareUiHandler.sendMessage(message);
                } else if (isEnoughSpace) {
                    // download the file
                    input = new BufferedInputStream(url.openStream());
                    output = new FileOutputStream(pathstr);

                    byte[] data = new byte[1024];

                    long total = 0;
                    int count;

                    while ((count = input.read(data)) != -1) {

                        total += count;

                        // Percent comes from the bytes read so far: 512000 of 1024000 gives 50. A
                        // content length of 0 makes this division throw ArithmeticException, which
                        // the catch turns into the failure message.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();

                    Message message = new Message();

                    message.what = Config.UPDATE_APK_DOWNLOAD_FINISHED;
                    message.obj = pathstr;

                    shareUiHandler.sendMessage(message);
                } else {
                    Log.d(TAG, "not enough free space!");
                    shareUiHandler.sendEmptyMessage(Config.UPDATE_APK_SPACE_LESS);
                }

            } catch (Exception e) {
                Log.v("error", String.valueOf(e));
                System.out.println(e);
                // Any exception from the URL, the connection or the stream writes reports failure,
                // and the finally block still closes whichever streams were opened.
                shareUiHandler.sendEmptyMessage(1105);
            } finally {
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (Exception e) {
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Runs on the UI thread; the string published by doInBackground is parsed back into an
            // int for the 0 to 100 bar.
            circleBar.setProgress(Integer.parseInt(progress[0]));

        }

        @Override
        protected void onPostExecute(String unused) {

            // Runs after each outcome, including the early no-card return, so the progress dialog
            // closes in every one of those cases.
            dismissDialog(DIALOG_DOWNLOAD_PROGRESS);

        }

    }

    /**
     * Static and set in onCreateDialog; DownLoadFileAsync.onProgressUpdate reads it.
     */
    private static CircleProgressBar circleBar;
    private static DownloadDialog downloadDialog;

    private void checkIgrsNeedUpdate() {
        // Runs once per onCreate, after the app's own update prompt has been set up.
        if (IGRSNeedUpdate()) {
            doIgrsUpdate();
        }
    }

    private void doIgrsUpdate() {

        // Either way the IGRS package is copied into the app's files directory and installed from
        // there. With a card, hisense/base/ on it is cleared first; without, the files directory.
        if (Util.isSDCardAvailable()) {

            Util.deleteDirs();
            Util.installApk(mContext, R.string.igrs_install, Util.getRootPath(),
                    "pad_LWS_hisense_2.0.1.17884_IgrsBase_test_191.apk");

        } else {

            Util.deleteDirs(mContext);
            Util.installApk(mContext, R.string.igrs_install,
                    "pad_LWS_hisense_2.0.1.17884_IgrsBase_test_191.apk");

        }

    }

    private boolean IGRSNeedUpdate() {

        // Hands VersionCompare the installed package name and the apk file name that doIgrsUpdate
        // installs; a true result starts that install.
        return VersionCompare.isIgrsNeedUpdate(mContext, "com.igrs.base",
                "pad_LWS_hisense_2.0.1.17884_IgrsBase_test_191.apk");

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // Only DIALOG_DOWNLOAD_PROGRESS is handled, and any other id yields null. The dialog
            // can't be cancelled, and the bar's maximum of 100 matches the percentages published
            // during the download.
            case DIALOG_DOWNLOAD_PROGRESS: // we set this to 0
                DownloadDialog.Builder db = new DownloadDialog.Builder(this);
                downloadDialog = db.create();
                downloadDialog.setCancelable(false);
                circleBar = db.getCircleBar();
                circleBar.setMax(100);
                downloadDialog.show();
                dialog = downloadDialog;
                break;
            default:
                dialog = null;
        }
        return dialog;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back, on key down only, opens the exit confirmation instead of leaving. Volume keys are
        // consumed and, when RemoteFragment has a handler, forwarded as VOICE_UP or VOICE_DOWN, so
        // the default volume handling for those key-down events is skipped. Other keys and key-up
        // events go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showExitAppDialog();
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            Log.d(TAG, "event.getKeyCode()  == KEYCODE_VOLUME_UP");

            if (RemoteFragment.changeVoiceHandler != null) {
                RemoteFragment.changeVoiceHandler.sendEmptyMessage(Config.VOICE_UP);
            }

            return true;

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            Log.d(TAG, "event.getKeyCode()  == KEYCODE_VOLUME_DOWN");

            if (RemoteFragment.changeVoiceHandler != null) {
                RemoteFragment.changeVoiceHandler.sendEmptyMessage(Config.VOICE_DOWN);
            }

            return true;

        } else

            return super.dispatchKeyEvent(event);
    }

    private void showExitAppDialog() {
        PromptDialog.Builder promptDialog = new PromptDialog.Builder(this);
        promptDialog.setTitle(R.string.tishi)
                .setNegativeButton(R.string.exit_app_negative, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.exit_app_positive, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Calls this class's finish override, which stops services, unregisters
                        // receivers and kills the process.
                        HisenseShareActivity.this.finish();
                        dialog.dismiss();
                    }

                }).setMessage(R.string.exit_app_message);
        promptDialog.create().show();
    }

    /**
     * A background thread waits for the sign-on token, then creates the report manager, starts app
     * reporting and reports the run start with an end of 0. The class lock covers only creating
     * and starting the thread, not the work inside it.
     */
    public static class initDataReport {
        public static void start() {
            synchronized (initDataReport.class) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        waitReportStart();
                        mDataReportManager = DataReportManager.getInstance(mContext);
                        if (mDataReportManager != null) {
                            mDataReportManager.startDataReportApp();
                            mDataReportManager.dataReport_AppRun(mStartTime, 0L);
                        }
                    }
                }).start();
            }
        }
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Looks this package up by its literal name and returns an empty string if it isn't
            // found.
            PackageInfo pi = pm.getPackageInfo("com.zalmevik.hishare.hall",
                    0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(TAG, "ERROR: -----getAppVersionName----failed----");
        }
        return versionName;
    }

    /**
     * Tears down everything onCreate set up and then kills the process, so finishing this activity
     * ends the app. LeftFragment and the media handler are told first. Then services are stopped
     * and receivers unregistered from the application context they were registered on. The run
     * span is reported with mEndTime, and only after that is the process killed.
     */
    @Override
    public void finish() {

        Log.i(TAG, "HisenseShareActivity finish");

        LeftFragment.unRegister();

        try {
            if (hisenseShareHandler != null) {
                Message mMsg = hisenseShareHandler.obtainMessage(MediaFragment.FINISH);
                hisenseShareHandler.sendMessage(mMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cleared before VService is stopped. intentV may be null if the service was already
        // running at launch, and the try logs any failure so the rest of the teardown still runs.
        VService.flag_protocol_start = false;
        try {
            stopService(intentV);
        } catch (Exception e) {
            Log.v(TAG, "stopService: " + e);
        }

        mContext.unregisterReceiver(pcReceiver);
        pcReceiver = null;
        mContext.unregisterReceiver(dataReportReceiver);
        dataReportReceiver = null;

        // 注销传感器监听
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }

        stopService(new Intent(this, DownloadService.class));
        stopService(serviceIntent);
        // Epoch seconds, like mStartTime, so the report receives both ends of the run in the same
        // unit.
        mEndTime = System.currentTimeMillis() / 1000;
        if (mDataReportManager != null) {
            mDataReportManager.dataReport_AppRun(mStartTime, mEndTime);
        }
        System.gc();

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** 获取应用版本 */
    private String getAppVersion() {
        return PersistenceHelper.getAppVersion();
    }

    /** 判断是否需要忽略 */
    private boolean isApkVersionIgnore() {
        // True when the version stored by setAppVersion equals the offered one. Example: the user
        // declines 3.1, so 3.1 is stored; a later launch offering 3.1 skips the dialog, while one
        // offering 3.2 shows it.
        return getAppVersion().equals(UpdateApkInfo.getApkUpdateVersion());
    }

    /** 设置忽略版本之后再次启动不再提示 */
    public static void setAppVersion() {
        PersistenceHelper.setAppVersion(UpdateApkInfo.getApkUpdateVersion());
    }

    /**
     * Receives requests from MediaFragment, which gets this handler in initMediaCenter.
     * DeleteDialog_Show opens a delete confirmation. Only the OK button forwards Delete_OK to
     * hisenseShareHandler, any click closes the dialog, and a touch outside does not close it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MediaContent.DeleteDialog_Show:
                    final HiDialog dialog = new HiDialog(HisenseShareActivity.this);
                    dialog.showDeleteDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.equals(dialog.getOkButton())) {
                                try {
                                    if (hisenseShareHandler != null) {
                                        Message mMsg = hisenseShareHandler.obtainMessage(MediaContent.Delete_OK); // 确认删除
                                        hisenseShareHandler.sendMessage(mMsg);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    break;
            }
        };
    };

    private SensorManager sensorManager;
    private static final int SENSOR_SHAKE = 10;
    private Vibrator vibrator;
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];
            int medumValue = 19;
            // Values are accelerations per axis. A reading above 19 in magnitude on any axis
            // counts as a shake: x = -20 triggers one, while x = 18, y = 15, z = 9.8 does not.
            // Each such reading vibrates for 200 ms and posts its own SENSOR_SHAKE.
            if (Math.abs(x) > medumValue || Math.abs(y) > medumValue
                    || Math.abs(z) > medumValue) {
                vibrator.vibrate(200);
                Message msg = new Message();
                msg.what = SENSOR_SHAKE;
                handlerSensor.sendMessage(msg);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    Handler handlerSensor = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // When another screen is in front, a shake does not return to the main screen.
                case SENSOR_SHAKE:

                    // 其他界面在前台时摇一摇不归位主界面
                    if (AboutActivity.ISACTIVE) {
                        // About and Help handle the shake themselves through MOVE_TO_REMOTE; the
                        // later checks for the upgrade and player screens just drop it.
                        Log.v(TAG, "AboutActivity is living");
                        AboutActivity.sensorHandler.sendEmptyMessage(Config.MOVE_TO_REMOTE);
                        return;
                    } else if (HelpActivity.ISACTIVE) {
                        Log.v(TAG, "HelpActivity is living");
                        HelpActivity.sensorHandler.sendEmptyMessage(Config.MOVE_TO_REMOTE);
                        return;
                    } else if (UpgradeActivity.ISACTIVE) {
                        Log.v(TAG, "UpgradeActivity is living");
                        return;
                    } else if (VideoPlayerActivity.ISACTIVE) {
                        Log.v(TAG, "VideoPlayerActivity is living");
                        return;
                    } else if (MusicPlayerAcitivity.ISACTIVE) {
                        Log.v(TAG, "VideoPlayerActivity is living");
                        return;
                    } else if (ImagePlayerActivity.ISACTIVE) {
                        Log.v(TAG, "VideoPlayerActivity is living");
                        return;
                    }


                    // With no other screen in front, the soft input is hidden, the center fragment
                    // moves to the remote page, and showContent closes any open side menu.
                    if (InputFragment.mHandler != null) {
                        InputFragment.mHandler.sendEmptyMessage(Config.HIDEINPUT);
                    }
                    CenterFragment.sensorHandler.sendEmptyMessage(Config.MOVE_TO_REMOTE);
                    showContent();

                    break;
            }
        };
    };

}
