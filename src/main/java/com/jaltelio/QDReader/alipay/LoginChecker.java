package com.jaltelio.QDReader.alipay;

import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;

/**
 * Charging needs a logged-in account: without one the login popup is opened.
 */
final class LoginChecker {

	private final AlipayChargeActivity activity;

	LoginChecker(AlipayChargeActivity activity) {
		this.activity = activity;
	}

	final boolean check() {
		if (BaseActivity.isLoggedIn()) {
			return true;
		}
		activity.requireLogin();
		return false;
	}
}
