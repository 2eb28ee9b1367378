/*
 * Holds the delete button, hint text and name text of one user row, so rebinding a recycled row
 * avoids repeated view lookups.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.Button;
import android.widget.TextView;

public final class UserViewHolder {
	final UserActivity activity;

	public UserViewHolder(UserActivity useractivity) {
		activity = useractivity;
	}

	Button deleteButton;
	TextView goText;
	TextView nameText;
}
