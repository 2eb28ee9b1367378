/*
 * Resets the owning CategoryFilterView's filters whenever the view it is attached to is clicked.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class ClickRefreshListener
  implements View.OnClickListener
{
  final CategoryFilterView owner;

  ClickRefreshListener(CategoryFilterView paramCategoryFilterView)
  {
    this.owner = paramCategoryFilterView;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.owner.resetFilters();
  }
}
