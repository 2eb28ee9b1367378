/*
 * Keeps the view's paused flag false while the list is idle, at its top or past its end, and true
 * otherwise.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.AbsListView;

final class ScanRecordScrollListener
  implements AbsListView.OnScrollListener
{
  final ScanRecordView recordView;

  ScanRecordScrollListener(ScanRecordView paramScanRecordView)
  {
    this.recordView = paramScanRecordView;
  }

  @Override
  public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    if (ScanRecordView.getSharedData(this.recordView) != null)
      ScanRecordView.getSharedData(this.recordView);
  }

  @Override
  public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    // The test reduces to paramInt == 0, the idle state; touch scrolling and flinging both set
    // paused.
    if ((paramInt != 1) && (paramInt == 0))
      this.recordView.paused = false;
    else
      this.recordView.paused = true;
    // Example: first visible 10 with 6 children over 15 items gives 16 > 15, so paused is cleared.
    int i = paramAbsListView.getFirstVisiblePosition();
    int j = paramAbsListView.getChildCount();
    // at the top or past the end of the list nothing is paused
    if ((i == 0) || (j + i > paramAbsListView.getAdapter().getCount()))
      this.recordView.paused = false;
  }
}
