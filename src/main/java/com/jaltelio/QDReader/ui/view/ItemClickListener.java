/*
 * Maps the clicked row position into the owner's category id array, sets that id as channelId,
 * refreshes the book list and reloads its books.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener
  implements AdapterView.OnItemClickListener
{
  final RecommendView owner;

  ItemClickListener(RecommendView paramRecommendView)
  {
    this.owner = paramRecommendView;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.owner.channelId = RecommendView.getCategoryIds(this.owner)[paramInt];
    this.owner.bookListAdapter.notifyDataSetChanged();
    this.owner.loadBooksByChannel();
  }
}
