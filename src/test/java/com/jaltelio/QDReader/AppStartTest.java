package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;
import com.jaltelio.QDReader.ui.bookmenu.IntroActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.bookmenu.SplashActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start: splash, the intro on a first start, and the main screen. */
@RunWith(AppTestRunner.class)
public class AppStartTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	/** The README's start command runs this: it prints what the main screen shows. */
	@Test
	public void startsToMainScreen() throws Exception {
		Activity main = AppTestSupport.startAppUntil(MainActivity.class, 20000);
		String screen = AppTestSupport.describe(main.getWindow().getDecorView());
		System.out.println(screen);
		assertTrue(main instanceof MainActivity);
	}

	@Test
	public void freshStartShowsIntroThenMain() throws Exception {
		Activity intro = AppTestSupport.startAppUntil(IntroActivity.class, 20000);
		assertEquals(IntroActivity.class, intro.getClass());
		intro.findViewById(com.jaltelio.QDReader_C2851753.R.id.intro_btn).performClick();
		Intent next = AppTestSupport.waitForStartedActivity(2000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void secondStartSkipsIntro() throws Exception {
		AppTestSupport.startAppUntil(IntroActivity.class, 20000);
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = AppTestSupport.waitForStartedActivity(20000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// a saved config without its splash part leads on all the same
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		Files.write(Paths.get(app.getHelper().getConfigDir() + "Conf.json"), "{\"Balance\":0}".getBytes());
		shadowOf(app).clearNextStartedActivities();
		Robolectric.buildActivity(SplashActivity.class).setup();
		next = AppTestSupport.waitForStartedActivity(20000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
