/*
 * Takes the hot-label reply for SearchMainActivity, fills the static SearchMainActivity.hotWords
 * from it and asks the activity to refresh them. A missing reply or a parse error shows a
 * network-failure toast instead.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

final class SearchLabelHandler extends Handler {
    final SearchMainActivity activity;

    SearchLabelHandler(final SearchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        // Only what == 1 reaches the parsing below; every other code returns at once.
        switch (message.what) {
            default:
                return;
            case 1:
        }
        JSONObject json = (JSONObject) message.obj;
        try {
            if (json == null) {
                Toast.makeText(SearchLabelHandler.this.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
            } else if (json.getInt("Result") == 0) {
                JSONArray labels = json.getJSONArray("Data");
                // The old array is replaced, not merged. For example, three labels in Data give a
                // new array of length three.
                SearchMainActivity.hotWords = new String[labels.length()];
                for (int i = 0; i < labels.length(); i++) {
                    JSONObject label = labels.getJSONObject(i);
                    SearchMainActivity.hotWords[i] = label.getString("LabelName");
                }
                SearchMainActivity.refreshHotWords(SearchLabelHandler.this.activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(SearchLabelHandler.this.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
        }
    }
}
