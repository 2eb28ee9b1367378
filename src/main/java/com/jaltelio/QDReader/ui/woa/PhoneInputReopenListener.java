/*
 * OK-button handler for the empty-number alert. It reopens the phone input dialog through the
 * activity of the PhoneInputConfirmListener that created it.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class PhoneInputReopenListener implements DialogInterface.OnClickListener {
    final PhoneInputConfirmListener holder;

    PhoneInputReopenListener(PhoneInputConfirmListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        this.holder.activity.showPhoneInputDialog();
    }
}
