package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class ExitAppListener implements DialogInterface.OnClickListener {
    final FinishTimeHolder holder;

    ExitAppListener(FinishTimeHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        this.holder.activity.showPhoneInputDialog();
    }
}
