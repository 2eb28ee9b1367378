/*
 * Dialog button listener bound to a ColorPickerDialog; its click body is empty, so it changes
 * neither the wheel nor the listener.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
   final ColorPickerDialog dialog;

   DismissClickListener(ColorPickerDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
   }
}
