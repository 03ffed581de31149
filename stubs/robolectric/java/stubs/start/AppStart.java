/*
 * The app's start under Robolectric (stands in for a user tapping the launcher icon on a phone):
 * resolves the launcher intent through the package manager, opens that activity, drives the splash
 * as a user does (first start: network prompt accepted, help pages paged through, Start; next
 * start: the welcome screen waited out on the looper clock), follows each started activity, prints
 * what every screen shows and saves a PNG of it under target/screens/. Before the start it switches
 * on what the phone finds around it: Wi-Fi, the stand-in TV with its DLNA renderer, the app server
 * and the phone's photos, songs and video; on the main screen it opens both menus, taps the TV to
 * connect, presses a remote key and opens each page.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * Its name matches no surefire default include, so a plain `mvn test` leaves it out.
 */
package stubs.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.hishare.hall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.apps.AppServer;
import stubs.dlna.LocalMedia;
import stubs.dlna.StandInRenderer;
import stubs.media.MediaStandIn;
import stubs.tv.StandInTv;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	private static final File SCREENS = new File("target/screens");
	private int shot;
	private Application app;
	private final Map<Activity, ActivityController<? extends Activity>> controllers =
			new HashMap<Activity, ActivityController<? extends Activity>>();

	@Test
	public void start() throws Exception {
		app = RuntimeEnvironment.getApplication();
		SCREENS.mkdirs();
		for (File old : SCREENS.listFiles()) {
			old.delete();
		}
		standIns();

		// First start: help pages and the network prompt.
		Activity splash = launch();
		if (splash == null) {
			return;
		}
		screen("first start: help pages with the network prompt");
		CheckBox notAgain = (CheckBox) findInWindows(R.id.dialog_cb);
		notAgain.setChecked(true);
		click(findInWindows(R.id.positiveButton));
		screen("network accepted, help page 1");
		for (int page = 1; page < 3; page++) {
			swipeLeft(splash.findViewById(R.id.ScrollLayout));
			screen("help page " + (page + 1));
		}
		((CheckBox) splash.findViewById(R.id.first_help_page)).setChecked(true);
		click(splash.findViewById(R.id.startBtn));
		Activity main = follow(splash);
		if (main != null) {
			mainScreen(main);
		}

		// Next start: the welcome screen, then the main screen after 3 s.
		splash = launch();
		screen("next start: welcome screen");
		idle(3100);
		follow(splash);
	}

	/** The phone on Wi-Fi with its media; on the LAN the stand-in TV (HPP/IGRS and DLNA) and the app server. */
	private void standIns() throws IOException {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MediaStandIn.install();
		LocalMedia.add(new File(MediaStandIn.root(), "Movies/clip1.mp4").getPath(), 60000);
		LocalMedia.add(new File(MediaStandIn.root(), "Music/song1.mp3").getPath(), 180000);
		LocalMedia.add(new File(MediaStandIn.root(), "Music/song2.mp3").getPath(), 200000);
		StandInTv.start();
		StandInRenderer.start(StandInTv.NAME);
		AppServer.start();
	}

	/** Gives the app's worker threads (thumbnails, icons) a second on the looper clock and the wall clock. */
	private void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			idle(50);
			Thread.sleep(50);
		}
	}

	/** Drives the looper in small steps until done holds (threads and the stand-ins answer meanwhile). */
	private void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			idle(20);
			Thread.sleep(20);
		}
		if (!done.getAsBoolean()) {
			System.out.println("== still waiting for " + what + " after 10 s");
		}
	}

	/** The main screen: the two menus, the TV tapped to connect, a remote key, the three pages of the title popup. */
	private void mainScreen(Activity main) throws InterruptedException {
		final ListView apps = (ListView) main.findViewById(R.id.app_list);
		click(main.findViewById(R.id.btn_left));
		waitFor("the server's apps", () -> apps.getCount() == AppServer.listJson().split("\"pname\"").length - 1);
		screen("apps menu (left)");
		tapContentEdge(main, true);
		idle(500);
		final ListView tvs = (ListView) main.findViewById(R.id.device_list);
		click(main.findViewById(R.id.btn_right));
		waitFor("the TV in the list", () -> tvs.isShown() && tvs.getChildCount() > 0);
		screen("TV and settings menu (right)");
		if (tvs.getChildCount() > 0) {
			tvs.performItemClick(tvs.getChildAt(0), 0, tvs.getItemIdAtPosition(0));
			waitFor("the connection", () -> !main.findViewById(R.id.right_frame).isShown());
			idle(500);
			screen("TV connected");
			pressRemoteKey(main);
		}
		int[] items = { R.id.pop_local, R.id.pop_input, R.id.pop_remote };
		String[] names = { "Local page", "Input page", "Remote page" };
		for (int i = 0; i < items.length; i++) {
			click(main.findViewById(R.id.title_ll_click));
			if (i == 0) {
				screen("title popup");
			}
			click(findInWindows(items[i]));
			settle();
			screen(names[i]);
		}
	}

	/** Taps the first remote key in view and shows what the TV received. */
	private void pressRemoteKey(Activity main) throws InterruptedException {
		StandInTv.clearReceived();
		for (int id : new int[] { R.id.bt_ok, R.id.silo_tv }) {
			View key = findInWindows(id);
			if (key != null) {
				System.out.println("== remote key " + name(id) + " pressed");
				click(key);
				waitFor("the TV to receive the key", () -> !StandInTv.received().isEmpty());
				System.out.println("== the TV received " + StandInTv.received());
				screen("remote key " + name(id) + " sent");
				return;
			}
		}
	}

	private Activity launch() throws ClassNotFoundException {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (intent == null) {
			throw new IllegalStateException("no launcher activity in the manifest");
		}
		String name = intent.getComponent().getClassName();
		System.out.println("== launcher intent opens " + name);
		return open(name, intent);
	}

	/** Opens the activity the previous one started, if any, and returns it. */
	private Activity follow(Activity from) throws ClassNotFoundException {
		idle(0);
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(from).getNextStartedActivity();
		}
		if (next == null) {
			System.out.println("== " + from.getClass().getSimpleName() + " started no activity"
					+ (from.isFinishing() ? " and finished" : ""));
			return null;
		}
		System.out.println("== " + from.getClass().getSimpleName() + " starts "
				+ next.getComponent().getClassName()
				+ (from.isFinishing() ? " and finishes" : ""));
		if (from.isFinishing()) {
			controllers.remove(from).pause().stop().destroy();
		}
		Activity a = open(next.getComponent().getClassName(), next);
		if (a != null) {
			screen(a.getClass().getSimpleName());
		}
		return a;
	}

	@SuppressWarnings("unchecked")
	private Activity open(String name, Intent intent) {
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			System.out.println("== " + name + " is not in the build");
			return null;
		}
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		controllers.put(c.get(), c);
		idle(0);
		startServices();
		return c.get();
	}

	/** Starts the services the app asked for, as the system does. */
	@SuppressWarnings("unchecked")
	private void startServices() {
		Intent i;
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			if (i.getComponent() == null || !app.getPackageName().equals(i.getComponent().getPackageName())) {
				System.out.println("== service of another app passed over: " + i);
				continue;
			}
			try {
				Robolectric.buildService((Class<? extends Service>) Class.forName(i.getComponent().getClassName()), i)
						.create().startCommand(0, 1);
				System.out.println("== service " + i.getComponent().getShortClassName() + " started");
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		idle(0);
	}

	private void idle(long ms) {
		if (ms > 0) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		} else {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void click(View v) {
		if (v == null) {
			throw new IllegalStateException("nothing to click");
		}
		v.performClick();
		idle(0);
	}

	/** Drags across the view from right to left, as a finger pages on. */
	private void swipeLeft(View v) {
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		float from = v.getWidth() * 0.8f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
					from - i * v.getWidth() * 0.12f, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP,
				from - v.getWidth() * 0.6f, y, 0));
		idle(1500);
	}

	/** Taps the strip of content left in view beside an open menu, which closes the menu. */
	private void tapContentEdge(Activity a, boolean menuOnLeft) {
		View root = a.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		float x = menuOnLeft ? root.getWidth() * 0.95f : root.getWidth() * 0.05f;
		float y = root.getHeight() / 2f;
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	// ---- what the screen shows ----

	@SuppressWarnings("unchecked")
	private static List<View> windows() {
		try {
			Class<?> g = Class.forName("android.view.WindowManagerGlobal");
			Object global = g.getMethod("getInstance").invoke(null);
			Field f = g.getDeclaredField("mViews");
			f.setAccessible(true);
			return new ArrayList<View>((List<View>) f.get(global));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The windows in view, bottom first, as the window manager stacks them: by type (activity
	 * windows under dialogs under popups), from the topmost activity window (full screen) up.
	 */
	private static List<View> shownWindows() {
		List<View> wins = new ArrayList<View>();
		for (View w : windows()) {
			if (w.isShown() && w.getWidth() > 0 && w.getHeight() > 0) {
				wins.add(w);
			}
		}
		Collections.sort(wins, new Comparator<View>() {
			public int compare(View a, View b) {
				return Integer.compare(type(a), type(b));
			}
		});
		int top = 0;
		for (int i = 0; i < wins.size(); i++) {
			if (type(wins.get(i)) == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
				top = i;
			}
		}
		return wins.subList(top, wins.size());
	}

	private static int type(View w) {
		return w.getLayoutParams() instanceof WindowManager.LayoutParams
				? ((WindowManager.LayoutParams) w.getLayoutParams()).type : 0;
	}

	/** The view with the id in the topmost window holding one. */
	private static View findInWindows(int id) {
		List<View> w = shownWindows();
		for (int i = w.size() - 1; i >= 0; i--) {
			View v = w.get(i).findViewById(id);
			if (v != null && v.isShown()) {
				return v;
			}
		}
		return null;
	}

	private void screen(String name) {
		idle(0);
		List<View> wins = shownWindows();
		shot++;
		System.out.println("-- screen " + shot + ": " + name);
		if (wins.isEmpty()) {
			System.out.println("   (no window)");
			return;
		}
		View base = wins.get(0);
		Bitmap bmp = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.BLACK);
		for (View w : wins) {
			List<String> lines = new ArrayList<String>();
			describe(w, lines);
			System.out.println("   window " + w.getClass().getSimpleName() + " " + w.getWidth() + "x"
					+ w.getHeight() + ":");
			for (String l : lines) {
				System.out.println("     " + l);
			}
			drawWindow(canvas, w, base);
		}
		String file = String.format("%02d-%s.png", shot,
				name.replaceAll("[^A-Za-z0-9]+", "-").replaceAll("-+$", ""));
		try (FileOutputStream out = new FileOutputStream(new File(SCREENS, file))) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.out.println("   saved target/screens/" + file);
	}

	private static void drawWindow(Canvas canvas, View w, View base) {
		int x = 0;
		int y = 0;
		if (w != base && w.getLayoutParams() instanceof WindowManager.LayoutParams) {
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
			if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
				canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
			}
			if ((lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL
					|| lp.gravity == Gravity.CENTER || lp.gravity == 0) {
				x = (base.getWidth() - w.getWidth()) / 2;
			} else {
				x = lp.x;
			}
			if ((lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL
					|| lp.gravity == Gravity.CENTER || lp.gravity == 0) {
				y = (base.getHeight() - w.getHeight()) / 2;
			} else {
				y = lp.y;
			}
		}
		canvas.save();
		canvas.translate(x, y);
		w.draw(canvas);
		canvas.restore();
	}

	/** Texts of the visible views, checkbox states and the images shown, in drawing order. */
	private void describe(View v, List<String> out) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		String id = v.getId() > 0 ? name(v.getId()) : null;
		if (v instanceof TextView) {
			CharSequence text = ((TextView) v).getText();
			if (text != null && text.length() > 0) {
				String kind = v instanceof CheckBox ? (((CheckBox) v).isChecked() ? "[x] " : "[ ] ")
						: v.isClickable() ? "button " : "";
				out.add(kind + "\"" + text + "\"");
			}
		} else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null && id != null) {
			out.add("image " + id);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				describe(g.getChildAt(i), out);
			}
		}
	}

	private String name(int id) {
		try {
			return app.getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
