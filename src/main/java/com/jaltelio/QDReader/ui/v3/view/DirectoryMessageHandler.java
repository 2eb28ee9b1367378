/*
 * Runs BuyUnitView's background results on the handler's thread and updates the buying activity. A
 * what of 1 carries the fetched directory, 2 carries one unit's chapter data, and 3 carries a
 * purchase outcome. For 1 and 2, only a Result of 0 counts as success; a missing Result reads as
 * -1 and is dropped without any message.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONObject;

final class DirectoryMessageHandler extends Handler {
	final BuyUnitView owner;
	DirectoryMessageHandler(BuyUnitView view) {
		owner = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// A null payload means the fetch returned nothing, which is reported as a network
			// failure.
			if (msg == null || msg.obj == null) {
				owner.buyActivity.showMessage("网络连接失败,请检查网络");
				break;
			}
			JSONObject obj = (JSONObject) msg.obj;
			if (obj != null && obj.optInt("Result", -1) == 0) {
				owner.buyActivity.dataArray = obj.optJSONArray("Data");
				owner.showUnitList();
			}
			break;

		case 2:
			// The progress dialog is closed before the payload is checked, so it also closes on
			// failure.
			if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
				owner.progressDialog.dismiss();
			}
			if (msg == null || msg.obj == null) {
				owner.buyActivity.showMessage("网络连接失败,请检查网络");
				break;
			}
			JSONObject obj2 = (JSONObject) msg.obj;
			if (obj2 != null && obj2.optInt("Result", -1) == 0) {
				// Cached under the unit id; a reply without UnitId is stored under key 0.
				owner.buyActivity.bookCache.put(obj2.optLong("UnitId", 0L),
						obj2.optJSONArray("Data"));
				owner.showUnitList();
			}
			break;

		case 3:
			if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
				owner.progressDialog.dismiss();
			}
			// A non-negative arg1 means success, with an ArrayList in obj; otherwise obj's text is
			// shown as the error.
			if (msg.arg1 >= 0) {
				ArrayList array = (ArrayList) msg.obj;
				owner.buyActivity.finishWithResult(3, 0, array);
			} else {
				owner.buyActivity.showMessage(msg.obj.toString());
			}
			break;
		default:
			break;
		}
	}
}
