/*
 * Callback receiving the int colour that the colour picker buttons report.
 */
package com.jaltelio.QDReader.ui.bookmenu;

public interface ColorChangeListener {
   void onColorChanged(int color);
}
