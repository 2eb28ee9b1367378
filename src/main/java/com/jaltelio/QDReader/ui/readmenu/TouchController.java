package com.jaltelio.QDReader.ui.readmenu;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.jaltelio.QDReader.ui.bookmenu.ReaderMenuController;
import com.jaltelio.QDReader.ui.bookmenu.ReaderPopupWindow;
import com.jaltelio.QDReader.ui.v3.view.ReaderView;

/**
 * Opens the reader menu over the page view when the reader taps the middle of the page, and
 * closes it again. The menu and its window are built on the first show at the page view's size;
 * clearing menuView (and settingView) makes the next show build them anew, as after a size change.
 */
public final class TouchController {

    Activity activity;
    View anchorView;
    public ReaderMenuController menuView;
    public View settingView;
    ReaderPopupWindow popupWindow;

    public TouchController(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    /**
     * Binds to a newly built page view; the menu window is anchored to it from now on.
     */
    public final void attach(View view) {
        this.anchorView = view;
    }

    public final void show(ReaderView reader) {
        if (this.activity.isFinishing()) {
            return;
        }
        if (this.menuView == null || this.popupWindow == null) {
            this.menuView = new ReaderMenuController(this.activity, reader);
            this.popupWindow = new ReaderPopupWindow(this.menuView, this.anchorView.getWidth(), this.anchorView.getHeight());
            this.menuView.setPopup(this.popupWindow);
        }
        if (this.popupWindow.isShowing()) {
            return;
        }
        this.popupWindow.setFocusable(true);
        // Showing the window brings the menu's panels in (ReaderMenuController.onPopupShown).
        this.popupWindow.showAtLocation(this.anchorView, Gravity.BOTTOM, 0, 0);
        this.popupWindow.update();
    }

    /**
     * Closes the menu; the window's dismiss runs the menu's exit animation first.
     */
    public final void dismiss() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }
}
