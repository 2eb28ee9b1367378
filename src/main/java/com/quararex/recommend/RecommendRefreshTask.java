/*
 * Runs once per invocation, reading the shared download list from the RecommendCache singleton and
 * editing its tasks in place; it schedules nothing itself and returns with no change when the
 * network or list checks fail.
 */
package com.quararex.recommend;

import com.quararex.recommend.config.RecommendCache;
import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.DownloadTask2;
import com.quararex.recommend.NetworkUtil;

/**
 * On a connected wifi network, marks every recommendation in status 3 for
 * refresh, hides it and moves it to status 5.
 */
final class RecommendRefreshTask implements Runnable {

    final AppRecommendManager manager;

    RecommendRefreshTask(AppRecommendManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (!NetworkUtil.isConnected()) {
            return;
        }
        if (!NetworkUtil.isWifi()) {
            return;
        }
        RecommendCache mgr = RecommendCache.getInstance();
        DownloadManager rList = mgr.downloadManager;

        // The null check must come first, since calling size() on a null list would throw.
        if (rList == null || rList.size() == 0)
            return;
        if (rList.size() == 0)
            return;
        for (int i = 0; i < rList.size(); i++) {
            DownloadTask2 task = rList.getTask(i);
            // Null entries and tasks in any other status are skipped, so a task already moved to 5
            // is left alone.
            if (task != null && task.status == 3) {
                // make the recommendation unusable
                task.needsRefresh = true;
                task.visible = false;
                task.status = 5;
            }
        }

    }
}
