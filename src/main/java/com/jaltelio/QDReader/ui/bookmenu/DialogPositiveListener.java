package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

final class DialogPositiveListener implements DialogInterface.OnClickListener {
   final ColorPickerDialog dialog;

   DialogPositiveListener(ColorPickerDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      ColorPickerDialog.getDataLoader(this.dialog).load(ColorPickerDialog.getHandler(this.dialog));
      ColorPickerDialog.getPraiseLoader(this.dialog).load(ColorPickerDialog.getHandler(this.dialog));
   }
}
