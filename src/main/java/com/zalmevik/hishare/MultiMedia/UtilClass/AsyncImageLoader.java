/*
 * Decodes images from file paths off the calling thread and delivers them as a Drawable or a
 * Bitmap through callbacks. Each load first checks a static soft-reference cache keyed by path,
 * and a hit calls back at once on the caller's thread. On a miss, the load is submitted to this
 * instance's ten-thread pool. The pool decodes the file, with optional downsampling, caches the
 * result and posts it to a Handler created by the caller, so the callback runs on the calling
 * thread.
 */
package com.zalmevik.hishare.MultiMedia.UtilClass;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.zalmevik.hishare.MultiMedia.Utils.MediaContentInterface;
import com.zalmevik.hishare.Utils.Log;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressLint("HandlerLeak")
public class AsyncImageLoader {
	private static final String TAG = "AsyncImageLoader";
	/**
	 * These are static, so all loader instances share the caches; the pool threads write them while
	 * the main thread reads, so they are synchronized. Soft references may be cleared under memory
	 * pressure, so a present key can still yield null and cause a reload.
	 */
	private static Map<String, SoftReference<Drawable>> mImgCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
	private static Map<String, SoftReference<Bitmap>> mBitmapCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	/**
	 * The queue is unbounded, so tasks beyond the ten threads wait instead of being rejected.
	 */
	private BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
	// 初始化线程池(核心线程数，最大线程数，线程等待时间，时间单位，队列类型)
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(10, 10, 180, TimeUnit.SECONDS, queue);

	public interface LoaderCallback {
		public void loadImage(Drawable drawable);
	}

	/**
	 * The Handler is created on the calling thread, so this must be called on a thread with a
	 * Looper, or creating it throws. A null or empty path returns without ever calling back.
	 */
	public void loadDrawable(final String imageUrl, final LoaderCallback loaderCallback, final boolean isSampledSize) {
		if (imageUrl == null || imageUrl.length() == 0) {
			return;
		}

		// 如果缓存过就会从缓存中取出数据
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				loaderCallback.loadImage((Drawable) message.obj);
			}
		};

		if (mImgCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = mImgCache.get(imageUrl);
			Drawable drawable = softReference.get();

			if (drawable != null) {
				loaderCallback.loadImage(drawable);
				return;
			}
		}

		executor.execute(new Runnable() {
			public void run() {
				Drawable drawable = loadImageFromUrl(imageUrl, isSampledSize);
				if (drawable != null) {
					mImgCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					Message message = handler.obtainMessage(0, drawable);
					handler.sendMessage(message);
				}
			}
		});
	}

	/**
	 * Decodes in two passes. The bounds-only pass fills in outWidth and outHeight without
	 * allocating pixels, and those sizes choose inSampleSize. RGB_565 stores 2 bytes per pixel
	 * instead of ARGB_8888's 4, so a 1000x1000 image takes about 2 MB instead of 4 MB. Because the
	 * result is always wrapped in a new BitmapDrawable, a non-null drawable comes back even when
	 * the bitmap is null.
	 */
	public static Drawable loadImageFromUrl(String url, boolean isSampledSize) {
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(url, decodeOptions);

		if (isSampledSize) {
			decodeOptions.inSampleSize = MediaContentInterface.calculateInSampleSize(decodeOptions, MediaContent.SampleSize, MediaContent.SampleSize - 5);
			decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		} else
			decodeOptions.inSampleSize = 1;
		// This must be reset to false, or the second decode would again return no pixels.
		decodeOptions.inJustDecodeBounds = false;
		return new BitmapDrawable(MediaContentInterface.readBitmap(url, decodeOptions));
	}

	public interface LoaderBitmapCallback {
		public void loadImage(Bitmap bitmap);
	}

	/**
	 * Unlike loadDrawable, this does not check the path for null or empty. drift is added to both
	 * target dimensions: with SampleSize 100 and drift 20, the target is 120 by 120.
	 */
	public void loadBitmap(final String imageUrl, final LoaderBitmapCallback imageCallback, final boolean isSampledSize, final int drift) {

		// 如果缓存过就会从缓存中取出数据
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				imageCallback.loadImage((Bitmap) message.obj);
			}
		};

		if (mBitmapCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = mBitmapCache.get(imageUrl);
			Bitmap bitmap = softReference.get();

			if (bitmap != null) {
				imageCallback.loadImage(bitmap);
				return;
			}
		}

		executor.execute(new Runnable() {
			public void run() {
				Bitmap bimap = loadImageBitmapFromUrl(imageUrl, isSampledSize, drift);
				// If decoding yields null, nothing is cached and the callback is never called.
				if (bimap != null) {
					mBitmapCache.put(imageUrl, new SoftReference<Bitmap>(bimap));
					Message message = handler.obtainMessage(0, bimap);
					// A failure to send is swallowed, but the bitmap stays cached for the next
					// request.
					try {
						handler.sendMessage(message);
					} catch (Exception e) {

					}
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	private static Bitmap loadImageBitmapFromUrl(String imageUrl, boolean isSampledSize, int drift) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageUrl, options);
		if (isSampledSize) {
			Log.w(TAG, "MediaContent.SampleSize: " + MediaContent.SampleSize);
			options.inSampleSize = MediaContentInterface.calculateInSampleSize(options, MediaContent.SampleSize + drift, MediaContent.SampleSize + drift);
			options.inPreferredConfig = Bitmap.Config.RGB_565;
		} else
			options.inSampleSize = 1;

		options.inJustDecodeBounds = false;
		Bitmap bitmap;
		// Only paths containing "DCIM" (case-sensitive) get the extra rotateByExif pass with the
		// path.
		if(imageUrl.contains("DCIM")){
			
			Log.d(TAG, "pics are from camera!");
			
			bitmap = MediaContentInterface.rotateByExif(MediaContentInterface.readBitmap(imageUrl, options), imageUrl);
		}else{
			
			Log.i(TAG, "pics are not from camera!");
			
			bitmap = MediaContentInterface.readBitmap(imageUrl, options);
		}

		return bitmap;
	}

}
