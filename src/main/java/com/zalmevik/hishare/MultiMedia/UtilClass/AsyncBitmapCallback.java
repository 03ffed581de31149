/*
 * Fills one ImageView through the image loader's bitmap callback: loadImage shows a non-null
 * bitmap and picks its scale type, while setDefaultImage shows the no_picture placeholder
 * stretched with FIT_XY and then detaches the view.
 */
package com.zalmevik.hishare.MultiMedia.UtilClass;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.zalmevik.hishare.MultiMedia.UtilClass.AsyncImageLoader.LoaderBitmapCallback;
import com.zalmevik.hishare.hall.R;

public class AsyncBitmapCallback implements LoaderBitmapCallback {
    
    private ImageView mView = null;
    private boolean isCenterInside = false;
    
    public AsyncBitmapCallback(ImageView view) {
        mView = view;
    }

    public AsyncBitmapCallback(ImageView view, boolean isCenterInside) {
        mView = view;
        this.isCenterInside = isCenterInside;
    }

    public void setDefaultImage() {
        mView.setImageResource(R.drawable.no_picture);
        mView.setScaleType(ScaleType.FIT_XY);
        // With the view dropped, any later loadImage call does nothing, so a bitmap that arrives
        // after the placeholder cannot replace it.
        mView = null;
    }

    public void loadImage(Bitmap bmp) {
        if(null != bmp && null != mView) {
            mView.setImageBitmap(bmp);
            // A true flag gives CENTER_CROP; otherwise FIT_XY stretches the bitmap to the view's
            // bounds.
            if (isCenterInside) {
                mView.setScaleType(ScaleType.CENTER_CROP);
            } else {
                mView.setScaleType(ScaleType.FIT_XY);
            }
        }
    }
}
