/*
 * Applies what=1 fetch results. A failure hides the footer and loading views and shows a
 * network-error toast. A success appends the page's entries to the shared logs array and shows the
 * list.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;

final class ConsumeLogHandler extends Handler {
	final ConsumeLogView owner;

	ConsumeLogHandler(ConsumeLogView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.emptyView.setVisibility(View.GONE);
			// Resets the footer label from the loading text that the paging click sets.
			if (owner.footerName != null) {
				owner.footerName.setText("点击加载更多");
			}
			if (msg.arg1 == -1) {
				owner.footerView.setVisibility(View.GONE);
				owner.loadingView.setVisibility(View.GONE);
				owner.activity.toaster.show(owner.activity, "加载失败，请检查网络", Toast.LENGTH_SHORT);
			} else {
				try {
					JSONArray data = (JSONArray) msg.obj;
					if (owner.logs == null) {
						owner.logs = new JSONArray();
					}
					if (data.length() == 0) {
						// 没有更多了
						owner.footerView.setVisibility(View.GONE);
					}

					// Entries are appended, not replaced, so logs holds every page fetched so far,
					// in order.
					for (int i = 0; i < data.length(); i++) {
						owner.logs.put(data.getJSONObject(i));
					}
					owner.listView.setVisibility(View.VISIBLE);
					ConsumeLogView.showList(owner);
				} catch (Exception ex) {
					ex.printStackTrace();
					Toast.makeText(owner.activity, "加载失败，请检查网络",
							Toast.LENGTH_LONG).show();
					owner.footerView.setVisibility(View.GONE);
					return;
				}
			}
		}
	}
}
