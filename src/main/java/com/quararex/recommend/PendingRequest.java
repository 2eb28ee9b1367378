/*
 * Holds one queued task with its Bundle parameters, the cookie set when it is queued, and the
 * checkDuplicate flag that HttpSender reads.
 */
package com.quararex.recommend;

import android.os.Bundle;

import com.quararex.recommend.BaseAsyncTask;

public final class PendingRequest {
    public BaseAsyncTask task;
    public Bundle        params;
    public int           cookie;
    public boolean       checkDuplicate;

    public PendingRequest(BaseAsyncTask task, Bundle params) {
        super();
        this.task = task;
        this.params = params;
        this.checkDuplicate = true;
    }
}
