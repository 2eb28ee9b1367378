package com.jaltelio.QDReader.service;

public final class DownloadThread extends Thread
{
    /**
     * DownloadService sets this to ask the thread to stop.
     */
    public boolean cancelled;

    @Override
    public final void run()
    {
    }
}
