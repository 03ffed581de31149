/*
 * Drives the splash and main screen into the Local page and runs the VService that the page
 * starts, so the media scan fills MediaContent's lists. It then checks what MultiMediaFragment's
 * image, video and music lists show and what taps on them start. MediaStandIn puts the media files
 * in place. startOnTheLocalPage must run first in each test because it resets the shared static
 * lists and sets main and app. Helpers read views directly and feed raw touch events to the image
 * viewer, which is built from the intent the grid started.
 */
package com.zalmevik.hishare.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hishare.MultiMedia.ImagePlayer.ImagePlayerActivity;
import com.zalmevik.hishare.MultiMedia.ImagePlayer.Utils.ImageViewTouch;
import com.zalmevik.hishare.MultiMedia.ImagePlayer.Utils.ViewPager;
import com.zalmevik.hishare.MultiMedia.MultiMediaFragment;
import com.zalmevik.hishare.MultiMedia.MusicPlayer.MusicPlayerAcitivity;
import com.zalmevik.hishare.MultiMedia.UtilClass.MediaContent;
import com.zalmevik.hishare.MultiMedia.VideoPlayer.VideoPlayerActivity;
import com.zalmevik.hishare.Utils.PersistenceHelper;
import com.zalmevik.hishare.hall.HisenseShareActivity;
import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.hishare.hall.HisenseSplashActivity;
import com.zalmevik.hishare.hall.R;
import com.zalmevik.hishare.hall.VService;
import com.zalmevik.hishare.setting.PicDirectoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.media.MediaStandIn;

/** The Local page as the main screen opens it: the media scan, the photo grid, the viewer, videos and music. */
@RunWith(RobolectricTestRunner.class)
public class MediaFragmentTest {

	private Application app;
	private Activity main;

	/** Starts from the splash with the phone's media in place, opens the Local page and runs the started VService. */
	private void startOnTheLocalPage(boolean media) throws Exception {
		// The static mContext is reset before setAppContext so each test starts from this test's
		// application.
		Field f = HisenseShareApplication.class.getDeclaredField("mContext");
		f.setAccessible(true);
		f.set(null, null);
		// These lists are static and outlive a test, so they are emptied before the scan refills
		// them.
		MediaContent.imageList.clear();
		MediaContent.videoList.clear();
		MediaContent.musicList.clear();
		app = RuntimeEnvironment.getApplication();
		HisenseShareApplication.setAppContext(app);
		PersistenceHelper.setAppFirstStart(false);
		PersistenceHelper.setNetworkFlag(false);
		// With media, install puts the files in place and one more 32x32 photo, IMG_0004, is
		// added; without media only register runs, and the pages then come up empty.
		if (media) {
			MediaStandIn.install();
			MediaStandIn.image("DCIM/Camera/IMG_0004.png", "png", 32, 32, Color.WHITE);
		} else {
			MediaStandIn.register();
		}
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(HisenseSplashActivity.class, launcher).setup();
		idle(3000);
		main = Robolectric.buildActivity(HisenseShareActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		idle(0);
		main.findViewById(R.id.title_ll_click).performClick();
		idle(500);
		popupItem(R.id.pop_local).performClick();
		idle(500);
		Intent service;
		// Several services may have been started, so intents are taken off the queue until the one
		// for VService.
		do {
			service = shadowOf(app).getNextStartedService();
		} while (!new ComponentName(app, VService.class).equals(service.getComponent()));
		// Keeps the list objects as they are now. The wait below ends when all three have been
		// replaced by new objects, which shows the scan assigned its results whatever their sizes.
		final List<?>[] before = { MediaContent.imageList, MediaContent.videoList, MediaContent.musicList };
		Robolectric.buildService(VService.class, service).create().startCommand(0, 1);
		idleUntil(() -> MediaContent.imageList != before[0] && MediaContent.videoList != before[1]
				&& MediaContent.musicList != before[2]);
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Gives up after 10 s of wall-clock time and then asserts; the extra second of idling
		// after success lets posted UI updates run.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			idle(20);
			Thread.sleep(5);
		}
		assertTrue(done.getAsBoolean());
		idle(1000);
	}

