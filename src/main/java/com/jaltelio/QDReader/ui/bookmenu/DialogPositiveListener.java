/*
 * Dialog button listener that undoes a choice: it moves the ColorPickerDialog's wheel back to the
 * dialog's initial colour, then reports that same colour to the dialog's listener.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

final class DialogPositiveListener implements DialogInterface.OnClickListener {
   final ColorPickerDialog dialog;

   DialogPositiveListener(ColorPickerDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      ColorPickerDialog.getColorWheel(this.dialog).setColor(ColorPickerDialog.getInitialColor(this.dialog));
      ColorPickerDialog.getListener(this.dialog).onColorChanged(ColorPickerDialog.getInitialColor(this.dialog));
   }
}
