package com.jaltelio.QDReader.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.ui.bookmenu.IntroActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.bookmenu.SplashActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The app's start to its main screen, kept as a controller so a test can close the screen. */
final class CoreSupport {
	private CoreSupport() {
	}

	static ActivityController<MainActivity> startMain() throws Exception {
		AppTestSupport.startServer();
		AppTestSupport.connectWifi();
		Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
		while (true) {
			if (current instanceof IntroActivity) {
				current.findViewById(R.id.intro_btn).performClick();
			}
			Intent next = AppTestSupport.waitForStartedActivity(20000);
			if (next == null) {
				throw new AssertionError("the start stopped at " + current);
			}
			if (next.getComponent().getClassName().equals(MainActivity.class.getName())) {
				ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				return main;
			}
			current = AppTestSupport.launch(next);
		}
	}
}
