package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.bookmenu.ColorChangeListener;

/**
 * Applies a colour picked in the reader's colour dialog to the text or the background, whichever
 * the reader was editing when it opened the dialog.
 */
final class ColorPickListener implements ColorChangeListener {
    final ReaderView owner;

    ColorPickListener(ReaderView owner) {
        this.owner = owner;
    }

    @Override
    public final void onColorChanged(int color) {
        this.owner.applyTextOrBackColor(this.owner.isEditingFontColor, color);
    }
}
