/*
 * Loads hot-book JSON from the given URL through the activity's loader, decoding it as UTF-8. The
 * result goes to the activity's handler as a message with what 0 and the JSON as obj.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import org.json.JSONObject;

final class HotBookLoadTask implements Runnable {
    final HotBookActivity activity;
    private final String url;

    HotBookLoadTask(HotBookActivity activity, String str) {
        this.activity = activity;
        this.url = str;
    }

    @Override
    public final void run() {
        JSONObject json = this.activity.loader.requestJson(this.url, "UTF-8");
        Message msg = new Message();
        msg.what = 0;
        msg.obj = json;
        this.activity.handler.sendMessage(msg);
    }
}
