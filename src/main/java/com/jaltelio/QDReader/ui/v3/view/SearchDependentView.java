/*
 * Requests search-correlation data from the remote API and shows or hides this strip by the
 * reply's Result code. renderLabels then turns each entry of labels into a clickable keyword item.
 * The network call runs on the activity's background runner and the parsing runs through the
 * handler's post. A code of 0 also forwards the parsed object to the same handler as message 0.
 * labels must be assigned before renderLabels is called.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.v3.SearchMainActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Strip of related search labels. The constructor starts fetching its content on the activity's
 * background threads; the reply is handled back on the thread that builds the view.
 */
public class SearchDependentView extends LinearLayout {
    SearchMainActivity activity;
    public String keyword;
    android.widget.LinearLayout rootLayout;
    JSONArray labels;
    JSONArray correlations;

    Handler handler = new SearchResultHandler(this);

    public SearchDependentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (SearchMainActivity) context;
        this.rootLayout = (LinearLayout) LayoutInflater.from(activity).inflate(
                R.layout.search_dependent_view, null);
        this.addView(rootLayout);

        // URLEncoder.encode throws on null, so a missing keyword becomes an empty string.
        if (keyword == null) {
            keyword = "";
        }
        final String url = "http://api.novel-store.example/BookStoreAPI/GetSearchCorrelation.ashx?key="
                + URLEncoder.encode(keyword);
        // Only the request runs in the background; its result is handled on this thread.
        activity.runInBackground(new Runnable() {
            public void run() {
                final String result = com.jaltelio.QDReader.stat.HttpUtil.getString(activity, url);
                handler.post(new Runnable() {
                    public void run() {
                        // A null result is ignored, leaving the strip's visibility unchanged.
                        if (result != null) {
                            try {
                                JSONObject jo = new JSONObject(result);
                                // optInt yields 0 when Result is missing, so a reply without that
                                // key counts as success and is passed on as message 0.
                                int returnCode = jo.optInt("Result");
                                if (returnCode == 0) {
                                    SearchDependentView.this.setVisibility(View.VISIBLE);
                                    Message msg = new Message();
                                    msg.what = 0;
                                    msg.obj = jo;
                                    handler.sendMessage(msg);
                                } else {

                                    SearchDependentView.this.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * One listener serves every keyword item; each item's tag supplies the label it was created
     * for.
     */
    View.OnClickListener keywordClickListener = new TagClickListener(this);

    public final void renderLabels() {
        LinearLayout contentLayout = (LinearLayout) rootLayout.findViewById(R.id.dependent_content);

        for (int i = 0; i < labels.length(); i++) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(this.activity).inflate(
                    R.layout.search_dependent_item, null);
            JSONObject jo = labels.optJSONObject(i);
            TextView txtKeywords = (TextView) layout.findViewById(R.id.key_words);
            String title = jo.optString("LabelName");
            txtKeywords.setTag(title);
            txtKeywords.setText(title);
            txtKeywords.setOnClickListener(keywordClickListener);
            // Items are appended, so a second call adds another full set.
            contentLayout.addView(layout);
        }
    }
}
