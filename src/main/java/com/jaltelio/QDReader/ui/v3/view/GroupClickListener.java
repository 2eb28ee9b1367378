/*
 * Handles taps on a group in the unit list. It looks up the unit ID at that position and, if the
 * unit is not cached yet, shows a cancelable progress dialog and starts FetchUnitInfoTask in the
 * background.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ExpandableListView;

final class GroupClickListener
  implements ExpandableListView.OnGroupClickListener
{
  final RentUnitView outer;

  static RentUnitView getOuter(GroupClickListener paramGroupClickListener)
  {
    return paramGroupClickListener.outer;
  }

  GroupClickListener(RentUnitView paramRentUnitView)
  {
    this.outer = paramRentUnitView;
  }

  @Override
  public final boolean onGroupClick(ExpandableListView paramExpandableListView, View paramView, int paramInt, long paramLong)
  {
    if ((this.outer.buyActivity.dataArray == null) || (this.outer.buyActivity.dataArray.length() <= 0))
      return false;
    // The list's own row ID is discarded in favour of the UnitId at that position; a missing key
    // yields 0.
    paramLong = this.outer.buyActivity.dataArray.optJSONObject(paramInt).optLong("UnitId", 0L);
    // Each unit is fetched only once. Units already in bookCache skip the network call
    // and the dialog.
    if (!this.outer.buyActivity.bookCache.containsKey(paramLong))
    {
      this.outer.progressDialog = ProgressDialog.show(this.outer.buyActivity, null, "正在提交，请稍候...\n" + this.outer.buyActivity.getRandomQuote(), true, true);
      this.outer.buyActivity.runInBackground(new FetchUnitInfoTask(this, paramLong));
    }
    // Returning false lets the list still expand or collapse the group.
    return false;
  }
}
