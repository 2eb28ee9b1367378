package com.jaltelio.QDReader.shelf;

import static com.jaltelio.QDReader.shelf.ShelfSupport.click;
import static com.jaltelio.QDReader.shelf.ShelfSupport.dialogView;
import static com.jaltelio.QDReader.shelf.ShelfSupport.idle;
import static com.jaltelio.QDReader.shelf.ShelfSupport.localBooks;
import static com.jaltelio.QDReader.shelf.ShelfTest.bookMenu;
import static com.jaltelio.QDReader.shelf.ShelfTest.confirm;
import static com.jaltelio.QDReader.shelf.ShelfTest.findEditor;
import static com.jaltelio.QDReader.shelf.ShelfTest.shownNames;
import static com.jaltelio.QDReader.shelf.ShelfTest.tapBook;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** The shelf's edit bar: batch selection, delete and move, the search box and the sort order. */
@RunWith(AppTestRunner.class)
public class EditModeTest {
	private static void edit(MainActivity main) throws InterruptedException {
		main.findViewById(R.id.main_top_btn_edit).performClick();
		ShelfSupport.settle(main);
	}

	@Test
	public void selectedBooksAreDeletedWithTheirFiles() throws Exception {
		MainActivity main = ShelfSupport.openLocalShelf("a.txt", "b.txt", "c.txt");
		List<BookRecord> books = localBooks(main);
		edit(main);
		tapBook(main, 0);
		tapBook(main, 2);
		assertEquals(null, ShelfSupport.nextStarted());
		main.findViewById(R.id.booksview_editmenu_btn_delete).performClick();
		idle(200);
		click(dialogView(), "同时删除本地文件");
		confirm();
		idle(500);
		assertEquals("b.txt", localBooks(main).get(0).bookName);
		assertEquals(1, localBooks(main).size());
		assertFalse(new File(books.get(0).filePath).exists());
		assertTrue(new File(books.get(1).filePath).exists());
		assertEquals(List.of("b.txt"), shownNames(main));
	}

	@Test
	public void allBooksAreMovedToAChosenCategory() throws Exception {
		MainActivity main = ShelfSupport.openLocalShelf("a.txt", "b.txt");
		bookMenu(main, 0, ShelfTest.MENU_NEW_CATEGORY);
		findEditor(dialogView()).setText("Later");
		confirm();
		int later = ((VolumeRecord) main.getDataAccess().getCategories().get(0)).volumeId;
		edit(main);
		click(main.findViewById(R.id.booksview_editmenu_editpanel), "全选");
		main.findViewById(R.id.booksview_editmenu_btn_move).performClick();
		idle(200);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		idle(500);
		for (BookRecord book : localBooks(main)) {
			assertEquals(later, book.categoryId);
		}
	}

	@Test
	public void deletingOrMovingWithNothingSelectedAsksForASelection() throws Exception {
		MainActivity main = ShelfSupport.openLocalShelf("a.txt");
		edit(main);
		main.findViewById(R.id.booksview_editmenu_btn_delete).performClick();
		idle(200);
		assertEquals(main.getString(R.string.qingxuanzeyaoshanchudeshuji),
				org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		main.findViewById(R.id.booksview_editmenu_btn_move).performClick();
		idle(200);
		assertEquals(main.getString(R.string.qingxuanzeninyaoyidongdeshuji),
				org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(1, localBooks(main).size());
	}

	@Test
	public void searchingTheShelfByNameAndByPinyin() throws Exception {
		MainActivity main = ShelfSupport.openLocalShelf("Hello World.txt", "西游记.txt", "notes.txt");
		main.findViewById(R.id.main_top_search).performClick();
		ShelfSupport.settle(main);
		EditText box = main.findViewById(R.id.booksview_editmenu_edit_search);
		box.setText("hello");
		idle(500);
		assertEquals(List.of("Hello World.txt"), shownNames(main));
		box.setText("World");
		idle(500);
		assertEquals(List.of("Hello World.txt"), shownNames(main));
		box.setText("xiyou");
		idle(500);
		assertEquals(List.of("西游记.txt"), shownNames(main));
		box.setText("游记");
		idle(500);
		assertEquals(List.of("西游记.txt"), shownNames(main));
		main.findViewById(R.id.booksview_editmenu_close_search).performClick();
		idle(500);
		assertEquals(3, shownNames(main).size());
	}

	@Test
	public void theSortOrderIsChosenForACategoryButNotForAll() throws Exception {
		MainActivity main = ShelfSupport.openLocalShelf("a.txt");
		edit(main);
		main.findViewById(R.id.booksview_editmenu_btn_sort).performClick();
		idle(200);
		assertTrue(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("排序功能只针对"));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		bookMenu(main, 0, ShelfTest.MENU_NEW_CATEGORY);
		findEditor(dialogView()).setText("Later");
		confirm();
		click(main.findViewById(R.id.booksview_category), "Later");
		edit(main);
		main.findViewById(R.id.booksview_editmenu_btn_sort).performClick();
		idle(200);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 3, 0);
		idle(300);
		assertEquals("BookNamePinyin", ContentHelper.lookup(main.getDataAccess(), "SettingSortField", ""));
	}
}
