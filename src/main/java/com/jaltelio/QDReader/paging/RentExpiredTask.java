/*
 * Runnable that tells the user, through a toast, that the rental has expired.
 */
package com.jaltelio.QDReader.paging;

import android.widget.Toast;

final class RentExpiredTask implements Runnable {
    final ChapterHost host;

    RentExpiredTask(ChapterHost v) {
        this.host = v;
    }

    @Override
    public final void run() {
        // Long toast asking the user to buy and download the content again.
        this.host.activity.toaster.show(this.host.activity, "租赁已过期，重新购买下载", Toast.LENGTH_LONG);
    }
}
