package com.jaltelio.QDReader.reading;

import static com.jaltelio.QDReader.reading.ReadingSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.ui.bookmenu.AutoScrollPageView;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The reader menu's display settings and auto scroll, on a TXT book. */
@RunWith(AppTestRunner.class)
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
		int at = offset(reader);
		View menu = readerView(reader).touchController.menuView;
		menu.findViewById(R.id.btnVerticalSpacingIncrease).performClick();
		menu.findViewById(R.id.btnVerticalSpacingIncrease).performClick();
		idle(300);
		assertEquals("5", setting(reader, "SettingLineHeight"));
		assertEquals(at, offset(reader));
		float lowest = lowestLine(reader);
		View page = readerView(reader).getChildAt(0);
		assertTrue("lowest line at " + lowest + " on a page " + page.getHeight() + " high", lowest > 0 && lowest <= page.getHeight() - readerView(reader).pageLoader.paddingVertical);
	}

	/** The lowest baseline of the page's text lines (drawn at the reading font size) as the reader draws the page. */
	private static float lowestLine(Activity reader) {
		float[] lowest = { 0 };
		View page = readerView(reader).getChildAt(0);
		readerView(reader).pageLoader.drawTo(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(page.getWidth(), page.getHeight(),
				android.graphics.Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, android.graphics.Paint paint) {
				if (paint.getTextSize() == readerView(reader).fontSize) {
					lowest[0] = Math.max(lowest[0], y);
				}
			}
		});
		return lowest[0];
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

	/** Picks a colour on the colour wheel dialog (a touch on its ring) and confirms it. */
	private static int pickColour(float x, float y) throws InterruptedException {
		android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		View wheel = find(dialog.getWindow().getDecorView(), "ColorWheelView");
		long now = android.os.SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle(200);
		return (Integer) org.robolectric.util.ReflectionHelpers.callInstanceMethod(wheel, "getColor");
	}

	private static View find(View view, String type) {
		if (view.getClass().getSimpleName().equals(type)) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void textAndBackgroundColourFromTheWheel() throws Exception {
		Activity reader = open(txtBook("wheel.txt", StandardCharsets.UTF_8));
		clickMenu(reader, R.id.stylefontcolor);
		int text = pickColour(180, 100);
		assertNotEquals(android.graphics.Color.BLACK, text);
		assertEquals(String.valueOf(text), setting(reader, "SettingFontColor"));
		readerView(reader).touchController.menuView.findViewById(R.id.stylebgcolor).performClick();
		idle(200);
		int back = pickColour(100, 20);
		assertEquals(String.valueOf(back), setting(reader, "SettingBackColor"));
		assertEquals("-999", setting(reader, "SettingBackImage"));
		assertNull(readerView(reader).pageLoader.backBitmap);
	}

	/** The gallery app's media provider, as far as the reader asks it: the file path of a picked image. */
	public static final class Gallery extends android.content.ContentProvider {
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
			android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[] { "_data" });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(android.net.Uri uri) {
			return "image/png";
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void backgroundImageFromTheGallery() throws Exception {
		Activity reader = open(txtBook("picture.txt", StandardCharsets.UTF_8));
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
		Gallery.path = write("paper.png", png.toByteArray()).getAbsolutePath();
		org.robolectric.Robolectric.setupContentProvider(Gallery.class, "media");

		clickMenu(reader, R.id.stylebgimage);
		android.content.Intent chooser = org.robolectric.Shadows.shadowOf(reader).getNextStartedActivityForResult().intent;
		assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.getAction());
		org.robolectric.Shadows.shadowOf(reader).receiveResult(chooser, Activity.RESULT_OK,
				new android.content.Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
		idle(300);
		assertEquals("-1", setting(reader, "SettingBackImage"));
		assertEquals(Gallery.path, setting(reader, "SettingBackImagePath"));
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

	/** Stands for the end of the process: the status System.exit was asked for, which is refused. */
	static final class ExitRefused extends SecurityManager {
		Integer status;

		@Override
		public void checkExit(int code) {
			status = code;
			throw new SecurityException("exit " + code);
		}

		@Override
		public void checkPermission(java.security.Permission permission) {
		}
	}

	@Test
	@SuppressWarnings("removal")
	public void resetSettingsClearsThemAndEndsTheApp() throws Exception {
		Activity reader = open(txtBook("reset.txt", StandardCharsets.UTF_8));
		clickMenu(reader, R.id.btnFontsizeIncrease);
		assertNotNull(setting(reader, "SettingFontSize"));
		readerView(reader).touchController.menuView.findViewById(R.id.btnRestoreSetting).performClick();
		idle(200);
		ExitRefused exit = new ExitRefused();
		System.setSecurityManager(exit);
		try {
			android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
			confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			idle(200);
		} catch (SecurityException expected) {
			// the app ends its process here
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(Integer.valueOf(0), exit.status);
		assertNull(setting(reader, "SettingFontSize"));
		assertEquals("重置完毕", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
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
