/*
 * Opens the owning category view's filter popup on every click, whichever view was clicked.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class ActionClickListener
  implements View.OnClickListener
{
  final BookStoreCategoryView owner;

  ActionClickListener(BookStoreCategoryView paramBookStoreCategoryView)
  {
    this.owner = paramBookStoreCategoryView;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.owner.showFilterPopup();
  }
}
