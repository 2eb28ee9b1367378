/*
 * Lists the category names of a RecommendView, one row for each name, and marks as current the row
 * whose id matches the owner's channelId. Row count and text come from getCategoryNames, and each
 * row's id comes from getCategoryIds at the same index, so the ids array must be at least as long
 * as the names array. getItem and getItemId carry no data.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader_C2851753.R;

final class RecommendCategoryAdapter extends BaseAdapter
{
  final RecommendView owner;

  private RecommendCategoryAdapter(RecommendView paramRecommendView)
  {
    owner = paramRecommendView;
  }

  RecommendCategoryAdapter(RecommendView paramRecommendView, byte paramByte)
  {
    this(paramRecommendView);
  }

  @Override
  public final int getCount()
  {
    return RecommendView.getCategoryNames(owner).length;
  }

  @Override
  public final Object getItem(int paramInt)
  {
    // Returns no item object; rows are identified by position alone.
    return null;
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return 0L;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // A new row is inflated only when no recycled view is offered, and its holder is kept in the
    // view's tag for later reuse.
    if (paramView == null)
    {
      paramView = owner.inflater.inflate(R.layout.bookstore_category_item, null);
      ChannelItemHolder localChannelItemHolder = new ChannelItemHolder(owner, (byte)0);
      localChannelItemHolder.titleView = ((TextView)paramView.findViewById(R.id.bookstore_category_item_name));
      localChannelItemHolder.rootView = paramView.findViewById(R.id.bookstore_category_line);
      paramView.setTag(localChannelItemHolder);
    }
    ChannelItemHolder localChannelItemHolder = (ChannelItemHolder)paramView.getTag();
    localChannelItemHolder.titleView.setText(RecommendView.getCategoryNames(owner)[paramInt]);
    // channelId must be non-null for this comparison. Every property is set in both branches,
    // because a recycled row can arrive in either state.
    if (owner.channelId.equalsIgnoreCase(RecommendView.getCategoryIds(owner)[paramInt]))
    {
      // The current category's row is disabled and its line is hidden, with a 5dp left inset;
      // other rows are enabled and show the line with no inset.
      paramView.setEnabled(false);
      localChannelItemHolder.titleView.setTextColor(Color.BLACK);
      localChannelItemHolder.rootView.setVisibility(View.GONE);
      localChannelItemHolder.titleView.setPadding(owner.activity.dpToPx(5.0F), owner.activity.dpToPx(10.0F), 0, owner.activity.dpToPx(5.0F));
    }
    else
    {
      paramView.setEnabled(true);
      localChannelItemHolder.titleView.setTextColor(Color.BLACK);
      localChannelItemHolder.rootView.setVisibility(View.VISIBLE);
      localChannelItemHolder.titleView.setPadding(owner.activity.dpToPx(0.0F), owner.activity.dpToPx(10.0F), 0, owner.activity.dpToPx(5.0F));
    }
    return paramView;
  }
}
