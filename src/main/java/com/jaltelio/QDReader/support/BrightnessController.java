/*
 * Changes screen brightness for one activity window and can put it back later. The first
 * setBrightness call records the system's brightness mode and value in two fields. It then
 * switches the system mode to manual and applies the requested level to the window. Restore turns
 * automatic mode back on if that was the recorded mode, and converts the recorded value back to
 * the window's scale. Brightness-mode settings are skipped on releases whose version starts with
 * "1.".
 */
package com.jaltelio.QDReader.support;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public final class BrightnessController {

	/**
	 * Minus one means the mode has not been recorded yet; only the first setBrightness call fills
	 * it.
	 */
	public int originalMode = -1;
	/**
	 * A sentinel for "not recorded". Once filled it holds the system value, which restore reads on
	 * a 0 to 255 scale.
	 */
	public int originalBrightness = -99999;

	private static int getSystemBrightness(Activity a) {
		int sysBrightness = 0;
		ContentResolver resolver = a.getContentResolver();
		try {
			sysBrightness = Settings.System.getInt(resolver,
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sysBrightness;
	}

	private static void setWindowBrightness(final Activity a, final int level) {
		try {
			WindowManager.LayoutParams params = a.getWindow().getAttributes();
			// The level is in tenths of full brightness: 5 gives 0.5 and 10 gives 1.0.
			params.screenBrightness = Float.valueOf(level) / 10;
			a.getWindow().setAttributes(params);
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}
	
	// buttonBrightness is set by reflection since not every platform version has it
	public static void clearButtonBrightness(final Window window) {
		WindowManager.LayoutParams windowParams = window.getAttributes();
		try {
			Field f = windowParams.getClass().getField("buttonBrightness");
			f.set(windowParams, 0.0F);
		} catch (Exception e) {
		}
		window.setAttributes(windowParams);
	}
	
	private static boolean isAutoBrightness(final ContentResolver resolver) {
		boolean automicBrightness = false;
		if (!Build.VERSION.RELEASE.startsWith("1.")) {
			try {
				automicBrightness = Settings.System.getInt(resolver,
						Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
		}

		return automicBrightness;
	}
	
	public final void restore(final Activity a) {
		if (originalMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			if (!Build.VERSION.RELEASE.startsWith("1.")) {
				Settings.System.putInt(a.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			}
		}

		// Scales 0-255 to tenths with integer division, so 128 gives 1280/255 = 5, which is 0.5.
		// If setBrightness was never called, the sentinel gives -3921 instead.
		setWindowBrightness(a, originalBrightness * 10 / 255);
	}

	public final void setBrightness(final Activity a, final int brightness) {
		boolean automicBrightness = isAutoBrightness(a.getContentResolver());
		if (originalMode == -1) {
			originalMode = automicBrightness ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
					: Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
		}

		if (originalBrightness == -99999) {
			originalBrightness = getSystemBrightness(a);
		}

		if (automicBrightness) {
			if (!Build.VERSION.RELEASE.startsWith("1.")) {
				Settings.System.putInt(a.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			}
		}

		setWindowBrightness(a, brightness);
	}
}
