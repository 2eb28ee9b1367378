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
import android.view.View;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader_C2851753.R;
import com.quararex.tts.service.ITtsService;
import com.quararex.tts.service.TtsIntents;
import com.quararex.tts.service.TtsTask;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Reading aloud through the speech engine app the reader binds to. */
@RunWith(AppTestRunner.class)
public class ReadAloudTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	/** The speech engine app as the reader sees it over its binder: it keeps what it is asked to say. */
	static final class Engine extends ITtsService.Stub {
		final List<String> spoken = new ArrayList<>();
		int stops;

		@Override
		public void speak(TtsTask task) {
			spoken.add(task.text);
		}

		@Override
		public void stop(String packageName) {
			stops++;
		}
	}

	/** Installs the speech engine app and binds its service to the engine. */
	static Engine installEngine() {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo engineApp = new PackageInfo();
		engineApp.packageName = "com.quararex.tts.service";
		engineApp.versionCode = 4;
		engineApp.applicationInfo = new ApplicationInfo();
		engineApp.applicationInfo.packageName = engineApp.packageName;
		shadowOf(app.getPackageManager()).installPackage(engineApp);
		Engine engine = new Engine();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.quararex.tts.service.TtsService").setPackage(engineApp.packageName),
				new ComponentName(engineApp.packageName, "TtsService"), engine);
		return engine;
	}

	@Test
	public void readsPageAfterPageUntilTapped() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Engine engine = installEngine();
		Activity reader = open(txtBook("aloud.txt", StandardCharsets.UTF_8));
		clickMenu(reader, R.id.btnTTS);
		idle(300);
		assertEquals(1, engine.spoken.size());
		assertTrue(engine.spoken.get(0), engine.spoken.get(0).startsWith("第1章 开始"));

		Intent done = new Intent(TtsIntents.ACTION_STATUS);
		done.putExtra(TtsIntents.EXTRA_PACKAGE, "com.jaltelio.QDReader");
		done.putExtra(TtsIntents.EXTRA_STATUS, TtsIntents.STATUS_DONE);
		app.sendBroadcast(done);
		idle(300);
		assertEquals(2, engine.spoken.size());
		assertTrue(offset(reader) > 0);

		View page = readerView(reader).getChildAt(0);
		tap(reader, page.getWidth() - 10, page.getHeight() - 100);
		assertEquals(1, engine.stops);
		assertFalse(readerView(reader).ttsPlayer.isTtsReady);
	}

	/** Reading aloud opens its timer at the current time; confirmed as it is, reading stops at once. */
	@Test
	public void sleepTimerStopsReading() throws Exception {
		Engine engine = installEngine();
		Activity reader = open(txtBook("timer.txt", StandardCharsets.UTF_8));
		clickMenu(reader, R.id.btnTTS);
		idle(300);
		assertEquals(1, engine.spoken.size());
		AlertDialog timer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("朗读定时", shadowOf(timer).getTitle().toString());
		timer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(1000);
		assertEquals(1, engine.stops);
		assertFalse(readerView(reader).ttsPlayer.isTtsReady);
	}
}
