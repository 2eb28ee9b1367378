// Stand-in for the passport SDK's login statistics record.
package com.quararex.passport;

import android.content.Context;

public final class BookStoreFinishedView2 {

    public final int type;
    public final String result;
    public final long time;
    public final int networkType;
    public final long duration;
    public final int retry;

    public BookStoreFinishedView2(Context context, int type, String result, long time, int networkType, long duration,
            int retry) {
        this.type = type;
        this.result = result;
        this.time = time;
        this.networkType = networkType;
        this.duration = duration;
        this.retry = retry;
    }
}
