package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.support.DialogHelper2;

final class CategoryTouchListener
  implements View.OnTouchListener
{
  final BookStoreCategoryView owner;
  private final CategoryFilterView popupView;

  CategoryTouchListener(BookStoreCategoryView paramBookStoreCategoryView, CategoryFilterView paramCategoryFilterView)
  {
    owner = paramBookStoreCategoryView;
    popupView = paramCategoryFilterView;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // On ACTION_DOWN above the filter bounds, or below bounds plus the popup content height,
    // this dismisses the shared popup and restores the button label. It refreshes only if the
    // filters changed. Returning false leaves the touch unconsumed for other handlers.
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
      if ((paramMotionEvent.getY() < owner.bounds.bottom) || (paramMotionEvent.getY() > owner.bounds.bottom + popupView.popupView.getHeight()))
        if ((BookStoreCategoryView.popupWindow != null) && (BookStoreCategoryView.popupWindow.isShowing()))
        {
          DialogHelper2.dismissPopup(BookStoreCategoryView.popupWindow);
          owner.filterView.setText("筛选");
          if (popupView.changed)
            owner.refresh();
        }
    return false;
  }
}
