/*
 * Run on a UI thread or handler, it sets the FindView's selected index to the stored position and
 * redraws the dot indicator. The lit dot is position modulo item count, so 7 items and position 9
 * light dot 2.
 */
package com.jaltelio.QDReader.ui.v3.view;

final class CoverLoadRunnable implements Runnable {

	final DelayedUiRunnable owner;
	private final int position;

	CoverLoadRunnable(DelayedUiRunnable o, int p) {
		owner = o;
		position = p;
	}

	@Override
	public final void run() {
		FindView.setSelectedIndex(SpinnerItemSelectedListener.getOwner(owner.outer), position);
		FindView.getPointIndicator(SpinnerItemSelectedListener.getOwner(owner.outer))
		        .setImageBitmap(SpinnerItemSelectedListener.getOwner(owner.outer).createDotBitmap(
		                SpinnerItemSelectedListener.getOwner(owner.outer).imageItems.length(),
		                position % SpinnerItemSelectedListener.getOwner(owner.outer).imageItems.length()));
	}
}
