package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

/**
 * Any button of the dialog submits buy type 2 for the captured position, with an empty string as
 * the last argument.
 */
final class BuyChapterDialogListener implements DialogInterface.OnClickListener {
   final BuyChapterView owner;
   private final int position;

   BuyChapterDialogListener(BuyChapterView owner, int position) {
      this.owner = owner;
      this.position = position;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      BuyChapterView.submitBuy(this.owner, 2, this.position, "");
   }
}
