/*
 * Tests sign-on, token refresh and the data-report pipeline against HiCloudStandIn. setUp clears
 * the "hicloud.signon.fail" and "hicloud.strategy" properties, resets the sign-on state and waits
 * for GetTokenThread to set a token. Report tests call startReports() so the app strategy is
 * loaded before any record is written. Received reports begin with "37 " or "36 ", the values the
 * strategy test finds in Global.RTMSGID and Global.NRTMSGID, and records are matched by that
 * prefix and their fields.
 */
package com.zalmevik.hishare.datareport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.hitv.hicloud.HiCloudStandIn;
import com.zalmevik.log.report.DataReportInterface;
import com.zalmevik.log.report.global.Global;
import com.zalmevik.log.report.log.LogHelper;
import com.zalmevik.log.report.tactics.AppStrategyService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DataReportTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Context app;

	private static boolean waitFor(BooleanSupplier ok) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Polls every 50 ms for up to 10 s of wall-clock time and returns the condition's final
		// value, leaving the assertion to the caller.
		while (!ok.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		return ok.getAsBoolean();
	}

	private static boolean received(String prefix) {
		return HiCloudStandIn.reports().stream().anyMatch(r -> r.startsWith(prefix));
	}

	/** Lines of "line" padded with x, to bytes in all. */
	private static void fill(String path, String line, long bytes) throws IOException {
		try (FileWriter w = new FileWriter(path, true)) {
			// Each line's length, newline included, is min(bytes, 1024), and 1024 is taken off per
			// line, so 11264 bytes gives eleven 1024-byte lines. Writing stops once the remainder
			// is no longer than line, so the total can fall short by up to line.length() bytes.
			for (; bytes > line.length(); bytes -= 1024) {
				w.write(line + new String(new char[(int) Math.min(bytes, 1024) - line.length() - 1]).replace('\0', 'x') + "\n");
			}
		}
	}

	@Before
	public void setUp() throws Exception {
		System.clearProperty("hicloud.signon.fail");
		System.clearProperty("hicloud.strategy");
		app = RuntimeEnvironment.getApplication();
		HisenseShareApplication.setAppContext(app);
		HisenseShareApplication.setSignonInfo(null);
		new GetTokenThread().start();
		assertTrue(waitFor(() -> HisenseShareApplication.getToken() != null));
	}

	private void startReports() throws Exception {
		DataReportManager.getInstance(app).startDataReportApp();
		assertTrue(waitFor(() -> DataReportInterface.getAppStrategyList() != null));
	}

	@Test
	public void signOnSetsTokenAndSchedulesRefreshFailedSignOnLeavesNoToken() throws Exception {
		assertNull(HiCloudStandIn.checkToken(HisenseShareApplication.getToken()));
		// The refresh is expected (3600 - 60) * 1000 = 3540000 ms from now on the uptime clock,
		// and some looper must have its next task at exactly that time.
		long refreshAt = SystemClock.uptimeMillis() + (3600 - 60) * 1000L;
		assertTrue(waitFor(() -> ShadowLooper.getAllLoopers().stream()
				.anyMatch(l -> shadowOf(l).getNextScheduledTaskTime().toMillis() == refreshAt)));

		System.setProperty("hicloud.signon.fail", "true");
		HisenseShareApplication.setSignonInfo(null);
		new GetTokenThread().start();
		assertTrue(waitFor(() -> TokenManager.tokenState == TokenManager.TOKEN_STATE_SIGNON_FAILED));
		assertNull(HisenseShareApplication.getToken());
	}

	@Test
	public void refusedTokenRefreshKeepsTheSessionAndStopsRefreshing() throws Exception {
		File sso = tmp.newFile();
		Properties data = HiCloudStandIn.data();
		data.setProperty("sso.loginName", "viewer");
		try (FileWriter w = new FileWriter(sso)) {
			data.store(w, null);
		}
		// Points "hicloud.strategy" at a properties file holding HiCloudStandIn's data, with
		// sso.loginName set to "viewer".
		System.setProperty("hicloud.strategy", sso.getPath());
		Handler refresher = ReflectionHelpers.getStaticField(TokenManager.class, "mValidTimeHandler");
		new GetTokenThread().start();
		assertTrue(waitFor(() -> refresher.hasMessages(6011)));
		String token = HisenseShareApplication.getToken();

		System.setProperty("hicloud.signon.fail", "true");
		// Sign-on now fails, and the main looper is moved on the 3540 s to when the queued refresh
		// falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3600 - 60));
		// Waits until message 6011 is no longer queued and the handler's looper is idle. The token
		// from before must be unchanged.
		waitFor(() -> !refresher.hasMessages(6011) && shadowOf(refresher.getLooper()).isIdle());
		assertEquals(token, HisenseShareApplication.getToken());
		assertFalse(refresher.hasMessages(6011));
	}

	@Test
	public void strategyArrivesAndEnablesLogIds() throws Exception {
		startReports();
		Global.appStrategyList = null;
		Global.RTMSGID = null;
		// Called directly, so the Global fields are set by this call once it returns.
		new AppStrategyService().getAppStrategyInfoList();
		assertEquals("37", Global.RTMSGID);
		assertEquals("36", Global.NRTMSGID);
		assertEquals(11, Global.logFileSize);
		DataReportInterface report = new DataReportInterface(null);
		assertTrue(report.WriteLogControl("1.0|1605|x"));
		// Under this strategy, 1605 records pass WriteLogControl and 1604 records are refused.
		assertFalse(report.WriteLogControl("1.0|1604|x"));
	}

	@Test
	public void remoteControlReportReachesStandInAtOnce() throws Exception {
		startReports();
		// Seven seconds past now, in whole seconds, so the matching report can be told apart by
		// its "|time|4|1|" fields.
		long time = System.currentTimeMillis() / 1000 + 7;
		DataReportManager.getInstance(app).dataReport_RemoteControl(time, 4, 1);
		assertTrue(waitFor(() -> HiCloudStandIn.reports().stream()
				.anyMatch(r -> r.startsWith("37 1.0|1605|") && r.contains("|" + time + "|4|1|"))));
	}

	@Test
	public void realtimeRecordIsSentAndNotAlsoWrittenToFile() throws Exception {
		startReports();
		// The nanoTime suffix makes the record unique, so any match in the reports or in the file
		// can only come from this write.
		String record = "1.0|1605|realtime|" + System.nanoTime();
		new DataReportInterface(null).writeReprotLog(record);
		assertTrue(waitFor(() -> received("37 " + record)));
		File file = new File(Global.filePathList[new LogHelper().getWriteFileIndex()]);
		assertFalse(file.exists() && new String(Files.readAllBytes(file.toPath()), "UTF-8").contains(record));
	}

	@Test
	public void exceptionLogIsWrittenWithoutAContext() throws Exception {
		startReports();
		assertTrue(new DataReportInterface(null).writeExceptionLog("1.0|1602|exception"));
		assertTrue(new File(Global.filePath, "errorfile.log").exists());
	}

	@Test
	public void fullRecordFileIsUploadedDisabledLogIdIsNotWritten() throws Exception {
		startReports();
		new DataReportInterface(null).writeReprotLog("1.0|1604|disabled");
		String file = Global.filePathList[new LogHelper().getWriteFileIndex()];
		// Fills the current record file to 50 bytes under 11 KB, the logFileSize the strategy
		// sets. The install record then takes it past the limit, so the file is sent with "36 "
		// and removed.
		fill(file, "1.0|1602|filler", 11 * 1024 - new File(file).length() - 50);
		DataReportManager.getInstance(app).dataReport_APPInstall(5, "com.example.tvapp", "2.0");
		assertTrue(waitFor(() -> received("36 1.0|1602|") && !new File(file).exists()));
		assertTrue(received("36 1.0|1602|") && HiCloudStandIn.reports().stream()
				.anyMatch(r -> r.contains("|com.example.tvapp|2.0|5|")));
		// WriteLogControl refused the 1604 record written first, so it never appears among the
		// uploaded lines.
		assertFalse(received("36 1.0|1604|"));
	}

	@Test
	public void allRecordFilesFullGivesMinusOne() throws Exception {
		String[] paths = new String[4];
		for (int i = 0; i < 4; i++) {
			paths[i] = tmp.newFile().getPath();
			fill(paths[i], "1.0|1602|filler", 11 * 1024);
		}
		String[] saved = Global.filePathList;
		Global.filePathList = paths;
		// Four files of 11 × 1024 bytes each, with an 11 KB limit, leave no file to write to, so
		// getWriteFileIndex returns -1.
		Global.logFileSize = 11;
		assertEquals(-1, new LogHelper().getWriteFileIndex());
		Global.filePathList = saved;
	}
}
