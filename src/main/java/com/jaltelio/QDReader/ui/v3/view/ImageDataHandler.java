/*
 * Takes the discovery-page reply delivered as message 1 and fills FindView: it stores the JSON in
 * findData, copies each ImageData entry into imageItems, then refreshes the gallery and the list.
 * A null reply or nonzero Result shows a load-failure toast instead.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.View;

final class ImageDataHandler extends Handler {
	final FindView findView;

	ImageDataHandler(FindView findView) {
		this.findView = findView;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The spinner hides before parsing, so it stays hidden on failure too.
			findView.loadingLayout.setVisibility(View.GONE);
			try {
				findView.findData = (JSONObject) msg.obj;
				// These arrays are reset before the Result check, so a failed reply leaves them
				// empty.
				findView.imageItems = new JSONArray();
				findView.rotatingItems = new JSONArray();
				findView.publicItems = new JSONArray();
				if ((findView.findData != null)
						&& (findView.findData.optInt("Result") == 0)) {
					// getJSONArray throws when ImageData is missing, which sends control to the
					// catch.
					for (int x = 0; x < findView.findData
							.getJSONArray("ImageData").length(); x++) {
						findView.imageItems.put(findView.findData
								.optJSONArray("ImageData").optJSONObject(x));
					}
					findView.refreshGallery();
					findView.refreshItems();
				} else {
					Toast.makeText(findView.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(findView.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
				// The list is refreshed even after a parse error, using whatever findData now
				// holds.
				findView.refreshItems();
			}
			break;
		}
	}
}
