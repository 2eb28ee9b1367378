package com.jaltelio.QDReader.shelf;

import static com.jaltelio.QDReader.shelf.ShelfSupport.click;
import static com.jaltelio.QDReader.shelf.ShelfSupport.dialogView;
import static com.jaltelio.QDReader.shelf.ShelfSupport.idle;
import static com.jaltelio.QDReader.shelf.ShelfSupport.localBooks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.ui.bookmenu.BookMenuView;
import com.jaltelio.QDReader.ui.bookmenu.HtmlReadActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.view.BookCaseView;
import com.jaltelio.QDReader.ui.view.BookcaseThumbView;
import com.jaltelio.QDReader_C2851753.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The local shelf: its views, opening, and what the long-press menu and the edit bar do. */
@RunWith(AppTestRunner.class)
public class ShelfTest {
	static final int MENU_RENAME = 2, MENU_DELETE = 3, MENU_NEW_CATEGORY = 4, MENU_MOVE = 5, MENU_SHORTCUT = 7;

	/** The names the shelf's current page shows, in the list or under the thumbnails. */
	static List<String> shownNames(MainActivity main) {
		List<String> names = new ArrayList<>();
		View page = main.bookShelfView.dragableSpace.getCurrentView();
		ListView list = page.findViewById(page instanceof BookCaseView ? R.id.localbooklist : R.id.lst_qdbookcase_thumb);
		BaseAdapter adapter = page instanceof BookCaseView ? ((BookCaseView) page).adapter : ((BookcaseThumbView) page).adapter;
		if (list.getVisibility() != View.VISIBLE) {
			return names;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (page instanceof BookCaseView) {
				names.add(((TextView) row.findViewById(R.id.bookName)).getText().toString());
			} else {
				for (int c = 0; c < ((ViewGroup) row).getChildCount(); c++) {
					View cell = ((ViewGroup) row).getChildAt(c);
					names.add(((TextView) cell.findViewById(R.id.txtBookName)).getText().toString());
				}
			}
		}
		return names;
	}

	static ListView listOf(MainActivity main) {
		return main.bookShelfView.dragableSpace.getCurrentView().findViewById(R.id.localbooklist);
	}

	static void tapBook(MainActivity main, int position) throws InterruptedException {
		ListView list = listOf(main);
		list.performItemClick(null, position + list.getHeaderViewsCount(), 0);
		idle(200);
	}

	/** A long press on a book row, then a tap on an item of the menu it brings up. */
	static void bookMenu(MainActivity main, int position, int item) throws InterruptedException {
		ListView list = listOf(main);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		View row = list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		list.showContextMenuForChild(row);
		idle(200);
		BookMenuView menu = (BookMenuView) ShelfSupport.popupView();
		menu.gridView.performItemClick(null, item, 0);
		idle(200);
	}

