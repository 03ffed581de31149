package com.zalmevik.hishare.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.zalmevik.hishare.Utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the app icons of the menu over HTTP on worker threads and keeps them in the app's image
 * cache folder (files/hisense/imagecache). A bitmap is set only while the view's tag still equals
 * its url, so a recycled row never shows another app's icon.
 */
public class ImageLoader {
	private static final String TAG = "ImageLoader";
	private static final int MSG_IMAGE_LOADED = 1;
	private static final int TIMEOUT = 20 * 1000;
	private static ImageLoader instance;

	private File mCacheDir;
	private int mDefaultResId;
	private ExecutorService mPool = Executors.newFixedThreadPool(3);

	private static class LoadedImage {
		String url;
		ImageView view;
		Bitmap bitmap;
	}

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_IMAGE_LOADED:
				LoadedImage image = (LoadedImage) msg.obj;
				if (image.url.equals(image.view.getTag())) {
					image.view.setImageBitmap(image.bitmap);
				}
				break;
			}
		}
	};

	private ImageLoader(Context context, int defaultResId) {
		mCacheDir = new File(context.getFilesDir() + "/hisense/imagecache/");
		mDefaultResId = defaultResId;
	}

	/**
	 * defaultResId is shown while an icon loads (0: the view keeps what it shows). Only the first
	 * call's arguments are kept.
	 */
	public static synchronized ImageLoader getInstance(Context context, int defaultResId) {
		if (instance == null) {
			instance = new ImageLoader(context, defaultResId);
		}
		return instance;
	}

	/**
	 * Loads url into view; refresh fetches it again even when it is in the cache folder.
	 */
	public void addTask(final String url, final ImageView view, final boolean refresh) {
		if (url == null || url.length() == 0) {
			return;
		}
		if (mDefaultResId != 0) {
			view.setImageResource(mDefaultResId);
		}
		mPool.execute(new Runnable() {
			public void run() {
				Bitmap bitmap = loadImage(url, refresh);
				if (bitmap != null) {
					LoadedImage image = new LoadedImage();
					image.url = url;
					image.view = view;
					image.bitmap = bitmap;
					mHandler.obtainMessage(MSG_IMAGE_LOADED, image).sendToTarget();
				}
			}
		});
	}

	private Bitmap loadImage(String url, boolean refresh) {
		File file = new File(mCacheDir, String.valueOf(url.hashCode()));
		if (!refresh && file.exists()) {
			Bitmap cached = BitmapFactory.decodeFile(file.getPath());
			if (cached != null) {
				return cached;
			}
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.i(TAG, "no image " + url + ": " + conn.getResponseCode());
				conn.disconnect();
				return null;
			}
			mCacheDir.mkdirs();
			File part = new File(mCacheDir, file.getName() + ".part");
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(part);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			part.renameTo(file);
		} catch (Exception e) {
			Log.i(TAG, "load " + url + " failed: " + e);
			return null;
		}
		return BitmapFactory.decodeFile(file.getPath());
	}
}
