/*
 * Handles the positive button of the exchange-code dialog. It copies the entered text into the
 * profile's headImageUrl field, which ExchangeRunnable reads, and then passes that runnable to the
 * activity's background runner.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

final class ExchangeConfirmListener implements
		DialogInterface.OnClickListener {
	
	final ProfileClickListener listener;

	ExchangeConfirmListener(ProfileClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		listener.profile.headImageUrl = BookStore_UserCenter_Profile
				.getInputText(listener.profile).getText()
				.toString();
		listener.profile.activity.runInBackground(new ExchangeRunnable(this));
	}
}
