package com.jaltelio.QDReader.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Vertical picker wheel: the adapter's items scroll past a highlighted middle row, and the item in
 * that row is the current one. Dragging scrolls it, a fling keeps it turning, and on release it
 * settles on the nearest item (ScrollHandler drives the scroller, WheelGestureListener the touch).
 */
public final class WheelView extends View {

    /** Rows shown at once. */
    public int visibleItems = 5;
    /** True when the wheel wraps from the last item back to the first. */
    public boolean cyclic = false;

    private WheelAdapter adapter;
    private int currentItem = 0;
    private int itemHeight = 0;
    private int scrollingOffset = 0;
    private boolean isScrollingPerformed = false;
    private int lastScrollY;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    private Handler animationHandler;
    private Paint textPaint;
    private Paint currentPaint;
    private Paint linePaint;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context, new DecelerateInterpolator());
        animationHandler = new ScrollHandler(this);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * density);
        textPaint.setColor(Color.GRAY);
        currentPaint = new Paint(textPaint);
        currentPaint.setColor(Color.BLACK);
        currentPaint.setTextSize(22 * density);
        linePaint = new Paint();
        linePaint.setColor(0xff888888);
    }

    static Scroller getScroller(WheelView view) {
        return view.scroller;
    }

    static int getLastScrollY(WheelView view) {
        return view.lastScrollY;
    }

    static void setLastScrollY(WheelView view, int y) {
        view.lastScrollY = y;
    }

    static Handler getAnimationHandler(WheelView view) {
        return view.animationHandler;
    }

    static boolean isScrolling(WheelView view) {
        return view.isScrollingPerformed;
    }

    static int getCurrentItem(WheelView view) {
        return view.currentItem;
    }

    static int getItemHeight(WheelView view) {
        return view.getItemHeight();
    }

    static int getScrollOffset(WheelView view) {
        return view.scrollingOffset;
    }

    static WheelAdapter getAdapter(WheelView view) {
        return view.adapter;
    }

    static void cancelFling(WheelView view) {
        view.animationHandler.removeMessages(0);
        view.animationHandler.removeMessages(1);
    }

    static void startScrollTask(WheelView view) {
        view.startScrolling(0);
    }

    static void stopScrolling(WheelView view) {
        view.startScrolling(-1);
    }

    static void finishScrolling(WheelView view) {
        view.justify();
    }

    /**
     * Moves the wheel by the given number of pixels; whole rows passed change the current item.
     */
    static void scrollBy(WheelView view, int delta) {
        view.doScroll(delta);
    }

    private void startScrolling(int what) {
        if (what < 0) {
            // a drag has begun: any running fling stops and the drag takes over
            scroller.forceFinished(true);
            cancelFling(this);
            isScrollingPerformed = true;
            return;
        }
        isScrollingPerformed = true;
        animationHandler.sendEmptyMessage(what);
    }

    private void doScroll(int delta) {
        int height = getItemHeight();
        scrollingOffset += delta;
        int count = scrollingOffset / height;
        int pos = currentItem - count;
        int items = adapter != null ? adapter.getItemsCount() : 0;
        if (cyclic && items > 0) {
            while (pos < 0) {
                pos += items;
            }
            pos %= items;
        } else if (isScrollingPerformed) {
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= items) {
                count = currentItem - items + 1;
                pos = items - 1;
            }
        } else {
            pos = Math.max(pos, 0);
            pos = Math.min(pos, items - 1);
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }
        scrollingOffset = offset - count * height;
        if (scrollingOffset > getHeight()) {
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
    }

    /**
     * After a drag or fling the wheel turns the rest of the way onto the nearest item.
     */
    private void justify() {
        if (adapter == null) {
            return;
        }
        lastScrollY = 0;
        int offset = scrollingOffset;
        int height = getItemHeight();
        boolean needToIncrease = offset > 0 ? currentItem < adapter.getItemsCount() : currentItem > 0;
        if ((cyclic || needToIncrease) && Math.abs((float) offset) > (float) height / 2) {
            if (offset < 0) {
                offset += height + 1;
            } else {
                offset -= height + 1;
            }
        }
        if (Math.abs(offset) > 1) {
            scroller.startScroll(0, 0, 0, offset, 400);
            animationHandler.sendEmptyMessage(1);
        } else {
            onScrollFinished();
        }
    }

    /**
     * The wheel has come to rest on an item.
     */
    void onScrollFinished() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
        }
        scrollingOffset = 0;
        invalidate();
    }

    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        Paint.FontMetrics fm = currentPaint.getFontMetrics();
        itemHeight = (int) (fm.descent - fm.ascent) + 10;
        return itemHeight;
    }

    public final void setViewAdapter(WheelAdapter wheelAdapter) {
        this.adapter = wheelAdapter;
        refresh();
    }

    /**
     * Lays the wheel out again for its adapter's items.
     */
    public final void refresh() {
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    public final void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        if (index < 0 || index >= adapter.getItemsCount()) {
            if (!cyclic) {
                return;
            }
            while (index < 0) {
                index += adapter.getItemsCount();
            }
            index %= adapter.getItemsCount();
        }
        if (index != currentItem) {
            scrollingOffset = 0;
            currentItem = index;
            invalidate();
        }
    }

    /**
     * The number the current item shows (for NumericWheelAdapter, the hour or minute picked).
     */
    public final int getValue() {
        if (adapter == null) {
            return currentItem;
        }
        String item = adapter.getItem(currentItem);
        try {
            return Integer.parseInt(item);
        } catch (NumberFormatException e) {
            return currentItem;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = adapter != null ? adapter.getMaximumLength() : 2;
        int width = (int) (currentPaint.measureText("0") * (maxLength + 2)) + getPaddingLeft() + getPaddingRight();
        int visible = Math.min(visibleItems, 5);
        int height = getItemHeight() * Math.max(visible, 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int height = getItemHeight();
        int centerY = getHeight() / 2;
        float x = getWidth() / 2.0F;
        int rows = getHeight() / height / 2 + 2;
        Paint.FontMetrics fm = currentPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int i = -rows; i <= rows; i++) {
            int index = currentItem + i;
            if (cyclic) {
                int count = adapter.getItemsCount();
                index = ((index % count) + count) % count;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * height + scrollingOffset + baseline;
            canvas.drawText(text, x, y, i == 0 ? currentPaint : textPaint);
        }
        canvas.drawLine(0, centerY - height / 2, getWidth(), centerY - height / 2, linePaint);
        canvas.drawLine(0, centerY + height / 2, getWidth(), centerY + height / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return true;
        }
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }
}
