/*
 * Periodic job that, on a connected wifi network, moves each download task in status 2 to status 5
 * with its refresh flag set and made visible, then cancels all download notifications. Each return
 * path reposts the manager's periodic task on the manager's handler one hour later, so the cycle
 * continues whether or not work was done.
 */
package com.quararex.recommend;

import com.quararex.recommend.config.RecommendCache;
import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.DownloadTask2;
import com.quararex.recommend.NetworkUtil;

final class RecommendScheduler implements Runnable {

    final AppRecommendManager manager;

    RecommendScheduler(AppRecommendManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // check the connectivity
        if (!NetworkUtil.isConnected()) {
            // 60L * 60 * 1000 = 3,600,000 ms, one hour, computed as a long for postDelayed.
            AppRecommendManager.getPeriodicHandler(manager).postDelayed(AppRecommendManager.getPeriodicTask(manager), 60L * 60 * 1000);
            return;
        }
        // need wifi
        if (!NetworkUtil.isWifi()) {
            AppRecommendManager.getPeriodicHandler(manager).postDelayed(AppRecommendManager.getPeriodicTask(manager), 60L * 60 * 1000);
            return;
        }

        RecommendCache mgr = RecommendCache.getInstance();
        DownloadManager rList = mgr.downloadManager;

        // A null list is checked before size() to avoid dereferencing it; the retry is still
        // posted.
        if (rList == null || rList.size() == 0) {
            // attempt next time
            AppRecommendManager.getPeriodicHandler(manager).postDelayed(AppRecommendManager.getPeriodicTask(manager), 60L * 60 * 1000);
            return;
        }
        if (rList.size() == 0) {
            // attempt next time
            AppRecommendManager.getPeriodicHandler(manager).postDelayed(AppRecommendManager.getPeriodicTask(manager), 60L * 60 * 1000);
            return;
        }
        // mark every recommendation in status 2 for refresh and show it
        for (int i = 0; i < rList.size(); i++) {
            DownloadTask2 task = rList.getTask(i);
            if (task != null && task.status == 2) {
                task.needsRefresh = true;
                task.visible = true;
                task.status = 5;
            }
        }
        // clear all notifications
        final DownloadNotifier notifier = DownloadNotifier.getInstance();
        notifier.cancelAll();
        // Reposting after the notifications are cleared keeps the schedule running after a
        // completed pass.
        AppRecommendManager.getPeriodicHandler(manager).postDelayed(AppRecommendManager.getPeriodicTask(manager), 60L * 60 * 1000);
    }

}
