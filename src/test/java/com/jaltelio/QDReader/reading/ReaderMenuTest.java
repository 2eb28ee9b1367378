package com.jaltelio.QDReader.reading;

import static com.jaltelio.QDReader.reading.ReadingSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.ui.bookmenu.AutoScrollPageView;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reader menu's display settings and auto scroll, on a TXT book. */
@RunWith(RobolectricTestRunner.class)
public class ReaderMenuTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	private static String setting(Activity reader, String key) {
		return ContentHelper.lookup(((TextReadActivity) reader).getDataAccess(), key, null);
	}

	@Test
	public void fontSizeAndLineSpacingChangeThePage() throws Exception {
		Activity reader = open(txtBook("font.txt", StandardCharsets.UTF_8));
		int size = readerView(reader).fontSize;
		int shown = readerView(reader).pageLoader.getText().length();
		clickMenu(reader, R.id.btnFontsizeIncrease);
		assertEquals(String.valueOf(size + 1), setting(reader, "SettingFontSize"));
		int bigger = readerView(reader).pageLoader.getText().length();
		assertTrue(bigger < shown);
		View menu = readerView(reader).touchController.menuView;
		menu.findViewById(R.id.btnVerticalSpacingIncrease).performClick();
		idle(300);
		assertEquals("4", setting(reader, "SettingLineHeight"));
	}

	@Test
	public void backgroundColourAndNightMode() throws Exception {
		Activity reader = open(txtBook("colour.txt", StandardCharsets.UTF_8));
		clickMenu(reader, R.id.stylebg3);
		assertEquals("3", setting(reader, "SettingBackImage"));
		assertEquals(String.valueOf(android.graphics.Color.parseColor("#d8d8d8")), setting(reader, "SettingFontColor"));
		assertNotNull(readerView(reader).pageLoader.backBitmap);
		readerView(reader).touchController.menuView.findViewById(R.id.readermenu_offlight).performClick();
		idle(300);
		assertEquals("1", setting(reader, "SettingIsNight"));
		assertNull(readerView(reader).pageLoader.backBitmap);
		clickMenu(reader, R.id.readermenu_offlight);
		assertEquals("0", setting(reader, "SettingIsNight"));
		assertNotNull(readerView(reader).pageLoader.backBitmap);
	}

	@Test
	public void brightnessFullScreenAndOrientation() throws Exception {
		Activity reader = open(txtBook("screen.txt", StandardCharsets.UTF_8));
		View menu = menu(reader);
		((android.widget.CheckBox) menu.findViewById(R.id.cbxSystem)).setChecked(false);
		SeekBar light = (SeekBar) menu.findViewById(R.id.seekBarLight);
		light.setProgress(3);
		org.robolectric.Shadows.shadowOf(light).getOnSeekBarChangeListener().onStopTrackingTouch(light);
		assertEquals("3", setting(reader, "SettingBrightness"));
		assertTrue(reader.getWindow().getAttributes().screenBrightness > 0);

		menu.findViewById(R.id.readermenu_orientation).performClick();
		idle(300);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());

		boolean full = (reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
		menu.findViewById(R.id.btnFullscreen).performClick();
		idle(500);
		assertEquals(full ? "0" : "1", setting(reader, "SettingFullScreen"));
		assertEquals(!full, (reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void autoScrollMovesOnUntilBack() throws Exception {
		Activity reader = open(txtBook("scroll.txt", StandardCharsets.UTF_8));
		clickMenu(reader, R.id.btnAutoScroll);
		assertTrue(readerView(reader).getChildAt(0) instanceof AutoScrollPageView);
		AutoScrollPageView scroll = (AutoScrollPageView) readerView(reader).getChildAt(0);
		idle(1000);
		assertTrue(scroll.getScrollOffset() > 0);
		reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(300);
		assertFalse(reader.isFinishing());
		assertFalse(readerView(reader).getChildAt(0) instanceof AutoScrollPageView);
	}
}
