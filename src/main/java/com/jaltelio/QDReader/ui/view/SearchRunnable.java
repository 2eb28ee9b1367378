package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.support.TextConverter;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;

import java.util.ArrayList;

final class SearchRunnable implements Runnable {
    private final String keyword;
    final com.jaltelio.QDReader.ui.view.BooksView host;

    SearchRunnable(com.jaltelio.QDReader.ui.view.BooksView booksView, String s) {
        host = booksView;
        keyword = s;
    }

    @Override
    public final void run() {
        final java.util.ArrayList<com.jaltelio.QDReader.model.BookRecord> filtered = new java.util.ArrayList<com.jaltelio.QDReader.model.BookRecord>();
        // pendingList is loaded once, under the app-wide lock, so concurrent searches query storage
        // only once. A displayScreen of 0 passes true to the query.
        synchronized (BaseApplication.lock) {
            if (host.pendingList == null) {
                host.pendingList = host.activity.getDataAccess().getBooksSorted(host.displayScreen == 0, null, host.activity.app.getQdUserId());
            }
        }
        if (host.pendingList != null) {
            // A keyword with Chinese characters is matched against the stored book name. Any other
            // keyword is matched against TextConverter.convert of the name (its pinyin). Both use a
            // substring test in lower case, so an empty keyword matches every book.
            if (TextConverter.hasDoubleByteChars(keyword.toLowerCase())) {
                for (final com.jaltelio.QDReader.model.BookRecord record : (ArrayList<BookRecord>) host.pendingList) {
                    if (record.bookName.toLowerCase().indexOf(keyword.toLowerCase()) >= 0) {
                        filtered.add(record);
                    }
                }
            } else {
                for (final com.jaltelio.QDReader.model.BookRecord record : (ArrayList<BookRecord>) host.pendingList) {
                    if (TextConverter.convert(record.bookName).toLowerCase().indexOf(keyword.toLowerCase()) >= 0) {
                        filtered.add(record);
                    }
                }
            }
            final String summary = "搜的关键字:" + keyword + ",搜到的结果:" + filtered.size();
            final android.os.Message msg = new android.os.Message();
            // Results go to the handler as what 15 with the list in obj. Nothing is sent if
            // pendingList is still null.
            msg.what = 15;
            msg.arg1 = 0;
            msg.obj = filtered;
            host.handler.sendMessage(msg);
        }
    }
}
