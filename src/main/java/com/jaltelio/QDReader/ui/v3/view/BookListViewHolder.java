package com.jaltelio.QDReader.ui.v3.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Child views of one booklist row, found once at inflation and stored as the row's tag.
 */
final class BookListViewHolder
{
	public TextView authorView;

	public TextView chapterView;

	public ImageView coverView;

	public TextView extraView;

	public TextView indexView;

	public TextView nameView;

	public TextView timeView;

	public TextView wordCountView;
}
