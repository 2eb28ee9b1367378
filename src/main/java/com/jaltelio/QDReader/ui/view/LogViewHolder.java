/*
 * Package-private holder grouping four TextView references for displaying one log entry.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.TextView;

final class LogViewHolder {
	public TextView nameView;
	public TextView timeView;
	public TextView priceView;
	public TextView sourceView;
}
