package com.jaltelio.QDReader.service;

import android.content.Intent;

import com.jaltelio.QDReader.model.PageState;
import com.jaltelio.QDReader.stat.HttpUtil;

public final class DownloadThread extends Thread
{
    /**
     * DownloadService sets this to ask the thread to stop.
     */
    public boolean cancelled;

    private final DownloadService service;
    // content holds the url and summary the file it is saved to; pageCount becomes 1 when the
    // file is saved and -1 when the download fails.
    final PageState pageState;
    private final int id;

    DownloadThread(DownloadService service, PageState pageState, int id)
    {
        this.service = service;
        this.pageState = pageState;
        this.id = id;
    }

    @Override
    public final void run()
    {
        if (cancelled)
            return;
        boolean saved = HttpUtil.downloadFile(service, pageState.content, pageState.summary);
        if (cancelled)
            return;
        pageState.pageCount = saved ? 1 : -1;
        pageState.time = System.currentTimeMillis();
        service.downloadThreads.remove(id);
        service.sendBroadcast(new Intent("com.jaltelio.QDReader.service.downloaditem"));
    }
}
