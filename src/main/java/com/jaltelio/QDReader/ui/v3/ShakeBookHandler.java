/*
 * Handles the reply to a shake search for ShakeActivity. On message 1 it closes the progress
 * dialog, clears the shaking flag and then acts on activity.json. A missing reply shows a network
 * toast, and Result -1 asks the user to log in. Result 0 keeps every returned entry in
 * jsonReadRecord, saves each one with a positive BookId as a shake record, then redraws the list
 * and replays the match sound. The handler reads activity.json, not message.obj, so that field
 * must hold the reply before the message arrives.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

final class ShakeBookHandler extends Handler {
    final ShakeActivity activity;

    ShakeBookHandler(final ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        // Any what other than 1 is ignored.
        switch (message.what) {
            default:
                return;
            case 1:
                if (activity.progressDiaoag != null) {
                    activity.progressDiaoag.dismiss();
                }
                // Every reply, failed or refused too, ends the search, so the next shake starts one.
                activity.shakeing = false;
                // A fresh array for each reply, so entries from an earlier shake do not carry
                // over.
                activity.jsonReadRecord = new JSONArray();
                if (activity.json == null) {
                    Toast.makeText(activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
                } else if (activity.json.optInt("Result") == -1) {
                    activity.requireLogin();
                } else if (activity.json.optInt("Result") == 0) {
                    int i = 0;
                    try {
                        while (true) {
                            // After the last entry the list is redrawn and the sound replayed; an
                            // exception before that skips both.
                            if (i >= activity.json.optJSONArray("Data").length()) {
                                activity.showShakeList();
                                // A stopped MediaPlayer must be prepared again before start, so
                                // this order restarts the sound from its beginning.
                                if (ShakeActivity.getMatchPlayer(activity) != null) {
                                    ShakeActivity.getMatchPlayer(activity).stop();
                                    ShakeActivity.getMatchPlayer(activity).prepare();
                                    ShakeActivity.getMatchPlayer(activity).start();
                                }
                                break;
                            }
                            JSONObject book = activity.json.optJSONArray("Data").optJSONObject(i);
                            // Added before the id check, so an entry skipped for its id is still
                            // kept in bookArray.
                            activity.jsonReadRecord.put(book);
                            // optLong gives 0 when BookId is missing or not a number, so such
                            // entries are skipped below.
                            long bookId = book.optLong("BookId");
                            String bookName = book.optString("BookName");
                            String authorName = book.optString("AuthorName");
                            String categoryName = book.optString("CategoryName");
                            String recommendReason = book.optString("RecommendReason");
                            String bookStatus = book.optString("BookStatus");
                            // Read for each entry, so records saved from one reply may carry
                            // slightly different times.
                            long now = System.currentTimeMillis();
                            // skips any entry without a valid book id
                            if (bookId <= 0L) {
                                i++;
                                continue;
                            }
                            if (bookName == null) {
                                bookName = "";
                            }
                            if (authorName == null) {
                                authorName = "";
                            }
                            if (categoryName == null) {
                                categoryName = "";
                            }
                            if (recommendReason == null) {
                                recommendReason = "";
                            }
                            if (bookStatus == null) {
                                bookStatus = "";
                            }
                            activity.getDataAccess().saveShakeRecord(bookId, bookName, authorName, categoryName, recommendReason, bookStatus, now);
                            i++;
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

    }
}
