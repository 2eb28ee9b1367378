/*
 * Drives page turning on the reading view. On a touch-down it first stops text-to-speech, or opens
 * the settings popup for a centre tap. Otherwise it renders the current page, asks the pager to
 * move back or forward depending on the view's turn direction, renders the new page into the
 * buffer and gives the view both bitmaps for the turn. Every page-view event not stopped early is
 * then passed to the view's own touch handling, and that result is returned.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.model.CoverInfo;
import com.jaltelio.QDReader.ui.v3.view.ReaderView;

final class TextReadTouchListener implements View.OnTouchListener{
	final TextReadActivity activity;
	TextReadTouchListener(TextReadActivity activity){
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
        boolean ret = false;
        // Touches on any other view are left unhandled and return false.
        if (v == activity.pageView) {
        	
        	if (event.getAction() == MotionEvent.ACTION_DOWN) {
        		// A touch while the book is read aloud only stops the reading and turns no page.
        		if (activity.ttsManager != null
                        && activity.ttsManager.isTtsReady) {
                    activity.ttsManager.stopReading();
                    return ret;
                }
        		
        		// a tap in the middle third of the screen opens the settings menu unless disabled
        		if(event.getX() > activity.screenWidth / 3 && event.getX() < activity.screenWidth / 3 * 2 && 
        				event.getY() > activity.screenHeight / 3 && event.getY() < activity.screenHeight / 3 * 2){
        			// For a 480-pixel-wide screen the x range is 160 to 320 exclusive, because of
        			// integer division. A missing setting counts as enabled, and any other stored
        			// value lets the tap fall through to a page turn.
        			CoverInfo coverInfo = activity.getDataAccess().getSetting("SettingPopMenu");
        			if(coverInfo == null || coverInfo.localPath.equalsIgnoreCase("0")){
        				activity.readerHelper.showReaderPopup((ReaderView)null);
        				return ret;
        			}
        		}

                // The current page goes to pageCanvas before the pager moves to the neighbouring
                // page.
                activity.pageView.releaseTouch();
                activity.pageView.setTouchPoint(event.getX(), event.getY());
                activity.pager.drawTo(activity.pageCanvas);
        		
                if (activity.pageView.isTurningBack()) {
                    // If turnPrevious throws, the exception is logged and no turn is made.
                    try{
                        if (!activity.pager.turnPrevious()) {
                            return ret;
                        }
                    }catch(Exception e){
                    	e.printStackTrace();
                    	return ret;
                    }
                    // This check runs only after turnPrevious succeeds, so on the first page the
                    // toast replaces the turn and the current page is drawn again.
                    if (activity.pager.isFirstPage()) {
                        activity.toaster.show(activity, "当前已经是第一页", Toast.LENGTH_SHORT);
                        activity.pager.drawTo(activity.pageCanvas);
                        return ret;
                    }

                    activity.pager.drawTo(activity.bufferCanvas);
                } else {
                    // turnNext is guarded the same way: a false result or an exception ends the
                    // event without a turn.
                    try{
                    	if (!activity.pager.turnNext()) {
                            return ret;
                        }
                    }catch(Exception e){
                    	e.printStackTrace();
                    	return ret;
                    }
                    // At the last page, resources are released and the current page is redrawn,
                    // and the event never reaches handleTouchEvent.
                    if (activity.pager.isLastPage()) {
                    	TextReadActivity.releaseResources(activity);
                        activity.pager.drawTo(activity.pageCanvas);
                        return ret;
                    }

                    activity.pager.drawTo(activity.bufferCanvas);
                }

                activity.pageView.setBitmaps(activity.backgroundBitmap,
                		activity.bufferBitmap);

            }
        	
    		ret = activity.pageView.handleTouchEvent(event);
        }
        
        return ret;
	}
}
