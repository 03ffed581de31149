package com.zalmevik.hishare.MultiMedia.ImagePlayer.Utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.RectF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageViewTouchTest {

	private ImageViewTouch view;

	@Before
	public void setUp() {
		view = new ImageViewTouch(RuntimeEnvironment.getApplication());
		view.layout(0, 0, 480, 800);
		// 960x640 photo: fitted at half size, 480x320, centred at y 240
		view.setImageBitmapResetBase(Bitmap.createBitmap(960, 640, Bitmap.Config.ARGB_8888), true);
	}

	private RectF shown() {
		RectF r = new RectF(0, 0, 960, 640);
		view.getImageViewMatrix().mapRect(r);
		return r;
	}

	@Test
	public void photoIsFittedAndCentred() {
		assertEquals(0.5f, view.mBaseZoom, 0.001f);
		assertEquals(1f, view.getScale(), 0.001f);
		assertEquals(new RectF(0, 240, 480, 560), shown());
	}

	@Test
	public void zoomStopsAtMaxZoom() {
		view.zoomTo(100f);
		assertEquals(8f, view.mMaxZoom, 0.001f);
		assertEquals(view.mMaxZoom, view.getScale(), 0.001f);
	}

	@Test
	public void panKeepsThePhotoOnScreen() {
		// fitted: a pan is undone by centring
		view.panBy(100, 100);
		view.center(true, true);
		assertEquals(new RectF(0, 240, 480, 560), shown());
		// zoomed 4x (1920x1280): a pan past the left edge stops at the edge
		view.zoomTo(4f);
		view.panBy(5000, 0);
		view.center(true, true);
		assertEquals(0f, shown().left, 0.01f);
		assertEquals(1280f, shown().height(), 0.01f);
	}

	@Test
	public void doubleTapZoomBringsThePointToTheCentre() {
		// the point at x 120 of the fitted photo (a quarter in) ends up in the view's centre
		view.zoomToPoint(2f, 120, 400);
		assertEquals(2f, view.getScale(), 0.001f);
		RectF r = shown();
		assertEquals(240f, r.left + (r.width() / 4), 0.01f);
	}
}
