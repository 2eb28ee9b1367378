package com.jaltelio.QDReader.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainMenuView;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader.ui.v3.view.BookStoreView;
import com.jaltelio.QDReader.ui.v3.view.FindView;
import com.jaltelio.QDReader.ui.v3.view.UserCenterTitleView;
import com.jaltelio.QDReader.ui.view.BooksView;
import com.jaltelio.QDReader_C2851753.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: its tabs, the MENU key's grid menu and the exit confirmation. */
@RunWith(AppTestRunner.class)
public class MainScreenTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	private static View shown(MainActivity main) {
		return ((FrameLayout) main.findViewById(R.id.main_container)).getChildAt(0);
	}

	/** A fresh start shows the find screen; each tab shows its view, the More tab opens its screen. */
	@Test
	public void eachTabShowsItsView() throws Exception {
		MainActivity main = ScreensSupport.main();
		assertTrue(shown(main) instanceof FindView);
		main.findViewById(R.id.main_btn1).performClick();
		assertTrue(shown(main) instanceof BooksView);
		assertFalse(main.findViewById(R.id.main_btn1).isEnabled());
		main.findViewById(R.id.main_btn3).performClick();
		assertTrue(shown(main) instanceof BookStoreView);
		main.findViewById(R.id.main_btn2).performClick();
		assertTrue(shown(main) instanceof UserCenterTitleView);
		main.findViewById(R.id.main_btn5).performClick();
		assertTrue(shown(main) instanceof FindView);
		main.findViewById(R.id.main_btn4).performClick();
		assertEquals(MoreActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** The MENU key opens the grid menu with its eight items; its version item starts the check. */
	@Test
	public void menuKeyShowsMainMenu() throws Exception {
		MainActivity main = ScreensSupport.main();
		main.findViewById(R.id.main_btn1).performClick();
		main.openOptionsMenu();
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView grid = ((MainMenuView) popup.getContentView()).gridView;
		assertEquals(8, grid.getAdapter().getCount());
		String items = ScreensSupport.rows(grid);
		assertTrue(items, items.contains("版本更新") && items.contains("退出软件"));
		grid.performItemClick(null, 2, 2);
		assertFalse(popup.isShowing());
		ProgressDialog checking = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(checking.isShowing());
		assertTrue(ScreensSupport.waitUntil(() -> !checking.isShowing(), 20000));
	}

	/** BACK asks first; confirming closes the main screen. */
	@Test
	public void backAsksBeforeExit() throws Exception {
		MainActivity main = ScreensSupport.main();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(main.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the button's click reaches its listener through the main looper, behind what is queued there
		assertTrue(ScreensSupport.waitUntil(main::isFinishing, 10000));
	}
}
