/*
 * Drives paging for the bookcase list: when scrolling comes to rest with the final row visible,
 * the next page is loaded.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.AbsListView;

final class BookCaseScrollListener implements AbsListView.OnScrollListener {
    final BookCaseView owner;

     BookCaseScrollListener(BookCaseView bookcaseView) {
        owner = bookcaseView;
        
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int state) {
        // Only the idle state counts, so a moving list never loads; getLastVisiblePosition equals
        // getCount() - 1 only when the bottom row is on screen.
        if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
            if (abslistview.getLastVisiblePosition() == abslistview.getCount() - 1) {
                owner.loadNextPage();
                return;
            }
    }

    @Override
    public final void onScroll(AbsListView view, int arg1, int arg2, int arg3) {

    }


}
