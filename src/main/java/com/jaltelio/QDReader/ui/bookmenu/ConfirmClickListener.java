/*
 * Dialog button listener that reads the colour currently on the ColorPickerDialog's wheel and
 * reports it to that dialog's ColorChangeListener.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
   final ColorPickerDialog dialog;

   ConfirmClickListener(ColorPickerDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      // Passes the wheel's current colour straight to the listener.
      ColorPickerDialog.getListener(this.dialog).onColorChanged(ColorPickerDialog.getColorWheel(this.dialog).getColor());
   }
}
