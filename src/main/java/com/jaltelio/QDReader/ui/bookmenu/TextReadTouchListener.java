package com.jaltelio.QDReader.ui.bookmenu;

import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.model.CoverInfo;
import com.jaltelio.QDReader.ui.v3.view.ReaderView;

final class TextReadTouchListener implements View.OnTouchListener{
	final TextReadActivity activity;
	TextReadTouchListener(TextReadActivity activity){
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
        boolean ret = false;
        // Only touches on the page view are handled; any other view gets false.
        if (v == activity.pageView) {
        	
        	// Page setup happens once per gesture, on ACTION_DOWN. Every event, including the
        	// down, then goes to handleTouchEvent.
        	if (event.getAction() == MotionEvent.ACTION_DOWN) {
        		// A touch during auto-scroll only stops it and turns no page.
        		if (activity.touchController != null
                        && activity.touchController.isRunning) {
                    activity.touchController.stop();
                    return ret;
                }
        		
        		// a tap in the middle third of the screen opens the settings menu unless disabled
        		if(event.getX() > activity.screenWidth / 3 && event.getX() < activity.screenWidth / 3 * 2 && 
        				event.getY() > activity.screenHeight / 3 && event.getY() < activity.screenHeight / 3 * 2){
        			// The middle band uses integer thirds, exclusive: width 720 gives x strictly
        			// between 240 and 480. The menu opens when no SettingPopMenu setting exists or
        			// its localPath is "0".
        			CoverInfo coverInfo = activity.getDataAccess().getSetting("SettingPopMenu");
        			if(coverInfo == null || coverInfo.localPath.equalsIgnoreCase("0")){
        				activity.readerHelper.showMenu((ReaderView)null);
        				return ret;
        			}
        		}

                // The current page goes to pageCanvas before the factory moves to the neighbouring
                // page.
                activity.pageView.stopAnimation();
                activity.pageView.setTouchPoint(event.getX(), event.getY());
                activity.pageFactory.drawPage(activity.pageCanvas);
        		
                if (activity.pageView.isTurningBackward()) {
                    // If prePage throws, the exception is logged and the turn goes on as if it
                    // succeeded.
                    try{
                        if (!activity.pageFactory.prePage()) {
                            return ret;
                        }
                    }catch(Exception e){
                    	e.printStackTrace();
                    }
                    // On the first page no turn is made; the page is redrawn and a toast shown.
                    if (activity.pageFactory.isFirstPage()) {
                        activity.toaster.show(activity, "当前已经是第一页", 0);
                        activity.pageFactory.drawPage(activity.pageCanvas);
                        return ret;
                    }

                    activity.pageFactory.drawPage(activity.bufferCanvas);
                } else {
                    try{
                    	if (!activity.pageFactory.nextPage()) {
                            return ret;
                        }
                    }catch(Exception e){
                    	e.printStackTrace();
                    }
                    // On the last page, resources are released and the page redrawn instead of
                    // turning.
                    if (activity.pageFactory.isLastPage()) {
                    	TextReadActivity.callReleaseResources(activity);
                        activity.pageFactory.drawPage(activity.pageCanvas);
                        return ret;
                    }

                    activity.pageFactory.drawPage(activity.bufferCanvas);
                }

                // Gives the view the background and buffer bitmaps for the turn.
                activity.pageView.setBitmaps(activity.backgroundBitmap,
                		activity.bufferBitmap);

            }
        	
    		ret = activity.pageView.handleTouchEvent(event);
        }
        
        return ret;
	}
}