	/** The item in the popup window, the topmost window holding it. */
	@SuppressWarnings("unchecked")
	private static View popupItem(int item) throws ReflectiveOperationException {
		// Reads WindowManagerGlobal's private mViews, the root views of the windows added so far,
		// and searches from the last added, so a shown popup wins over the activity behind it.
		Class<?> g = Class.forName("android.view.WindowManagerGlobal");
		Field f = g.getDeclaredField("mViews");
		f.setAccessible(true);
		List<View> roots = (List<View>) f.get(g.getMethod("getInstance").invoke(null));
		for (int i = roots.size() - 1; i >= 0; i--) {
			View v = roots.get(i).findViewById(item);
			if (v != null && v.isShown()) {
				return v;
			}
		}
		throw new IllegalStateException("no popup");
	}

	private static List<String> names(List<? extends Object> infos) throws ReflectiveOperationException {
		List<String> out = new ArrayList<String>();
		for (Object i : infos) {
			// Each object's public filePath field is read reflectively and only the part after the
			// last '/' is kept, so DCIM/Camera/IMG_0001.jpg gives IMG_0001.jpg.
			String path = (String) i.getClass().getField("filePath").get(i);
			out.add(path.substring(path.lastIndexOf('/') + 1));
		}
		return out;
	}

	/** Width x height of the bitmap an image view shows, or "" for none. */
	private static String shown(ImageView v) {
		// A hidden view and one without a bitmap both give "", so empty grid slots compare as
		// empty strings.
		if (v.getVisibility() != View.VISIBLE || !(v.getDrawable() instanceof BitmapDrawable)) {
			return "";
		}
		Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		return b.getWidth() + "x" + b.getHeight();
	}

