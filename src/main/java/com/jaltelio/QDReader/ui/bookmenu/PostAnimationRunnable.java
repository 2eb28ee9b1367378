package com.jaltelio.QDReader.ui.bookmenu;

final class PostAnimationRunnable implements Runnable {

    final MenuHideAnimationListener listener;

    PostAnimationRunnable(MenuHideAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // popupWindow is read when this runs, not when it was posted. It was only known non-null
        // at posting. dismissSuper closes the window itself, without running hideMenu again.
        this.listener.controller.popupWindow.dismissSuper();
    }

}
