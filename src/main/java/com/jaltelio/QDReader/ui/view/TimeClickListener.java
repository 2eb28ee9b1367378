/*
 * Handles taps on a BookStorePage's finished-time sort button. It highlights the button, flips the
 * page's sort order, sets sort type "3" or "4" to match, then resets the other tabs.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.Color;
import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class TimeClickListener
  implements View.OnClickListener
{
  final BookStorePage bookStorePage;

  TimeClickListener(BookStorePage page)
  {
    this.bookStorePage = page;
  }

  // Toggles the time sort order and refreshes when the sort value changes
  public final void onClick(View view)
  {
    BookStorePage.getFinishTime(this.bookStorePage).setBackgroundResource(R.drawable.v3_main_category_btn);
    BookStorePage.getFinishBookTimeText(this.bookStorePage).setTextColor(Color.BLACK);
    // Order 0 becomes 1 with type "3" and an up icon; any other order becomes 0 with type "4" and
    // a down icon.
    if (BookStorePage.getPageParams(this.bookStorePage).getSortOrder() == 0)
    {
      BookStorePage.getPageParams(this.bookStorePage).setSortOrder(1);
      BookStorePage.getFinishTimeIcon(this.bookStorePage).setBackgroundResource(R.drawable.order_up);
      // refreshBooks runs only when the type actually changes, so a tap that leaves the type as it
      // was only flips the order.
      if (!BookStorePage.getPageParams(this.bookStorePage).getSortType().equals("3"))
      {
        BookStorePage.getPageParams(this.bookStorePage).setSortType("3");
        this.bookStorePage.refreshBooks();
      }
    }
    else
    {
      BookStorePage.getPageParams(this.bookStorePage).setSortOrder(0);
      BookStorePage.getFinishTimeIcon(this.bookStorePage).setBackgroundResource(R.drawable.time_down);
      if (!BookStorePage.getPageParams(this.bookStorePage).getSortType().equals("4"))
      {
        BookStorePage.getPageParams(this.bookStorePage).setSortType("4");
        this.bookStorePage.refreshBooks();
      }
    }
    // This runs on every tap, after any refresh, and passes "1" to resetOtherTabs.
    BookStorePage.resetOtherTabs(this.bookStorePage, "1");
  }
}
