package com.jaltelio.QDReader.ui.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.AdvChannelElement;
import com.jaltelio.QDReader_C2851753.R;

final class CategoryPanelAdapter extends BaseAdapter
{
  final CategoryPanelView owner;

  private CategoryPanelAdapter(CategoryPanelView paramCategorySelectView)
  {
    this.owner = paramCategorySelectView;
  }

  CategoryPanelAdapter(CategoryPanelView paramCategorySelectView, byte paramByte)
  {
    this(paramCategorySelectView);
  }

  @Override
  public final int getCount()
  {
    // The count is read without null checks, so listener and categories must be set before the
    // list asks for it.
    return this.owner.listener.categories.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    // Items and ids are not exposed; rows are built from the position alone.
    return null;
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return 0L;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    CategoryPanelHolder localCategoryItemHolder;
    if (convertView == null)
    {
      // Rows are inflated once and reused; the holder kept in the tag keeps the child lookups to
      // that first pass.
      convertView = this.owner.inflater.inflate(R.layout.bookstore_category_item, null);
      localCategoryItemHolder = new CategoryPanelHolder(this.owner, (byte)0);
      localCategoryItemHolder.labelView = ((TextView)convertView.findViewById(R.id.bookstore_category_item_name));
      localCategoryItemHolder.itemView = convertView.findViewById(R.id.bookstore_category_line);
      convertView.setTag(localCategoryItemHolder);
    }
    localCategoryItemHolder = (CategoryPanelHolder)convertView.getTag();

    if ((this.owner.listener != null) && (this.owner.listener.categories != null))
    {
      try
      {
        // A failed lookup, such as a position past the end, is logged and leaves the reused row's
        // earlier text.
        localCategoryItemHolder.labelView.setText(((AdvChannelElement)this.owner.listener.categories.get(position)).key);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }

    // The selected row is disabled, hides its divider and gets a 5dp left inset; other rows stay
    // clickable with the divider shown and no inset.
    if (this.owner.listener.selectedPosition == position)
    {
      convertView.setEnabled(false);
      localCategoryItemHolder.labelView.setTextColor(Color.BLACK);
      localCategoryItemHolder.itemView.setVisibility(View.GONE);
      localCategoryItemHolder.labelView.setPadding(this.owner.activity.dpToPx(5.0F), this.owner.activity.dpToPx(10.0F), 0, this.owner.activity.dpToPx(5.0F));
    }
    else
    {
      convertView.setEnabled(true);
      localCategoryItemHolder.labelView.setTextColor(Color.BLACK);
      localCategoryItemHolder.itemView.setVisibility(View.VISIBLE);

      localCategoryItemHolder.labelView.setPadding(this.owner.activity.dpToPx(0.0F), this.owner.activity.dpToPx(10.0F), 0, this.owner.activity.dpToPx(5.0F));
    }
    return convertView;
  }
}
