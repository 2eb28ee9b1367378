/*
 * Opens the rent-month screen when a dialog button is pressed. The intent carries the buying
 * activity's balance, its bag details, the dialog's selection counts and the last response JSON.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.jaltelio.QDReader.ui.v3.RentMonthActivity;

final class RentMonthClickListener
  implements DialogInterface.OnClickListener
{
  final RentUnitView dialog;

  RentMonthClickListener(RentUnitView paramRentUnitView)
  {
    this.dialog = paramRentUnitView;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Intent localIntent = new Intent(this.dialog.buyActivity, RentMonthActivity.class);
    localIntent.putExtra("Balance", this.dialog.buyActivity.balance);
    // The three bag extras are added only when unitBag exists, so the receiving screen must cope
    // with them being absent.
    if (this.dialog.buyActivity.unitBag != null)
    {
      localIntent.putExtra("CurrBagCnt", this.dialog.buyActivity.unitBag.pageCount);
      localIntent.putExtra("AvailableBag", this.dialog.buyActivity.unitBag.readTimes);
      localIntent.putExtra("ExpiredTime", this.dialog.buyActivity.unitBag.fileSize);
    }
    localIntent.putExtra("SelectedBag", this.dialog.selectedCount);
    localIntent.putExtra("RemainingAvailableBag", this.dialog.remainingCount);
    if (this.dialog.buyActivity.response != null)
      localIntent.putExtra("Json", this.dialog.buyActivity.response.toString());
    // Request code 108 identifies this launch when the result comes back to buyActivity.
    this.dialog.buyActivity.startActivityForResult(localIntent, 108);
  }
}
