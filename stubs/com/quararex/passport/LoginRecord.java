// Stand-in for the passport SDK's login statistics store: keeps the records in memory.
package com.quararex.passport;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class LoginRecord {

    private static final List<BookStoreFinishedView2> records = new ArrayList<BookStoreFinishedView2>();

    private LoginRecord() {
    }

    public static synchronized void add(Context context, BookStoreFinishedView2 record) {
        records.add(record);
    }
}
