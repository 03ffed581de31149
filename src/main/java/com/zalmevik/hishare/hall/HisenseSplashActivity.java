/*
 * Startup screen that picks between a swipeable help tour on first launch and a plain splash image
 * otherwise, then prepares the multi-screen device manager, the cache folders and the memory-based
 * media settings. If the stored network flag is set, a prompt dialog must be accepted before
 * doAfterAlowNetwork runs. That method starts the update check and the app-list load, and
 * schedules a 3 second automatic jump to HisenseShareActivity. The fields hasStarted and
 * isClickBack are shared by the timer, the start button and the back key so that the next screen
 * is launched at most once and never after back was pressed.
 */
package com.zalmevik.hishare.hall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmevik.hishare.MultiMedia.ImageManage.Utils;
import com.zalmevik.hishare.MultiMedia.UtilClass.MediaContent;
import com.zalmevik.hishare.Update.UpdateApkInfo;
import com.zalmevik.hishare.Utils.Config;
import com.zalmevik.hishare.Utils.ImageUtil;
import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.Utils.PersistenceHelper;
import com.zalmevik.hishare.Utils.ScreenConfig;
import com.zalmevik.hishare.menu.JsonClass;
import com.zalmevik.multiscreen.interfaces.HisenseDeviceManager;
import com.zalmevik.multiscreen.interfaces.HisenseMultiScreenRegister;
import com.zalmevik.widget.View.CustomDialog;
import com.zalmevik.widget.View.MyScrollLayout;
import com.zalmevik.widget.View.OnViewChangeListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

@SuppressLint("HandlerLeak")
public class HisenseSplashActivity extends Activity implements OnViewChangeListener  {

	private final String TAG = "HisenseSplashActivity";
	private ImageView bg;
	private ImageView help1, help2, help3;
	private MyScrollLayout mScrollLayout;
	private ImageView[] imgs;
	private int count;
	private int currentItem;

	private LinearLayout pointLLayout;
	private Button startBtn;
	private CheckBox mCheckBox;
	/**
	 * Read once in onCreate and never changed afterwards, so onDestroy frees the bitmaps of the
	 * same layout that onCreate built.
	 */
	private boolean firstStart;
	private Context mContext;
	/**
	 * Set by the delayed task after it launches the next screen, so a repeated run of that task
	 * does nothing.
	 */
	private boolean hasStarted = false;
	/**
	 * Set by the back key; startHisenseShareActivity checks it, so a pending timer or a later
	 * button tap cannot open the next screen after the user has backed out.
	 */
	private boolean isClickBack = false;
	private CustomDialog mDialog;
	private boolean networkPromptFlag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before either layout is set, because requestWindowFeature is only accepted before
		// the content view exists.
		setFullScreen();

		mContext = getApplicationContext();
		Log.v(TAG, "HisenseSplashActivity onCreate mContext = " + mContext);
		HisenseShareApplication.setAppContext(mContext);
		firstStart = PersistenceHelper.getAppFirstStart();
		if (firstStart) {
			initNewUserView();
		} else {
			initWelcomeView();
		}

