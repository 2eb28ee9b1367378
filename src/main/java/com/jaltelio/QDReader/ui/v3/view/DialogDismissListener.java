/*
 * Closes the given dialog when the data-loaded callback fires. A null dialog makes the callback do
 * nothing.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.Dialog;

import com.jaltelio.QDReader.ui.bookmenu.DataLoadedListener;

final class DialogDismissListener implements DataLoadedListener {
    private final Dialog dialog;
    final ReaderView owner;

    DialogDismissListener(ReaderView owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onDataLoaded() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
