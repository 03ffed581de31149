package com.zalmevik.hishare.MultiMedia.ImageManage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.zalmevik.hishare.MultiMedia.Utils.MediaContentInterface;
import com.zalmevik.hishare.Utils.Log;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads grid thumbnails off the UI thread: the cached thumbnail file when there is one, else a
 * frame of the source video. Loaded thumbnails stay in a memory cache of at most MAX_CAPACITY
 * entries (least recently used dropped first), which is emptied DELAY_BEFORE_PURGE ms after the
 * last resetPurgeTimer.
 */
public class Utils {
	private static final String TAG = "ImageManageUtils";

	/** Set at start from the phone's memory class. */
	public static int MAX_CAPACITY = 30;
	private static final int DELAY_BEFORE_PURGE = 10 * 1000;

	private static Handler mHandler = null;

	private static final Map<String, Bitmap> sMemoryCache = new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			return size() > MAX_CAPACITY;
		}
	};

	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(2);

	private final Handler purgeHandler = new Handler(Looper.getMainLooper());
	private final Runnable purger = new Runnable() {
		public void run() {
			clearMemoryCache();
		}
	};

	public static void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void resetPurgeTimer() {
		purgeHandler.removeCallbacks(purger);
		purgeHandler.postDelayed(purger, DELAY_BEFORE_PURGE);
	}

	static void clearMemoryCache() {
		synchronized (sMemoryCache) {
			sMemoryCache.clear();
		}
	}

	/**
	 * Shows the thumbnail of sourceFile in imageView, at most size pixels a side. defaultResId,
	 * when not 0, is shown while the thumbnail loads.
	 */
	public void loadGridImage(final Context context, final String cacheFile, final ImageView imageView,
			final int size, int defaultResId, final String sourceFile) {
		Bitmap cached;
		synchronized (sMemoryCache) {
			cached = sMemoryCache.get(cacheFile);
		}
		imageView.setTag(cacheFile);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (defaultResId != 0) {
			imageView.setImageResource(defaultResId);
		}
		resetPurgeTimer();
		sExecutor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = loadThumbnail(context, cacheFile, size, sourceFile);
				if (bitmap == null) {
					return;
				}
				synchronized (sMemoryCache) {
					sMemoryCache.put(cacheFile, bitmap);
				}
				Handler ui = mHandler != null ? mHandler : purgeHandler;
				ui.post(new Runnable() {
					public void run() {
						// the view may have been recycled for another cell meanwhile
						if (cacheFile.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap loadThumbnail(Context context, String cacheFile, int size, String sourceFile) {
		if (new File(cacheFile).exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(cacheFile, options);
			options.inSampleSize = MediaContentInterface.calculateInSampleSize(options, size, size);
			options.inJustDecodeBounds = false;
			Bitmap bitmap = MediaContentInterface.readBitmap(cacheFile, options);
			if (bitmap != null) {
				return bitmap;
			}
		}
		Log.d(TAG, "no cached thumbnail for " + sourceFile);
		return MediaContentInterface.getVideoThumbnail(context, sourceFile,
				MediaStore.Video.Thumbnails.MINI_KIND);
	}
}
