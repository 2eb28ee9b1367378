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
    // Every view using this listener must carry a FilterTag, or the cast or field read throws.
    FilterTag localFilterTag = (FilterTag)paramView.getTag();
    // Tag type picks the id and name pair to set: 0 genre, 1 order, 2 size, 3 update, 4 action, 5
    // vip. Other types still mark changed and refresh.
    if (localFilterTag.type == 0)
    {
      this.owner.model.genreId = localFilterTag.value;
      this.owner.model.genreName = localFilterTag.name;
    }
    else if (localFilterTag.type == 1)
    {
      this.owner.model.orderId = localFilterTag.value;
      this.owner.model.orderName = localFilterTag.name;
    }
    else if (localFilterTag.type == 2)
    {
      this.owner.model.sizeId = localFilterTag.value;
      this.owner.model.sizeName = localFilterTag.name;
    }
    else if (localFilterTag.type == 3)
    {
      this.owner.model.updateId = localFilterTag.value;
      this.owner.model.updateName = localFilterTag.name;
    }
    else if (localFilterTag.type == 4)
    {
      this.owner.model.actionId = localFilterTag.value;
      this.owner.model.actionName = localFilterTag.name;
    }
    else if (localFilterTag.type == 5)
    {
      this.owner.model.vipId = localFilterTag.value;
      this.owner.model.vipName = localFilterTag.name;
    }
    this.owner.refreshItems();
  }
}
