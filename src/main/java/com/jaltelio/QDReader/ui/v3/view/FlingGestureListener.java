/*
 * Turns horizontal flings on the BookStoreView into page changes. A leftward fling of more than
 * 200 px, with under 200 px vertical drift and speed over 200, calls slideForward(1). The mirror
 * case calls slideBack(1). On pages 0, 1 and 3, flings that start inside a band below the title
 * are ignored, which leaves that band's swipes alone. Only onFling can consume an event.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingGestureListener implements GestureDetector.OnGestureListener {
	final BookStoreView owner;

	FlingGestureListener(BookStoreView b) {
		owner = b;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int index = owner.contentFlipper.getDisplayedChild();
		if (index == 0) {
			// With title height 80 and image height 200, flings starting at y from 80 to 280 are
			// ignored.
			if (e1.getY() < BookStoreView.getTitleLayout(owner).getHeight()
					|| e1.getY() > BookStoreView.getTitleLayout(owner).getHeight()
			        + owner.finishBookNewImage.getHeight()) {
				if (e1.getX() - e2.getX() > 200 && (Math.abs(e1.getY() - e2.getY()) < 200)
				        && Math.abs(velocityX) > 200) {
					owner.slideForward(1);
					return true;
				} else if ((e2.getX() - e1.getX() > 200) && (Math.abs(e1.getY() - e2.getY()) < 200)
				        && Math.abs(velocityX) > 200) {
					owner.slideBack(1);
					return true;
				}
			}
		} else if (index == 1) {
			// On page 1 the ignored band runs down the gallery's height instead of the image's.
			if (e1.getY() < BookStoreView.getTitleLayout(owner).getHeight()
					|| e1.getY() > BookStoreView.getTitleLayout(owner).getHeight()
			        + owner.bookListPage.gallery.getHeight()) {
				if ((e1.getX() - e2.getX() > 200) && (Math.abs(e1.getY() - e2.getY()) < 200)
				        && Math.abs(velocityX) > 200) {
					owner.slideForward(1);
					return true;
				} else if (e2.getX() - e1.getX() > 200 && (Math.abs(e1.getY() - e2.getY()) < 200)
				        && Math.abs(velocityX) > 200) {
					owner.slideBack(1);
					return true;
				}
			}
		} else if (index == 3) {
			// Page 3's band starts at twice the title height: with title 80 and image 200, y from
			// 160 to 360 is ignored.
			if (e1.getY() < BookStoreView.getTitleLayout(owner).getHeight() * 2
					|| e1.getY() > BookStoreView.getTitleLayout(owner).getHeight() * 2
			        + owner.finishBookNewImage.getHeight()) {
				if ((e1.getX() - e2.getX() > 200) && (Math.abs(e1.getY() - e2.getY()) < 200)
				        && Math.abs(velocityX) > 200) {
					owner.slideForward(1);
					return true;
				} else if (e2.getX() - e1.getX() > 200 && (Math.abs(e1.getY() - e2.getY()) < 200)
				        && Math.abs(velocityX) > 200) {
					owner.slideBack(1);
					return true;
				}
			}
		} else {
			// Other pages have no band, so a fling anywhere that meets the thresholds changes the
			// page.
			if ((e1.getX() - e2.getX() > 200) && (Math.abs(e1.getY() - e2.getY()) < 200)
			        && Math.abs(velocityX) > 200) {
				owner.slideForward(1);
				return true;
			} else if ((e2.getX() - e1.getX() > 200) && (Math.abs(e1.getY() - e2.getY()) < 200)
			        && Math.abs(velocityX) > 200) {
				owner.slideBack(1);
				return true;
			}
		}
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
