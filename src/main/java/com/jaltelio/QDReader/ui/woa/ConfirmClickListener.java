/*
 * Dialog button listener that holds two strings and, when clicked, hands them to the owner's
 * activity to show the dynamic key dialog.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    private final String first;
    private final String second;
    final DynamicKeyDialogHolder owner;

    ConfirmClickListener(DynamicKeyDialogHolder supplier, String s, String s1) {
        owner = supplier;
        first = s;
        second = s1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so every button this listener is attached to sends the same
        // two strings.
        owner.activity.showDynamicKeyDialog(first, second);
    }
}
