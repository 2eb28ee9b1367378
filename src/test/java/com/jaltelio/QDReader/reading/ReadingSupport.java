package com.jaltelio.QDReader.reading;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.ReaderView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Books made on the device's storage, opened as the app opens a file sent to it, and driven by taps. */
final class ReadingSupport {
	private ReadingSupport() {
	}

	static File write(String name, byte[] data) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "books");
		dir.mkdirs();
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		}
		return file;
	}

	/** A text book of five chapters, each long enough for several pages. */
	static File txtBook(String name, Charset charset) throws IOException {
		StringBuilder text = new StringBuilder();
		for (int c = 1; c <= 5; c++) {
			text.append("第").append(c).append("章 开始\n");
			for (int p = 0; p < 60; p++) {
				text.append("这是一段用来测试翻页的文字，段落编号").append(c * 100 + p).append("。\n");
			}
		}
		return write(name, text.toString().getBytes(charset));
	}

	/** An EPUB of three chapters, each an XHTML file named in the NCX table of contents. */
	static File epubBook(String name) throws IOException {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
			entry(zip, "mimetype", "application/epub+zip");
			entry(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
					+ "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
			StringBuilder manifest = new StringBuilder();
			StringBuilder nav = new StringBuilder();
			for (int c = 1; c <= 3; c++) {
				manifest.append("<item id=\"c").append(c).append("\" href=\"Text/c").append(c).append(".xhtml\" media-type=\"application/xhtml+xml\"/>");
				nav.append("<navPoint id=\"n").append(c).append("\" playOrder=\"").append(c).append("\"><navLabel><text>第").append(c)
						.append("章 远行</text></navLabel><content src=\"Text/c").append(c).append(".xhtml\"/></navPoint>");
				StringBuilder body = new StringBuilder("<h1>第" + c + "章 远行</h1>");
				for (int p = 0; p < 40; p++) {
					body.append("<p>这是一段电子书的正文，段落编号").append(c * 100 + p).append("。</p>");
				}
				entry(zip, "OEBPS/Text/c" + c + ".xhtml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>c</title></head><body>"
						+ body + "</body></html>");
			}
			entry(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"utf-8\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\">"
					+ "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>远行记</dc:title><dc:creator>测试作者</dc:creator></metadata>"
					+ "<manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>" + manifest + "</manifest>"
					+ "<spine toc=\"ncx\"><itemref idref=\"c1\"/><itemref idref=\"c2\"/><itemref idref=\"c3\"/></spine></package>");
			entry(zip, "OEBPS/toc.ncx", "<?xml version=\"1.0\" encoding=\"utf-8\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><navMap>"
					+ nav + "</navMap></ncx>");
		}
		return write(name, bytes.toByteArray());
	}

	/**
	 * A UMD text book of three chapters: the signature, header records (type, title, author, text
	 * length), the chapter offsets and titles, and the text as one deflated UTF-16LE block.
	 */
	static File umdBook(String name) throws IOException {
		StringBuilder text = new StringBuilder();
		int[] offsets = new int[3];
		String[] titles = new String[3];
		for (int c = 1; c <= 3; c++) {
			offsets[c - 1] = text.length() * 2;
			titles[c - 1] = "第" + c + "章 山海";
			text.append(titles[c - 1]).append('\u2029');
			for (int p = 0; p < 40; p++) {
				text.append("这是一段掌上书的正文，段落编号").append(c * 100 + p).append("。\u2029");
			}
		}
		byte[] plain = text.toString().getBytes(java.nio.charset.StandardCharsets.UTF_16LE);
		java.util.zip.Deflater deflater = new java.util.zip.Deflater();
		deflater.setInput(plain);
		deflater.finish();
		byte[] packed = new byte[plain.length + 64];
		packed = java.util.Arrays.copyOf(packed, deflater.deflate(packed));
		java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(packed.length + 4096).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		out.putInt(0xDE9A9B89);
		record(out, 1, new byte[] { 1, 0, 0 });
		record(out, 2, "山海经".getBytes(java.nio.charset.StandardCharsets.UTF_16LE));
		record(out, 3, "测试作者".getBytes(java.nio.charset.StandardCharsets.UTF_16LE));
		record(out, 0x0b, java.nio.ByteBuffer.allocate(4).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(plain.length).array());
		record(out, 0x83, java.nio.ByteBuffer.allocate(4).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(1001).array());
		java.nio.ByteBuffer offsetBytes = java.nio.ByteBuffer.allocate(12).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		for (int offset : offsets) {
			offsetBytes.putInt(offset);
		}
		block(out, 1001, offsetBytes.array());
		record(out, 0x84, java.nio.ByteBuffer.allocate(4).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(1002).array());
		java.io.ByteArrayOutputStream titleBytes = new java.io.ByteArrayOutputStream();
		for (String title : titles) {
			byte[] t = title.getBytes(java.nio.charset.StandardCharsets.UTF_16LE);
			titleBytes.write(t.length);
			titleBytes.write(t);
		}
		block(out, 1002, titleBytes.toByteArray());
		block(out, 2001, packed);
		record(out, 0x0c, java.nio.ByteBuffer.allocate(4).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(out.position() + 9).array());
		return write(name, java.util.Arrays.copyOf(out.array(), out.position()));
	}

	private static void record(java.nio.ByteBuffer out, int command, byte[] data) {
		out.put((byte) '#').putShort((short) command).put((byte) 0).put((byte) (data.length + 5)).put(data);
	}

	private static void block(java.nio.ByteBuffer out, int id, byte[] data) {
		out.put((byte) '$').putInt(id).putInt(data.length + 9).put(data);
	}

	private static void entry(java.util.zip.ZipOutputStream zip, String name, String text) throws IOException {
		zip.putNextEntry(new java.util.zip.ZipEntry(name));
		zip.write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		zip.closeEntry();
	}

	/** Starts the app, then sends the file with a VIEW intent; returns the reader that opens. */
	static Activity open(File file) throws Exception {
		AppTestSupport.startAppUntil(MainActivity.class, 20000);
		return openAgain(file);
	}

	/** Sends the file to the running app again, as a second open from outside does. */
	static Activity openAgain(File file) throws Exception {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
		Robolectric.buildActivity(MainActivity.class, view).setup();
		Intent reader = AppTestSupport.waitForStartedActivity(20000);
		controller = Robolectric.buildActivity(
				Class.forName(reader.getComponent().getClassName()).asSubclass(Activity.class), reader).setup();
		Activity activity = controller.get();
		if (activity instanceof TextReadActivity) {
			return ready(activity);
		}
		shown = activity;
		return activity;
	}

	/** Waits for the first page; the directory that opens on a first read of a text book is closed. */
	static Activity ready(Activity activity) throws InterruptedException {
		shown = activity;
		TextReadActivity read = (TextReadActivity) activity;
		for (int i = 0; i < 100 && read.readView.pageLoader == null; i++) {
			idle(100);
		}
		idle(500);
		if (read.closePanelIfOpen()) {
			idle(700); // the directory that opens on a first read slides away
		}
		return activity;
	}

	/** The reader's lifecycle, which the system runs when a screen finishes. */
	static ActivityController<? extends Activity> controller;

	/** Back leaves the reader; the system then pauses, stops and destroys it. */
	static void back(Activity activity) throws InterruptedException {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		if (activity.isFinishing()) {
			controller.pause().stop().destroy();
		}
		idle(200);
	}

	/** The screen being read; idle draws its frames, which runs the panels' scroll animations. */
	static Activity shown;

	static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (shown != null && !shown.isFinishing()) {
				View decor = shown.getWindow().getDecorView();
				if (decor.getWidth() > 0) {
					decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
				}
			}
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	static ReaderView readerView(Activity activity) {
		return ((TextReadActivity) activity).readView;
	}

	/** A tap (down and up) on the page at the given point. */
	static void tap(Activity activity, float x, float y) throws InterruptedException {
		View page = readerView(activity).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(700);
	}

	/** Taps the middle of the page, which opens the reader menu, and returns the menu. */
	static View menu(Activity activity) throws InterruptedException {
		View page = readerView(activity).getChildAt(0);
		tap(activity, page.getWidth() / 2f, page.getHeight() / 2f);
		if (readerView(activity).touchController.menuView == null) {
			// The host reports a configuration change on the first relayout after the menu sets its
			// window flags; the reader rebuilds its page and drops the menu, so the tap is repeated.
			tap(activity, page.getWidth() / 2f, page.getHeight() / 2f);
		}
		return readerView(activity).touchController.menuView;
	}

	/** Opens the reader menu and clicks one of its items. */
	static void clickMenu(Activity activity, int id) throws InterruptedException {
		View menu = menu(activity);
		menu.findViewById(id).performClick();
		idle(500);
	}

	static int offset(Activity activity) {
		return readerView(activity).pageLoader.getPosition()[0];
	}
}
