package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of the user centre book list, kept in the row's tag by UserCenterBookListAdapter.
 */
final class ItemHolder {
	public ImageView coverView;
	public TextView sourceView;
	public TextView timeView;
	public TextView nameView;
	public TextView statusView;
	public TextView priceView;
	public TextView countView;
}
