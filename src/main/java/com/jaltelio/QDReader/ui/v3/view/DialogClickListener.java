/*
 * Dismisses the clicked dialog through DialogHelper2, whichever button was pressed.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.support.DialogHelper2;

final class DialogClickListener implements DialogInterface.OnClickListener {
    final InteractionLayout outer;

    DialogClickListener(InteractionLayout outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogHelper2.dismissDialog(dialog);
    }
}
