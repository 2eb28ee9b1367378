/*
 * Toggles the book page between two sort types on click, updating the arrow icon and the tab
 * styling, and refreshes the book list only when the sort type changes.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.Color;
import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class SortOrderClickListener implements View.OnClickListener {
    SortOrderClickListener(BookStorePage owner) {
        this.owner = owner;
    }

    /**
     * The sort order is the toggle state: 0 switches to sort "5" with the up arrow
     * and stores 1; any other value switches to "6" and stores 0.
     */
    @Override
    public final void onClick(View view) {
        // Restyles the unit-count tab before the toggle, whichever branch runs.
        BookStorePage.getUnitCountLayout(owner).setBackgroundResource(R.drawable.v3_main_category_btn);
        BookStorePage.getItemCountText(owner).setTextColor(Color.BLACK);
        if (BookStorePage.getPageParams(owner).getSortOrder() == 0) {
            BookStorePage.getPageParams(owner).setSortOrder(1);
            BookStorePage.getItemCountIcon(owner).setBackgroundResource(R.drawable.order_up);
            // No refresh happens if the type is already "5": order 0 with type "5" only flips the
            // order to 1 and swaps the icon.
            if (!BookStorePage.getPageParams(owner).getSortType().equals("5")) {
                BookStorePage.getPageParams(owner).setSortType("5");
                owner.refreshBooks();
            }
        } else {
            BookStorePage.getPageParams(owner).setSortOrder(0);
            BookStorePage.getItemCountIcon(owner).setBackgroundResource(R.drawable.time_down);
            if (!BookStorePage.getPageParams(owner).getSortType().equals("6")) {
                BookStorePage.getPageParams(owner).setSortType("6");
                owner.refreshBooks();
            }
        }
        // Runs after either branch, passing "2" to resetOtherTabs whether or not a refresh
        // happened.
        BookStorePage.resetOtherTabs(owner, "2");
    }

    final BookStorePage owner;
}
