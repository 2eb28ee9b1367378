/*
 * Saves one chapter at a position through the helper, asking the server first when the chapter is
 * paid. Free chapters (isVip 0) are saved at once. Paid ones go through fetchChapterInfo: a reply
 * Result of 0 or 1 saves the chapter, and a negative Result shows the server's Message as a toast.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.widget.Toast;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.stat.BookDownloader;
import com.jaltelio.QDReader.stat.HttpUtil;

import java.util.ArrayList;

import org.json.JSONObject;

final class ChapterFetchTask implements Runnable {
    private final ChapterItem item;
    private final int position;
    final BookDownloadHelper helper;

    ChapterFetchTask(BookDownloadHelper bookDownloadHelper, int i, ChapterItem chapterItem) {
        this.helper = bookDownloadHelper;
        this.position = i;
        this.item = chapterItem;
    }

    @Override
    public final void run() {
        // Without a network the task ends with no toast and nothing saved.
        if (!HttpUtil.isNetworkAvailable(this.helper.activity)) {
            return;
        }
        BookDownloader bookDownloader;
        bookDownloader = new BookDownloader(this.helper.activity.app, this.position);
        if (this.item.isVip == 0) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(this.item);
            this.helper.saveChapterItems(this.position, arrayList);
            return;
        }

        JSONObject jsonobject = bookDownloader.fetchChapterInfo(this.item.chapterId, 0, 0, "");
        if (jsonobject == null) {
            helper.activity.toaster.show(helper.activity, "访问网络失败,请检查网络", Toast.LENGTH_SHORT);
            return;
        }
        int result = 0;
        String errorString = "";
        try {
            // A reply missing Result or Message is treated as a network failure and shows the same
            // toast as a null reply.
            result = jsonobject.getInt("Result");
            errorString = jsonobject.getString("Message");
        } catch (Exception exception) {
            exception.printStackTrace();
            helper.activity.toaster.show(helper.activity, "访问网络失败,请检查网络", Toast.LENGTH_SHORT);
            return;

        }

        // A Result above 1 falls through with nothing saved and no message.
        if (result == 0 || result == 1) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(item);
            helper.saveChapterItems(this.position, arrayList);
        }
        else if (result < 0) {
            helper.activity.toaster.show(helper.activity, errorString, Toast.LENGTH_SHORT);
        }
    }
}
