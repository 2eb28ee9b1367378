/*
 * Handles the recharge list reply from message 1. A JSONObject with Result 0 is cached as
 * Charge.json under the app's data path, and the activity then reloads its list; anything else
 * shows a long load-failure toast.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import com.jaltelio.QDReader.support.BookListAdapter;

final class ChargeMainHandler extends Handler {
	
	
	final ChargeMainActivity activity;
	ChargeMainHandler(ChargeMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:

			try {
				JSONObject json = (JSONObject) msg.obj;
				// write json to file
				if (json != null && json.getInt("Result") == 0) {
					String path = activity.app.getHelper().getDataPath()
							+ "Charge.json";
					File file = new File(path);
					BookListAdapter.writeString(file, json.toString());
					ChargeMainActivity.reloadChargeList(activity);
				} else {
					Toast toast = Toast.makeText(activity, "加载失败，请检查网络",
							Toast.LENGTH_LONG);
					toast.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast toast = Toast.makeText(activity, "加载失败，请检查网络",
						Toast.LENGTH_LONG);
				toast.show();
			}
			break;
		}
	}
}
