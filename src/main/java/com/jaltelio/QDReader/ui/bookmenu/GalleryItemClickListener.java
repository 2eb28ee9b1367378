package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.paging.ChapterHost;

final class GalleryItemClickListener implements Animation.AnimationListener {

	
	GalleryItemClickListener (ReaderMenuController controller) {
		owner = controller;
	}

	/**
	 * Reveals the top and bottom panels with slide-ins, and the pager panel only when the pager is
	 * a ChapterHost.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
        // In state 1 the top panel is placed at menu.topMargin, full width and wrap height, before
        // it becomes visible.
        if (owner.menu.state == 1)
        {
        	RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(-1, -2);
        	layoutparams.setMargins(0, owner.menu.topMargin, 0, 0);
        	owner.topPanel.setLayoutParams(layoutparams);
        }
        owner.topPanel.setVisibility(View.VISIBLE);
        owner.topPanel.startAnimation(owner.topSlideIn);
        owner.bottomPanel.setVisibility(View.VISIBLE);
        owner.bottomPanel.startAnimation(owner.bottomSlideIn);
        if (owner.menu.pager instanceof ChapterHost)
        {
        	owner.pagerPanel.setVisibility(View.VISIBLE);
        	owner.pagerPanel.startAnimation(owner.pagerSlideIn);
        }
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	final ReaderMenuController owner;

}
