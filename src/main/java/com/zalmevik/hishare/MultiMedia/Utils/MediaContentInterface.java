/*
 * Static helpers that load the device's image, video and audio entries from MediaStore into
 * MediaContent items, cache video thumbnails as PNG files in one folder on external storage,
 * decode and rotate bitmaps, format millisecond times for text views, and delete selected entries.
 * Each list getter queries the content resolver, skips rows whose file is missing, and returns
 * null instead of a list when the query gives no cursor. getVideoArrayList, IsBitmapExist,
 * saveBmpToSDcard and getBitmapFromCache share the same "/com.zalmevik.allshare" folder, with each
 * video's media ID as the file name. DeleteMediaContent works on the static lists and the
 * MediaViewPager value held in MediaContent.
 */
package com.zalmevik.hishare.MultiMedia.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalmevik.hishare.MultiMedia.UtilClass.MediaContent;
import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.Utils.ScreenConfig;
import com.zalmevik.hishare.Utils.Util;
import com.zalmevik.hishare.hall.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint({ "NewApi", "DefaultLocale" })
public class MediaContentInterface {
	private static final String TAG = "MediaContentInterface";

	// Builds one ImageInfo per image row whose file exists and whose path contains the folder name
	// stored under "image_filepath" in the private preferences of the same name, "DCIM" by
	// default. The match is a plain substring test, so ".../DCIM/Camera/a.jpg" is kept and
	// ".../Pictures/b.png" is dropped. No matching row gives an empty list; a null cursor gives
	// null.
	public static ArrayList<MediaContent.ImageInfo> getImageArrayList(Context context,
			boolean filter) {
		ArrayList<MediaContent.ImageInfo> imageList = new ArrayList<MediaContent.ImageInfo>();
		String[] columns = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE,
				MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED,
				MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.MIME_TYPE,
				MediaStore.Images.Media.SIZE };
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MediaContent.ImageInfo item = new MediaContent.ImageInfo();
				item.filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				// Rows for files that are gone are skipped before any other column is read, so
				// they never reach the list.
				if(!Util.fileIsExists(item.filePath)) continue;
				item.title = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE));
				item.ID = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
				// MediaStore keeps DATE_MODIFIED in seconds, which matches the seconds that
				// getTimeFromLong takes.
				item.date = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));

				// only keep images below the configured folder
				SharedPreferences settings = context.getSharedPreferences(
						"image_filepath", Context.MODE_PRIVATE);
				String filenameString = settings.getString("image_filepath", "DCIM");
				if(item.filePath.contains(filenameString)) {
					imageList.add(item);
				}
			}
			cursor.close();
		} else {
			Log.i(TAG, "cursor is null");
			return null;
		}
		return imageList;
	}

	// Builds one VideoInfo per existing video and makes sure a thumbnail file named by its media
	// ID is in the cache folder. An item is added only when a cached file already exists or a new
	// thumbnail (a real frame or the placeholder) is saved; if the thumbnail step throws, that
	// video is left out.
	public static ArrayList<MediaContent.VideoInfo> getVideoArrayList(Context context) {
		ArrayList<MediaContent.VideoInfo> videoList = new ArrayList<MediaContent.VideoInfo>();
		Log.i("TEST", "ooooooooooooooo");
		String[] columns = new String[] { MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID,
				MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.SIZE,
				MediaStore.Video.Media.MIME_TYPE };
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MediaContent.VideoInfo item = new MediaContent.VideoInfo();
				item.filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
				if (!Util.fileIsExists(item.filePath)) continue;
				
				Log.d("TEST", "video exist=" + item.filePath);
				item.title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
				item.ID = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
				item.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
				item.time = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
				item.size = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
				MediaMetadataRetriever MMR = new MediaMetadataRetriever();
				
				try {
					MMR.setDataSource(item.filePath);
					// extractMetadata can return null, which the concatenation turns into
					// "nullxnull"; a normal result looks like "1920x1080".
					item.resolution = MMR.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) + "x" + MMR.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
				} catch (Exception e) {
					item.resolution = "unknown";
				}
				
				Bitmap bitmap = null;
				try {
					Log.d("TEST", "videoInfo.ID=" + String.valueOf(item.ID));
					// thumbnails are cached on the sdcard under the media id
					if (!IsBitmapExist(String.valueOf(item.ID))) {
						Log.d("TEST", "BMP is null");
						// getVideoThumbnail already falls back to the placeholder, so bmp is null
						// here only when that placeholder decode also failed; the placeholder is
						// then read again.
						Bitmap bmp = getVideoThumbnail(context, item.filePath, MediaStore.Video.Thumbnails.MINI_KIND);
						if (bmp == null) {
							Log.d("TEST", "BMP is null 2");
							bitmap = readBitmapResource(context, R.drawable.video_nopic);
						} else {
							Log.d("TEST", "B=" + bmp);
							bitmap = bmp;
						}
					} else {
						// With a cached thumbnail the item is added at once; bitmap stays null, so
						// the save block below is skipped for it.
						videoList.add(item);
						item = null;
					}
					
					// Saved with no source path, so no EXIF rotation is applied; the bitmap is
					// recycled because only the file is kept.
					if(bitmap != null){
						saveBmpToSDcard(bitmap, String.valueOf(item.ID), null);
						videoList.add(item);
						bitmap.recycle();
					}
				} catch (OutOfMemoryError e) {
					if (bitmap != null) {
						bitmap.recycle();
					}
					e.printStackTrace();
				} catch (Exception e) {
					if (bitmap != null) {
						bitmap.recycle();
					}
					e.printStackTrace();
				}
			}
			cursor.close();
		} else {
			Log.i("TEST", "cursor is null");
			return null;
		}
		return videoList;
	}

	// Takes a frame at the given kind and scales it by width band: 1280x720 is over 1000 wide and
	// becomes 384x216, 640x360 becomes 320x180, and 320x240 stays as it is. OPTIONS_RECYCLE_INPUT
	// frees the first frame once the scaled copy exists. If no frame is produced, the video_nopic
	// drawable is returned instead.
	static public Bitmap getVideoThumbnail(Context context, String videoPath,
			int kind) {

		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		Log.d("TEST", "videoPath=" + videoPath);
		Log.d("TEST", "bitmap=" + bitmap);
		if (null != bitmap) {
			int wv = bitmap.getWidth();
			int hv = bitmap.getHeight();
			int width;
			int height;

			// shrink large frames more, keep small ones at their size
			if (wv > 1000) {
				width = (int) (wv * 0.3);
				height = (int) (hv * 0.3);
			} else if (wv < 400) {
				width = wv;
				height = hv;
			} else {
				width = (int) (wv * 0.5);
				height = (int) (hv * 0.5);
			}
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		} else {
			bitmap = readBitmapResource(context, R.drawable.video_nopic);
		}
		return bitmap;
	}

	// Adds every audio row whose file exists, with no folder filter, reading album and artist as
	// well; the size is read as an int.
	public static ArrayList<MediaContent.MusicInfo> getMusicArrayList(Context context) {
		ArrayList<MediaContent.MusicInfo> musicList = new ArrayList<MediaContent.MusicInfo>();

		String[] columns = new String[] { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.SIZE,
				MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.ALBUM };
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MediaContent.MusicInfo item = new MediaContent.MusicInfo();
				item.filePath = cursor
						.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
				if(!Util.fileIsExists(item.filePath)) continue;
				item.title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
				
				item.ID = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
				item.mimeType = cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE));
				item.time = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
				item.size = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
				item.album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
				item.artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
				musicList.add(item);
			}
			cursor.close();
		} else {
			Log.i(TAG, "cursor is null");
			return null;
		}
		return musicList;
	}

	// Starts from the ratio of the shorter side to its requested size, then raises the value until
	// the decoded pixel count is at most twice the requested area. Example: 4000x1000 with 400x400
	// wanted gives round(1000/400)=3; 4,000,000/9 is still over 320,000, so it goes to 4
	// (250,000). If the shorter side is under half its target, the first guess rounds to 0, the
	// float division gives Infinity and the loop lifts it to 1.
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}

			// For images with an unusual aspect ratio, keep increasing the
			// sample size until the decoded pixel count is at most twice the
			// requested area.
			final float totalPixels = width * height;

			final float totalReqPixelsCap = reqWidth * reqHeight * 2;

			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}

		}
		return inSampleSize;
	}

	// Writes the bitmap as lossless PNG to the cache folder under imageFileName. The mounted check
	// only logs and the write is tried anyway. Nothing here creates the folder: if it is absent,
	// createNewFile throws IOException, which is logged, and nothing is saved. When filepath is
	// given, the EXIF-rotated copy is written and the caller's bitmap is left as it was.
	public static void saveBmpToSDcard(Bitmap bm, String imageFileName,
			String filepath) {

		if (bm == null) {
			Log.i("TEST", " trying to save null bitmap");
			return;
		}
		Log.i("TEST", "Image filename=" + imageFileName);
		OutputStream outStream = null;

		String extState = Environment.getExternalStorageState();
		if (extState.equals(Environment.MEDIA_MOUNTED)) {
		} else {
			Log.i("TEST", "sdcard is not exist***********8");
		}

		File file = new File(Environment.getExternalStorageDirectory() + "/com.zalmevik.allshare", imageFileName);
		try {
			file.createNewFile();
			outStream = new FileOutputStream(file);
			if (filepath != null) {
				// rotate according to the EXIF orientation of the source image
				Bitmap bmp = rotateByExif(bm, filepath);
				bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			} else {
				bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			}
			outStream.flush();
			outStream.close();
			Log.i("TEST", "Image saved to SDcard");
		} catch (FileNotFoundException e) {
			Log.e("TEST", "FileNotFoundException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("TEST", "IOException:" + e.toString());
		}

	}

	// Decodes the named file only when the cache folder can be listed; a missing folder, a missing
	// file or a failed decode all give null.
	public static Bitmap getBitmapFromCache(String filename) {
		Log.d("TEST", "getBitmapFromCache");
		Bitmap bm =null;
		File file = new File(Environment.getExternalStorageDirectory() + "/com.zalmevik.allshare");
		File[] subFile = file.listFiles();
		if (subFile != null) {
			try {
				bm = readBitmapStream(Environment.getExternalStorageDirectory() + "/com.zalmevik.allshare" + "/" + filename);
				Log.i(TAG, "Get Image from SDcard");
			} catch (Exception e) {
				Log.e(TAG, "getBitmapFromCache: " + e.toString());
			} 
		}
		return bm;
	}

	// Checks only that a file with that name exists, so an empty or broken file still counts as
	// cached.
	public static boolean IsBitmapExist(String filename) {
		Log.d("TEST", "filename="+filename);
		boolean exist = false;
		File file = new File(Environment.getExternalStorageDirectory() + "/com.zalmevik.allshare" + "/" + filename);
		if (file.exists()) {
			exist = true;
		}
		return exist;
	}
	
	// Maps EXIF orientation 90, 180 or 270 to a clockwise rotation, so a 4000x3000 bitmap tagged
	// 90 comes back as 3000x4000. Flipped orientations, a missing tag or an unreadable file give
	// 0, and the same bitmap object is returned; otherwise a new filtered bitmap is returned and
	// the input is not recycled.
	public static Bitmap rotateByExif(Bitmap b, String path) {
		int orien = 0;
		
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
		} catch (IOException e) {
			e.printStackTrace();
			exif = null;
		}
		if (exif != null) {
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				orien = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				orien = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				orien = 270;
				break;
			default:
				orien = 0;
			}
		} else {
			orien = 0;
		}
		if (orien != 0) {
			Matrix m = new Matrix();
			m.postRotate(orien);
			return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m,
					true);

		}
		return b;

	}
	// Decodes with the caller's options, so inJustDecodeBounds can fill outWidth and outHeight for
	// calculateInSampleSize before a real decode. An exception returns null, and the finally block
	// still closes both streams on that early return.
	public static Bitmap readBitmap(String path, BitmapFactory.Options options) {
		Bitmap bm = null;
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		try {
			try {
				fis = new FileInputStream(path);
				bis = new BufferedInputStream(fis);
				bm = BitmapFactory.decodeStream(bis, null, options);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bm;
	}
	// Same as readBitmap with default options; a failure is logged and null is returned after the
	// streams are closed.
	public static Bitmap readBitmapStream( String path) {

		Bitmap bm = null;
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		try {
			try {
				fis = new FileInputStream(path);
				bis = new BufferedInputStream(fis);
				bm = BitmapFactory.decodeStream(bis);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bm;
	}

	// Decodes a raw resource as RGB_565 (two bytes per pixel, no alpha) to keep the placeholder
	// small in memory.
	public static Bitmap readBitmapResource(Context context, int drawableID) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(drawableID);

		return BitmapFactory.decodeStream(is, null, opt);
	}

	// Takes seconds, turning them into milliseconds with long arithmetic, and formats them in the
	// device's default time zone; if formatting throws, the empty string is returned.
	public static String getTimeFromLong(long time) {
		String temp = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			temp = formatter.format(new Date(time * 1000));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temp;
	}

	// Shows hours, minutes and seconds: 3,725,000 ms is 3725 s, giving 62 minutes that split into
	// 1 hour and 2 minutes, so "01:02:05". Hours are not wrapped.
	public static void setTextCurrentPos(TextView tv, int msec) {
		int sec = msec / 1000;
		int minute = sec / 60;
		int hour = minute / 60;
		sec = sec % 60;
		minute = minute % 60;

		String curPositionString = String.format("%02d:%02d:%02d", hour,
				minute, sec);
		tv.setText(curPositionString);
	}

	// Drops hours and wraps minutes at 60, so 3,725,000 ms shows as "02:05".
	public static void SetMusicTime(TextView tv, int msec) {
		int sec = msec / 1000;
		int minute = sec / 60;
		sec = sec % 60;
		minute = minute % 60;

		String curPositionString = String.format("%02d:%02d", minute, sec);
		tv.setText(curPositionString);
	}

	// Sets the seek bar range in milliseconds, so progress values in ms map to it directly, and
	// shows the total in the same form as setTextCurrentPos.
	public static void max_seekbar(TextView tv, SeekBar sb, int msec) {
		sb.setMax(msec);
		int sec = msec / 1000;
		int minute = sec / 60;
		int hour = minute / 60;
		sec = sec % 60;
		minute = minute % 60;

		String maxString = String.format("%02d:%02d:%02d", hour, minute, sec);

		tv.setText(maxString);
	}

	// Same as max_seekbar but in the minutes:seconds form of SetMusicTime, so an hour or more is
	// shown modulo 60 minutes.
	public static void max_seekbar_music(TextView tv, SeekBar sb, int msec) {
		sb.setMax(msec);
		int sec = msec / 1000;
		int minute = sec / 60;
		sec = sec % 60;
		minute = minute % 60;

		String maxString = String.format("%02d:%02d", minute, sec);

		tv.setText(maxString);
	}

	// Copies the screen size from ScreenConfig into MediaContent's static fields.
	static public void getScreenSize(Activity context) {
		MediaContent.screenWidth = ScreenConfig.screenWidth;
		MediaContent.screenHeight = ScreenConfig.screenHeight;
		Log.i(TAG, "Screen Size:" + String.valueOf(MediaContent.screenWidth)
				+ "X" + String.valueOf(MediaContent.screenHeight));
	}

	// Each branch, 540, 720 and any other value, returns 100.
	static public int getRequiredSize(int shortPixels) {
		int compressSize = 100;
		switch (shortPixels) {
		case 540:
			compressSize = 100;
			break;
		case 720:
			compressSize = 100;
			break;
		default:
			break;
		}
		return compressSize;
	}
	// Static state shared by DeleteMediaContent calls; delName holds the paths of the current
	// batch and is reset to null once it succeeds.
	static private int delPos = -1;
	static private String[] delName = null;
	// First pass: for each index, takes the entry from the list picked by MediaViewPager, deletes
	// its MediaStore row by _id, deletes its file and notes its path. Only the second pass shrinks
	// the lists, so every index still points to the same entry during the first pass. Success
	// clears arrayList and returns true; any exception, such as an index out of range, returns
	// false with earlier deletions already done and arrayList untouched.
	public static boolean DeleteMediaContent(ArrayList<Integer> arrayList, Context context){
		try{
			delName = new String[arrayList.size()];
			for(int j=0;j<arrayList.size();j++){
				File file = null;
				// 0: image, 1: video, 2: audio
				switch(MediaContent.MediaViewPager){
				case 1:
					delPos = arrayList.get(j);
					file = new File(MediaContent.videoList.get(delPos).filePath);
					context.getContentResolver().delete(
					        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					        "_id=" + MediaContent.videoList.get(delPos).ID, null);
					delName[j] = MediaContent.videoList.get(delPos).filePath;
					break;
				case 0:
					delPos = arrayList.get(j);
					Log.d(TAG,"delPos: "+delPos);
					file = new File(MediaContent.imageList.get(delPos).filePath);
					context.getContentResolver().delete(
					        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					        "_id=" + MediaContent.imageList.get(delPos).ID, null);
					delName[j] = MediaContent.imageList.get(delPos).filePath;
					Log.d(TAG,delName[j]);
					break;
				case 2:
					delPos = arrayList.get(j);
					Log.i(TAG,"delPos2--"+delPos);
					file = new File(MediaContent.musicList.get(delPos).filePath);
					context.getContentResolver().delete(
					        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					        "_id=" + MediaContent.musicList.get(delPos).ID, null);
					delName[j] = MediaContent.musicList.get(delPos).filePath;
					break;
				default:
					break;
				}
				// For any MediaViewPager value other than 0, 1 or 2, file stays null, nothing is
				// deleted and the delName slot stays null.
				if(file != null && file.exists()){
					file.delete();
				}
			}
			// drop the deleted entries from the cached lists by path; after a removal the same
			// index is looked at again
			switch(MediaContent.MediaViewPager){
			case 1:
				for(int i=0;i<MediaContent.videoList.size();i++){
					for(int j=0;j<delName.length;j++){
						if(MediaContent.videoList.get(i).filePath.equals(delName[j])){
							MediaContent.videoList.remove(i);
							i--;
							break;
						}else if(i>0){
							if(MediaContent.videoList.get(i-1).filePath.equals(delName[j])){
								MediaContent.videoList.remove(i-1);
							}else if(i+1<MediaContent.videoList.size() && MediaContent.videoList.get(i+1).filePath.equals(delName[j])){
								Log.d(TAG,"delName[j]: "+delName[j]);
								MediaContent.videoList.remove(i+1);
							}
						}
					}
				}
				break;
			case 0:
				// Same removal pass as the video case, over imageList, with logging.
				for(int i=0;i<MediaContent.imageList.size();i++){
					Log.i(TAG, "i: "+i);
					for(int j=0;j<delName.length;j++){
						Log.v(TAG, "title: "+MediaContent.imageList.get(i).title);
						Log.v(TAG, "delName[j]: "+delName[j]);
						if(MediaContent.imageList.get(i).filePath.equals(delName[j])){
							Log.d(TAG,"delName[j]: "+delName[j]);
							MediaContent.imageList.remove(i);
							i--;
							break;
						}else if(i>0){
							if(MediaContent.imageList.get(i-1).filePath.equals(delName[j])){
								Log.d(TAG,"delName[j]: "+delName[j]);
								MediaContent.imageList.remove(i-1);
							}else if(i+1<MediaContent.imageList.size() && MediaContent.imageList.get(i+1).filePath.equals(delName[j])){
								Log.d(TAG,"delName[j]: "+delName[j]);
								MediaContent.imageList.remove(i+1);
							}
						}
					}
				}
				break;
			case 2:
				// Same removal pass as the video case, over musicList.
				for(int i=0;i<MediaContent.musicList.size();i++){
					for(int j=0;j<delName.length;j++){
						if(MediaContent.musicList.get(i).filePath.equals(delName[j])){
							MediaContent.musicList.remove(i);
							i--;
							break;
						}else if(i>0){
							if(MediaContent.musicList.get(i-1).filePath.equals(delName[j])){
								MediaContent.musicList.remove(i-1);
							}else if(i+1<MediaContent.musicList.size() && MediaContent.musicList.get(i+1).filePath.equals(delName[j])){
								Log.d(TAG,"delName[j]: "+delName[j]);
								MediaContent.musicList.remove(i+1);
							}
						}
					}
				}
				break;
			default:
				break;
			}
			delName = null;
			// The caller's selection list is emptied here, so it is empty after a successful call.
			arrayList.clear();
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	
	}
}
