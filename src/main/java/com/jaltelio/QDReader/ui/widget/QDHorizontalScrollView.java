/*
 * HorizontalScrollView that tells an optional ScrollEdgeListener, on every computeScroll pass,
 * whether it is scrolled fully to the right. The end is reached when scrollX equals the first
 * child's width minus this view's measured width. For example, a 1000-pixel child in a 400-pixel
 * view is at the end at scrollX 600.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class QDHorizontalScrollView extends HorizontalScrollView {


	ScrollEdgeListener scrollListener;
	 public final void setScrollListener(ScrollEdgeListener scrollListener2) {
		scrollListener = scrollListener2;
	}
	 
	public QDHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QDHorizontalScrollView(Context context) {
		super(context);
	}
	
	 @Override
	  public void computeScroll() {
	    super.computeScroll(); 
	    if (scrollListener != null)
	    {
		    // true when scrolled to the right end
		    if (this.getScrollX() == (this.getChildAt(0).getWidth() - getMeasuredWidth())) 
		    {  
		    	scrollListener.onAtEnd();
		    }
		    else
		    {
		    	scrollListener.onNotAtEnd();
		    }
	    }
	  }
}
