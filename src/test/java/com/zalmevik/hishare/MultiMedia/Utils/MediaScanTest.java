/*
 * Checks which photos, videos and songs the MediaContentInterface scans return for the files
 * MediaStandIn places under its root. Each test calls MediaStandIn.install() first and then scans
 * with the Robolectric application context. Photo results pass through paths() so they can be
 * compared as root-relative strings. The photo folder comes from the "image_filepath" shared
 * preference, so writing it changes every later scan in that test.
 */
package com.zalmevik.hishare.MultiMedia.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalmevik.hishare.MultiMedia.UtilClass.MediaContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.media.MediaStandIn;

@RunWith(RobolectricTestRunner.class)
public class MediaScanTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static List<String> paths(ArrayList<MediaContent.ImageInfo> list) {
		List<String> out = new ArrayList<String>();
		for (MediaContent.ImageInfo i : list) {
			// Strips the root's absolute path from each filePath, so
			// "<root>/DCIM/Camera/IMG_0001.jpg" becomes "/DCIM/Camera/IMG_0001.jpg"; this relies
			// on every returned path lying under MediaStandIn.root().
			out.add(i.filePath.substring(MediaStandIn.root().getAbsolutePath().length()));
		}
		return out;
	}

	@Test
	public void scanFindsPhotosOfTheChosenFolderOnly() throws Exception {
		MediaStandIn.install();
		assertEquals("[/DCIM/Camera/IMG_0001.jpg, /DCIM/Camera/IMG_0002.png, /DCIM/Camera/IMG_0003.jpg]",
				paths(MediaContentInterface.getImageArrayList(context, false)).toString());

		// commit() writes synchronously, so the scan on the next line already reads the new
		// folder.
		context.getSharedPreferences("image_filepath", Context.MODE_PRIVATE).edit()
				.putString("image_filepath", new File(MediaStandIn.root(), "Pictures/Screenshots").getPath()).commit();
		assertEquals("[/Pictures/Screenshots/shot1.png]",
				paths(MediaContentInterface.getImageArrayList(context, false)).toString());
	}

	@Test
	public void photoDeletedFromDiskIsLeftOut() throws Exception {
		MediaStandIn.install();
		// The first scan runs while IMG_0002.png still exists, so the second scan shows that a
		// file found before is dropped once it is gone from disk.
		MediaContentInterface.getImageArrayList(context, false);
		new File(MediaStandIn.root(), "DCIM/Camera/IMG_0002.png").delete();
		assertEquals("[/DCIM/Camera/IMG_0001.jpg, /DCIM/Camera/IMG_0003.jpg]",
				paths(MediaContentInterface.getImageArrayList(context, false)).toString());
	}

	@Test
	public void scanListsVideosWithCachedThumbnailAndSongs() throws Exception {
		MediaStandIn.install();
		File thumbs = new File(MediaStandIn.root(), "com.zalmevik.allshare");
		thumbs.mkdirs(); // as VService does at start
		ArrayList<MediaContent.VideoInfo> videos = MediaContentInterface.getVideoArrayList(context);
		assertEquals(1, videos.size());
		assertEquals("clip1", videos.get(0).title);
		// True only if a thumbnail for the video's ID is found, which needs the folder made above.
		assertTrue(MediaContentInterface.IsBitmapExist(String.valueOf(videos.get(0).ID)));
		ArrayList<MediaContent.MusicInfo> songs = MediaContentInterface.getMusicArrayList(context);
		assertEquals(2, songs.size());
		assertEquals("Song Two by Artist B", songs.get(1).title + " by " + songs.get(1).artist);
	}
}
