/*
 * Tag kept on each grid row so a recycled row reuses its book cells.
 */
package com.jaltelio.QDReader.ui.view;

final class ThumbHolder {
	/**
	 * One slot per column. Slots past the last book stay null.
	 */
	public BookThumbView[] cells;
}
