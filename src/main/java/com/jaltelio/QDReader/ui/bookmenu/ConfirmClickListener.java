package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
   final ColorPickerDialog dialog;

   ConfirmClickListener(ColorPickerDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      // Passes the data loader's current value straight into the praise loader.
      ColorPickerDialog.getPraiseLoader(this.dialog).load(ColorPickerDialog.getDataLoader(this.dialog).getValue());
   }
}
