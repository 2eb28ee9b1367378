/*
 * Forwards a color picked in the book menu to ReaderView.applyTextOrBackColor, passing false as
 * the flag that chooses between text and background color.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.bookmenu.ColorChangeListener;

final class BackgroundColorListener implements ColorChangeListener {
    final ReaderView controller;

    BackgroundColorListener(ReaderView controller) {
        this.controller = controller;
    }

    @Override
    public final void onColorChanged(int color) {
        this.controller.applyTextOrBackColor(false, color);
    }
}
