// Stand-in for the phone's MediaStore provider (authority "media"), which Robolectric lacks.
// It answers queries on the external images, video and audio tables from the real files under
// the external storage folder: a file is indexed (given an _id) the first time a query finds it,
// as the media scanner would, and its row stays until delete() removes it, so a file deleted
// from disk behind MediaStore's back still has a row, as on a phone. A file's duration is the
// length it was given with LocalMedia.add (0 for none).
package stubs.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.dlna.LocalMedia;

public class MediaStoreProvider extends ContentProvider {

	private static final Pattern ID_SELECTION = Pattern.compile("\\s*_id\\s*=\\s*(\\d+)\\s*");

	private enum Kind {
		IMAGES("images", "image/", new String[] { "jpg", "jpeg", "png", "gif", "bmp" }),
		VIDEO("video", "video/", new String[] { "mp4", "3gp", "mkv", "avi" }),
		AUDIO("audio", "audio/", new String[] { "mp3", "aac", "wav", "ogg", "m4a" });

		final String table;
		final String mimePrefix;
		final List<String> extensions;

		Kind(String table, String mimePrefix, String[] extensions) {
			this.table = table;
			this.mimePrefix = mimePrefix;
			this.extensions = Arrays.asList(extensions);
		}
	}

	/** Indexed rows: path to _id, per table. */
	private final Map<Kind, Map<String, Long>> index = new LinkedHashMap<Kind, Map<String, Long>>();
	private long nextId = 1;

	@Override
	public boolean onCreate() {
		for (Kind k : Kind.values()) {
			index.put(k, new LinkedHashMap<String, Long>());
		}
		return true;
	}

	private static Kind kindOf(Uri uri) {
		List<String> seg = uri.getPathSegments();
		// external/<table>/media[/id]
		if (seg.size() >= 3 && "media".equals(seg.get(2))) {
			for (Kind k : Kind.values()) {
				if (k.table.equals(seg.get(1))) {
					return k;
				}
			}
		}
		return null;
	}

	private static String extension(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
	}

	private void scan(File dir, Kind kind, Map<String, Long> rows) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File f : files) {
			if (f.isDirectory()) {
				scan(f, kind, rows);
			} else if (kind.extensions.contains(extension(f.getName()))
					&& !rows.containsKey(f.getAbsolutePath())) {
				rows.put(f.getAbsolutePath(), nextId++);
			}
		}
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Kind kind = kindOf(uri);
		if (kind == null) {
			return null;
		}
		Map<String, Long> rows = index.get(kind);
		scan(Environment.getExternalStorageDirectory(), kind, rows);
		if (projection == null) {
			projection = new String[] { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA };
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		for (Map.Entry<String, Long> row : rows.entrySet()) {
			File f = new File(row.getKey());
			String[] tag = kind == Kind.AUDIO ? readId3v1(f) : null;
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				values[i] = column(projection[i], kind, row.getValue(), f, tag);
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	private static Object column(String name, Kind kind, long id, File f, String[] tag) {
		String fileName = f.getName();
		int dot = fileName.lastIndexOf('.');
		String title = dot > 0 ? fileName.substring(0, dot) : fileName;
		long modifiedSeconds = f.lastModified() / 1000;
		switch (name) {
		case "_id":
			return id;
		case "_data":
			return f.getAbsolutePath();
		case "title":
			return tag != null && tag[0].length() > 0 ? tag[0] : title;
		case "_display_name":
			return fileName;
		case "date_modified":
		case "date_added":
			return modifiedSeconds;
		case "datetaken":
			return modifiedSeconds * 1000;
		case "mime_type":
			String ext = extension(fileName);
			return kind.mimePrefix + ("jpg".equals(ext) ? "jpeg" : "mp3".equals(ext) ? "mpeg" : ext);
		case "_size":
			return f.length();
		// The duration comes from the length set with LocalMedia.add, not from the file's media
		// data as in Android's MediaStore, so a file written without LocalMedia.add reports 0
		// whatever it holds.
		case "duration":
			return LocalMedia.duration(f.getAbsolutePath());
		case "artist":
			return tag != null && tag[1].length() > 0 ? tag[1] : "<unknown>";
		case "album":
			return tag != null && tag[2].length() > 0 ? tag[2] : "<unknown>";
		default:
			return null;
		}
	}

	// Title, artist and album of an ID3v1 tag (the last 128 bytes, starting "TAG"), or null.
	private static String[] readId3v1(File f) {
		if (!f.exists() || f.length() < 128) {
			return null;
		}
		try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
			byte[] tag = new byte[128];
			raf.seek(f.length() - 128);
			raf.readFully(tag);
			if (tag[0] != 'T' || tag[1] != 'A' || tag[2] != 'G') {
				return null;
			}
			return new String[] { field(tag, 3), field(tag, 33), field(tag, 63) };
		} catch (Exception e) {
			return null;
		}
	}

	private static String field(byte[] tag, int offset) {
		return new String(tag, offset, 30, StandardCharsets.ISO_8859_1).replace("\0", "").trim();
	}

	/** Deletes the rows of "_id=N" (or a content://.../media/N uri) and their files. */
	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		Kind kind = kindOf(uri);
		if (kind == null) {
			return 0;
		}
		Long id = null;
		List<String> seg = uri.getPathSegments();
		if (seg.size() == 4) {
			id = Long.valueOf(seg.get(3));
		} else if (selection != null) {
			Matcher m = ID_SELECTION.matcher(selection);
			if (m.matches()) {
				id = Long.valueOf(m.group(1));
			}
		}
		if (id == null) {
			return 0;
		}
		Map<String, Long> rows = index.get(kind);
		List<String> gone = new ArrayList<String>();
		for (Map.Entry<String, Long> row : rows.entrySet()) {
			if (row.getValue().equals(id)) {
				gone.add(row.getKey());
			}
		}
		for (String path : gone) {
			rows.remove(path);
			new File(path).delete();
		}
		return gone.size();
	}

	@Override
	public String getType(Uri uri) {
		Kind kind = kindOf(uri);
		return kind == null ? null : "vnd.android.cursor.dir/" + kind.table;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
