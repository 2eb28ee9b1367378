package com.jaltelio.QDReader.stat;

import android.content.Context;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Feedback calls to the book server for the feedback screens. Each answer is a JSON object with
 * "success" (1 when the call worked) and "result" (the feedback list, or a message); null when
 * the request or the parse fails.
 */
public final class DataLoader {
    private static final String API = "http://api.reader.example/api/";

    private final Context context;

    public DataLoader(Context context) {
        this.context = context;
    }

    /**
     * A server answer as JSON (for CommentHelper, BookDownloader and the forum's ApiClient too);
     * null when there is no answer (a failed request) or it does not parse.
     */
    public static JSONObject parse(String text) {
        if (text == null || text.length() == 0)
            return null;
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts one feedback entry: its title (or type) and its text.
     */
    public final JSONObject submitFeedback(String title, String content) {
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("title", title));
        params.add(new BasicNameValuePair("content", content));
        return parse(HttpUtil.postString(context, API + "AddFeedback.ashx", params));
    }

    /**
     * The newest feedback entries, at most maxCount of them (0 lets the server choose).
     */
    public final JSONObject fetchFeedbacks(int maxCount) {
        return parse(HttpUtil.getString(context, API + "GetFeedbackList.ashx?maxCount=" + maxCount));
    }

    /**
     * One page of feedback entries: pageIndex counts from 1 and pageLimit is the page size.
     */
    public final JSONObject fetchFeedbackPage(int maxCount, int pageIndex, int pageLimit) {
        return parse(HttpUtil.getString(context, API + "GetFeedbackList.ashx?maxCount=" + maxCount
                + "&pageIndex=" + pageIndex + "&pageSize=" + pageLimit));
    }
}
