package com.zalmevik.hishare.MultiMedia.ImagePlayer.Utils;

import android.os.Parcelable;
import android.view.View;

/**
 * Supplies the pages of the photo ViewPager. The pager asks for a page object with
 * instantiateItem (which adds the page view to the container), finds the view of an object with
 * isViewFromObject and hands pages it no longer keeps to destroyItem. startUpdate and
 * finishUpdate bracket each such round.
 */
public abstract class PagerAdapter {

	public abstract int getCount();

	public abstract Object instantiateItem(View container, int position);

	public abstract void destroyItem(View container, int position, Object object);

	public abstract void startUpdate(View container);

	public abstract void finishUpdate(View container);

	public abstract boolean isViewFromObject(View view, Object object);

	public abstract Parcelable saveState();

	public abstract void restoreState(Parcelable state, ClassLoader loader);
}
