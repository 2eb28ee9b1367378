/*
 * Applies a tapped filter tag to the filter view's model: it marks the view changed, reads the
 * FilterTag stored on the clicked view, copies the tag's value and name into the model fields its
 * id picks, then refreshes the items.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class TagClickListener
  implements View.OnClickListener
{
  final CategoryFilterView owner;

  TagClickListener(CategoryFilterView paramCategoryFilterView)
  {
    this.owner = paramCategoryFilterView;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.owner.changed = true;
    // The clicked view must carry a FilterTag; any other tag makes the cast throw
    // ClassCastException.
    FilterTag localFilterTag = (FilterTag)paramView.getTag();
    // Tag type picks the id and name pair to set, in the popup's row order: 0 genre, 1 size, 2
    // action, 3 order, 4 update, 5 vip. Other types still mark changed and refresh.
    if (localFilterTag.id == 0)
    {
      this.owner.model.channelId = localFilterTag.value;
      // Name fields don't match their value fields by name; for example id 1 writes childFilter
      // and id 2 writes wordcountFilter.
      this.owner.model.categoryFilter = localFilterTag.name;
    }
    else if (localFilterTag.id == 1)
    {
      this.owner.model.sizeFilter = localFilterTag.value;
      this.owner.model.childFilter = localFilterTag.name;
    }
    else if (localFilterTag.id == 2)
    {
      this.owner.model.actionId = localFilterTag.value;
      this.owner.model.wordcountFilter = localFilterTag.name;
    }
    else if (localFilterTag.id == 3)
    {
      this.owner.model.orderFilter = localFilterTag.value;
      this.owner.model.statusFilter = localFilterTag.name;
    }
    else if (localFilterTag.id == 4)
    {
      this.owner.model.updateId = localFilterTag.value;
      this.owner.model.timeFilter = localFilterTag.name;
    }
    else if (localFilterTag.id == 5)
    {
      this.owner.model.signStatus = localFilterTag.value;
      this.owner.model.articleFilter = localFilterTag.name;
    }
    this.owner.refreshItems();
  }
}
