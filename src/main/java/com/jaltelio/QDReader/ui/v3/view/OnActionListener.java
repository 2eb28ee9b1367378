/*
 * Single-method callback, where execute runs an action that takes no arguments and returns
 * nothing.
 */
package com.jaltelio.QDReader.ui.v3.view;

public interface OnActionListener {
    void execute();
}
