/*
 * A ListView that uses its first row as a pull-to-refresh header and moves it through
 * CLICK_TO_REFRESH, DROP_DOWN_TO_REFRESH and RELEASE_TO_REFRESH as the user drags near the top.
 * The list registers itself as its own scroll listener, so onScroll drives the header text and
 * arrow, while onTouchEvent stretches the header with the finger and, on release, either starts
 * refreshing or hides the header again. startRefreshing shows the progress bar and calls the
 * RefreshListener. When no refresh is running, the header is kept out of sight by selecting row 1
 * after setAdapter, after flings and after a pull that is dropped early. Scroll callbacks are
 * passed on to any listener given through setOnScrollListener.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.view.BooksView;
import com.jaltelio.QDReader_C2851753.R;

public class DropDownToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    // refresh listener
    private RefreshListener refreshListener;

    // tips text view
    private TextView tipsText;
    // last update text view
    private TextView lastUpdatedText;
    // arrow image view
    private ImageView arrowImage;
    // progress bar view
    private ProgressBar progressBar;
    // header height
    private int headerHeight;
    /**
     * The container's top padding as first measured; resetHeaderPadding puts it back after a pull
     * has stretched it.
     */
    private int headerPaddingTop;
    /**
     * Y of the last ACTION_DOWN, the base from which the pull distance is measured.
     */
    private float touchDownY;
    private RelativeLayout headerView;
    private LinearLayout headerContainer;
    /**
     * When false, touch handling falls straight to ListView and onScroll keeps the header scrolled
     * off whenever row 0 is at the top.
     */
    private boolean pullEnabled = true;
    /**
     * Set when a fling reaches the top so later fling frames keep skipping the header; any touch
     * or an idle scroll state clears it.
     */
    private boolean autoScrollPending;
	// state
    private RefreshState state;
    
    /**
     * Listener passed to setOnScrollListener; kept here because the list itself stays the
     * registered listener and forwards both callbacks.
     */
    private AbsListView.OnScrollListener userScrollListener;
    private int scrollState;
    
    /**
     * Picks which arrow drawable resetHeader restores.
     */
    private boolean flipArrow;

	BooksView booksView;
    
    /**
     * Turns the arrow 0 to 180 degrees about its centre for the release hint; flipDownAnimation
     * turns it back, and the constructor makes both linear, 250 ms and held at their end angle.
     */
    private RotateAnimation flipUpAnimation = new RotateAnimation(0, 180,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    private RotateAnimation flipDownAnimation;
    private boolean manualRefreshHint = false;
    /**
     * Public flag that startRefreshing clears.
     */
    public boolean pullDownAllowed = true;
    
    private void initHeader(Context context) {
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated against this list but not attached, so it gets list layout params without being
		// added twice.
		headerView = (RelativeLayout) inflater.inflate(R.layout.drop_down_to_refresh_list_header, this, false);

    	tipsText = (TextView) headerView.findViewById(R.id.drop_down_to_refresh_list_text);
    	arrowImage = (ImageView) headerView.findViewById(R.id.drop_down_to_refresh_list_image);
    	progressBar = (ProgressBar) headerView.findViewById(R.id.drop_down_to_refresh_list_progress);
    	lastUpdatedText = (TextView) headerView.findViewById(R.id.drop_down_to_refresh_list_last_updated_text);
    	
    	arrowImage.setMinimumHeight(50);
    	headerView.setOnClickListener(new RefreshClickListener(this, (byte) 0));
    	
    	tipsText.setText(R.string.drop_down_to_refresh_list_refresh_view_tips);
    	
    	// The header sits in a LinearLayout so changing the container's padding moves the header
    	// down as the user pulls.
    	headerContainer = new LinearLayout(context);
    	headerContainer.addView(headerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	
    	addHeaderView(headerContainer);
    	// Calls super because the overridden setOnScrollListener only stores outside listeners.
    	super.setOnScrollListener(this);
    	
    	// Measured by hand before any layout pass so headerHeight is ready for the thresholds in
    	// onScroll and onTouchEvent.
    	measureView(headerContainer);
        headerHeight = headerContainer.getMeasuredHeight();
        headerPaddingTop = headerContainer.getPaddingTop();
        
        state = RefreshState.CLICK_TO_REFRESH;
    }
    
    private void resetHeaderPadding() {
    	headerContainer.setPadding(headerContainer.getPaddingLeft(), headerPaddingTop, headerContainer.getPaddingRight(), headerContainer.getPaddingBottom());
    }
    
    /**
     * Does nothing when already CLICK_TO_REFRESH; otherwise restores padding, arrow image and tips
     * text and hides both the arrow and the progress bar.
     */
    private void resetHeader() {
        if (state != RefreshState.CLICK_TO_REFRESH) {
            resetHeaderPadding();
            
            arrowImage.clearAnimation();
        	if(flipArrow) {
        		arrowImage.setImageResource(R.drawable.drop_down_to_refresh_list_arrow);
        	}else {
        		arrowImage.setImageResource(R.drawable.drop_down_to_refresh_list_arrow2);
        	}
        	arrowImage.setVisibility(View.GONE);
        	progressBar.setVisibility(View.GONE);
        	tipsText.setText(R.string.drop_down_to_refresh_list_refresh_view_tips);
            
            state = RefreshState.CLICK_TO_REFRESH;
        }
    }
    
    /**
     * Row 0 is the header, so selecting position 1 puts the first content row at the top; nothing
     * happens without an adapter, with a count of zero or when row 0 is not showing.
     */
    private void scrollPastHeader() {
    	if (getAdapter() != null) {
            if (getAdapter().getCount() > 0) {
                if (getFirstVisiblePosition() == 0) {
                	setSelection(1);
                }
            }
        }
    }
    
    /**
     * Gives same-package code read access to the current state.
     */
    static RefreshState getState(DropDownToRefreshListView view) {
    	return view.state;
    }
    
	public DropDownToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
    	flipUpAnimation.setInterpolator(new LinearInterpolator());
    	flipUpAnimation.setDuration(250);
    	flipUpAnimation.setFillAfter(true);
    	
    	flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    	flipDownAnimation.setInterpolator(new LinearInterpolator());
    	flipDownAnimation.setDuration(250);
    	flipDownAnimation.setFillAfter(true);
    	
    	initHeader(context);
	}

	/**
	 * Does nothing without a listener; if a refresh is already running the header is left alone
	 * but onRefresh is still called again.
	 */
	public final void startRefreshing() {
		this.pullDownAllowed = false;
		manualRefreshHint = false;
		if(this.refreshListener != null) {
			if(state != RefreshState.REFRESHING) {
	    		resetHeaderPadding();
	            arrowImage.setVisibility(View.GONE);
	        	arrowImage.setImageDrawable(null);
	        	progressBar.setVisibility(View.VISIBLE);
	        	if(manualRefreshHint) {
	        		tipsText.setText("加载中(下拉可以手动刷新)...");
	        	}else {
	        		tipsText.setText(R.string.drop_down_to_refresh_list_refreshing_tips);
	        	}
	
        		state = RefreshState.REFRESHING;
        		setSelection(0);
			}

			pullDownAllowed = false;
			RefreshListener listener = this.refreshListener;
			listener.onRefresh();
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	/**
	 * Only records where the finger went down and never intercepts, so child rows keep receiving
	 * their touches.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!pullEnabled) {
            return super.onInterceptTouchEvent(ev);
		}
		
		autoScrollPending = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownY = ev.getY();
			break;
		
		default:
			break;
		}
		
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Header states change only while the finger drags the list and no refresh is running.
        if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && state != RefreshState.REFRESHING) {
            if (firstVisibleItem == 0) {
            	arrowImage.setVisibility(View.VISIBLE);
                // Example: with headerHeight 100, a header with bottom 80 and top -20 is only
                // partly pulled in, so the state becomes DROP_DOWN_TO_REFRESH; once its top
                // reaches 0 or its bottom reaches 130, the release branch below runs.
                if (headerContainer.getBottom() < (headerHeight + 30) && headerContainer.getTop() < 0) {
                    if ((headerContainer.getBottom() < (headerHeight + 30)) && state != RefreshState.DROP_DOWN_TO_REFRESH) {
                    	arrowImage.setVisibility(View.VISIBLE);
                        // The reverse flip is skipped on a first pull from CLICK_TO_REFRESH, where
                        // the arrow was never turned.
                        if (state != RefreshState.CLICK_TO_REFRESH) {
                        	arrowImage.clearAnimation();  
                        	arrowImage.startAnimation(flipDownAnimation);  
                        }

                        progressBar.setVisibility(View.GONE);
                        tipsText.setText(R.string.drop_down_to_refresh_list_pull_tips);
                        // The scroll bar is turned off during a pull; ACTION_UP turns it back on.
                        if(isVerticalFadingEdgeEnabled()) {
                        	setVerticalScrollBarEnabled(false);
                        }
                        state = RefreshState.DROP_DOWN_TO_REFRESH;
                    }
                } else if (state != RefreshState.RELEASE_TO_REFRESH) {
                	// Header pulled far enough, so the arrow flips up and the tip says to release.
                	booksView = new BooksView(getContext());
                	arrowImage.setVisibility(View.VISIBLE);
                	arrowImage.clearAnimation();//清除   
                	arrowImage.startAnimation(flipUpAnimation);//开始动画效果 
                	
                	progressBar.setVisibility(View.GONE);
                    tipsText.setText(R.string.drop_down_to_refresh_list_release_tips);
                    state = RefreshState.RELEASE_TO_REFRESH;
                }
			} else {
				// Dragging the header off screen abandons the pull and resets it.
				resetHeader();
			}
        } else if (scrollState == OnScrollListener.SCROLL_STATE_FLING && firstVisibleItem == 0 && state != RefreshState.REFRESHING) {
            // A fling that reaches the top hides the header and marks the fling so the next frames
            // keep it hidden.
            scrollPastHeader();
            autoScrollPending = true;
        } else if (scrollState == OnScrollListener.SCROLL_STATE_FLING && autoScrollPending) {
            // Later frames of the same fling keep hiding the header even once row 0 has moved.
            scrollPastHeader();
        }
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // With pulling disabled the header is never left on screen.
        if (!pullEnabled && firstVisibleItem == 0) {
            scrollPastHeader();
        }
	}
	
	/**
	 * Stores the scroll state that onScroll checks and clears the fling mark once scrolling stops.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            autoScrollPending = false;
        }
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pullEnabled) {
            return super.onTouchEvent(ev);
		}
		
		autoScrollPending = false;

		int historySize;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Only the batched historical points move the header, and only in RELEASE_TO_REFRESH.
			historySize = ev.getHistorySize();     
	        for (int h = 0; h < historySize; h++) {
	        	if(state == RefreshState.RELEASE_TO_REFRESH) {
        			float historicalY = ev.getHistoricalY(h);
	        		// Example: down at 100, finger at 460 and headerHeight 60 give (460 - 100 -
	        		// 60) / 3 = 100 px of top padding; a shorter pull gives a negative padding.
	        		int padding = (int)((historicalY - touchDownY - headerHeight) / 3);
	        		headerContainer.setPadding(headerContainer.getPaddingLeft(), padding, headerContainer.getPaddingRight(),
	        				headerContainer.getPaddingBottom());
	        	}
	        }
			break;
		// A release with the header at the top refreshes from RELEASE_TO_REFRESH, hides the header
		// from DROP_DOWN_TO_REFRESH and only resets from CLICK_TO_REFRESH.
		case MotionEvent.ACTION_UP:
            if (!isVerticalScrollBarEnabled()) {
            	setVerticalScrollBarEnabled(true);
            }
            if (getFirstVisiblePosition() == 0 && state != RefreshState.REFRESHING) {
                switch (state) {
                case CLICK_TO_REFRESH:
                    resetHeader();
                    break;
                case DROP_DOWN_TO_REFRESH:
                    resetHeader();
                    scrollPastHeader();
                    break;
                case RELEASE_TO_REFRESH:
                    startRefreshing();
                    break;
                default:
                    break;
                }
            }
			break;
		default:
			break;
		}
		// Every event still goes to ListView, so normal scrolling goes on beside the header logic.
		return super.onTouchEvent(ev);
	}

	/**
	 * Hides the header as soon as new data is set.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
        scrollPastHeader();
	}

	/**
	 * Does not call super, so this list stays the real scroll listener and forwards to the stored
	 * one.
	 */
	@Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        userScrollListener = l;
    }
    
    /**
     * The height is exact when the layout params give a positive height and unspecified otherwise,
     * so a wrap-content header reports its natural height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
}
