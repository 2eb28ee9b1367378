package com.jaltelio.QDReader.ui.view;

import android.view.View;

/**
 * Keeps the category indicator and the pager page in step when a tab is selected.
 */
final class BookShelfDragListener implements OnTabChangeListener {
    final BooksView owner;

    BookShelfDragListener(BooksView booksView) {
        this.owner = booksView;
    }

    @Override
    public final void onScrollChanged(int direction) {
    }

    @Override
    public final void onTabSelected(int index) {
        // Indexes past the end of categoryList are ignored.
        if (this.owner.categoryList.size() > index) {
            owner.circle.setSelectedIndex(index);
            this.owner.highlightCategory(index);
            View view = this.owner.dragableSpace.getChildAt(index);

            // Each page type loads its data first and runs checkAutoSync after. Other view types
            // get neither call.
            if (view instanceof BookcaseThumbView) {
                BookcaseThumbView thumb = (BookcaseThumbView) view;
                thumb.loadData();

                thumb.checkAutoSync();
            } else if (view instanceof BookCaseView) {
                BookCaseView bookcase = (BookCaseView) view;
                bookcase.bindAdapter();
                bookcase.checkAutoSync();
            }
        }
    }
}
