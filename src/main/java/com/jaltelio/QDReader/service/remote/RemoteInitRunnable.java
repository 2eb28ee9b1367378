/*
 * Sends a StatReporter report for the service's application, then adds package info only when the
 * reader DAO has no IsAddPackageInfo setting yet.
 */
package com.jaltelio.QDReader.service.remote;

import com.jaltelio.QDReader.stat.StatReporter;

final class RemoteInitRunnable implements Runnable
{
    final RemoteService service;

    RemoteInitRunnable(RemoteService service)
    {
        this.service = service;
    }

    @Override
    public final void run()
    {
        StatReporter reporter = new StatReporter(service.application);
        reporter.report();
        if (service.getReaderDao().getSetting("IsAddPackageInfo") == null)//尚未记录时才添加包信息
        {
            reporter.addPackageInfo();
        }
    }
}
