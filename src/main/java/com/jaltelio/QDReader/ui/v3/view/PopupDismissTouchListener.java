/*
 * Closes the given popup through DialogHelper2 on any touch of the view this listener is attached
 * to.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.jaltelio.QDReader.support.DialogHelper2;

final class PopupDismissTouchListener implements View.OnTouchListener {
    private final PopupWindow popupWindow;
    final ReaderView owner;

    PopupDismissTouchListener(ReaderView owner, PopupWindow popupWindow) {
        this.owner = owner;
        this.popupWindow = popupWindow;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        DialogHelper2.dismissPopup(this.popupWindow);
        // Returning false leaves the event unconsumed, so the touched view still handles it after
        // the popup closes.
        return false;
    }
}
