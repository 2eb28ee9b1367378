package com.jaltelio.QDReader.ui.view;

import android.widget.TextView;

final class ViewHolder3 {
	public TextView nameView;
	public TextView timeView;
	public TextView priceView;
	public TextView sourceView;
}
