// Stand-in for the download manager the app bundled from elsewhere (com.android.downloadmanager):
// the members the app calls. Rows live in DownloadProvider (content://com.android.download.provider/...),
// the transfers run in DownloadService, and DOWNLOAD_COMPLETE carries extra_download_id.
package com.android.downloadmanager;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class DownloadManager {
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_URI = "uri";
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_REASON = "reason";
	public static final String COLUMN_LOCAL_FILENAME = "local_filename";
	public static final String COLUMN_CURRENT_BYTES = "current_bytes";
	public static final String COLUMN_TOTAL_BYTES = "total_bytes";
	public static final String COLUMN_ALLOWED_NETWORKS = "allowed_network_types";

	public static final int STATUS_PENDING = 1;
	public static final int STATUS_RUNNING = 2;
	public static final int STATUS_PAUSED = 4;
	public static final int STATUS_SUCCESSFUL = 8;
	public static final int STATUS_FAILED = 16;

	public static final int ERROR_UNKNOWN = 1000;
	public static final int ERROR_FILE_ERROR = 1001;
	public static final int ERROR_UNHANDLED_HTTP_CODE = 1002;
	public static final int ERROR_HTTP_DATA_ERROR = 1004;
	public static final int ERROR_TOO_MANY_REDIRECTS = 1005;
	public static final int ERROR_INSUFFICIENT_SPACE = 1006;
	public static final int ERROR_DEVICE_NOT_FOUND = 1007;
	public static final int ERROR_CANNOT_RESUME = 1008;
	public static final int ERROR_FILE_ALREADY_EXISTS = 1009;

	public static final String ACTION_DOWNLOAD_COMPLETE = "android.intent.action.DOWNLOAD_COMPLETE";
	public static final String EXTRA_DOWNLOAD_ID = "extra_download_id";

	private final Context mContext;

	private DownloadManager(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** A handle on the download rows for context's app; the rows and transfers are shared. */
	public static DownloadManager getDownloadManagerService(Context context) {
		return new DownloadManager(context);
	}

	/** Adds a row and starts its transfer; returns the row id. */
	public long enqueue(Request request) {
		File dest = request.mDestination != null ? request.mDestination
				: new File(mContext.getCacheDir(), request.fileName());
		ContentValues values = new ContentValues();
		values.put(COLUMN_URI, request.mUri.toString());
		values.put(COLUMN_TITLE, request.mTitle != null ? request.mTitle.toString() : request.fileName());
		values.put(COLUMN_LOCAL_FILENAME, dest.getPath());
		values.put(COLUMN_ALLOWED_NETWORKS, request.mAllowedNetworkTypes);
		values.put(COLUMN_STATUS, STATUS_PENDING);
		values.put(COLUMN_CURRENT_BYTES, 0);
		values.put(COLUMN_TOTAL_BYTES, -1);
		Uri row = mContext.getContentResolver().insert(DownloadProvider.MY_DOWNLOADS, values);
		long id = ContentUris.parseId(row);
		if (dest.exists()) {
			DownloadService.finish(mContext, id, STATUS_FAILED, ERROR_FILE_ALREADY_EXISTS);
		} else {
			DownloadService.start(mContext, id);
		}
		return id;
	}

	/** Stops a running transfer, keeping the bytes so far. */
	public void pause(long id) {
		DownloadService.stop(id);
		setStatus(id, STATUS_PAUSED);
	}

	/** Continues a paused transfer from the bytes it has. */
	public void resume(long id) {
		if (setStatus(id, STATUS_PENDING) > 0) {
			DownloadService.start(mContext, id);
		}
	}

	/** Stops the transfers, deletes their rows and partial files. */
	public int remove(long... ids) {
		int count = 0;
		for (long id : ids) {
			DownloadService.stop(id);
			Cursor c = query(new Query().setFilterById(id));
			if (c.moveToFirst()) {
				File file = new File(c.getString(c.getColumnIndex(COLUMN_LOCAL_FILENAME)));
				if (c.getInt(c.getColumnIndex(COLUMN_STATUS)) != STATUS_SUCCESSFUL) {
					file.delete();
				}
			}
			c.close();
			count += mContext.getContentResolver().delete(
					ContentUris.withAppendedId(DownloadProvider.ALL_DOWNLOADS, id), null, null);
		}
		return count;
	}

	public Cursor query(Query query) {
		return mContext.getContentResolver().query(DownloadProvider.ALL_DOWNLOADS, null,
				query.selection(), query.selectionArgs(), COLUMN_ID);
	}

	private int setStatus(long id, int status) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_STATUS, status);
		return mContext.getContentResolver().update(
				ContentUris.withAppendedId(DownloadProvider.ALL_DOWNLOADS, id), values, null, null);
	}

	public static class Request {
		public static final int NETWORK_MOBILE = 1 << 0;
		public static final int NETWORK_WIFI = 1 << 1;

		private final Uri mUri;
		private CharSequence mTitle;
		private File mDestination;
		private int mAllowedNetworkTypes = ~0;
		private boolean mShowRunningNotification = true;

		public Request(Uri uri) {
			String scheme = uri == null ? null : uri.getScheme();
			if (!"http".equals(scheme) && !"https".equals(scheme)) {
				throw new IllegalArgumentException("Can only download HTTP URIs: " + uri);
			}
			mUri = uri;
		}

		public Request setAllowedNetworkTypes(int flags) {
			mAllowedNetworkTypes = flags;
			return this;
		}

		public Request setTitle(CharSequence title) {
			mTitle = title;
			return this;
		}

		/** This stand-in shows no notifications; the flag is kept only. */
		public Request setShowRunningNotification(boolean show) {
			mShowRunningNotification = show;
			return this;
		}

		public Request setDestinationInExternalPublicDir(String dirType, String subPath) {
			// Unlike Android's DownloadManager, whose setDestinationInExternalPublicDir creates
			// the public folder or throws IllegalStateException when that path is not a folder or
			// cannot be made, this stub only builds the path and makes or checks no folder.
			mDestination = new File(new File(Environment.getExternalStorageDirectory(), dirType), subPath);
			return this;
		}

		/** A null uri downloads into the app's cache folder under the title. */
		public Request setDestinationUri(Uri uri) {
			mDestination = uri == null ? null : new File(uri.getPath());
			return this;
		}

		String fileName() {
			if (mTitle != null) {
				return mTitle.toString();
			}
			String last = mUri.getLastPathSegment();
			return last != null ? last : "downloadfile";
		}
	}

	public static class Query {
		private long[] mIds;

		public Query setFilterById(long... ids) {
			mIds = ids;
			return this;
		}

		String selection() {
			if (mIds == null) {
				return null;
			}
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < mIds.length; i++) {
				sb.append(i == 0 ? "" : " OR ").append(COLUMN_ID).append(" = ?");
			}
			return sb.toString();
		}

		String[] selectionArgs() {
			if (mIds == null) {
				return null;
			}
			String[] args = new String[mIds.length];
			for (int i = 0; i < mIds.length; i++) {
				args[i] = String.valueOf(mIds[i]);
			}
			return args;
		}
	}
}
