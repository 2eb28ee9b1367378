/*
 * Any touch on the attached view, whatever its action, closes the popup through DialogHelper2. The
 * listener then reports the event as unhandled, so other touch handling continues.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.jaltelio.QDReader.support.DialogHelper2;

final class PopupTouchDismissListener implements View.OnTouchListener {
    private final PopupWindow popupWindow;
    final ReaderView owner;

    PopupTouchDismissListener(ReaderView owner, PopupWindow popupWindow) {
        this.owner = owner;
        this.popupWindow = popupWindow;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // This runs for every action, so a down event alone is enough to close the popup.
        DialogHelper2.dismissPopup(this.popupWindow);
        return false;
    }
}
