/*
 * Routes clicks from the rental view's buttons. The charge button or its text opens
 * ChargeMainActivity. Three purchase buttons open RentMonthActivity with the caller's balance, bag
 * details and selection. The add-month button shows a confirmation dialog instead. The three
 * RentMonthActivity launches differ in their extra keys and in request codes 107, 109 and 108, so
 * a result returned to buyActivity can be told apart by its code. All state read here lives on
 * RentUnitView and its buyActivity.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.bookmenu.ChargeMainActivity;
import com.jaltelio.QDReader.ui.v3.RentMonthActivity;
import com.jaltelio.QDReader_C2851753.R;

final class ButtonClickListener
  implements View.OnClickListener
{
  final RentUnitView outer;

  ButtonClickListener(RentUnitView paramRentUnitView)
  {
    this.outer = paramRentUnitView;
  }

  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent;
    // Both the button and its text label open the recharge screen, with the Source extra fixed to
    // BuyChapter.
    if ((paramView.getId() == R.id.btnCharge) || (paramView.getId() == R.id.txtCharge))
    {
      localIntent = new Intent(this.outer.buyActivity, ChargeMainActivity.class);
      localIntent.putExtra("Source", "BuyChapter");
      this.outer.buyActivity.startActivity(localIntent);
      return;
    }
    if (paramView.getId() == R.id.btnBuyMonthPackage)
    {
      localIntent = new Intent(this.outer.buyActivity, RentMonthActivity.class);
      localIntent.putExtra("Balance", this.outer.buyActivity.balance);
      // With no unitBag, the three bag extras are left out entirely rather than sent as defaults;
      // the ExpiredTime extra carries the bag's fileSize field.
      if (this.outer.buyActivity.unitBag != null)
      {
        localIntent.putExtra("CurrBagCnt", this.outer.buyActivity.unitBag.pageCount);
        localIntent.putExtra("AvailableBag", this.outer.buyActivity.unitBag.readTimes);
        localIntent.putExtra("ExpiredTime", this.outer.buyActivity.unitBag.fileSize);
      }
      // The month path stores the selection under SelectedUnit, while the day and upgrade paths
      // use SelectedBag.
      localIntent.putExtra("SelectedUnit", this.outer.selectedCount);
      // The JSON response is attached as a string only when present, and either branch launches
      // with the same request code.
      if (this.outer.buyActivity.response != null)
      {
        localIntent.putExtra("Json", this.outer.buyActivity.response.toString());
        this.outer.buyActivity.startActivityForResult(localIntent, 107);
        return;
      }
      this.outer.buyActivity.startActivityForResult(localIntent, 107);
      return;
    }
    if (paramView.getId() == R.id.btnBuyDayPackage)
    {
      localIntent = new Intent(this.outer.buyActivity, RentMonthActivity.class);
      localIntent.putExtra("Balance", this.outer.buyActivity.balance);
      if (this.outer.buyActivity.unitBag != null)
      {
        localIntent.putExtra("CurrBagCnt", this.outer.buyActivity.unitBag.pageCount);
        localIntent.putExtra("AvailableBag", this.outer.buyActivity.unitBag.readTimes);
        localIntent.putExtra("ExpiredTime", this.outer.buyActivity.unitBag.fileSize);
      }
      // The day path adds a RentByDay flag of 1 and the total price, and launches under code 109.
      localIntent.putExtra("RentByDay", 1);
      localIntent.putExtra("SelectedBag", this.outer.selectedCount);
      localIntent.putExtra("TotalRentPrice", this.outer.totalPrice);
      if (this.outer.buyActivity.response != null)
      {
        localIntent.putExtra("Json", this.outer.buyActivity.response.toString());
        this.outer.buyActivity.startActivityForResult(localIntent, 109);
        return;
      }
      this.outer.buyActivity.startActivityForResult(localIntent, 109);
      return;
    }
    if (paramView.getId() == R.id.upgrade)
    {
      localIntent = new Intent(this.outer.buyActivity, RentMonthActivity.class);
      localIntent.putExtra("Balance", this.outer.buyActivity.balance);
      if (this.outer.buyActivity.unitBag != null)
      {
        localIntent.putExtra("CurrBagCnt", this.outer.buyActivity.unitBag.pageCount);
        localIntent.putExtra("AvailableBag", this.outer.buyActivity.unitBag.readTimes);
        localIntent.putExtra("ExpiredTime", this.outer.buyActivity.unitBag.fileSize);
      }
      localIntent.putExtra("SelectedBag", this.outer.selectedCount);
      // Upgrade also sends the remaining count alongside the selected count, and launches under
      // code 108.
      localIntent.putExtra("RemainingAvailableBag", this.outer.remainingCount);
      if (this.outer.buyActivity.response != null)
      {
        localIntent.putExtra("Json", this.outer.buyActivity.response.toString());
        this.outer.buyActivity.startActivityForResult(localIntent, 108);
        return;
      }
      this.outer.buyActivity.startActivityForResult(localIntent, 108);
      return;
    }
    // Adding a month package opens no screen and defers to the view's confirmation dialog.
    if (paramView.getId() == R.id.btnAddMonthPackage)
    {
      this.outer.confirmRentDialog();
    }
  }
}
