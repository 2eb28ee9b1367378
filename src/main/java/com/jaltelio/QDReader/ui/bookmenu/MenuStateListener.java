package com.jaltelio.QDReader.ui.bookmenu;

/**
 * Told when the reader menu has come in or gone out.
 */
interface MenuStateListener {
    void onMenuStateChanged(boolean shown);
}
