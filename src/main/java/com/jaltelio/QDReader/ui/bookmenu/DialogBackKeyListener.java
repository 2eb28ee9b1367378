package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
   // Consumes the back key so it does not close the dialog.
   @Override
   public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
      // Consumes both press and release of back; every other key passes through to default
      // handling.
      return keyCode == KeyEvent.KEYCODE_BACK;
   }
}
