/*
 * Switches the channel view to the clicked channel: the element at that position gives channelId
 * from its value and genderLabel from its key, then the book adapter refreshes, loadChannels
 * starts and the loading view replaces the content.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.AdvChannelElement;

final class CategoryItemClickListener
  implements AdapterView.OnItemClickListener
{
  final BookstoreChannelView owner;

  CategoryItemClickListener(BookstoreChannelView paramBookstoreChannelView)
  {
    this.owner = paramBookstoreChannelView;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    AdvChannelElement info = (AdvChannelElement)this.owner.channels.get(position);
    this.owner.channelId = info.value;
    this.owner.genderLabel = info.key;
    this.owner.bookAdapter.notifyDataSetChanged();
    this.owner.loadChannels();
    this.owner.loadingView.setVisibility(View.VISIBLE);
    this.owner.containerView.setVisibility(View.GONE);
  }
}