	private static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// The toast carries its own view, so the text is read from its showtext child.
		return ((TextView) t.getView().findViewById(R.id.showtext)).getText().toString();
	}

	private Intent nextStarted() {
		// Each call takes one intent off the queue, so a second call returns null when only one
		// activity was started.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void scanFillsThePagesWithTheChosenFolderAndAFolderChangeRescans() throws Exception {
		startOnTheLocalPage(true);
		assertEquals("[IMG_0001.jpg, IMG_0002.png, IMG_0003.jpg, IMG_0004.png]",
				names(MediaContent.imageList).toString());
		assertEquals("[clip1.mp4]", names(MediaContent.videoList).toString());
		assertEquals("[song1.mp3, song2.mp3]", names(MediaContent.musicList).toString());
		// 33, 34 and 35 rebuilt the pages: two rows of three photos, one video, two songs
		assertEquals("2 1 2", MultiMediaFragment.imagelist.getAdapter().getCount() + " "
				+ MultiMediaFragment.videolist.getAdapter().getCount() + " "
				+ MultiMediaFragment.musiclist.getAdapter().getCount());

		// Opens the folder chooser from the intent the click started; only the Screenshots row is
		// clicked before OK.
		main.findViewById(R.id.changeFile).performClick();
		PicDirectoryActivity folders = Robolectric.buildActivity(PicDirectoryActivity.class, nextStarted())
				.setup().get();
		ListView list = (ListView) folders.findViewById(R.id.directory_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv1);
			if (name.getText().toString().equals("Screenshots")) {
				list.performItemClick(null, i, i);
			}
		}
		folders.findViewById(R.id.ok_btn).performClick();
		// Waits until both the scanned list and MultiMediaFragment.size_image show one photo.
		idleUntil(() -> MediaContent.imageList.size() == 1 && MultiMediaFragment.size_image == 1);
		assertEquals("[shot1.png]", names(MediaContent.imageList).toString());
		assertEquals(1, MultiMediaFragment.imagelist.getAdapter().getCount());
	}

	@Test
	public void gridShowsPhotosFromTheEndAndAnEmptySlotOpensNothing() throws Exception {
		startOnTheLocalPage(true);
		ListView grid = MultiMediaFragment.imagelist;
		View row0 = grid.getAdapter().getView(0, null, grid);
		View row1 = grid.getAdapter().getView(1, null, grid);
		// Images load after the rows are built, so this waits for the fourth slot, the first of
		// the second row, to hold a bitmap.
		idleUntil(() -> !shown((ImageView) row1.findViewById(R.id.imageview4)).isEmpty());
		// IMG_0004 32x32, IMG_0003 64x64, IMG_0002 48x64 | IMG_0001 64x48 and two empty slots
		assertEquals("32x32 64x64 48x64", shown((ImageView) row0.findViewById(R.id.imageview1)) + " "
				+ shown((ImageView) row0.findViewById(R.id.imageview2)) + " "
				+ shown((ImageView) row0.findViewById(R.id.imageview3)));
		assertEquals("64x48", shown((ImageView) row1.findViewById(R.id.imageview4)));

		// IMG_0003, then a quick second tap on an empty slot, before the viewer is up
		row0.findViewById(R.id.imageview2).performClick();
		row1.findViewById(R.id.imageview5).performClick();
		Intent open = nextStarted();
		// The tap on the empty slot started nothing more.
		assertNull(nextStarted());
		viewer = Robolectric.buildActivity(ImagePlayerActivity.class, open).setup().get();
		idle(1000);
		assertEquals("64x64", shown(currentPhoto()));
	}

	@Test
	public void aRowScrolledIntoARecycledFullRowShowsNothingInItsEmptySlots() throws Exception {
		for (int i = 5; i <= 10; i++) {
			MediaStandIn.image("DCIM/Camera/IMG_" + (1000 + i) + ".png", "png", 16, 16, Color.GRAY);
		}
		startOnTheLocalPage(true);
		ListView grid = MultiMediaFragment.imagelist;
		View row = grid.getAdapter().getView(0, null, grid);
		idleUntil(() -> !shown((ImageView) row.findViewById(R.id.imageview3)).isEmpty());
		// ten photos: the fourth row, of the first row's layout, holds one
		grid.getAdapter().getView(3, row, grid);
		idleUntil(() -> shown((ImageView) row.findViewById(R.id.imageview1)).equals("64x48"));
		assertEquals("", shown((ImageView) row.findViewById(R.id.imageview2))
				+ shown((ImageView) row.findViewById(R.id.imageview3)));
	}

	/** The photo page's delete, confirmed in the main screen's dialog, for the photos chosen in delete mode. */
	@Test
	public void deleteOnThePhotoPageRemovesTheChosenPhotosOnly() throws Exception {
		// This png shares a base name with IMG_0003.jpg, so the delete must go by the chosen entry
		// and leave the jpg.
		MediaStandIn.image("DCIM/Camera/IMG_0003.png", "png", 16, 16, Color.GRAY); // IMG_0003.jpg's title
		startOnTheLocalPage(true);
		main.findViewById(R.id.pager_video).performClick();
		idle(500);
		main.findViewById(R.id.pager_image).performClick();
		idle(500);
		List<String> photos = names(MediaContent.imageList);
		// Delete mode and the chosen indexes are set straight into MediaContent, looked up by name
		// so the scan's order does not matter.
		MediaContent.flag_deleteFile = true;
		MediaContent.deletePos.add(photos.indexOf("IMG_0003.png"));
		MediaContent.deletePos.add(photos.indexOf("IMG_0004.png"));
		// Message 37 goes to the main screen's private handler and brings up the dialog whose
		// delete_ok is clicked next.
		Field h = HisenseShareActivity.class.getDeclaredField("handler");
		h.setAccessible(true);
		((Handler) h.get(main)).sendEmptyMessage(37);
		idle(100);
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok).performClick();
		idle(500);

		assertEquals("[IMG_0001.jpg, IMG_0002.png, IMG_0003.jpg]", names(MediaContent.imageList).toString());
		// The three photos left fill one row of three.
		assertEquals(1, MultiMediaFragment.imagelist.getAdapter().getCount());
		// The files on disk are checked too: only the chosen png is gone from the camera folder,
		// and the video in Movies is untouched.
		String[] camera = new File(MediaStandIn.root(), "DCIM/Camera").list();
		Arrays.sort(camera);
		assertEquals("[IMG_0001.jpg, IMG_0002.png, IMG_0003.jpg]", Arrays.toString(camera));
		assertEquals("[clip1.mp4]", names(MediaContent.videoList).toString());
		assertTrue(new File(MediaStandIn.root(), "Movies/clip1.mp4").exists());
	}

	private ImagePlayerActivity viewer;

	private ImageViewTouch currentPhoto() {
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page shown is the child whose left edge equals the pager's scroll offset; while
			// a scroll is in progress none may match, and null is returned.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return (ImageViewTouch) pager.getChildAt(i);
			}
		}
		return null;
	}

	private void touch(int action, long down, long at, float x, float y) {
		// All events of one gesture share the down time, each with its own event time and no meta
		// state.
		viewer.findViewById(R.id.viewPager).dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, y, 0));
	}

	private void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, t, t, x, y);
		touch(MotionEvent.ACTION_UP, t, t + 20, x, y);
		idle(100);
	}

	/** Taps the second photo of the grid's first row, IMG_0003, and opens the screen it starts. */
	private void openViewer() {
		ListView grid = MultiMediaFragment.imagelist;
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageview2).performClick();
		viewer = Robolectric.buildActivity(ImagePlayerActivity.class, nextStarted()).setup().get();
		idle(1000);
	}

	@Test
	public void viewerSwipesZoomsTogglesTheBarsAndCloses() throws Exception {
		startOnTheLocalPage(true);
		openViewer();
		assertEquals("64x64", shown(currentPhoto()));

		long t = SystemClock.uptimeMillis();
		// Ten moves of 24 px each, 30 ms apart, carry the finger from x 280 to 40, 240 px
		// leftward.
		touch(MotionEvent.ACTION_DOWN, t, t, 280, 200);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, t, t + i * 30, 280 - i * 24, 200);
		}
		touch(MotionEvent.ACTION_UP, t, t + 330, 40, 200);
		idle(1000);
		assertEquals("48x64", shown(currentPhoto())); // IMG_0002, the next in the grid

		// Two taps in quick succession zoom the photo past scale 1.
		tap(160, 200);
		tap(160, 200);
		idle(500);
		assertTrue(currentPhoto().getScale() > 1);

		View header = viewer.findViewById(R.id.ll_header);
		// Taps lower in the view toggle the header, the first showing it and the second hiding it.
		tap(160, 300);
		idle(500);
		assertEquals(View.VISIBLE, header.getVisibility());
		tap(160, 300);
		idle(500);
		assertEquals(View.GONE, header.getVisibility());
		tap(160, 300); // the bars again, with the back button
		idle(500);
		viewer.findViewById(R.id.image_back_button).performClick();
		assertTrue(viewer.isFinishing());

		// Reopened, the viewer is finished by the back key just as by the back button.
		openViewer();
		viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void videoAndMusicPagesListTheirItemsAndATapOpensThePlayer() throws Exception {
		startOnTheLocalPage(true);
		main.findViewById(R.id.pager_video).performClick();
		idle(500);
		AdapterView<?> videos = MultiMediaFragment.videolist;
		View clip = videos.getAdapter().getView(0, null, videos);
		assertEquals("clip1", ((TextView) clip.findViewById(R.id.textview)).getText().toString());
		videos.performItemClick(clip, 0, 0);
		assertEquals(VideoPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());

		main.findViewById(R.id.pager_music).performClick();
		idle(500);
		ListView songs = MultiMediaFragment.musiclist;
		View top = songs.getAdapter().getView(0, null, songs); // the last song first
		assertEquals("Song Two Artist B", ((TextView) top.findViewById(R.id.music_text1)).getText() + " "
				+ ((TextView) top.findViewById(R.id.music_text2)).getText());
		songs.performItemClick(top, 0, 0);
		assertEquals(MusicPlayerAcitivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(0, MediaContent.MusicPosition);
	}

	@Test
	public void noMediaToastsOnEachPage() throws Exception {
		startOnTheLocalPage(false);
		// Each page shows its own empty-state toast as it is opened.
		assertEquals(app.getString(R.string.image_size_info), toast());
		assertEquals(0, MultiMediaFragment.imagelist.getAdapter().getCount());
		main.findViewById(R.id.pager_video).performClick();
		idle(500);
		assertEquals(app.getString(R.string.video_size_info), toast());
		main.findViewById(R.id.pager_music).performClick();
		idle(500);
		assertEquals(app.getString(R.string.music_size_info), toast());
	}
}
