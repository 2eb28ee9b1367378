package com.jaltelio.QDReader.stat;

import android.content.Context;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The book server's review calls for a book's comment panel: a page of reviews, and posting a
 * new one (optionally shared to Sina and Tencent Weibo). Answers are the server's JSON (Result,
 * Message, Data), or null when the request or the parse fails.
 */
public final class CommentHelper {
    private static final String API = "http://api.reader.example/api/";

    private final Context context;

    public CommentHelper(Context context) {
        this.context = context;
    }

    /**
     * One page (1-based) of the book's reviews, newest first: Result and Data.
     */
    public final JSONObject fetchComments(int bookId, int pageIndex) {
        return DataLoader.parse(HttpUtil.getString(context, API + "GetReviewList.ashx?BookId=" + bookId + "&PageIndex=" + pageIndex));
    }

    /**
     * One page (1-based) of the replies to a review, after the reply lastPostId (0 for the
     * start): Result and Data (PostId, ...).
     */
    public final JSONObject fetchReplies(long reviewId, int pageIndex, long lastPostId) {
        return DataLoader.parse(HttpUtil.getString(context, "http://api.reader.example/api/GetReviewReply.ashx?ReviewId=" + reviewId + "&PageIndex=" + pageIndex + "&LastPostId=" + lastPostId));
    }

    /**
     * Posts a review of the book: Result (0 done, -2 login needed) and Message.
     */
    public final JSONObject postComment(int bookId, String content, String title, int shareToSina, int shareToTencent) {
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("BookId", String.valueOf(bookId)));
        params.add(new BasicNameValuePair("Title", title));
        params.add(new BasicNameValuePair("Content", content));
        params.add(new BasicNameValuePair("ShareToSina", String.valueOf(shareToSina)));
        params.add(new BasicNameValuePair("ShareToTencent", String.valueOf(shareToTencent)));
        return DataLoader.parse(HttpUtil.postString(context, API + "AddReview.ashx", params));
    }
}
