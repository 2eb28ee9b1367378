/*
 * Dialog button listener that only dismisses the dialog it was clicked in; RentUnitView uses it as
 * the package-full dialog's cancel button.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final RentUnitView rentView;
    
    DismissClickListener(RentUnitView view) {
        rentView = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
