package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

/**
 * Positive button of the rent dialog. It buys with the source fixed at creation and ignores which
 * button was pressed.
 */
final class RentConfirmClickListener
  implements DialogInterface.OnClickListener
{
  final RentUnitView outer;
  private final String source;

  RentConfirmClickListener(RentUnitView paramRentUnitView, String paramString)
  {
    this.outer = paramRentUnitView;
    this.source = paramString;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.outer.buyUnits(this.source);
  }
}
