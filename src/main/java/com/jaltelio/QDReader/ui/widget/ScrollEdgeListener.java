/*
 * Receives onAtEnd or onNotAtEnd from QDHorizontalScrollView on every computeScroll call.
 */
package com.jaltelio.QDReader.ui.widget;

public interface ScrollEdgeListener {
	public abstract void onNotAtEnd();
	public abstract void onAtEnd();
}
