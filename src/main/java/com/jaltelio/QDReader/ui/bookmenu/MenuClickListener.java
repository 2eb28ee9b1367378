package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

/**
 * A tap on the menu outside its panels closes the menu.
 */
final class MenuClickListener implements View.OnClickListener {
    final ReaderMenuController controller;

    MenuClickListener(ReaderMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        this.controller.hideMenu();
    }
}
