// Stand-in for the passport SDK's login statistics store: keeps nothing.
package com.quararex.passport;

import android.content.Context;

public final class LoginRecord {

    private LoginRecord() {
    }

    public static void add(Context context, BookStoreFinishedView2 record) {
    }
}
