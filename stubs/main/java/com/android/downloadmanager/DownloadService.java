// Stand-in for the bundled download manager's service: runs each download row's HTTP transfer on a
// thread of its own (resuming from the bytes on disk with a Range request), keeps the row's status,
// reason and current_bytes up to date and sends DOWNLOAD_COMPLETE at the end. Stopping the service
// pauses what is still running.
package com.android.downloadmanager;

import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DownloadService extends Service {
	private static final String TAG = "DownloadService";
	private static final int TIMEOUT = 20 * 1000;
	private static final long PROGRESS_STEP = 32 * 1024;
	private static final Map<Long, Transfer> sRunning = new HashMap<Long, Transfer>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		Long[] ids;
		synchronized (sRunning) {
			ids = sRunning.keySet().toArray(new Long[0]);
		}
		for (Long id : ids) {
			DownloadManager.getDownloadManagerService(this).pause(id);
		}
		super.onDestroy();
	}

	static void start(Context context, long id) {
		synchronized (sRunning) {
			if (sRunning.containsKey(id)) {
				return;
			}
			Transfer t = new Transfer(context.getApplicationContext() != null ? context.getApplicationContext() : context, id);
			sRunning.put(id, t);
			t.start();
		}
		context.startService(new Intent(context, DownloadService.class));
	}

	static void stop(long id) {
		Transfer t;
		synchronized (sRunning) {
			t = sRunning.remove(id);
		}
		if (t != null) {
			t.cancel();
		}
	}

	/** Ends a row with its final status and tells the app. */
	static void finish(Context context, long id, int status, int reason) {
		ContentValues values = new ContentValues();
		values.put(DownloadManager.COLUMN_STATUS, status);
		values.put(DownloadManager.COLUMN_REASON, reason);
		context.getContentResolver().update(row(id), values, null, null);
		Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		done.setPackage(context.getPackageName());
		done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
		context.sendBroadcast(done);
	}

	private static Uri row(long id) {
		return ContentUris.withAppendedId(DownloadProvider.ALL_DOWNLOADS, id);
	}

	private static class Transfer extends Thread {
		private final Context mContext;
		private final long mId;
		private volatile boolean mCancelled;
		private HttpURLConnection mConn;

		Transfer(Context context, long id) {
			super("download-" + id);
			mContext = context;
			mId = id;
		}

		synchronized void cancel() {
			mCancelled = true;
			if (mConn != null) {
				mConn.disconnect();
			}
		}

		@Override
		public void run() {
			int reason;
			try {
				reason = transfer();
			} catch (ProtocolException e) {
				reason = DownloadManager.ERROR_TOO_MANY_REDIRECTS;
			} catch (IOException e) {
				Log.w(TAG, "download " + mId + ": " + e);
				reason = DownloadManager.ERROR_HTTP_DATA_ERROR;
			}
			synchronized (sRunning) {
				if (sRunning.get(mId) != this) {
					return; // paused or removed meanwhile: the row keeps what pause/remove wrote
				}
				sRunning.remove(mId);
			}
			finish(mContext, mId, reason == 0 ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED, reason);
		}

		/** Returns 0 when the whole file is on disk, else the ERROR_* reason. */
		private int transfer() throws IOException {
			String url;
			File file;
			Cursor c = mContext.getContentResolver().query(row(mId), null, null, null, null);
			try {
				if (c == null || !c.moveToFirst()) {
					return DownloadManager.ERROR_UNKNOWN;
				}
				url = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
				file = new File(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME)));
			} finally {
				if (c != null) {
					c.close();
				}
			}
			File dir = file.getParentFile();
			if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
				return DownloadManager.ERROR_FILE_ERROR;
			}
			long have = file.length();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			synchronized (this) {
				if (mCancelled) {
					return 0;
				}
				mConn = conn;
			}
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (have > 0) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				have = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				return DownloadManager.ERROR_UNHANDLED_HTTP_CODE;
			}
			long length = conn.getContentLengthLong();
			long total = length < 0 ? -1 : have + length;
			if (length > 0 && length > dir.getUsableSpace()) {
				return DownloadManager.ERROR_INSUFFICIENT_SPACE;
			}
			ContentValues values = new ContentValues();
			values.put(DownloadManager.COLUMN_STATUS, DownloadManager.STATUS_RUNNING);
			values.put(DownloadManager.COLUMN_TOTAL_BYTES, total);
			values.put(DownloadManager.COLUMN_CURRENT_BYTES, have);
			update(values);
			InputStream in = conn.getInputStream();
			FileOutputStream out;
			try {
				out = new FileOutputStream(file, have > 0);
			} catch (IOException e) {
				in.close();
				return DownloadManager.ERROR_FILE_ERROR;
			}
			long lastReport = have;
			try {
				byte[] buf = new byte[8192];
				int n;
				while (!mCancelled && (n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					have += n;
					if (have - lastReport >= PROGRESS_STEP) {
						lastReport = have;
						progress(have);
					}
				}
			} catch (IOException e) {
				if (!mCancelled) {
					throw e;
				}
			} finally {
				out.close();
				in.close();
			}
			progress(have);
			if (mCancelled) {
				return 0;
			}
			return total < 0 || have == total ? 0 : DownloadManager.ERROR_HTTP_DATA_ERROR;
		}

		private void progress(long bytes) {
			ContentValues values = new ContentValues();
			values.put(DownloadManager.COLUMN_CURRENT_BYTES, bytes);
			update(values);
		}

		private void update(ContentValues values) {
			mContext.getContentResolver().update(row(mId), values, null, null);
		}
	}
}
