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
	 * Reveals the top and bottom bars with slide-ins, and the right panel only when the page loader
	 * is a ChapterHost.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
        // In full screen the top bar is placed below the status bar, full width and wrap height,
        // before it becomes visible.
        if (owner.reader.fullScreen == 1)
        {
        	RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        	layoutparams.setMargins(0, owner.reader.statusBarHeight, 0, 0);
        	owner.topBar.setLayoutParams(layoutparams);
        }
        owner.topBar.setVisibility(View.VISIBLE);
        owner.topBar.startAnimation(owner.topEnter);
        owner.bottomBar.setVisibility(View.VISIBLE);
        owner.bottomBar.startAnimation(owner.bottomEnter);
        if (owner.reader.pageLoader instanceof ChapterHost)
        {
        	owner.rightPanel.setVisibility(View.VISIBLE);
        	owner.rightPanel.startAnimation(owner.rightEnter);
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
