package com.zalmevik.hishare.Fragment;

import static com.zalmevik.hishare.Fragment.MainScreen.idle;
import static com.zalmevik.hishare.Fragment.MainScreen.recorder;
import static com.zalmevik.hishare.Fragment.MainScreen.tvGot;
import static com.zalmevik.hishare.Fragment.MainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.hishare.Utils.Config;
import com.zalmevik.hishare.hall.R;
import com.zalmevik.multiscreen.interfaces.HisenseDeviceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.tv.StandInTv;

/** The right menu of the main screen: the stand-in TV listed, a failed and a good connect; the no-TV and no-Wi-Fi panels. */
@RunWith(RobolectricTestRunner.class)
public class RightFragmentTest {
	private Activity main;

	@After
	public void tearDown() {
		// Runs after every test, a failing one included, so the "1100" set in the first test does
		// not carry into the next.
		StandInTv.setAbility("1102");
	}

	private boolean shows(int panel) {
		return main.findViewById(panel).getVisibility() == View.VISIBLE;
	}

	private static String rowName(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.lb_name)).getText().toString();
	}

	/**
	 * The row must already be a laid-out child of the list, since getChildAt returns only those.
	 */
	private static boolean rowMarked(ListView list, int row) {
		return list.getChildAt(row).findViewById(R.id.img_selected).isSelected();
	}

	@Test
	public void listsTheTvAndConnectsTheTappedRow() throws Exception {
		// Set before the screen starts, so the TV reports it on the connect that the remote-type
		// check below depends on.
		StandInTv.setAbility("1100");
		main = MainScreen.start(true, null);
		main.findViewById(R.id.btn_right).performClick();
		waitFor(() -> shows(R.id.device_list_panel));
		assertTrue(main.findViewById(R.id.right_frame).isShown());
		ListView list = (ListView) main.findViewById(R.id.device_list);
		// The TV answers over HPP (its name as is) and IGRS (namefront and the name's last two characters).
		assertEquals(2, list.getChildCount());
		assertEquals(StandInTv.NAME, rowName(list, 0));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.namefront) + "TV", rowName(list, 1));

		// The TV gone: the HPP connect fails.
		StandInTv.stop();
		// Row 0 is the HPP entry; with the TV stopped, the test expects the connect_fail toast and
		// waits for it before starting the TV again.
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitFor(() -> ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.connect_fail)));
		StandInTv.start();

		List<Integer> tabs = new CopyOnWriteArrayList<Integer>();
		List<Integer> apps = new CopyOnWriteArrayList<Integer>();
		// Swaps the static handlers of CenterFragment and LeftFragment for recorders that append
		// what they receive to these lists; LeftFragment's is set by reflection. waitFor and the
		// asserts then read the lists.
		CenterFragment.tabHandler = recorder(tabs);
		ReflectionHelpers.setStaticField(LeftFragment.class, "mHandler", recorder(apps));
		list.performItemClick(list.getChildAt(1), 1, 1);
		tvGot("IGRS GET_TV_ABILITY");
		waitFor(() -> tabs.size() == 2);
		idle(100);
		// The tapped row 1 matches entry 1 of the device manager's list, so the IGRS entry becomes
		// the current device and only its row is marked.
		assertEquals(HisenseDeviceManager.getInstance().getDeviceList().get(1), HisenseDeviceManager.getInstance().getCurrentDevice());
		assertTrue(rowMarked(list, 1));
		assertFalse(rowMarked(list, 0));
		// The TV's remote type 0 (ability "1100") shows remote A.
		assertEquals(0, Config.REMOTE_TYPE);
		assertTrue(main.findViewById(R.id.remote_a).isShown());
		assertFalse(main.findViewById(R.id.remote_gestrue).isShown());
		assertEquals(500, (int) tabs.get(0));
		assertEquals(5000, (int) apps.get(0));
		// A good connect closes the right menu.
		assertFalse(main.findViewById(R.id.right_frame).isShown());
	}

	@Test
	public void withWifiAndNoTvTheSearchEndsInTheNoTvPanel() throws Exception {
		main = MainScreen.start(true, null, false);
		main.findViewById(R.id.btn_right).performClick();
		waitFor(() -> shows(R.id.device_nodevice_panel));
		assertTrue(main.findViewById(R.id.right_frame).isShown());
		assertFalse(shows(R.id.device_searching_panel));
		assertFalse(shows(R.id.device_list_panel));
	}

	@Test
	public void withoutWifiTheNoWifiPanelLeadsToTheWifiSettings() {
		main = MainScreen.start(false, null);
		assertTrue(shows(R.id.device_nowifi_panel));
		assertFalse(shows(R.id.device_searching_panel));
		main.findViewById(R.id.device_setting_btn).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}
}
