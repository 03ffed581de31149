/*
 * Keeps on-screen download progress current while the service runs: onCreate registers a content
 * observer on the system download provider, and each provider change makes it query the byte count
 * so far for every id in AppConstants.downingAppId, writing the formatted result into that id's
 * AppInfo and progress label. onDestroy removes the observer, tying registration to the service's
 * lifetime.
 */
package com.zalmevik.hishare.appdownload;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.widget.TextView;

import com.zalmevik.hishare.Utils.Util;
import com.zalmevik.hishare.menu.AppInfo;

public class AppDownloadService extends Service {
	private DownloadManagerContentObserver mObserver;

	@Override
	public IBinder onBind(Intent intent) {
		// Returns no binder, so the service is used only through start requests.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mObserver = new DownloadManagerContentObserver();
		getContentResolver()
				.registerContentObserver(
						Uri.parse("content://com.android.download.provider/all_downloads"),
						true, mObserver);
	}

	@Override
	public void onDestroy() {
		getContentResolver().unregisterContentObserver(mObserver);
		super.onDestroy();
	}

	private class DownloadManagerContentObserver extends ContentObserver {

		public DownloadManagerContentObserver() {
			// A Handler created here attaches to the main thread running onCreate, so onChange
			// runs there and may update TextViews.
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			if (AppConstants.downingAppId.size() > 0) {
				for (Long id : AppConstants.downingAppId) {
					String idString = String.valueOf(id);
					Cursor mDownloadCursor = getContentResolver()
							.query(Uri
									.parse("content://com.android.download.provider/my_downloads"),
									new String[] { "current_bytes" },
									"_id" + " = '"
											+ idString + "'", null, null);

					int mSizeColunmId = -1;
					if (mDownloadCursor != null) {
						mSizeColunmId = mDownloadCursor
								.getColumnIndex("current_bytes");
					}
					// Skips the update when the query returned no cursor, lacks the column or
					// finds no row for that id.
					if (mSizeColunmId != -1
							&& mDownloadCursor != null
							&& mDownloadCursor.moveToFirst()) {
						AppInfo app = AppConstants.downloadAppList.get(id);
						int size = mDownloadCursor.getInt(mSizeColunmId);
						app.curSize=Util.getLengthHuman(size);
						TextView percentTx = AppConstants.percentTx.get(id);
						if (percentTx != null) {
							// Shows progress as current size over total size, both human-readable.
							percentTx.setText(app.curSize + "/" + app.sizeHuman);
						}
					}
					if (mDownloadCursor != null) {
						mDownloadCursor.close();
					}
				}
			}
		}

	}
}
