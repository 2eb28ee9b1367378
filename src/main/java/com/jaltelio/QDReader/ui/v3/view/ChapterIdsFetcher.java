/*
 * Runs off the UI thread to fetch the chapter ids of a book for BuyUnitView. It resolves the
 * current user through BookDownloader and checks that user against the one stored on the book. It
 * then requests the ids and reports the outcome as one message with what = 3 to the BuyUnitView
 * handler. On failure arg1 is -1 and obj holds an error text. Otherwise arg1 is the server's
 * Result, and obj is either the list of ids or the server's Message string.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.stat.BookDownloader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class ChapterIdsFetcher implements Runnable {
    private final String bookId;
    final BuyUnitView outer;

    ChapterIdsFetcher(BuyUnitView outer, String bookId) {
        this.outer = outer;
        this.bookId = bookId;
    }

    @Override
    public final void run() {
        BookDownloader downloader = new BookDownloader(this.outer.buyActivity.app, this.outer.buyActivity.qdBookId);
        // 0 means not logged in, a negative value means the request failed
        long userId = downloader.getUserId();
        Message backMsg;
        if (userId == 0) {
            backMsg = new Message();
            backMsg.what = 3;
            backMsg.arg1 = -1;
            backMsg.obj = "未登录，请重新登录";
            BuyUnitView.getHandler(this.outer).sendMessage(backMsg);
        } else if (userId < 0) {
            backMsg = new Message();
            backMsg.what = 3;
            backMsg.arg1 = -1;
            backMsg.obj = "联网失败，请检查网络";
            BuyUnitView.getHandler(this.outer).sendMessage(backMsg);
        } else {
            // A book with no recorded user is bound to the current user, and the record is saved,
            // so the check below passes on this first run.
            if (this.outer.buyActivity.unitInfo.qdUserId <= 0) {
                this.outer.buyActivity.unitInfo.qdUserId = userId;
                this.outer.buyActivity.getDataAccess().updateBook(this.outer.buyActivity.unitInfo);
            }
            // A book downloaded under another account is refused and nothing is requested.
            if (this.outer.buyActivity.unitInfo.qdUserId != userId) {
                backMsg = new Message();
                backMsg.what = 3;
                backMsg.arg1 = -1;
                backMsg.obj = "当前用户与下载用户不匹配，请删除本书后重新下载";
                BuyUnitView.getHandler(this.outer).sendMessage(backMsg);
                return;
            }
            int type = this.outer.buyActivity.qdBookId;
            JSONObject backJObject = downloader.requestChapterIds(this.bookId, 2, 1);
            backMsg = new Message();
            backMsg.what = 3;
            if (backJObject == null) {
                backMsg.arg1 = -1;
                backMsg.obj = "访问网络失败,请检查网络";
            } else {
                try {
                    backMsg.arg1 = backJObject.getInt("Result");
                    // A non-negative Result counts as success; a negative one passes the server's
                    // own message text to the handler.
                    if (backMsg.arg1 >= 0) {
                        ArrayList<Integer> res = new ArrayList<>();
                        JSONArray dataArr = backJObject.getJSONArray("Data");
                        // The ChapterIds arrays of every Data entry are joined in order; for
                        // example [{ChapterIds:[11,12]},{ChapterIds:[13]}] gives [11, 12, 13].
                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject singleData = dataArr.getJSONObject(i);
                            JSONArray subDataArr = singleData.getJSONArray("ChapterIds");
                            for (int j = 0; j < subDataArr.length(); j++) {
                                // Entries that are not numbers become 0, not an error.
                                res.add(Integer.valueOf(subDataArr.optInt(j, 0)));
                            }
                        }
                        backMsg.obj = res;
                    } else {
                        backMsg.obj = backJObject.getString("Message");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing Result, Data or Message key turns the reply into a network error,
                    // even after Result was read, and any ids already collected are dropped.
                    backMsg.arg1 = -1;
                    backMsg.obj = "访问网络失败,请检查网络";
                }
            }
            BuyUnitView.getHandler(this.outer).sendMessage(backMsg);
        }
    }
}
