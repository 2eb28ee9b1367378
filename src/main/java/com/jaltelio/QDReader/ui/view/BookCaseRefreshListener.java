/*
 * Ties the pull-to-refresh list to shelf updates. It shows a toast when the pull starts and starts
 * an update only when shelfDataLoader reports the category updatable. Once the refresh completes,
 * it reloads the list from the first page.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.Toast;

import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshListener;

final class BookCaseRefreshListener implements RefreshListener {
    final BookCaseView owner;

    BookCaseRefreshListener(BookCaseView bookcaseView) {
        super();
        owner = bookcaseView;
    }

    @Override
    public final void onRefreshStart() {
        owner.activity.toaster.show(owner.activity, "开始更新" + owner.category.name, Toast.LENGTH_SHORT);
    }

    @Override
    public final void onRefresh() {
        if (owner.activity.shelfDataLoader.isUpdatable(owner.category))
            owner.activity.shelfDataLoader.startUpdate(owner.category);
    }

    @Override
    public final void onRefreshComplete() {
        // Clearing both lists makes bindAdapter treat the view as unloaded, so it requeries page 0
        // and installs a new adapter rather than redrawing stale rows.
        owner.displayBooks = null;
        owner.allBooks = null;
        owner.bindAdapter();
        owner.activity.toaster.show(owner.activity, "【" + owner.category.name + "】作品更新信息获取完毕", Toast.LENGTH_SHORT);
        owner.activity.trackEvent("", "", "", "SyncBookCase", String.valueOf(owner.category.volumeId), owner.activity.app.channel);
    }
}
