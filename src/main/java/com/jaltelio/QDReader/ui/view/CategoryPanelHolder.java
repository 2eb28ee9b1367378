/*
 * Caches one category panel item's view and label, tied to the CategoryPanelView that owns it.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.TextView;

final class CategoryPanelHolder
{
  public View itemView;
  public TextView labelView;
  final CategoryPanelView owner;

  private CategoryPanelHolder(CategoryPanelView panelView)
  {
    this.owner = panelView;
  }

  CategoryPanelHolder(CategoryPanelView panelView, byte b)
  {
    this(panelView);
  }
}