	static EditText findEditor(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = findEditor(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void confirm() throws InterruptedException {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(300);
	}

	@Test
	public void theShelfListsBooksInTheListAndInTheThumbView() throws Exception {
		MainActivity main = ShelfSupport.openLocalShelf("one.txt", "two.epub");
		assertTrue(main.bookShelfView.dragableSpace.getCurrentView() instanceof BookCaseView);
		assertEquals(List.of("two.epub", "one.txt"), shownNames(main));

		main.findViewById(R.id.main_top_btn).performClick();
		idle(300);
		assertTrue(main.bookShelfView.dragableSpace.getCurrentView() instanceof BookcaseThumbView);
		assertEquals(List.of("two", "one"), shownNames(main));
		assertEquals("0", ContentHelper.lookup(main.getDataAccess(), "SettingListType", ""));
	}

	@Test
	public void tappingABookOpensItsReader() throws Exception {
		MainActivity main = ShelfSupport.openLocalShelf("a.umd", "b.chm");
		tapBook(main, 0);
		Intent reader = ShelfSupport.nextStarted();
		assertEquals(HtmlReadActivity.class.getName(), reader.getComponent().getClassName());
		tapBook(main, 1);
		reader = ShelfSupport.nextStarted();
		assertEquals(TextReadActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(localBooks(main).get(0).bookId, reader.getIntExtra("BookId", -1));
	}

	@Test
	public void deletingABookWithItsFile() throws Exception {
		MainActivity main = ShelfSupport.openLocalShelf("gone.txt");
		File file = new File(localBooks(main).get(0).filePath);
		bookMenu(main, 0, MENU_DELETE);
		click(dialogView(), "同时删除本地文件");
		confirm();
		assertEquals(0, localBooks(main).size());
		assertFalse(file.exists());
		assertEquals(List.of(), shownNames(main));
	}

	@Test
	public void renamingABook() throws Exception {
		MainActivity main = ShelfSupport.openLocalShelf("draft.txt");
		bookMenu(main, 0, MENU_RENAME);
		EditText editor = findEditor(dialogView());
		assertEquals("draft.txt", editor.getText().toString());
		editor.setText("Final");
		confirm();
		assertEquals("Final", localBooks(main).get(0).bookName);
		assertEquals(List.of("Final"), shownNames(main));
	}

	@Test
	public void creatingACategoryAndMovingABookThere() throws Exception {
		MainActivity main = ShelfSupport.openLocalShelf("poems.txt");
		bookMenu(main, 0, MENU_NEW_CATEGORY);
		findEditor(dialogView()).setText("Poetry");
		confirm();
		ArrayList<?> categories = main.getDataAccess().getCategories();
		assertEquals(1, categories.size());
		VolumeRecord poetry = (VolumeRecord) categories.get(0);
		assertEquals("Poetry", poetry.name);
		assertNotNull(ShelfSupport.find(main.findViewById(R.id.booksview_category), "Poetry"));

		bookMenu(main, 0, MENU_MOVE);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		idle(300);
		assertEquals(poetry.volumeId, localBooks(main).get(0).categoryId);
		click(main.findViewById(R.id.booksview_category), "Poetry");
		assertEquals(List.of("poems.txt"), shownNames(main));
	}

	@Test
	public void anEmptyCategoryNameIsRefused() throws Exception {
		MainActivity main = ShelfSupport.openLocalShelf("poems.txt");
		bookMenu(main, 0, MENU_NEW_CATEGORY);
		confirm();
		assertEquals("请输入分类名", ShadowToast.getTextOfLatestToast());
		assertEquals(0, main.getDataAccess().getCategories().size());
	}

	@Test
	public void renamingACategoryByALongPressOnItsTab() throws Exception {
		MainActivity main = ShelfSupport.openLocalShelf("poems.txt");
		bookMenu(main, 0, MENU_NEW_CATEGORY);
		findEditor(dialogView()).setText("Poetry");
		confirm();
		ShelfSupport.find(main.findViewById(R.id.booksview_category), "Poetry").performLongClick();
		idle(200);
		findEditor(dialogView()).setText("Verse");
		confirm();
		assertEquals("Verse", ((VolumeRecord) main.getDataAccess().getCategories().get(0)).name);
		assertNotNull(ShelfSupport.find(main.findViewById(R.id.booksview_category), "Verse"));
	}

	@Test
	public void aHomeScreenShortcutReopensTheBook() throws Exception {
		MainActivity main = ShelfSupport.openLocalShelf("travel.txt");
		bookMenu(main, 0, MENU_SHORTCUT);
		Intent shortcut = org.robolectric.Shadows.shadowOf(main.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).findFirst().get();
		assertEquals("travel.txt", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

		Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		org.robolectric.Robolectric.buildActivity(MainActivity.class, launch).setup();
		Intent reader = AppTestSupport.waitForStartedActivity(3000);
		assertEquals(TextReadActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(localBooks(main).get(0).bookId, reader.getIntExtra("BookId", -1));
	}
}
