/*
 * Groups the cover image and seven text views of one book row, so code filling the row can set
 * them without looking each one up.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.ImageView;
import android.widget.TextView;

final class BookItemViewHolder
{
	public ImageView coverView;
	public TextView titleView;
	public TextView authorView;
	public TextView categoryView;
	public TextView descriptionView;
	public TextView scoreView;
	public TextView wordCountView;
	public TextView statusView;
}
