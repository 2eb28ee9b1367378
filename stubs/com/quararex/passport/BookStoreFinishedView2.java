// Stand-in for the passport SDK's login statistics record; the store stand-in keeps none.
package com.quararex.passport;

import android.content.Context;

public final class BookStoreFinishedView2 {

    public BookStoreFinishedView2(Context context, int type, String result, long time, int networkType, long duration,
            int retry) {
    }
}
