/*
 * Answers spinner selections on the recommend view by starting a new thread that runs a
 * DelayedImageLoadTask for the chosen position.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectListener
  implements AdapterView.OnItemSelectedListener
{
  final RecommendView owner;
  /**
   * Set after the first callback and never cleared, so only the first selection in this listener's
   * life is skipped.
   */
  private boolean hasSelected;

  /**
   * Static accessor that lets code holding only the listener reach its recommend view.
   */
  static RecommendView getOwner(SpinnerSelectListener paramSpinnerSelectListener)
  {
    return paramSpinnerSelectListener.owner;
  }

  SpinnerSelectListener(RecommendView paramRecommendView)
  {
    this.owner = paramRecommendView;
    this.hasSelected = false;
  }

  @Override
  public final void onItemSelected(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The first selection callback is ignored; later ones load in the background.
    if (this.hasSelected)
      new Thread(new DelayedImageLoadTask(this, paramInt)).start();
    this.hasSelected = true;
  }

  @Override
  public final void onNothingSelected(AdapterView paramAdapterView)
  {
  }
}
