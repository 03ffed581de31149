package com.zalmevik.hishare.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sets large background pictures as decoded bitmaps, so callers can take them back as
 * BitmapDrawable and recycle them.
 */
public class ImageUtil {
	private static final String TAG = "ImageUtil";

	/**
	 * Decodes the resource from its raw stream (no density scaling, 565 colours to halve the
	 * memory) and sets the bitmap on the view.
	 */
	public static void setImageResource(Context context, ImageView view, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			Log.e(TAG, "close: " + e);
		}
		view.setImageBitmap(bitmap);
	}
}
