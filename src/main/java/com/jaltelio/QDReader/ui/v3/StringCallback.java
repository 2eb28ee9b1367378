/*
 * Single-method callback that hands back one string result, as the search screen does with clicked
 * text.
 */
package com.jaltelio.QDReader.ui.v3;

public interface StringCallback {
    void onResult(String str);
}
