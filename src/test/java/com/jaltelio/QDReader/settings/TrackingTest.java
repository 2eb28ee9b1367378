package com.jaltelio.QDReader.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;
import com.jaltelio.QDReader.service.remote.RemoteService;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import bookserver.BookServer;

/** UedasStat's page statistics, the event batch and the service's usage reports reach their servers. */
@RunWith(AppTestRunner.class)
public class TrackingTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	/** The statajax.aspx call since from whose page (pageQueryString) is page, or null. */
	private static Map<String, String> stat(int from, String page) {
		List<Map<String, String>> all = BookServer.getStatRequests();
		for (Map<String, String> request : all.subList(from, all.size()))
			if (page.equals(request.get("pagequerystring")))
				return request;
		return null;
	}

	@Test
	public void visitsAndEventsReachTheStatisticsServer() throws Exception {
		int statsBefore = BookServer.getStatRequests().size();
		int eventsBefore = BookServer.getTrackedEvents().size();
		ActivityController<MainActivity> main = SettingsSupport.startMain();
		// a new visitor first: the opening of the app asks for a global id, which the app keeps
		assertTrue(SettingsSupport.idleUntil(() -> stat(statsBefore, "OpenApp") != null, 10000));
		assertEquals("AddGlobalUser", stat(statsBefore, "OpenApp").get("opname"));
		BaseApplication app = (BaseApplication) main.get().getApplication();
		assertTrue(SettingsSupport.idleUntil(() -> !ContentHelper.lookup(app.getDataAccess(), "SettingUedasGlobalId", "0").equals("0"), 5000));
		String globalId = ContentHelper.lookup(app.getDataAccess(), "SettingUedasGlobalId", "0");

		main.get().findViewById(R.id.main_btn3).performClick();
		main.get().findViewById(R.id.main_btn5).performClick();

		assertTrue(SettingsSupport.idleUntil(() -> stat(statsBefore, "GetSearch") != null, 10000));
		for (String page : new String[] { "GetRecommendList", "GetSearch" }) {
			assertEquals(page, globalId, stat(statsBefore, page).get("globalid"));
			assertTrue(page, stat(statsBefore, page).get("opname").matches("AddDailyUser|AddSessionUser|LogCmfuPV"));
		}

		// the event batch goes out when the screen closes
		main.pause().stop().destroy();
		List<String> values = new ArrayList<String>();
		assertTrue(SettingsSupport.idleUntil(() -> {
			values.clear();
			List<Map<String, String>> events = BookServer.getTrackedEvents();
			for (Map<String, String> event : events.subList(eventsBefore, events.size()))
				values.add(event.get("value"));
			return values.containsAll(List.of("OpenApp", "GetRecommendList", "GetSearch"));
		}, 10000));
	}

	private static int reports(int from, String path) {
		int n = 0;
		List<Map<String, String>> all = BookServer.getUsageReports();
		for (Map<String, String> report : all.subList(from, all.size()))
			if (path.equals(report.get("path")))
				n++;
		return n;
	}

	/** The download service reports each start; the installed packages go once, after which the app notes it. */
	@Test
	public void serviceReportsStartsAndPackagesOnce() throws Exception {
		SettingsSupport.startMain();
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		int before = BookServer.getUsageReports().size();
		ServiceController<RemoteService> first = Robolectric.buildService(RemoteService.class).create();
		assertTrue(SettingsSupport.idleUntil(() -> "1".equals(ContentHelper.lookup(app.getDataAccess(), "IsAddPackageInfo", null)), 10000));
		first.destroy();
		ServiceController<RemoteService> second = Robolectric.buildService(RemoteService.class).create();
		assertTrue(SettingsSupport.idleUntil(() -> reports(before, "report.ashx") == 2, 10000));
		second.destroy();
		assertEquals(1, reports(before, "addpackageinfo.ashx"));
	}
}
