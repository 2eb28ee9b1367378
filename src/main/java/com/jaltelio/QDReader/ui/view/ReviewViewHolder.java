/*
 * Holds the three text views of a comment row, stored in the row's tag.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.TextView;

final class ReviewViewHolder {
	public TextView nicknameView;
	public TextView timeView;
	public TextView bodyView;
}
