/*
 * Sends every click on the attached view to the owner's showFilterPopup; the clicked view is never
 * read.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class ButtonClickListener
  implements View.OnClickListener
{
  final BookStoreCategoryView owner;

  ButtonClickListener(BookStoreCategoryView paramBookStoreCategoryView)
  {
    this.owner = paramBookStoreCategoryView;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.owner.showFilterPopup();
  }
}
