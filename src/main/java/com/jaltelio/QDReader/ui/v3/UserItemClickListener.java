/*
 * Row click handler for the account list: clicking an account other than the logged-in one calls
 * closeAndFinish, which requests login and then closes the screen.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader.model.BookPackInfo;

final class UserItemClickListener implements View.OnClickListener {
	final UserAdapter adapter;

	UserItemClickListener(UserAdapter useradapter, BookPackInfo bookPackInfo) {
		adapter = useradapter;
		item = bookPackInfo;
	}

	public final void onClick(View view) {
		// Clicking the row of the already logged-in account does nothing.
		if (item.bookId != UserAdapter.getActivity(adapter).app.getQdUserId())
			UserAdapter.getActivity(adapter).closeAndFinish();
	}

	private final BookPackInfo item;

}
