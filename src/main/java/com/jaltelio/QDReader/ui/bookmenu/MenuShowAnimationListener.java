package com.jaltelio.QDReader.ui.bookmenu;

import android.view.animation.Animation;

/**
 * End of the bottom panel's entry animation: the menu counts as shown and its listener is told.
 */
final class MenuShowAnimationListener implements Animation.AnimationListener {
    final ReaderMenuController controller;

    MenuShowAnimationListener(ReaderMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.controller.shown = true;
        if (this.controller.menuStateListener != null) {
            this.controller.menuStateListener.onMenuStateChanged(true);
        }
    }
}
