/*
 * Applies the comment loaders' and the reply poster's results on the handler's thread. Message 0
 * appends the page held in the panel's responseJson to commentArray and refreshes the list.
 * Message 2 closes the progress dialog and reports a posted reply; on success it clears the input
 * and the array, then reloads from page 1 after two seconds. The data for message 0 is shared only
 * through panel fields, so a loader must set responseJson before sending it.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.support.DialogHelper2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ReplyHandler extends Handler {
	ReplyHandler(CommentPopupView panel) {
		this.panel = panel;
	}

	/**
	 * Static accessor that ReplyRefreshTask uses to reach the panel.
	 */
	static CommentPopupView getPanel(ReplyHandler handler) {
		return handler.panel;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			try {
				if (panel.loadingDialog != null) {
					panel.loadingDialog.dismiss();
				}
				// commentArray grows across pages; a successful reply sets it to null, so the next
				// load starts a fresh array.
				if (panel.commentArray == null) {
					panel.commentArray = new JSONArray();
				}
				if (panel.responseJson != null
						&& panel.responseJson.getInt("Result") == 0) {
					for (int i = 0; i < panel.responseJson
							.getJSONArray("Data").length(); i++) {
						panel.commentArray.put(panel.responseJson
								.getJSONArray("Data").getJSONObject(i));
					}
					// less than a full page means there is nothing more to load
					if (panel.responseJson.getJSONArray("Data").length() < 30) {
						// For example, a page of 12 items hides the footer, while a page of 30
						// keeps it so another page can be requested.
						panel.footerView.setVisibility(View.GONE);
					}
					panel.refreshCommentList();
				} else {
					Toast.makeText(panel.activity, "加载失败，请检查网络",
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		case 2:
			if (panel.activity.progressDialog != null
					&& panel.activity.progressDialog.isShowing()) {
				DialogHelper2.dismissDialog(panel.activity.progressDialog);
			}
			try {
				final JSONObject replyJson = (JSONObject) msg.obj;
				if (replyJson.getInt("Result") == 0) {
					panel.activity.toaster.show(panel.activity, "回复成功",
							0);
					panel.commentEdit.setText("");
					// Resetting the page and array here makes the delayed reload rebuild the list
					// from scratch, including the new reply.
					panel.pageIndex = 1;
					panel.commentArray = null;
					// reload the replies from the first page
					panel.handler.postDelayed(new ReplyRefreshTask(this), 2000L);
				} else if (replyJson.getInt("Result") == -2) {
					// A Result of -2 sends the user to log in instead of showing the server's
					// message.
					panel.activity.requireLogin();
				} else {
					panel.activity.toaster.show(panel.activity,
							replyJson.getString("Message"), 0);
				}
			} catch (Exception e) {
				// A null reply (the request failed) throws above.
				e.printStackTrace();
				panel.activity.toaster.show(panel.activity, "回复失败，请检查网络",
						Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	final CommentPopupView panel;
}
