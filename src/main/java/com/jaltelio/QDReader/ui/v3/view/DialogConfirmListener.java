/*
 * On the dialog's confirm click, calls BuyChapterView.submitBuy with the fixed arguments 3 and 0
 * and the message given at construction.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

final class DialogConfirmListener
  implements DialogInterface.OnClickListener
{
  final BuyChapterView owner;
  private final String message;

  DialogConfirmListener(BuyChapterView paramBuyChapterView, String paramString)
  {
    this.owner = paramBuyChapterView;
    this.message = paramString;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    BuyChapterView.submitBuy(this.owner, 3, 0, this.message);
  }
}
