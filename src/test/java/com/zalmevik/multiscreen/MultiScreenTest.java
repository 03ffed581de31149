package com.zalmevik.multiscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalmevik.multiscreen.device.HisenseDevice;
import com.zalmevik.multiscreen.device.HppDevice;
import com.zalmevik.multiscreen.interfaces.HisenseDeviceInterface;
import com.zalmevik.multiscreen.interfaces.HisenseDeviceManager;
import com.zalmevik.multiscreen.interfaces.HisenseMultiScreenRegister;
import com.zalmevik.multiscreen.interfaces.base.DeviceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.tv.StandInTv;

/** The jobs of the multiscreen layer as the screens call them, against the stand-in TV. */
@RunWith(RobolectricTestRunner.class)
public class MultiScreenTest {
	/**
	 * Both lists are copy-on-write, so callback threads can add while waitFor reads them.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private final List<String> texts = new CopyOnWriteArrayList<String>();
	private final HisenseDeviceManager manager = HisenseDeviceManager.getInstance();
	private final HisenseDeviceInterface tv = HisenseDeviceInterface.getInstance();

	@Before
	public void setUp() {
		StandInTv.start();
		StandInTv.clearReceived();
		HisenseMultiScreenRegister.setContext(RuntimeEnvironment.getApplication());
		HisenseMultiScreenRegister.setIgrsAndHppSupport();
		manager.init();
		// Clears a device left current by an earlier test, so keyReachesTheTvOnlyWhenOneIsCurrent
		// starts with none.
		manager.setCurrentDevice(null);
		manager.setDeviceCallBack((DeviceManager.CallBack) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { DeviceManager.CallBack.class }, (proxy, method, args) -> events.add(method.getName())));
	}

	@After
	public void tearDown() {
		StandInTv.set64K(false);
		StandInTv.setAbility("1102");
		StandInTv.setEditText("");
	}

	private void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	private List<HisenseDevice> find() throws InterruptedException {
		manager.startFindDevice();
		waitFor(() -> events.contains("onDeviceListFindFinished"));
		return manager.getDeviceList();
	}

	private HisenseDevice connect(int protocol) throws InterruptedException {
		// Relies on the search order checked in findsTheTvOverHppThenIgrs: protocol 1 picks index
		// 0, and any other value picks index 1.
		HisenseDevice device = find().get(protocol == 1 ? 0 : 1);
		manager.connectDevice(device);
		waitFor(() -> manager.getCurrentDevice() == device);
		return device;
	}

	private void tvGot(String entry) throws InterruptedException {
		waitFor(() -> StandInTv.received().contains(entry));
	}

	@Test
	public void findsTheTvOverHppThenIgrs() throws Exception {
		List<HisenseDevice> list = find();
		assertEquals(2, list.size());
		assertEquals(1, list.get(0).getProtocolType());
		assertEquals("127.0.0.1", list.get(0).getIp());
		assertEquals("2", list.get(0).getRemoteType());
		assertEquals(0, list.get(1).getProtocolType());
		assertEquals(StandInTv.NAME, list.get(1).getName());
	}

	@Test
	public void connectsOverHppAndDisconnects() throws Exception {
		connect(1);
		assertTrue(events.contains("onDeviceConnected"));
		tvGot("HPP LINK 1K");
		manager.disConnectDevice();
		assertTrue(events.contains("onDeviceDisConnect"));
		assertEquals(null, manager.getCurrentDevice());
	}

	@Test
	public void igrsAbilityComesFromTheTv() throws Exception {
		// Ability "0101" must give no input method, voice control, no convergence, and remote type
		// "1".
		StandInTv.setAbility("0101");
		HisenseDevice device = connect(0);
		manager.startGetTvAbility();
		waitFor(() -> events.contains("onGetTvAbilityFinished"));
		tvGot("IGRS GET_TV_ABILITY");
		assertFalse(device.isInputMethodSupport());
		assertTrue(device.isVoiceControlSupport());
		assertFalse(device.isTvConvergenceSupport());
		assertEquals("1", device.getRemoteType());
	}

	@Test
	public void aShortIgrsAbilityStillFinishes() throws Exception {
		// A two-character ability string must still end the query, with both supports true and an
		// empty remote type.
		StandInTv.setAbility("11");
		HisenseDevice device = connect(0);
		manager.startGetTvAbility();
		waitFor(() -> events.contains("onGetTvAbilityFinished"));
		assertTrue(device.isInputMethodSupport() && device.isVoiceControlSupport());
		assertEquals("", device.getRemoteType());
	}

	@Test
	public void epgRequestsPostedTogetherEachReachTheTv() throws Exception {
		connect(1);
		// Finds the looper of the thread named MultiScreenThread. Pausing it queues both EPG
		// requests before either is sent, so the test shows that neither is lost.
		Looper sender = ShadowLooper.getAllLoopers().stream()
				.filter(l -> "MultiScreenThread".equals(l.getThread().getName())).findFirst().get();
		shadowOf(sender).pause();
		tv.getEpgVersion();
		tv.getEpgCount();
		shadowOf(sender).unPause();
		tvGot("HPP GET_CHANNEL_VERSION");
		tvGot("HPP GET_CHANNEL_TOTAL");
	}

	@Test
	public void igrsChannelPushAndAnEpgQueryWhileTheServiceRebinds() throws Exception {
		connect(0);
		assertTrue(tv.sendEpgChannel("12"));
		tvGot("IGRS PLAY epg PLAY_CHANNEL$12");
		events.clear();
		manager.startFindDevice();
		// the main looper does not run here, so the IGRS base service is still unbound
		assertTrue(tv.getEpgVersion());
		assertTrue(tv.sendCmd("KEY_BACK", 0));
		// The loop only sleeps, up to 250 rounds of 20 ms, so the main looper stays stopped. The
		// key must still go out over IGRS while the rebind and search are unfinished.
		for (int i = 0; i < 250 && !StandInTv.received().contains("IGRS KEY_BACK"); i++) {
			Thread.sleep(20);
		}
		assertTrue(StandInTv.received().contains("IGRS KEY_BACK"));
		waitFor(() -> events.contains("onDeviceListFindFinished"));
	}

	@Test
	public void keyReachesTheTvOnlyWhenOneIsCurrent() throws Exception {
		// With no current device, sendCmd returns false and sends nothing.
		assertFalse(tv.sendCmd("KEY_OK", 0));
		connect(1);
		assertTrue(tv.sendCmd("KEY_OK", 0));
		tvGot("HPP KEY_OK");
	}

	@Test
	public void mouseMovesPassTheDeadZone() throws Exception {
		connect(0);
		// (-1, 3) and (1, -3) are refused. (10, -5) is sent as REL_000a_fffb, and the count below
		// proves that this is the only move sent.
		assertFalse(tv.sendMoveCmd(-1, 3));
		assertFalse(tv.sendMoveCmd(1, -3));
		assertTrue(tv.sendMoveCmd(10, -5));
		tvGot("IGRS REL_000a_fffb");
		assertEquals(1, StandInTv.received().stream().filter(s -> s.startsWith("IGRS REL_")).count());
	}

	@Test
	public void textInputRoundTrip() throws Exception {
		StandInTv.setEditText("hello");
		connect(0);
		tv.setInputCallBack(texts::add);
		tv.startInput();
		waitFor(() -> texts.contains("hello"));
		tv.sendContent("abc");
		tv.getTvContent();
		waitFor(() -> texts.contains("abc"));
		tv.commitInput();
		tv.startBeat();
		tv.closeInput();
		tvGot("IGRS CLOSE_INPUT_METHOD");
		assertTrue(StandInTv.received().containsAll(java.util.Arrays.asList("IGRS SEND_EDIT_CONTENT$abc",
				"IGRS COMMIT_INPUT_METHOD", "IGRS TICK_INPUT_METHOD")));
	}

	@Test
	public void tvStateComesBackOverHpp() throws Exception {
		// The state string set here must come back unchanged through the state callback over HPP.
		StandInTv.setTvState("{\"source\":\"HDMI1\"}");
		connect(1);
		tv.setTvStateBack(texts::add);
		tv.getTvState();
		waitFor(() -> texts.contains("{\"source\":\"HDMI1\"}"));
	}
	@Test
	public void keyReachesAConnectedIgrsTvWhileASearchRuns() throws Exception {
		connect(0);
		events.clear();
		manager.startFindDevice();
		assertTrue(tv.sendCmd("KEY_HOME", 0));
		// the main looper does not run here, so the search is still under way when the key goes out
		for (int i = 0; i < 250 && !StandInTv.received().contains("IGRS KEY_HOME"); i++) {
			Thread.sleep(20);
		}
		assertTrue(StandInTv.received().contains("IGRS KEY_HOME"));
		waitFor(() -> events.contains("onDeviceListFindFinished"));
	}

	@Test
	public void withNoTvTheSearchEndsEmptyAndConnectFails() throws Exception {
		StandInTv.stop();
		assertEquals(0, find().size());
		HisenseDevice gone = new HisenseDevice();
		gone.setName("gone");
		gone.setIp(StandInTv.HOST);
		gone.setProtocolType(1);
		manager.connectDevice(gone);
		waitFor(() -> events.contains("onDeviceConnectFailed"));
	}

	@Test
	public void hppRecordParser() {
		List<HppDevice> list = HppDevice.toHppDeviceInfo("head#ip=127.0.0.1\r\ndevicename=Den\r\nudpchannelsurport=1\r\n"
				+ "tvprogramgather=0\r\npadinputsurport=1\r\npadvoicesurport=0\r\nismediacenter=2\r\n"
				+ "remotecontrolsolution=2\r\nwireless_headset=1\r\ntvisk370=1\r\n#ip=127.0.0.2\r\ndevicename=Box\r\n");
		assertEquals(1, list.size());
		HppDevice d = list.get(0);
		assertEquals("Den", d.deviceName);
		assertEquals("127.0.0.1", d.IP);
		assertEquals("1", d.remoteType);
		assertEquals(1, d.deviceType);
		assertTrue(d.inputMethodSupport && d.wirelessHeadsetSupport && d.isK370);
		assertFalse(d.tvProgramSupport || d.voiceSupport || d.is64K);
	}

	@Test
	public void a64kTvGetsThe64kTransport() throws Exception {
		// With the 64K flag set, the HPP link opens as 64K and keys go out on the HPP64K channel.
		StandInTv.set64K(true);
		connect(1);
		assertTrue(manager.getCurrentDevice().isIs64K());
		tv.sendCmd("KEY_MENU", 0);
		tvGot("HPP LINK 64K");
		tvGot("HPP64K KEY_MENU");
	}
}
