package com.zalmevik.hishare.ImageLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.apps.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	@BeforeClass
	public static void startServer() throws Exception {
		AppServer.start();
	}

	@AfterClass
	public static void stopServer() {
		AppServer.stop();
	}

	/** The icon arrives in the row still showing its app, not in a row recycled for another. */
	@Test
	public void iconArrivesOnlyInTheRowStillShowingIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String url = AppServer.base() + AppServer.API + "apks/TvShow.png";
		ImageView shown = new ImageView(app);
		ImageView recycled = new ImageView(app);
		shown.setTag(url);
		recycled.setTag(url);
		ImageLoader loader = ImageLoader.getInstance(app, 0);
		loader.addTask(url, shown, false);
		loader.addTask(url, recycled, false);
		// Retagging after both tasks are queued stands for a list row reused for another app, so
		// this view has to stay empty.
		recycled.setTag(AppServer.base() + AppServer.API + "apks/VideoHub.png");
		// Polls for up to 100 rounds of 50 ms, about 5 s of real time, idling the main looper each
		// round so that results posted to it run.
		for (int i = 0; i < 100 && shown.getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(48, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
		assertNull(recycled.getDrawable());
		assertTrue(new File(app.getFilesDir() + "/hisense/imagecache/").list().length > 0);
	}
}
