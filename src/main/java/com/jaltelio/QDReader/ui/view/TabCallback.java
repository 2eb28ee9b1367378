/*
 * Declares no methods; DragableTabListener only tests DragableTab's callback of this type for
 * null.
 */
package com.jaltelio.QDReader.ui.view;

public interface TabCallback {
}
