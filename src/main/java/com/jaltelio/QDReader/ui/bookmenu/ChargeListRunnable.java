/*
 * Fetches the recharge mode list over HTTP on whatever thread runs it, then hands the parsed
 * JSONObject to the activity's handler as message 1. A null reply or unparsable text sends
 * nothing, so the handler never hears of that failure.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.jaltelio.QDReader.stat.HttpUtil;

final class ChargeListRunnable implements Runnable {
	
	
	final ChargeMainActivity activity;

	ChargeListRunnable(ChargeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			String result = HttpUtil.getString(activity, "http://4.if.bookstore.example/Recharge/RechargeModeList.ashx?from=2");
			if (result != null) {
				JSONObject json = new JSONObject(result);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = json;
				activity.handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
