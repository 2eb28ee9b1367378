package com.jaltelio.QDReader.ui.bookmenu;

/**
 * Forwards every wheel change to the dialog's listener. A null listener makes this throw.
 */
final class WheelColorListener implements ColorChangeListener {
    final ColorPickerDialog colorPickerDialog;

    WheelColorListener(ColorPickerDialog colorPickerDialog) {
        this.colorPickerDialog = colorPickerDialog;
    }

    @Override
    public final void onColorChanged(int color) {
        ColorPickerDialog.getListener(this.colorPickerDialog).onColorChanged(color);
    }
}
