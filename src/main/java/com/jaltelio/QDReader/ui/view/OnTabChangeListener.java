/*
 * Callbacks for a tab selected by index and for a scroll distance.
 */
package com.jaltelio.QDReader.ui.view;

public interface OnTabChangeListener {
	public abstract void onTabSelected(int index);
	public abstract void onScrollChanged(int distance);
}
