/*
 * Responds to tab changes on the book page. It records the chosen tab on the activity, then
 * reloads that tab's view: details for the current book, the directory, forum comments or the tip
 * list.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.ui.view.OnTabChangeListener;

final class ShowBookPageListener implements OnTabChangeListener {
    final ShowBookActivity activity;

    ShowBookPageListener(ShowBookActivity activity2) {
        this.activity = activity2;
    }

    @Override // com.jaltelio.QDReader.ui.view.OnTabChangeListener
    public final void onScrollChanged(int scrollHeight) {
    }

    @Override // com.jaltelio.QDReader.ui.view.OnTabChangeListener
    public final void onTabSelected(int index) {
        // The tab is recorded before loading. An index above 3 is only recorded, and every
        // selection triggers a fresh load.
        ShowBookActivity.setCurrentTab(this.activity, index);
        if (index == 0) {
            this.activity.bookDetailView.loadBook(this.activity.bookId);
        } else if (index == 1) {
            this.activity.bookDirectoryView.loadDirectory();
        } else if (index == 2) {
            this.activity.forumCommentView.loadForumData();
        } else if (index == 3) {
            this.activity.daShangView.loadDaShang();
        }
    }
}
