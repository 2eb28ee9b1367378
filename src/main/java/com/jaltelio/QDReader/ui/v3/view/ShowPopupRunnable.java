/*
 * Shows a popup at the bottom centre of the reader's page view. The page view's left and top are
 * passed as x and y offsets.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.Gravity;
import android.widget.PopupWindow;

final class ShowPopupRunnable implements Runnable {
    private final PopupWindow popupWindow;
    final ReaderView owner;

    ShowPopupRunnable(ReaderView owner, PopupWindow popupWindow) {
        this.owner = owner;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void run() {
        // showAtLocation throws WindowManager.BadTokenException if the page view has no window
        // token yet, and that is the case this catch covers.
        try {
            // Any failure is only logged, so the popup may just not appear.
            this.popupWindow.showAtLocation(owner.pageView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, owner.pageView.getLeft(), owner.pageView.getTop());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
