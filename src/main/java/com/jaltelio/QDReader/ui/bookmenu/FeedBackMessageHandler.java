/*
 * Handles result messages for NewFeedBackActivity on its handler's thread, with the JSON reply
 * carried in message.obj. For both known what values it shows the list, hides the loading view,
 * then checks the reply: null gives a fixed error toast, and a success other than 1 toasts the
 * server's result text. what 1 appends the result array to feedbackList and stores "0" under
 * SettingFeedBackNew; what 2 replaces the list's contents and removes the footer view. Other what
 * values are ignored.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.ContentHelper;

import java.util.ArrayList;

import org.json.JSONObject;

final class FeedBackMessageHandler extends Handler {
	final NewFeedBackActivity activity;

	FeedBackMessageHandler(NewFeedBackActivity newfeedbackactivity) {
		this.activity = newfeedbackactivity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			activity.feedbackListView.setVisibility(View.VISIBLE);
			if (activity.loadingView != null)
				activity.loadingView.setVisibility(View.GONE);
			try {
				JSONObject obj = (JSONObject) message.obj;

				if (obj == null)
					Toast.makeText(activity.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
				else if (obj != null && obj.getInt("success") != 1)
					Toast.makeText(activity.activity, obj.getString("result"), Toast.LENGTH_LONG).show();
				else {
					if (activity.feedbackList == null)
						activity.feedbackList = new ArrayList();
					// Each entry of the result array is added in order; an empty array adds
					// nothing but still stores the setting and refreshes the list.
					for (int i = 0; i < obj.getJSONArray("result").length(); i++)
						activity.feedbackList.add(obj.getJSONArray("result").getJSONObject(i));
					ContentHelper.store(activity.getDataAccess(), "SettingFeedBackNew", "0");
					activity.refreshList();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			break;
		case 2:
			activity.feedbackListView.setVisibility(View.VISIBLE);
			if (activity.loadingView != null)
				activity.loadingView.setVisibility(View.GONE);
			JSONObject rejsonObject = null;
			try {
				rejsonObject = (JSONObject) message.obj;
				if (rejsonObject == null) {
					Toast.makeText(activity.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
				} else {
					if (rejsonObject.getInt("success") != 1) {
						Toast.makeText(activity.activity, rejsonObject.getString("result"), Toast.LENGTH_LONG).show();
					} else {
						if (activity.feedbackList == null) {
							activity.feedbackList = new ArrayList();
						}
						// The list is emptied in place, from the end, so the activity keeps the
						// same list object.
						for (int i = activity.feedbackList.size() - 1; i >= 0; i--) {
							activity.feedbackList.remove(i);
						}

						for (int i = 0; i < rejsonObject.getJSONArray("result").length(); i++) {
							activity.feedbackList.add(rejsonObject.getJSONArray("result").getJSONObject(i));
						}

						activity.refreshList();
						activity.feedbackListView.removeFooterView(activity.footerView);
					}
				}
			} catch (Exception e) {
				// Any failure here, such as a missing field, also toasts the error, whereas the
				// what 1 branch only prints it.
				e.printStackTrace();
				Toast.makeText(activity.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
			}

			break;
		default:
			break;
		}
	}
}
