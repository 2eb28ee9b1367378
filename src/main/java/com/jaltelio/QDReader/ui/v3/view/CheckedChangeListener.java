/*
 * Keeps a unit's IsChecked flag in buyActivity.dataArray in step with its check box, animates the
 * change, then refreshes prices and the list.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CompoundButton;

import org.json.JSONObject;

final class CheckedChangeListener
  implements CompoundButton.OnCheckedChangeListener
{
  final BuyUnitView owner;

  CheckedChangeListener(BuyUnitView paramBuyUnitView)
  {
    this.owner = paramBuyUnitView;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // Nothing is updated while the data array is missing or empty.
    if ((this.owner.buyActivity.dataArray == null) || (this.owner.buyActivity.dataArray.length() <= 0))
      return;
    // The box's tag must be its row index as a numeric string, e.g. "3" selects entry 3.
    int i = Integer.valueOf(paramCompoundButton.getTag().toString()).intValue();
    JSONObject localJSONObject = this.owner.buyActivity.dataArray.optJSONObject(i);
    try
    {
      // The unit matching buyActivity.unitId always stays checked, whatever the box state, and
      // plays no animation.
      if (localJSONObject.optLong("UnitId", 0L) == this.owner.buyActivity.unitId)
      {
        localJSONObject.put("IsChecked", 1);
      }
      else if (paramBoolean)
      {
        localJSONObject.put("IsChecked", 1);
        BuyUnitView.playCheckAnimation(this.owner, paramCompoundButton);
      }
      else
      {
        localJSONObject.put("IsChecked", 0);
        BuyUnitView.playUncheckAnimation(this.owner, paramCompoundButton);
      }
    }
    catch (Exception localException)
    {
      // A failed put is only logged; prices and the list are still refreshed below.
      localException.printStackTrace();
    }
    BuyUnitView.updatePriceTexts(this.owner);
    this.owner.adapter.notifyDataSetChanged();
  }
}
