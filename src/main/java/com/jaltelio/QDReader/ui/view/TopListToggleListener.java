package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class TopListToggleListener
  implements View.OnClickListener
{
  final TopListView owner;

  TopListToggleListener(TopListView paramTopListView)
  {
    this.owner = paramTopListView;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The early return keeps expand and collapse exclusive, so each click runs exactly one of
    // them.
    if (this.owner.isExpanded())
    {
      this.owner.expand();
      return;
    }
    this.owner.collapse();
  }
}
