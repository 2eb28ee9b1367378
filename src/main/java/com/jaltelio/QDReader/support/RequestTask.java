/*
 * Runnable for the activity's background runner: it fetches a URL as a string through HttpUtil and
 * posts the result as a what-1 message to the dispatcher's handler, which handles it on its own
 * thread.
 */
package com.jaltelio.QDReader.support;

import android.os.Message;

import com.jaltelio.QDReader.stat.HttpUtil;

final class RequestTask implements Runnable {
    final ActionDispatcher dispatcher;
    private final String url;

    RequestTask(ActionDispatcher dispatcher, String url) {
        this.dispatcher = dispatcher;
        this.url = url;
    }

    public final void run() {
        String result = HttpUtil.getString(this.dispatcher.activity, this.url);
        String logText = "访问:" + this.url + ",结果:" + result;

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        ActionDispatcher.getHandler(this.dispatcher).sendMessage(msg);
    }
}
