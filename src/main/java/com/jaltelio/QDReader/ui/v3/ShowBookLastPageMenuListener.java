/*
 * Reacts to tab changes on ShowBookLastPageActivity. It records the selected tab, then loads that
 * tab's content: the book page for 0, the forum for 1, recommendations for 2 and evaluations for
 * 3.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.ui.view.OnTabChangeListener;

final class ShowBookLastPageMenuListener implements OnTabChangeListener {
    final ShowBookLastPageActivity activity;

    ShowBookLastPageMenuListener(final ShowBookLastPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChanged(int position) {
    }

    @Override
    public final void onTabSelected(int tab) {
        // Tab state is set first, even for tabs above 3, which load nothing.
        ShowBookLastPageActivity.setTabState(activity, tab);
        if (tab == 0) {
            activity.bookPageView.setBookId(activity.qdBookId);
        } else if (tab == 1) {
            activity.tabView.loadForumData();
        } else if (tab == 2) {
            activity.statusView.loadRecommend();
        } else if (tab == 3) {
            activity.menuView.loadEvaluate();
        }
    }
}
