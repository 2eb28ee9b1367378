/*
 * Marks a banner position as selected on the owning RecommendView and redraws its page-indicator
 * bitmap.
 */
package com.jaltelio.QDReader.ui.view;

final class ImageLoadTask implements Runnable {
		ImageLoadTask(DelayedImageLoadTask delayedimageloadtask, int index) {
			outer = delayedimageloadtask;
			position = index;
		}

		private final int position;
		final DelayedImageLoadTask outer;

		@Override
		public final void run() {
			RecommendView.setSelectedPosition(SpinnerSelectListener.getOwner(outer.owner), position);
			// The indicator gets the banner count and position modulo that count; for example,
			// position 5 with 3 banners highlights index 2.
			RecommendView.getPointView(SpinnerSelectListener.getOwner(outer.owner)).setImageBitmap(SpinnerSelectListener.getOwner(outer.owner).createPointBitmap(SpinnerSelectListener.getOwner(outer.owner).bannerJson.length(), position % SpinnerSelectListener.getOwner(outer.owner).bannerJson.length()));
	}
}
