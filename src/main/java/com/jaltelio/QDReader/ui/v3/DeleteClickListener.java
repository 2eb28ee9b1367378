/*
 * Deletes one saved account, keyed by the row's bookId, through the activity's data access and
 * then shows a confirmation toast.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader.model.BookPackInfo;

final class DeleteClickListener implements View.OnClickListener {
	final UserAdapter adapter;

	DeleteClickListener(UserAdapter useradapter, BookPackInfo bookPackInfo) {
		adapter = useradapter;
		item = bookPackInfo;
	}

	public final void onClick(View view) {
		// The activity is reached through the adapter's static accessor, since this listener holds
		// only the adapter.
		UserAdapter.getActivity(adapter).getDataAccess()
				.deleteUser(item.bookId);
		UserAdapter.getActivity(adapter).toaster.show(
				UserAdapter.getActivity(adapter), "删除成功",
				android.widget.Toast.LENGTH_SHORT);
	}

	private final BookPackInfo item;

}
