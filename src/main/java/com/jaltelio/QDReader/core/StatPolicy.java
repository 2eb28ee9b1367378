package com.jaltelio.QDReader.core;

import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;

/**
 * Whether the start-up should sign the user in through the account SDK: only when nobody is
 * signed in yet.
 */
public final class StatPolicy {

	public static boolean isLoginRequired(BaseActivity activity) {
		return activity.app.getQdUserId() <= 0;
	}
}
