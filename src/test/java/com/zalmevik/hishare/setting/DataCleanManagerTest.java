/*
 * Checks cleanApplicationData on one file in the cache folder and one icon in
 * files/hisense/imagecache/icons. Both must go, along with the icons folder, while the imagecache
 * folder itself remains. Of the preferences, the last device becomes empty, but the first-start
 * flag keeps its false value.
 */
package com.zalmevik.hishare.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalmevik.hishare.Utils.PersistenceHelper;
import com.zalmevik.hishare.hall.HisenseShareApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DataCleanManagerTest {

	@Test
	public void cleanEmptiesCachesAndKeepsNotDeletePreferences() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The application context is installed before PersistenceHelper is used below.
		HisenseShareApplication.setAppContext(context);
		File cached = new File(context.getCacheDir(), "HisenseShare.apk");
		File image = new File(context.getFilesDir(), "hisense/imagecache/icons/app.png");
		image.getParentFile().mkdirs();
		// Empty files are enough, since only their existence is checked.
		new FileOutputStream(cached).close();
		new FileOutputStream(image).close();
		PersistenceHelper.setLastDevice("Living room TV");
		PersistenceHelper.setAppFirstStart(false);

		DataCleanManager.cleanApplicationData(context);

		assertFalse(cached.exists());
		assertFalse(image.getParentFile().exists());
		assertTrue(new File(context.getFilesDir(), "hisense/imagecache").isDirectory());
		assertEquals("", PersistenceHelper.getLastDevice());
		assertFalse(PersistenceHelper.getAppFirstStart());
	}
}
