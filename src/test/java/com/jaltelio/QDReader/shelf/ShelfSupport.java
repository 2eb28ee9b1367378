package com.jaltelio.QDReader.shelf;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.model.BookCaseHelper;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.shadows.ShadowDialog;

/** Files on the device's storage, the local shelf reached from the start, and taps on what it shows. */
final class ShelfSupport {
	private ShelfSupport() {
	}

	static File write(String path, String text) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return file;
	}

	/** The app from its start, on the shelf tab switched to the local shelf. */
	static MainActivity openLocalShelf(String... books) throws Exception {
		MainActivity main = (MainActivity) AppTestSupport.startAppUntil(MainActivity.class, 20000);
		for (String name : books) {
			File file = write("books/" + name, "Chapter 1\nA line of " + name + ".\n");
			BookCaseHelper.addLocalBook(file.getPath(), 0, main.getDataAccess());
			Thread.sleep(5);
		}
		main.findViewById(R.id.main_btn1).performClick();
		idle(300);
		main.findViewById(R.id.qd_local).performClick();
		settle(main);
		return main;
	}

	/** Runs the main looper for about the given time, letting the app's threads work meanwhile. */
	static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	/** Lets the screen's animations run to their end, drawing frames as the device does. */
	static void settle(Activity activity) throws InterruptedException {
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < 3; frame++) {
			idle(300);
			activity.getWindow().getDecorView().draw(canvas);
		}
	}

	static Intent nextStarted() {
		return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The book rows of the local shelf, as the database holds them. */
	@SuppressWarnings("unchecked")
	static ArrayList<BookRecord> localBooks(Activity activity) {
		return ((BaseActivity) activity).getDataAccess().getBooksSorted(false, "BookId", 0);
	}

	static View find(View root, String text) {
		if (root.getVisibility() == View.VISIBLE && root instanceof TextView
				&& text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the visible button or label showing the text. */
	static void click(View root, String text) throws InterruptedException {
		View view = find(root, text);
		assertNotNull("no \"" + text + "\" in\n" + AppTestSupport.describe(root), view);
		view.performClick();
		idle(200);
	}

	static View dialogView() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	static View popupView() {
		PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView();
	}

	/** Taps a row of a list as a finger does, with the row view the adapter makes. */
	static void tapRow(AdapterView<?> list, int position) throws InterruptedException {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		idle(200);
	}
}
