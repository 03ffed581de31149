/*
 * Offers an app update and, if accepted, downloads and opens the new APK. onCreate shows a dialog
 * with the current version, the new version and its log from UpdateApkInfo; the negative button
 * closes the screen and the positive one starts DownLoadFileAsync on the APK path. The task shows
 * a progress dialog and, in the background, reuses an existing download, streams the file to
 * "hisense/HisenseShare.apk" on external storage, or reports missing card, low space or failure.
 * Each outcome is posted to mUiHandler, which starts the installer or shows a toast; onPostExecute
 * then dismisses the dialog and finishes. The static ISACTIVE flag is true from onCreate until
 * pause or a Back press.
 */
package com.zalmevik.hishare.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zalmevik.hishare.Fragment.LeftFragment;
import com.zalmevik.hishare.Update.FileUtils;
import com.zalmevik.hishare.Update.UpdateApkInfo;
import com.zalmevik.hishare.Utils.Config;
import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.Utils.VersionCompare;
import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.hishare.hall.R;
import com.zalmevik.widget.View.CircleProgressBar;
import com.zalmevik.widget.View.CustomDialog;
import com.zalmevik.widget.View.DownloadDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpgradeActivity extends Activity {
	private static final String TAG = "AboutActivity";
	private Context mContex;
	private Handler mUiHandler;
	private final int SHOW_TIME = 2000;

	/**
	 * Static and public, so other classes can read whether this screen is up; it is set in
	 * onCreate and cleared in onPause and on Back.
	 */
	public static boolean ISACTIVE = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_upgrade);
		ISACTIVE = true;
		// The handler must exist before the dialog is shown, since the positive button starts a
		// task that posts to it.
		initHandler();
		mContex = HisenseShareApplication.getAppContext();
		mCustDialog = dialogHasUpdate();
		mCustDialog.show();
	}

	private void initHandler() {
		mUiHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// A fresh download and an already present file both end in the same install step,
				// with the saved path in msg.obj.
				case Config.UPDATE_APK_DOWNLOAD_FINISHED:
				case Config.UPDATE_APK_DOWNLOADED:
					Log.d(TAG, "finished download");
					String path = (String) msg.obj;
					Log.d(TAG, "path" + path);
					installApk(path);
					break;
				case Config.UPDATE_APK_SPACE_LESS:
					Log.d(TAG, "less space");
					Toast.makeText(UpgradeActivity.this, R.string.nosdcard_space, SHOW_TIME).show();
					break;

				case Config.UPDATE_APK_NO_SDCARD:
					Log.d(TAG, "no sdcard");
					Toast.makeText(UpgradeActivity.this, R.string.no_sdcard, SHOW_TIME).show();
					break;
				// The download task sends 1105 when any exception escapes the transfer.
				case 1105:
					Log.d(TAG, "download failed");
					Toast.makeText(UpgradeActivity.this, R.string.apkinfo_downfaile, SHOW_TIME).show();
					break;
				case Config.APP_UPDATE:
					appUpdatting();
					break;
				case 1002:
					// Clears LeftFragment's static list and refreshes its adapter, then forwards
					// 1002 to LeftFragment's callback handler when one is registered.
					LeftFragment.mAppClassList.clear();
					LeftFragment.adapter.notifyDataSetChanged();
					Handler hd = LeftFragment.getCallBackHandler();
	    			if(hd != null) {
	    				hd.sendEmptyMessage(1002);
	    			}
				default:
					break;
				}

			}
		};
	}

	private void installApk(String path) {
		File file = new File(path);
		Intent intent = new Intent();
		// The new task flag lets the installer start as its own task, apart from this screen,
		// which finishes soon after.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// 打开安装界面
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Kept in a field because both button listeners dismiss this same dialog.
	 */
	private CustomDialog mCustDialog;

	public CustomDialog dialogHasUpdate() {
		String updateLog = UpdateApkInfo.getApkUpdateLog();
		String version = UpdateApkInfo.getApkUpdateVersion();
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder
				.setTitle(R.string.update_title_name)
				.setIcon(R.drawable.pop_icon)
				.setNegativeButton(R.string.update_button_negative,
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The screen closes after the dialog is dismissed, so declining
								// ends the update flow.
								mCustDialog.dismiss();
								finish();

							}

						})
				.setPositiveButton(R.string.update_button_positive,
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								mCustDialog.dismiss();
								appUpdatting();

							}
						})
				.setMessage(
						getResources().getString(R.string.current_version)
								+ VersionCompare.getVersionName(this)
								+ "\n"
								+ getResources().getString(
										R.string.update_content_version)
								+ version
								+ "\n"
								+ getResources().getString(
										R.string.update_content_log) + "\n"
								+ updateLog);
		return customBuilder.create();
	}

	private static DownloadDialog downloadDialog = null;
	private static CircleProgressBar circleBar;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

	private void appUpdatting() {
		// Each call starts a new task; AsyncTask instances run only once.
		new DownLoadFileAsync().execute(UpdateApkInfo.getApkPath());
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Setting the bar's maximum to 100 lets the whole percent values from onProgressUpdate go
		// straight into the bar; the dialog cannot be cancelled, so it stays until onPostExecute
		// dismisses it.
		case DIALOG_DOWNLOAD_PROGRESS:
			DownloadDialog.Builder db = new DownloadDialog.Builder(this);
			downloadDialog = db.create();
			downloadDialog.setCancelable(false);
			circleBar = db.getCircleBar();
			circleBar.setMax(100);
			downloadDialog.show();
			dialog = downloadDialog;
			break;

		default:
			break;
		}
		return dialog;
	}

	class DownLoadFileAsync extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			// Without external storage the task stops before any network access.
			if (!FileUtils.ExistSDCard()) {
				mUiHandler.sendEmptyMessage(Config.UPDATE_APK_NO_SDCARD);
				return null;
			}
			String path = Environment.getExternalStorageDirectory() + "/hisense/";
			String savePath = path + "HisenseShare.apk";
			int count;
			InputStream input = null;
			OutputStream output = null;
			try {
				URL url = new URL(f_url[0]);
				URLConnection connection = url.openConnection();
				connection.connect();
				// this will be useful so that you can show a tipical 0-100%
				// progress bar
				int lenghtOfFile = connection.getContentLength();
				// checkFileExist gets the reported length so a file already saved at savePath can
				// be reused; an existing file wins over the space check.
				boolean fileExists = FileUtils.checkFileExist(lenghtOfFile, savePath); 
				boolean spaceEnough = FileUtils.checkFreeSpaceEnough(lenghtOfFile);
				if (fileExists) {
					Log.d(TAG, "apk has downloaded");
					Message message = new Message();
					message.what = Config.UPDATE_APK_DOWNLOADED;
					message.obj = savePath;
					mUiHandler.sendMessage(message);
				} else if (spaceEnough) {
				// download the file
					input = new BufferedInputStream(
							url.openStream());
					// Output stream
					output = new FileOutputStream(savePath);

					byte data[] = new byte[1024];

					long total = 0;

					while ((count = input.read(data)) != -1) {
						total += count;
						// publishing the progress....
						// After this onProgressUpdate will be called
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));

						// writing data to file
						output.write(data, 0, count);
					}

					// flushing output
					output.flush();
					output.close();
					input.close();
					Message message = new Message();
					message.what = Config.UPDATE_APK_DOWNLOAD_FINISHED;
					message.obj = savePath;
					// Sent before doInBackground returns, so it is queued on the main thread ahead
					// of onPostExecute, and the installer starts before the screen finishes.
					mUiHandler.sendMessage(message);
				} else {
					Log.d(TAG, "not enough free space!");
					mUiHandler.sendEmptyMessage(Config.UPDATE_APK_SPACE_LESS);
				}

			} catch (Exception e) {
				Log.e("error", String.valueOf(e));
				System.out.println(e);
				mUiHandler.sendEmptyMessage(1105);
			} finally {
				// Closing again after the explicit closes in the success path is harmless, and on
				// an exception this is where the streams get closed.
				try {
					if (output != null) output.close();
					if (input != null) input.close();
				} catch (Exception e) {
				}
			}

			return null;
		}

		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			circleBar.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// Runs after every outcome, including missing card, low space and failure, so the
			// screen always closes when the task ends.
			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
			finish();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		ISACTIVE = false;
		super.onPause();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back finishes on key down only, so the matching key up does not act a second time.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				ISACTIVE = false;
				finish();
			}
		}
		// Returning true for every key means no key event reaches the views or the default
		// handling.
		return true;
	}

}
