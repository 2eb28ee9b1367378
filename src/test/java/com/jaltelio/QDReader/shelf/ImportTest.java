package com.jaltelio.QDReader.shelf;

import static com.jaltelio.QDReader.shelf.ShelfSupport.click;
import static com.jaltelio.QDReader.shelf.ShelfSupport.dialogView;
import static com.jaltelio.QDReader.shelf.ShelfSupport.idle;
import static com.jaltelio.QDReader.shelf.ShelfSupport.localBooks;
import static com.jaltelio.QDReader.shelf.ShelfSupport.popupView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.LocalFileItem;
import com.jaltelio.QDReader.ui.bookmenu.FileBrowserActivity;
import com.jaltelio.QDReader.ui.bookmenu.HtmlReadActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Putting files of one's own on the shelf: the import browser and files sent to the app. */
@RunWith(AppTestRunner.class)
public class ImportTest {
	private static FileBrowserActivity openBrowser(MainActivity main) throws Exception {
		main.findViewById(R.id.main_top_btn_edit).performClick();
		idle(300);
		main.findViewById(R.id.booksview_editmenu_btn_import).performClick();
		Intent intent = ShelfSupport.nextStarted();
		assertEquals(FileBrowserActivity.class.getName(), intent.getComponent().getClassName());
		FileBrowserActivity browser = (FileBrowserActivity) AppTestSupport.launch(intent);
		idle(300);
		return browser;
	}

	private static int row(FileBrowserActivity browser, String name) {
		ListView list = browser.findViewById(R.id.localfilelist);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((LocalFileItem) list.getAdapter().getItem(i)).name)) {
				return i;
			}
		}
		return -1;
	}

	private static void tap(FileBrowserActivity browser, String name) throws InterruptedException {
		ShelfSupport.tapRow((ListView) browser.findViewById(R.id.localfilelist), row(browser, name));
	}

	@Test
	public void browsingAFolderAddsAndRemovesAFile() throws Exception {
		ShelfSupport.write("novels/journey.txt", "Chapter 1\nThe road was long.\n");
		ShelfSupport.write("novels/notes.pdf", "%PDF-1.4");
		FileBrowserActivity browser = openBrowser(ShelfSupport.openLocalShelf());

		tap(browser, "novels");
		assertTrue(((TextView) browser.findViewById(R.id.filepath)).getText().toString().endsWith("/novels"));
		assertTrue(row(browser, "journey.txt") > 0);
		assertEquals(-1, row(browser, "notes.pdf"));

		tap(browser, "journey.txt");
		click(popupView(), "加入书架");
		List<BookRecord> books = localBooks(browser);
		assertEquals(1, books.size());
		assertEquals("journey.txt", books.get(0).bookName);
		assertEquals("txt", books.get(0).type);

		tap(browser, "journey.txt");
		click(popupView(), "移出书架");
		assertEquals(0, localBooks(browser).size());

		// the scan button scans the storage; pressed again, it shows the folder again
		browser.findViewById(R.id.btnSearchFiles).performClick();
		idle(1000);
		assertTrue(row(browser, "journey.txt") >= 0);
		assertEquals(-1, row(browser, "novels"));
		browser.findViewById(R.id.btnSearchFiles).performClick();
		assertTrue(row(browser, "novels") >= 0);
		assertEquals("扫描文件", ((TextView) browser.findViewById(R.id.btnSearchFiles)).getText().toString());
	}

	@Test
	public void scanFindsEveryBookTypeAndAddsItWithItsType() throws Exception {
		ShelfSupport.write("a/one.txt", "one");
		ShelfSupport.write("a/b/two.UMD", "two");
		ShelfSupport.write("c/three.epub", "three");
		ShelfSupport.write("c/four.chm", "four");
		ShelfSupport.write("c/five.doc", "five");
		FileBrowserActivity browser = openBrowser(ShelfSupport.openLocalShelf());

		// The shelf is empty, so the browser offers a scan of the storage.
		click(dialogView(), "扫描文件");
		idle(1000);
		List<String> found = new ArrayList<>();
		ListView list = browser.findViewById(R.id.localfilelist);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			found.add(((LocalFileItem) list.getAdapter().getItem(i)).name);
		}
		found.sort(null);
		assertEquals(List.of("four.chm", "one.txt", "three.epub", "two.UMD"), found);

		for (String name : found) {
			tap(browser, name);
			click(popupView(), "加入书架");
		}
		List<String> types = new ArrayList<>();
		for (BookRecord book : localBooks(browser)) {
			types.add(book.bookName + ":" + book.type);
		}
		types.sort(null);
		assertEquals(List.of("four.chm:chm", "one.txt:txt", "three.epub:epub", "two.UMD:umd"), types);
	}

	private static Activity main;

	/** Sends the file to the app as a file manager does, to the screen that takes it. */
	private static Intent send(File file) throws Exception {
		main = AppTestSupport.startAppUntil(MainActivity.class, 20000);
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
		ResolveInfo taker = main.getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
		assertEquals(MainActivity.class.getName(), taker.activityInfo.name);
		Robolectric.buildActivity(MainActivity.class, view).setup();
		return AppTestSupport.waitForStartedActivity(3000);
	}

	@Test
	public void aSentTxtFileIsAddedAndOpensInTheTextReader() throws Exception {
		File file = ShelfSupport.write("Download/story.txt", "Once upon a time.\n");
		Intent reader = send(file);
		assertEquals(TextReadActivity.class.getName(), reader.getComponent().getClassName());
		BookRecord book = localBooks(main).get(0);
		assertEquals(file.getPath(), book.filePath);
		assertEquals(book.bookId, reader.getIntExtra("BookId", -1));
	}

	@Test
	public void aSentChmFileOpensInTheHtmlReader() throws Exception {
		Intent reader = send(ShelfSupport.write("Download/manual.chm", "ITSF"));
		assertEquals(HtmlReadActivity.class.getName(), reader.getComponent().getClassName());
	}

	@Test
	public void aSentFileThatIsNoBookIsNeitherAddedNorOpened() throws Exception {
		assertNull(send(ShelfSupport.write("Download/photo.jpg", "JFIF")));
	}
}
