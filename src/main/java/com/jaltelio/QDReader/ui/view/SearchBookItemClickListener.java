/*
 * Maps a tapped list row to its book, opens the book, and logs every tap.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class SearchBookItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SearchBookView_BookStore_BookList owner;

  SearchBookItemClickListener(SearchBookView_BookStore_BookList paramSearchBookView_BookStore_BookList)
  {
    this.owner = paramSearchBookView_BookStore_BookList;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    int i;
    try
    {
      // The adapter position counts header views, so with one header, position 3 becomes index 2.
      // A bad index, a missing BookId or a null dataArray throws, and the id falls back to 0.
      i = this.owner.dataArray.getJSONObject(paramInt - this.owner.listView.getHeaderViewsCount()).getInt("BookId");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      i = 0;
    }
    if (i > 0)
      this.owner.openBook(i);
    // The event is logged even when no book opened; in that case the book id is 0.
    this.owner.activity.trackEvent("GoSearch", "", String.valueOf(paramInt), "GetBook", String.valueOf(i), this.owner.activity.app.userId);
  }
}
