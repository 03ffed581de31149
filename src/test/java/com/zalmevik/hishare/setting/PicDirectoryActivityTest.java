package com.zalmevik.hishare.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.hishare.hall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.media.MediaStandIn;

@RunWith(RobolectricTestRunner.class)
public class PicDirectoryActivityTest {

	@Test
	public void choosingAFolderSavesItAndAsksForARescan() throws Exception {
		HisenseShareApplication.setAppContext(RuntimeEnvironment.getApplication()); // as the splash does
		MediaStandIn.install();
		final List<Integer> sent = new ArrayList<Integer>();
		// The handler is set before buildActivity so that whatever the activity sends on OK
		// reaches this recorder. It runs on the main looper, so messages only land once that
		// looper is idled.
		PicDirectoryActivity.setHandler(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				sent.add(msg.what);
			}
		});
		PicDirectoryActivity activity = Robolectric.buildActivity(PicDirectoryActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.directory_list);
		assertEquals(2, list.getAdapter().getCount());

		String screenshots = new File(MediaStandIn.root(), "Pictures/Screenshots").getPath();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is inflated through the adapter's getView, so its label can be matched by
			// text without relying on the list's laid-out children.
			TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv1);
			if (name.getText().toString().equals("Screenshots")) {
				// The click goes to index i, so the test does not depend on where Screenshots
				// falls among the two rows.
				list.performItemClick(null, i, i);
			}
		}
		assertEquals(screenshots, ((TextView) activity.findViewById(R.id.directory_file_path)).getText().toString());

		activity.findViewById(R.id.ok_btn).performClick();
		// Runs the queued message so that sent holds it before the assertions below.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screenshots, activity.getSharedPreferences("image_filepath", Context.MODE_PRIVATE)
				.getString("image_filepath", null));
		assertEquals("[36]", sent.toString());
		assertTrue(activity.isFinishing());
	}
}
