/*
 * Wraps CategoryFilterView.refreshItems in a Runnable so it can be posted like any task.
 */
package com.jaltelio.QDReader.ui.view;

final class RefreshTask
  implements Runnable
{
  final CategoryFilterView owner;

  RefreshTask(CategoryFilterView paramCategoryFilterView)
  {
    this.owner = paramCategoryFilterView;
  }

  public final void run()
  {
    this.owner.refreshItems();
  }
}
