/*
 * ListView that lets the user reorder rows by dragging a floating snapshot of a row. In
 * onInterceptTouchEvent, a press near a row's move handle records the source row, the touch
 * offsets and the auto-scroll bounds, then adds a bitmap of the row to the WindowManager.
 * onTouchEvent then moves that image, tracks the row under the finger and scrolls near the edges.
 * On release it moves the item in the adapter and calls saveOrder. Both handlers drop the overlay
 * on up or cancel.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.ui.bookmenu.CategoryAdapter;
import com.jaltelio.QDReader_C2851753.R;

/**
 * ListView whose rows are dragged by their R.id.btn_move handle. On release the dragged
 * VolumeRecord moves within CategoryAdapter and the order is saved. The adapter must be a
 * CategoryAdapter.
 */
public class DragListView extends ListView
{

	private WindowManager windowManager;
	private WindowManager.LayoutParams dragLayoutParams;
	private ImageView dragImageView;

	private int touchSlop;
	/**
	 * Row currently under the finger; starts equal to sourcePosition and becomes the insertion
	 * index on release.
	 */
	private int dragPosition;
	/**
	 * Row the drag began on; the item moved on release is read from this position.
	 */
	private int sourcePosition;
	/**
	 * Distance from the row's top to the touch point, so the floating image keeps the same grip
	 * point under the finger.
	 */
	private int itemTouchOffset;
	/**
	 * Difference between screen Y and view Y; it converts view coordinates into the window
	 * coordinates used by dragLayoutParams.y.
	 */
	private int rawOffsetY;
	/**
	 * A move above this Y scrolls the list one way; a move below scrollDownBound scrolls it the
	 * other way.
	 */
	private int scrollUpBound;
	private int scrollDownBound;

	public DragListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();	
	}

	/**
	 * Does nothing when no image is shown. Clearing the field matters because onTouchEvent treats
	 * a non-null image as an active drag.
	 */
	public final void removeDragView()
	{
		if (dragImageView != null)
		{
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}
		
	 @Override
	 public boolean onInterceptTouchEvent(MotionEvent ev)
	 {
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				int x = (int) ev.getX();
				int y = (int) ev.getY();
				// Both positions start at the pressed row; INVALID_POSITION means the press missed
				// every row.
				dragPosition = sourcePosition = pointToPosition(x, y);
				if (dragPosition == AdapterView.INVALID_POSITION)
				{
					return super.onInterceptTouchEvent(ev);
				}
				
				// The child index is the adapter position minus the first visible position.
				ViewGroup vg = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());

				itemTouchOffset = y - vg.getTop();
				rawOffsetY = (int) (ev.getRawY() - y);

				View dragSourceView = vg.findViewById(R.id.btn_move);
				if (dragSourceView != null)
				{
					// dragging starts only from the move handle
					if (x > dragSourceView.getLeft() - 10)
					{
						// The scroll zones are the top and bottom thirds, widened by the touch
						// slop so the start point lies outside them. With height 900, y 200 and
						// slop 16, upward scrolling starts below 184 and downward scrolling above
						// 600.
						scrollUpBound = Math.min(y - touchSlop, getHeight() / 3);
						scrollDownBound = Math.max(y + touchSlop, getHeight() * 2 / 3);

						vg.setDrawingCacheEnabled(true);
						Bitmap dragBitmap = Bitmap.createBitmap(vg.getDrawingCache());

						// Removes any image left over from an earlier drag before a new one is
						// added.
						removeDragView();

						dragLayoutParams = new WindowManager.LayoutParams();
						dragLayoutParams.gravity = Gravity.TOP;
						dragLayoutParams.x = 0;
						dragLayoutParams.y = y - itemTouchOffset + rawOffsetY;
						dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
						dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
						// The image is neither focusable nor touchable, so touches keep reaching
						// the list beneath it.
						dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
						dragLayoutParams.format = PixelFormat.TRANSLUCENT;
						dragLayoutParams.windowAnimations = 0;

						ImageView imageView = new ImageView(getContext());
						imageView.setImageBitmap(dragBitmap);
						
						windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
						windowManager.addView(imageView, dragLayoutParams);
						dragImageView = imageView;
					}
				}
				return false;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			{
				removeDragView();
				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	 }

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		boolean handled = false;
		// A drag is active only while the floating image exists and the press landed on a row;
		// otherwise the normal list touch handling runs.
		if (dragImageView != null && dragPosition != AdapterView.INVALID_POSITION)
		{
			switch (ev.getAction())
			{
				case MotionEvent.ACTION_MOVE:
				{
					int y = (int) ev.getY();
					if (dragImageView != null)
					{
						dragLayoutParams.alpha = 0.8f;
						// Reusing the offsets from press time keeps the image at the same spot
						// under the finger.
						dragLayoutParams.y = y - itemTouchOffset + rawOffsetY;
						windowManager.updateViewLayout(dragImageView, dragLayoutParams);
					}

					// An x of 0 makes only the vertical position pick the row; a point between
					// rows keeps the last valid position.
					int tempPosition = pointToPosition(0, y);
					if (tempPosition != INVALID_POSITION)
					{
						dragPosition = tempPosition;
					}

					int scrollMove = 0;
					if (y < scrollUpBound)
					{
						// Placing the current row 8 pixels lower reveals earlier rows, and -8
						// reveals later ones. This repeats on each move event while the finger
						// stays in a zone.
						scrollMove = 8;
					}
					else if (y > scrollDownBound)
					{
						scrollMove = -8;
					}

					if (scrollMove != 0)
					{
						View view = getChildAt(dragPosition - getFirstVisiblePosition());
						setSelectionFromTop(dragPosition, view.getTop() + scrollMove);
					}

					break;
				}

				case MotionEvent.ACTION_UP:
				{
					int y = (int) ev.getY();		
					this.removeDragView();
					int newTop = pointToPosition(0, y);
					
					if (newTop != INVALID_POSITION)
					{
						dragPosition = newTop;
					}
					View viewTop = this.getChildAt(0);
					// A release above the first visible child targets position 0, and a release
					// below the last child targets the final position.
					if (y  <  viewTop.getTop()) {
						dragPosition = 0;
					}
					View viewBottom = this.getChildAt(this.getChildCount()-1);
					if (y  >  viewBottom.getBottom()) {
						dragPosition = this.getAdapter().getCount() - 1;
					}
					// Only targets from 1 to count-1 trigger a move; a target of 0 leaves the
					// order unchanged.
					if ((dragPosition > 0) && (dragPosition< this.getAdapter().getCount()))
					{						
						CategoryAdapter adapter = (CategoryAdapter) getAdapter();
						VolumeRecord category = ((VolumeRecord) adapter.getItem(sourcePosition));
						// The item is taken from its old place and inserted at the target index
						// through static CategoryAdapter methods, and then the adapter's saveOrder
						// is called.
						CategoryAdapter.removeCategory(category);
						CategoryAdapter.insertCategory(category, dragPosition);
						adapter.saveOrder();
					}
					break;
				}

				case MotionEvent.ACTION_CANCEL:
				{
					this.removeDragView();
					break;
				}
			}
			handled = true;
		}
		else
		{
			handled = super.onTouchEvent(ev);
		}
		return handled;
	}
}
