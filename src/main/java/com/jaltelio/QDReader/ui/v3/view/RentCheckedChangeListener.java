package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CompoundButton;

import org.json.JSONObject;

final class RentCheckedChangeListener
  implements CompoundButton.OnCheckedChangeListener
{
  final RentUnitView outer;

  RentCheckedChangeListener(RentUnitView paramRentUnitView)
  {
    this.outer = paramRentUnitView;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // Does nothing until the unit list has loaded.
    if ((this.outer.buyActivity.dataArray == null) || (this.outer.buyActivity.dataArray.length() <= 0))
      return;
    // A new check is refused once the selection reaches the available bags. For example, with
    // availableBag 3 and selectedUnit 3 the dialog shows and the row is redrawn unchecked.
    if ((paramBoolean) && (this.outer.buyActivity.unitBag != null) && (this.outer.selectedCount >= this.outer.buyActivity.unitBag.readTimes))
    {
      this.outer.showPackageFullDialog();
      RentUnitView.refreshCheckedState(this.outer);
      this.outer.adapter.notifyDataSetChanged();
      return;
    }
    // The tag holds the row's index in json, stored as text.
    int j = Integer.valueOf(paramCompoundButton.getTag().toString()).intValue();
    JSONObject localJSONObject = this.outer.buyActivity.dataArray.optJSONObject(j);
    try
    {
      // the currently selected unit always stays checked
      if (localJSONObject.optLong("UnitId", 0L) == this.outer.buyActivity.unitId)
      {
        localJSONObject.put("IsChecked", 1);
      }
      else if (paramBoolean)
      {
        localJSONObject.put("IsChecked", 1);
        this.outer.playRemoveAnimation(paramCompoundButton);
      }
      else
      {
        localJSONObject.put("IsChecked", 0);
        this.outer.playAddAnimation(paramCompoundButton);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    // The refresh runs after every path, including after a failed put.
    RentUnitView.refreshCheckedState(this.outer);
    this.outer.adapter.notifyDataSetChanged();
  }
}
