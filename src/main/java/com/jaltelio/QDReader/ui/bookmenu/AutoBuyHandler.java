/*
 * Updates the AutoBuyActivity it holds from messages posted to this handler. Message what 1
 * carries a JSONObject in obj: Result -1 sets a completeListener and asks for login, and Result 0
 * stores the Data array and shows the books. A null object, any other Result or a JSON error shows
 * the same long toast. Message what 2 shows one of two toasts chosen by arg1, then reloads.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;
import android.view.View;

final class AutoBuyHandler extends Handler {


	@Override // android.os.Handler
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The loading view is hidden first, so it goes away on every outcome, failures
			// included.
			autoBuyActivity.loadingLayout.setVisibility(View.GONE);
			JSONObject json = (JSONObject) msg.obj;
			if (json == null) {
				// Duration 1 equals Toast.LENGTH_LONG.
				Toast.makeText(autoBuyActivity,
						"\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", 1).show();
				return;
			}
			try {
				if (json.getInt("Result") == -1) {
					autoBuyActivity.completeListener = new AutoBuyCallback(this);
					autoBuyActivity.requireLogin();
					return;
				}
				if (json.getInt("Result") == 0) {
					autoBuyActivity.bookArray = json.getJSONArray("Data");
					AutoBuyActivity.showBooks(autoBuyActivity);
					return;
				}
				Toast.makeText(autoBuyActivity,
						"\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", 1).show();
				return;
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(autoBuyActivity,
						"\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", 1).show();
				return;
			}
		case 2:
			// An arg1 of 0 picks the first message and any other value picks the second; both
			// paths then reload the list.
			if (msg.arg1 == 0) {
				autoBuyActivity.toaster.show(autoBuyActivity,
						"\u5df2\u6210\u529f\u53d6\u6d88", Toast.LENGTH_SHORT);
			} else {
				autoBuyActivity.toaster.show(autoBuyActivity,
						"\u53d6\u6d88\u5931\u8d25", Toast.LENGTH_SHORT);
			}
			AutoBuyActivity.reload(autoBuyActivity);
			return;
		}
	}
	
	/**
	 * Returns the activity held by the given handler.
	 */
	static AutoBuyActivity getActivity(AutoBuyHandler autobuyhandler) {
		return autobuyhandler.autoBuyActivity;
	}

	AutoBuyHandler(AutoBuyActivity activity) {
		autoBuyActivity = activity;
	}

	final AutoBuyActivity autoBuyActivity;
}
