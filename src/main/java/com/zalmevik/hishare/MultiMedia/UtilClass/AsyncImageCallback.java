/*
 * Puts a loaded Drawable into one ImageView through the image loader's callback: loadImage sets a
 * non-null drawable with CENTER_CROP or FIT_XY according to the flag, and setDefaultImage shows
 * no_picture and then releases the view.
 */
package com.zalmevik.hishare.MultiMedia.UtilClass;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.zalmevik.hishare.MultiMedia.UtilClass.AsyncImageLoader.LoaderCallback;
import com.zalmevik.hishare.hall.R;

public class AsyncImageCallback implements LoaderCallback {

    private ImageView mView = null;
    private boolean isCenterInside = false;
    
    public AsyncImageCallback(ImageView view) {
        mView = view;
    }

    public AsyncImageCallback(ImageView view, boolean isCenterInside) {
        mView = view;
        this.isCenterInside = isCenterInside;
    }

    public void setDefaultImage() {
        mView.setImageResource(R.drawable.no_picture);
        // Once this is null, loadImage ignores late drawables; unlike loadImage, the placeholder
        // keeps whatever scale type the view already had.
        mView = null;
    }

    public void loadImage(Drawable imageDrawable) {
        if(null != imageDrawable && null != mView) {
            mView.setImageDrawable(imageDrawable);
            if (isCenterInside) {
                mView.setScaleType(ScaleType.CENTER_CROP);
            } else {
                mView.setScaleType(ScaleType.FIT_XY);
            }
        }
    }
}
