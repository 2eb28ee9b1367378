package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;
import android.view.animation.Animation;

final class MenuHideAnimationListener implements Animation.AnimationListener {

    final ReaderMenuController controller;

    MenuHideAnimationListener(ReaderMenuController controller) {
        this.controller = controller;
    }

    /**
     * The bars and side panels are hidden only when the hide animation ends, so they stay visible
     * while it plays.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
        this.controller.topBar.setVisibility(View.GONE);

        this.controller.bottomBar.setVisibility(View.GONE);

        this.controller.leftPanel.setVisibility(View.GONE);
        this.controller.rightPanel.setVisibility(View.GONE);

        // The window is closed by a runnable posted to the menu view rather than here, so it
        // happens after this animation callback returns.
        if(this.controller.popupWindow != null) {
            this.controller.menuRoot.post(new PostAnimationRunnable(this));
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

}
