/*
 * Dialog button handler that opens the security card dialog through the host's dialogs object. It
 * passes on the card name and value arrays given at construction.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class SecurityCardOpenListener implements DialogInterface.OnClickListener {
    private final String[] cardNames;
    private final String[] cardValues;
    final CardDialogHost host;

    SecurityCardOpenListener(CardDialogHost host, String[] cardNames, String[] cardValues) {
        this.host = host;
        this.cardNames = cardNames;
        this.cardValues = cardValues;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        this.host.dialogs.showSecurityCardDialog(this.cardNames, this.cardValues);
    }
}
