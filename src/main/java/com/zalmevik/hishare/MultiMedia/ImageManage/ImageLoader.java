package com.zalmevik.hishare.MultiMedia.ImageManage;

import android.content.Context;

/**
 * Handle of a grid adapter on the thumbnails loaded for the grids; clearCache lets the memory
 * they hold go when the media page stops.
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}

	public void clearCache() {
		Utils.clearMemoryCache();
	}
}
