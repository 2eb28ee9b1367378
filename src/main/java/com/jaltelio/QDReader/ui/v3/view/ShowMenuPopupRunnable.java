/*
 * Starts the help menu's bounce animation and shows its popup at the bottom centre of the reader's
 * page view. The page view's left and top are passed as offsets.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.Gravity;
import android.widget.PopupWindow;

final class ShowMenuPopupRunnable implements Runnable {
    private final PraiseHelpView menu;
    private final PopupWindow popupWindow;
    final ReaderView owner;

    ShowMenuPopupRunnable(ReaderView owner, PraiseHelpView menu, PopupWindow popupWindow) {
        this.owner = owner;
        this.menu = menu;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void run() {
        try {
            // The bounce starts before the popup shows.
            // Exceptions from either step are only logged.
            this.menu.startBounce();
            // With BOTTOM gravity the y offset is measured up from the bottom edge, so a nonzero
            // page top raises the popup by that many pixels. The x offset shifts it from the
            // horizontal centre.
            this.popupWindow.showAtLocation(owner.pageView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, owner.pageView.getLeft(), owner.pageView.getTop());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
