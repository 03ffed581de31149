// Stand-in for the bundled download manager's provider (authority com.android.download.provider):
// the download rows, under my_downloads and all_downloads, kept in SQLite; every change is notified
// on both paths so observers (the app's AppDownloadService) see progress.
package com.android.downloadmanager;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class DownloadProvider extends ContentProvider {
	public static final String AUTHORITY = "com.android.download.provider";
	public static final Uri MY_DOWNLOADS = Uri.parse("content://" + AUTHORITY + "/my_downloads");
	public static final Uri ALL_DOWNLOADS = Uri.parse("content://" + AUTHORITY + "/all_downloads");
	private static final String TABLE = "downloads";
	private static final int LIST = 1;
	private static final int ROW = 2;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		MATCHER.addURI(AUTHORITY, "my_downloads", LIST);
		MATCHER.addURI(AUTHORITY, "all_downloads", LIST);
		MATCHER.addURI(AUTHORITY, "my_downloads/#", ROW);
		MATCHER.addURI(AUTHORITY, "all_downloads/#", ROW);
	}

	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (" + DownloadManager.COLUMN_ID
						+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ DownloadManager.COLUMN_URI + " TEXT, "
						+ DownloadManager.COLUMN_TITLE + " TEXT, "
						+ DownloadManager.COLUMN_LOCAL_FILENAME + " TEXT, "
						+ DownloadManager.COLUMN_ALLOWED_NETWORKS + " INTEGER, "
						+ DownloadManager.COLUMN_STATUS + " INTEGER, "
						+ DownloadManager.COLUMN_REASON + " INTEGER DEFAULT 0, "
						+ DownloadManager.COLUMN_CURRENT_BYTES + " INTEGER DEFAULT 0, "
						+ DownloadManager.COLUMN_TOTAL_BYTES + " INTEGER DEFAULT -1)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor c = mHelper.getReadableDatabase().query(TABLE, projection, where(uri, selection),
				selectionArgs, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (MATCHER.match(uri) != LIST) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		long id = mHelper.getWritableDatabase().insert(TABLE, null, values);
		notifyRow(id);
		return ContentUris.withAppendedId(MY_DOWNLOADS, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = mHelper.getWritableDatabase().update(TABLE, values, where(uri, selection), selectionArgs);
		if (count > 0) {
			notifyRow(MATCHER.match(uri) == ROW ? ContentUris.parseId(uri) : -1);
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = mHelper.getWritableDatabase().delete(TABLE, where(uri, selection), selectionArgs);
		if (count > 0) {
			notifyRow(MATCHER.match(uri) == ROW ? ContentUris.parseId(uri) : -1);
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return MATCHER.match(uri) == ROW ? "vnd.android.cursor.item/download" : "vnd.android.cursor.dir/download";
	}

	/** The row's id joins the caller's selection; the id is a parsed number, not caller text. */
	private String where(Uri uri, String selection) {
		switch (MATCHER.match(uri)) {
		case LIST:
			return selection;
		case ROW:
			String byId = DownloadManager.COLUMN_ID + " = " + ContentUris.parseId(uri);
			return selection == null ? byId : byId + " AND (" + selection + ")";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	private void notifyRow(long id) {
		Uri[] lists = { MY_DOWNLOADS, ALL_DOWNLOADS };
		for (Uri list : lists) {
			getContext().getContentResolver().notifyChange(id < 0 ? list : ContentUris.withAppendedId(list, id), null);
		}
	}
}
