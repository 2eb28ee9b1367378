package com.jaltelio.QDReader.reading;

import static com.jaltelio.QDReader.reading.ReadingSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader_C2851753.R;
import com.quararex.tts.service.TtsIntents;
import com.quararex.tts.service.TtsService;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Reading aloud through the speech engine app the reader binds to (the stand-in engine of stubs/). */
@RunWith(AppTestRunner.class)
public class ReadAloudTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	/** Installs the speech engine app; binding its service gives the stand-in engine. */
	static void installEngine() {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo engineApp = new PackageInfo();
		engineApp.packageName = "com.quararex.tts.service";
		engineApp.versionCode = 4;
		engineApp.applicationInfo = new ApplicationInfo();
		engineApp.applicationInfo.packageName = engineApp.packageName;
		shadowOf(app.getPackageManager()).installPackage(engineApp);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.quararex.tts.service.TtsService").setPackage(engineApp.packageName),
				new ComponentName(engineApp.packageName, TtsService.class.getName()), Robolectric.buildService(TtsService.class).create().get().onBind(null));
	}

	/** What the engine has reported to the app so far: each sentence said, and "|" where a page was said to its end. */
	static String said() {
		StringBuilder said = new StringBuilder();
		for (Intent report : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.jaltelio.QDReader".equals(report.getStringExtra(TtsIntents.EXTRA_PACKAGE))) {
				said.append(TtsIntents.ACTION_PROGRESS.equals(report.getAction()) ? report.getStringExtra(TtsIntents.EXTRA_MESSAGE) : "|");
			}
		}
		return said.toString();
	}

	@Test
	public void readsPageAfterPageUntilTapped() throws Exception {
		installEngine();
		Activity reader = open(txtBook("aloud.txt", StandardCharsets.UTF_8));
		String page = readerView(reader).pageLoader.getText().replaceAll("\\s+", "");
		clickMenu(reader, R.id.btnTTS);
		assertTrue(AppTestSupport.waitUntil(() -> offset(reader) > 0, 20000));
		assertTrue(said(), said().replaceAll("\\s+", "").startsWith(page + "|"));

		View shown = readerView(reader).getChildAt(0);
		tap(reader, shown.getWidth() - 10, shown.getHeight() - 100);
		assertFalse(readerView(reader).ttsPlayer.isTtsReady);
		int stoppedAt = offset(reader);
		String stopped = said();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals(stopped, said());
		assertEquals(stoppedAt, offset(reader));
	}

	/** Reading aloud opens its timer at the current time; confirmed as it is, reading stops at once. */
	@Test
	public void sleepTimerStopsReading() throws Exception {
		installEngine();
		Activity reader = open(txtBook("timer.txt", StandardCharsets.UTF_8));
		clickMenu(reader, R.id.btnTTS);
		assertTrue(readerView(reader).ttsPlayer.isTtsReady);
		AlertDialog timer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("朗读定时", shadowOf(timer).getTitle().toString());
		timer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(1000);
		assertFalse(readerView(reader).ttsPlayer.isTtsReady);
		String stopped = said();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals(stopped, said());
		assertEquals(0, offset(reader));
	}
}
