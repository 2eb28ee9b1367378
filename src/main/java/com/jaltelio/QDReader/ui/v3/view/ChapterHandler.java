/*
 * Handles the chapter-purchase panel's messages on the handler's thread, switching on what: 3
 * carries a purchase outcome in arg1, 4 and 5 carry parsed JSON replies or null, and 6 carries an
 * error text. Purchase outcomes first dismiss the progress dialog, then either show obj's text or
 * close the activity through finishWithResult. A type-4 reply with Result 0 is handed to
 * BuyChapterView.onChaptersLoaded.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class ChapterHandler extends Handler {
	final BuyChapterView panel;

	ChapterHandler(BuyChapterView panel) {
		this.panel = panel;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 3:
			if (panel.progressDialog != null && panel.progressDialog.isShowing()) {
				panel.progressDialog.dismiss();
			}

			// The list holds only the activity's current chapter id and is passed on when arg1 is
			// 0 or 1.
			ArrayList<Integer> params = new ArrayList<Integer>();
			params.add(Integer.valueOf(panel.activity.chapterId));

			// Every arg1 from -5 to -1 shows obj's text, so obj must be non-null for those; values
			// outside -5..2 do nothing beyond the dismiss.
			switch (message.arg1) {
			case -5:
				panel.activity.showMessage(message.obj.toString());
				break;
			case -4:
				panel.activity.showMessage(message.obj.toString());
				break;
			case -3:
				panel.activity.showMessage(message.obj.toString());
				break;
			case -2:
				panel.activity.showMessage(message.obj.toString());
				break;
			case -1:
				panel.activity.showMessage(message.obj.toString());
				break;
			case 0:
				panel.activity.finishWithResult(0, 0, params);
				break;
			case 1:
				panel.activity.finishWithResult(0, 0, params);
				break;
			case 2:
				// arg2 picks the result shape: 1 sends nothing extra, 2 sends obj as an Integer, 3
				// sends obj as the id list, any other value does nothing. Example: arg2 2 with obj
				// 40 calls finishWithResult(2, 40, null).
				int mode = message.arg2;
				if (mode == 1)
					panel.activity.finishWithResult(mode, 0, null);
				else if (mode == 2)
					panel.activity.finishWithResult(mode, ((Integer) message.obj).intValue(), null);
				else if (mode == 3)
					panel.activity.finishWithResult(mode, 0, (ArrayList<Integer>) message.obj);
				break;
			}

			break;
		case 4:
			// A null obj means no reply came back, so only the network-failure text is shown.
			if (message.obj == null)
				panel.activity.showMessage("网络连接失败,请检查网络");
			else {

				JSONObject json = (JSONObject) message.obj;
				try {
					int result = json.getInt("Result");
					// A nonzero Result is dropped with no message; only a missing or mistyped key
					// reaches the catch.
					if (result == 0)
						BuyChapterView.onChaptersLoaded(panel, json);
				} catch (JSONException e) {
					e.printStackTrace();
					panel.activity.showMessage("获取章节信息出错");
				}
			}
			break;
		case 5:
			if (message.obj == null)
				panel.activity.showMessage("网络连接失败,请检查网络");
			else {
				JSONObject json = (JSONObject) message.obj;
				try {
					int result = json.getInt("Result");
					// Message is read before Result is checked, so a reply without it goes to the
					// catch even when Result is 0.
					String msg = json.getString("Message");
					// Result 0 shows nothing; any other value shows the server's Message text.
					if (result == 0)
						;
					else
						panel.activity.showMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
					panel.activity.showMessage("设置自动订阅出错");
				}
			}
			break;
		case 6:
			// Unlike case 3, this path only reports the text and never closes the activity.
			if ((panel.progressDialog != null) && (panel.progressDialog.isShowing())) {
				panel.progressDialog.dismiss();
			}
			panel.activity.showMessage(message.obj.toString());
			break;
		}
	}
}
