package com.jaltelio.QDReader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.v3.UserActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The stored users in the settings' account list: listed, and one deleted in edit mode. */
@RunWith(AppTestRunner.class)
public class UserListTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	@Test
	public void storedUsersListedAndOtherOneDeleted() throws Exception {
		AccountSteps.loggedIn();
		String second = "list" + System.nanoTime() % 1000000;
		MainActivity main = AccountSteps.registered(second);

		main.findViewById(R.id.main_btn4).performClick();
		Activity more = AppTestSupport.launch(AppTestSupport.waitForStartedActivity(2000));
		more.findViewById(R.id.normal_login).performClick();
		UserActivity users = (UserActivity) AppTestSupport.launch(AppTestSupport.waitForStartedActivity(2000));
		ListView list = (ListView) users.findViewById(R.id.user_listview);
		assertEquals(2, list.getAdapter().getCount());

		users.findViewById(R.id.btnEdit).performClick();
		ListAdapter adapter = list.getAdapter();
		View reader01 = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			String name = ((TextView) row.findViewById(R.id.user_name)).getText().toString();
			if (name.equals(AccountSteps.ACCOUNT)) {
				reader01 = row;
			} else {
				assertEquals(second, name);
				assertEquals(View.GONE, row.findViewById(R.id.user_delete).getVisibility());
			}
		}
		reader01.findViewById(R.id.user_delete).performClick();
		AccountSteps.idle(300);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		users.findViewById(R.id.btnEdit).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.user_name)).getText().toString().equals(second));
	}
}
