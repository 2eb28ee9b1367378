/*
 * Dialog list listener that closes the dialog and turns the chosen item into a chapter count for a
 * forward purchase.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.support.DialogHelper2;

final class DirectionDialogListener implements android.content.DialogInterface.OnClickListener {


  DirectionDialogListener(BuyChapterView buychapterview) {
    host = buychapterview;
  }


  public final void onClick(DialogInterface dialoginterface, int i) {
    if(dialoginterface != null)
      DialogHelper2.dismissDialog(dialoginterface);
    // Index 0 to 3 maps to 10, 20, 50 or 100; any other index keeps j at 0, so no purchase dialog
    // is shown.
    int j = 0;
    if(i == 0)
      j = 10;
    if(i == 1)
      j = 20;
    if(i == 2)
      j = 50;
    if(i == 3)
      j = 100;
    if(j > 0)
      BuyChapterView.showForwardBuyDialog(host, j);
  }

  final BuyChapterView host;
}
