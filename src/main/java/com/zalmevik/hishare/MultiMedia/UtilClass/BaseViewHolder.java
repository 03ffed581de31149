/*
 * Base for view holders that show one asynchronously loaded bitmap in an ImageView supplied by the
 * subclass. setImageUrl does nothing when the path is unchanged. Otherwise it resets the previous
 * callback to its default image and starts a new load with a fresh callback. Each load builds a
 * new AsyncImageLoader with its own pool, though the caches are shared.
 */
package com.zalmevik.hishare.MultiMedia.UtilClass;

import android.widget.ImageView;

import com.zalmevik.hishare.Utils.Log;

public abstract class BaseViewHolder 
{
    private AsyncBitmapCallback mCallback = null;
    private String mImgUrl = null;

    public void setImageUrl(String url, boolean isSmall, boolean isSampledSize, int drift) {
        boolean update = true;    
        // A null url always counts as changed, so it starts a load on every call.
        if (url != null)
            update = !url.equals(mImgUrl);
        if (update) {
            if (mCallback != null)
                mCallback.setDefaultImage();

            mImgUrl = url;
            mCallback = new AsyncBitmapCallback(getView(), isSmall);
            try {
            	new AsyncImageLoader().loadBitmap(url, mCallback, isSampledSize, drift);
            } catch (RuntimeException e) {
                Log.e("BaseViewHolder", "RuntimeException: " + e);
            } catch (Exception e) {
                Log.e("BaseViewHolder", "RuntimeException: " + e);
            }
        }
    }

    protected abstract ImageView getView();
}
