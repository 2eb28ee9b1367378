package com.jaltelio.QDReader.shelf;

import static com.jaltelio.QDReader.shelf.ShelfSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.bookmenu.SortManagerActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The category manager that the shelf's edit bar opens. */
@RunWith(AppTestRunner.class)
public class SortManagerTest {
	private static SortManagerActivity open() throws Exception {
		MainActivity main = ShelfSupport.openLocalShelf();
		main.findViewById(R.id.main_top_btn_edit).performClick();
		idle(300);
		main.findViewById(R.id.booksview_editmenu_btn_sort_manager).performClick();
		Intent intent = ShelfSupport.nextStarted();
		assertEquals(SortManagerActivity.class.getName(), intent.getComponent().getClassName());
		return (SortManagerActivity) AppTestSupport.launch(intent);
	}

	private static void add(SortManagerActivity manager, String name) throws InterruptedException {
		((EditText) manager.findViewById(R.id.add_sort_edit)).setText(name);
		manager.findViewById(R.id.btn_add_sort).performClick();
		idle(200);
	}

	private static List<String> stored(SortManagerActivity manager) {
		List<String> names = new ArrayList<>();
		for (Object category : manager.getDataAccess().getCategories()) {
			names.add(((VolumeRecord) category).name);
		}
		return names;
	}

	private static List<String> shown(SortManagerActivity manager) {
		ListView list = manager.findViewById(R.id.drag_list);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((VolumeRecord) list.getAdapter().getItem(i)).name);
		}
		return names;
	}

	@Test
	public void addingAndDeletingCategories() throws Exception {
		SortManagerActivity manager = open();
		add(manager, "Poetry");
		add(manager, "Essays");
		assertEquals(List.of("Poetry", "Essays"), stored(manager));
		assertEquals(List.of("Poetry", "Essays"), shown(manager));

		ListView list = manager.findViewById(R.id.drag_list);
		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_cancel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(200);
		assertEquals(List.of("Essays"), stored(manager));
		assertEquals(List.of("Essays"), shown(manager));
	}

	@Test
	public void anEmptyOrRepeatedNameIsRefused() throws Exception {
		SortManagerActivity manager = open();
		add(manager, "  ");
		assertEquals("请输入分类名！", ShadowToast.getTextOfLatestToast());
		add(manager, "Poetry");
		add(manager, "Poetry");
		assertTrue(ShadowToast.showedToast("该分类已经存在,请编辑其他分类!"));
		assertEquals(List.of("Poetry"), stored(manager));
	}

	@Test
	public void draggingARowByItsHandleReordersTheCategories() throws Exception {
		SortManagerActivity manager = open();
		add(manager, "A");
		add(manager, "B");
		add(manager, "C");
		idle(300);
		ListView list = manager.findViewById(R.id.drag_list);
		View from = list.getChildAt(2);
		View to = list.getChildAt(1);
		float x = from.findViewById(R.id.btn_move).getLeft() + 5;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, from.getTop() + from.getHeight() / 2f, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, to.getTop() + to.getHeight() / 2f, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, to.getTop() + to.getHeight() / 2f, 0));
		idle(200);
		assertEquals(List.of("A", "C", "B"), stored(manager));
		assertEquals(List.of("A", "C", "B"), shown(manager));
	}
}
