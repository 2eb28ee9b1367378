package com.jaltelio.QDReader.reading;

import static com.jaltelio.QDReader.reading.ReadingSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader.ui.v3.ReadStyleActivity;
import com.jaltelio.QDReader.ui.v3.ScreenDisplayActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The reading settings screens reached from the reader menu: read style and screen display. */
@RunWith(AppTestRunner.class)
public class SettingsScreensTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	/** Opens the software settings from the reader menu, then one of its entries; returns [settings intent, screen]. */
	private static Object[] settingsEntry(Activity reader, int entry) throws Exception {
		clickMenu(reader, R.id.readermenu_settingcenter);
		Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());
		Activity settings = AppTestSupport.launch(more);
		settings.findViewById(entry).performClick();
		Intent next = AppTestSupport.waitForStartedActivity(2000);
		return new Object[] { more, AppTestSupport.launch(next) };
	}

	@Test
	public void readStyleLineSpacingAppliesOnReturn() throws Exception {
		Activity reader = open(txtBook("style.txt", StandardCharsets.UTF_8));
		int shown = readerView(reader).pageLoader.getText().length();
		Object[] opened = settingsEntry(reader, R.id.read_style);
		Activity style = (Activity) opened[1];
		assertTrue(style instanceof ReadStyleActivity);
		style.findViewById(R.id.line_spacing).performClick();
		idle(200);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(8);
		assertEquals("8", ContentHelper.lookup(((TextReadActivity) reader).getDataAccess(), "SettingLineHeight", null));
		assertEquals(style.getResources().getStringArray(R.array.read_lineheight_array)[8],
				((TextView) style.findViewById(R.id.line_height_text)).getText().toString());

		shadowOf(reader).receiveResult((Intent) opened[0], Activity.RESULT_CANCELED, null);
		idle(500);
		assertTrue(readerView(reader).pageLoader.getText().length() < shown);
	}

	@Test
	public void volumeKeysTurnedOffInSettingsLeaveThePage() throws Exception {
		Activity reader = open(txtBook("quiet.txt", StandardCharsets.UTF_8));
		clickMenu(reader, R.id.readermenu_settingcenter);
		Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity settings = AppTestSupport.launch(more);
		android.widget.CheckBox keys = (android.widget.CheckBox) settings.findViewById(R.id.read_screenVolumeKeyPage);
		assertTrue(keys.isChecked());
		keys.performClick();
		shadowOf(reader).receiveResult(more, Activity.RESULT_CANCELED, null);
		idle(500);
		assertFalse(reader.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_DOWN)));
		idle(300);
		assertEquals(0, offset(reader));
	}

	@Test
	public void big5DisplayShowsTraditionalCharacters() throws Exception {
		Activity reader = open(txtBook("big5.txt", StandardCharsets.UTF_8));
		clickMenu(reader, R.id.readermenu_settingcenter);
		Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity settings = AppTestSupport.launch(more);
		settings.findViewById(R.id.read_big5).performClick();
		shadowOf(reader).receiveResult(more, Activity.RESULT_CANCELED, null);
		idle(500);
		assertTrue(readerView(reader).pageLoader.convertEnabled);
		android.graphics.Bitmap page = android.graphics.Bitmap.createBitmap(readerView(reader).getWidth(), readerView(reader).getHeight(),
				android.graphics.Bitmap.Config.ARGB_8888);
		java.util.List<String> drawn = new java.util.ArrayList<>();
		readerView(reader).pageLoader.drawTo(new android.graphics.Canvas(page) {
			@Override
			public void drawText(String text, float x, float y, android.graphics.Paint paint) {
				drawn.add(text);
			}
		});
		assertTrue(drawn.toString(), drawn.toString().contains("這是一段用來測試翻頁的文字"));
	}

	@Test
	public void screenDisplayFullScreenAppliesOnReturn() throws Exception {
		Activity reader = open(txtBook("display.txt", StandardCharsets.UTF_8));
		Object[] opened = settingsEntry(reader, R.id.screen_show);
		Activity display = (Activity) opened[1];
		assertTrue(display instanceof ScreenDisplayActivity);
		android.widget.CheckBox full = (android.widget.CheckBox) display.findViewById(R.id.full_screen);
		boolean wasFull = full.isChecked();
		full.performClick();
		assertEquals(wasFull ? "0" : "1", ContentHelper.lookup(((TextReadActivity) reader).getDataAccess(), "SettingFullScreen", null));

		shadowOf(reader).receiveResult((Intent) opened[0], Activity.RESULT_CANCELED, null);
		idle(500);
		assertEquals(!wasFull, (reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}
}
