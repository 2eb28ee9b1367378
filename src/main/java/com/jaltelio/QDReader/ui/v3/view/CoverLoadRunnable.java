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
		FindView.setSelectedIndex(GalleryScroller.getDataManager(owner.outer), position);
		FindView.getPointIndicator(GalleryScroller.getDataManager(owner.outer))
		        .setImageBitmap(GalleryScroller.getDataManager(owner.outer).createDotBitmap(
		                GalleryScroller.getDataManager(owner.outer).imageItems.length(),
		                position % GalleryScroller.getDataManager(owner.outer).imageItems.length()));
	}
}