		initMultiScreen();
		ScreenConfig.init(this);
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			createInSdcard();
		} else {
			createInRom();
		}
		initMediaCenter();

		// When this is true, everything that uses the network waits for the dialog's positive
		// button; the negative button ends the process instead.
		networkPromptFlag = PersistenceHelper.getNetworkFlag();
		if (networkPromptFlag) {
			mDialog = networkPromptDialog();
			mDialog.show();
		} else {
			doAfterAlowNetwork();
		}
		
	}

	private View.OnClickListener onClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.startBtn:
				System.gc();
				// A ticked box stores false, so the next launch shows the splash view; an unticked
				// box stores true, so the help pages are shown again.
				PersistenceHelper.setAppFirstStart(!mCheckBox.isChecked());
				startHisenseShareActivity();
				break;

			default:
				break;
			}
		}
	};

	private void initNewUserView() {
		setContentView(R.layout.newuserview);
		
		help1 = (ImageView) findViewById(R.id.newuser_bg_1);
		help2 = (ImageView) findViewById(R.id.newuser_bg_2);
		help3 = (ImageView) findViewById(R.id.newuser_bg_3);
		
		ImageUtil.setImageResource(mContext, help1, R.drawable.help0);
		ImageUtil.setImageResource(mContext, help2, R.drawable.help1);
		ImageUtil.setImageResource(mContext, help3, R.drawable.splash_bg);
		
		mScrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
		pointLLayout = (LinearLayout) findViewById(R.id.llayout);
		startBtn = (Button) findViewById(R.id.startBtn);
		startBtn.setOnClickListener(onClick);
		mCheckBox = (CheckBox) findViewById(R.id.first_help_page);

		// One indicator dot per scroll page, so the layout needs at least as many ImageView
		// children in pointLLayout as there are pages, or the cast or array access fails.
		count = mScrollLayout.getChildCount();
		imgs = new ImageView[count];
		for (int i = 0; i < count; i++) {
			imgs[i] = (ImageView) pointLLayout.getChildAt(i);
			imgs[i].setEnabled(true);
			imgs[i].setTag(i);
		}
		currentItem = 0;
		// A disabled dot marks the page being shown; all the others stay enabled.
		imgs[currentItem].setEnabled(false);
		mScrollLayout.SetOnViewChangeListener(this);
	}

	private void initWelcomeView() {
		setContentView(R.layout.splash);
		bg = (ImageView) findViewById(R.id.splash_img_bg);
		ImageUtil.setImageResource(mContext, bg, R.drawable.splash_bg);
	}

	private void initMediaCenter() {
		// Scale image cache and sampling settings to the available heap (in MB)
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / (1024 * 1024));
		Log.v(TAG, "maxMemory = " + maxMemory);
		// maxMemory is the heap limit in whole megabytes, e.g. 100663296 bytes / 1048576 = 96,
		// which selects the middle tier: MAX_CAPACITY 30, SampleSize 90, Drift_1 40, Drift_2 30.
		if (maxMemory < 60) {
			Utils.MAX_CAPACITY = 10;
			MediaContent.SampleSize = 50;
			MediaContent.Drift_1 = 30;
			MediaContent.Drift_2 = 30;
		} else if (maxMemory > 60 && maxMemory < 120) {
			Utils.MAX_CAPACITY = 30;
			MediaContent.SampleSize = 90;
			MediaContent.Drift_1 = 40;
			MediaContent.Drift_2 = 30;
		} else if (maxMemory > 120) {
			Utils.MAX_CAPACITY = 60;
			MediaContent.SampleSize = 120;
			MediaContent.Drift_1 = 40;
			MediaContent.Drift_2 = 40;
		}
	}

	private CustomDialog networkPromptDialog() {
		final CustomDialog.Builder customBuilder = new CustomDialog.Builder(
				this);

		customBuilder
				.setTitle(R.string.network_title)
				.setIcon(R.drawable.pop_icon)
				.setCbVisible(true)
				.setNegativeButton(R.string.network_negative,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Ends the whole process rather than just the activity, so
								// declining network use leaves nothing running.
								android.os.Process.killProcess(android.os.Process.myPid());
							}

						})
				.setPositiveButton(R.string.network_positive,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

								// A ticked dialog box clears the stored flag, so later launches
								// skip this prompt and go straight to doAfterAlowNetwork.
								if (customBuilder.getCheckBoxStatus()) {
									PersistenceHelper.setNetworkFlag(false);
								} else {
									PersistenceHelper.setNetworkFlag(true);
								}
								doAfterAlowNetwork();
							}

						})
				.setMessage(getResources().getString(R.string.network_prompt));
		return customBuilder.create();
	}

	private void doAfterAlowNetwork() {
		// The update check and the app-list thread both start right away and do not block the
		// splash delay below.
		appUpdateCheck();
		new Thread(getAppListRunnable).start();
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// Only the splash view moves on by itself; a first-run user has to press startBtn,
				// which bypasses hasStarted.
				if (!hasStarted && !firstStart) {
					startHisenseShareActivity();
					hasStarted = true;
				}
			}

		}, 3000);
	}

	private void initMultiScreen() {
	
		HisenseMultiScreenRegister.setContext(mContext);
		HisenseMultiScreenRegister.setDebug(false);
		HisenseMultiScreenRegister.setIgrsAndHppSupport();
		HisenseDeviceManager.getInstance().init();
	}

	/**
	 * mkdir creates a single level, so the hisense folder is made before Config.DIR_PATH in case
	 * that path lives inside it.
	 */
	private void createInSdcard() {
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/hisense/");
		if (!f.exists()) {
			f.mkdir();
		}

		File appcache = new File(Config.DIR_PATH);
		if (!appcache.exists()) {
			appcache.mkdir();
		}
	}

	/**
	 * Same layout as on external storage, but in app-private storage; the parent is created first
	 * because each mkdir makes only the last folder of its path.
	 */
	private void createInRom() {
		File f = new File(getFilesDir() + "/hisense/");
		if (!f.exists()) {
			f.mkdir();
		}

		File appcache = new File(getFilesDir() + "/hisense/appcache/");
		if (!appcache.exists()) {
			appcache.mkdir();
		}

		File imagecache = new File(getFilesDir() + "/hisense/imagecache/");
		if (!imagecache.exists()) {
			imagecache.mkdir();
		}

		File jsoncacheFile = new File(getFilesDir() + "/hisense/configure/");
		if (!jsoncacheFile.exists()) {
			jsoncacheFile.mkdir();
		}
	}

	private void appUpdateCheck() {
		com.umeng.common.Log.LOG = false;
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// With automatic popups off, results only go into UpdateApkInfo through the listener for
		// other screens to read.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.update(mContext);
		Log.d(TAG, "check update");
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				// The log text labels 0 as a reply, 1 as no update, 2 as no wifi and 3 as a
				// timeout; every case except 0 with data clears the update flag, and any other
				// value leaves UpdateApkInfo untouched.
				switch (updateStatus) {
				case 0: {
					if (updateInfo != null) {
						Log.d(TAG, "updateinfo has data,update");
						UpdateApkInfo.setApkNeedUpdate(updateInfo.hasUpdate);
						UpdateApkInfo.setApkPath(updateInfo.path);
						UpdateApkInfo.setApkUpdateLog(updateInfo.updateLog);
						UpdateApkInfo
								.setApkUpdateVersion(updateInfo.version);
						UpdateApkInfo.setApkSize(updateInfo.target_size);
					} else {
						Log.d(TAG, "updateinfo has no data,not update!");
						UpdateApkInfo.setApkNeedUpdate(false);
					}
					break;
				}
				case 1: {
					Log.d(TAG, "has no update,not update!");
					UpdateApkInfo.setApkNeedUpdate(false);
					break;
				}
				case 2: {
					Log.d(TAG, "no wifi,not update!");
					UpdateApkInfo.setApkNeedUpdate(false);

					break;
				}
				case 3: {
					Log.d(TAG, "time out,not update!");
					UpdateApkInfo.setApkNeedUpdate(false);
					break;
				}
				}
			}
		});
	}

	private void startHisenseShareActivity() {
		Log.v("TAG", "startHisenseShareActivity isClickBack = " + isClickBack);
		// Closing this activity right after starting the next one keeps the splash out of the back
		// stack, so back from the next screen does not return here.
		if (!isClickBack) {
			Intent intent = new Intent(this, HisenseShareActivity.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			finish();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back key press is consumed by returning true; every other key goes to the normal
		// dispatch.
		boolean ret = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Log.v(TAG, "KEYCODE_BACK finish");
			// Set before finish so the delayed task, which can still fire on this handler, sees it
			// and does not launch the next screen.
			isClickBack = true;
			finish();
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	@Override
	public void finish() {
		Log.v("TAG", "HisenseSplashActivity finish isClickBack = " + isClickBack);
		super.finish();
	}

	public void setFullScreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		Window myWindow = this.getWindow();
		myWindow.setFlags(flag, flag);
	}

	@Override
	public void OnViewChange(int view) {
		setcurrentPoint(view);
	}

	private void setcurrentPoint(int position) {
		// Out-of-range or unchanged positions are ignored; e.g. with 3 pages, moving from 0 to 2
		// re-enables dot 0 and disables dot 2, while a position of 3 returns with nothing done.
		if (position < 0 || position > count - 1 || currentItem == position) {
			return;
		}
		imgs[currentItem].setEnabled(true);
		imgs[position].setEnabled(false);
		currentItem = position;
	}

	/**
	 * Runs on a plain background thread started by doAfterAlowNetwork, so initAppInfo stays off
	 * the main thread.
	 */
	Runnable getAppListRunnable = new Runnable() {
		public void run() {
			JsonClass mJsonInfo = new JsonClass();
			mJsonInfo.initAppInfo();
		}
	};

	@Override
	protected void onDestroy() {
		Log.v(TAG, "HisenseSplashActivity ondestroy");
		// Recycles only the bitmaps of the views that onCreate filled for the chosen layout; each
		// view reference is cleared only when its bitmap was recycled here.
		if (firstStart) {
			BitmapDrawable helpDrawable = (BitmapDrawable) help1.getDrawable();
			if (!helpDrawable.getBitmap().isRecycled()) {
				helpDrawable.getBitmap().recycle();
				help1 = null;
			}
			BitmapDrawable helpDrawable1 = (BitmapDrawable) help2.getDrawable();
			if (!helpDrawable1.getBitmap().isRecycled()) {
				helpDrawable1.getBitmap().recycle();
				help2 = null;
			}
			BitmapDrawable helpDrawable2 = (BitmapDrawable) help3.getDrawable();
			if (!helpDrawable2.getBitmap().isRecycled()) {
				helpDrawable2.getBitmap().recycle();
				help3 = null;
			}
		} else {
			BitmapDrawable helpDrawable = (BitmapDrawable) bg.getDrawable();
			if (!helpDrawable.getBitmap().isRecycled()) {
				helpDrawable.getBitmap().recycle();
				bg = null;
			}
		}
		mScrollLayout = null;
		imgs = null;
		startBtn = null;
		pointLLayout = null;
		mDialog = null;
		mCheckBox = null;
		mContext = null;
		super.onDestroy();
	}

}
