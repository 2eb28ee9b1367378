/*
 * Handles the three buttons on the user screen by view id. Back finishes, edit flips editMode and
 * rebuilds the list so rows and the button label follow the new mode, and the login button calls
 * requireLogin.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class UserClickListener implements View.OnClickListener {
	public final void onClick(View view) {
		if (view.getId() == R.id.btnBack) {
			activity.finish();
		} else if (view.getId() == R.id.btnEdit) {
			activity.editMode = !activity.editMode;
			activity.refreshUserList();
		} else if (view.getId() == R.id.user_btn) {
			activity.requireLogin();
		}
	}

	final UserActivity activity;

	UserClickListener(UserActivity useractivity) {
		activity = useractivity;
	}
}
