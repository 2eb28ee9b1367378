/*
 * Horizontal three-pane container whose left, centre and right LinearLayouts sit side by side. The
 * visible pane is chosen by scrolling the whole group horizontally with a Scroller. The first
 * measure scrolls past the left pane so the centre fills the group. openLeft and openRight animate
 * by one side pane's width, and closeOpenPanel animates back. At most one side is open at a time,
 * and leftOpen and rightOpen flip as soon as an animation starts rather than when it ends.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;

public final class SlidingPanelLayout extends ViewGroup {
    BaseActivity activity;
    LinearLayout centerPanel;
    /**
     * Set after the first measure has scrolled to the centre pane, so later measures do not snap
     * the scroll back.
     */
    boolean initialLayoutDone;
    LinearLayout leftPanel;
    boolean leftOpen;
    /**
     * Side pane width in dp, 280 by default. It is converted to pixels by the activity on each
     * measure.
     */
    private int panelWidth;
    LinearLayout rightPanel;
    boolean rightOpen;
    /**
     * Drives every open and close animation. While it is running, closeOpenPanel refuses to start
     * another.
     */
    private Scroller scroller;

    public final boolean isLeftOpen() {
        return this.leftOpen;
    }

    /**
     * Replaces any existing content. openRight does nothing while this pane has no children.
     */
    public final void setRightView(View view) {
        if (this.rightPanel.getChildCount() > 0) {
            this.rightPanel.removeAllViews();
        }
        this.rightPanel.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Returns whether the request was handled. It is true while an animation is still running,
     * with nothing changed, or when a side pane starts closing, and false only when nothing is
     * open. Example: left open at scrollX 0 with width 560 scrolls by +560 back to the centre over
     * 500 ms.
     */
    public final boolean closeOpenPanel() {
        boolean z = true;
        if (!this.scroller.isFinished()) {
            return true;
        }
        if (this.leftOpen) {
            this.scroller.startScroll(getScrollX(), 0, this.leftPanel.getWidth(), 0, 500);
            invalidate();
            this.leftOpen = false;
        } else if (this.rightOpen) {
            this.scroller.startScroll(getScrollX(), 0, 0 - this.rightPanel.getWidth(), 0, 500);
            invalidate();
            this.rightOpen = false;
        } else {
            z = false;
        }
        return z;
    }

    public final boolean isRightOpen() {
        return this.rightOpen;
    }

    /**
     * Opens only from the centre state. Example: at scrollX 560 with a 560 px right pane, the
     * scroll ends at 1120, sliding the centre left so the right pane fills the right edge.
     */
    public final void openRight() {
        if (!this.leftOpen && !this.rightOpen && this.rightPanel.getChildCount() > 0) {
            this.scroller.startScroll(getScrollX(), 0, this.rightPanel.getWidth(), 0, 500);
            invalidate();
            this.rightOpen = true;
        }
    }

    public final void setCenterView(View view) {
        if (this.centerPanel.getChildCount() > 0) {
            this.centerPanel.removeAllViews();
        }
        this.centerPanel.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Opens only from the centre state. Scrolling by minus the left pane's width takes scrollX
     * from 560 to 0, so the left pane shows at the left edge and the centre shifts right.
     */
    public final void openLeft() {
        if (!this.leftOpen && !this.rightOpen && this.leftPanel.getChildCount() > 0) {
            this.scroller.startScroll(getScrollX(), 0, 0 - this.leftPanel.getWidth(), 0, 500);
            invalidate();
            this.leftOpen = true;
        }
    }

    /**
     * The value is in dp and is read only in onMeasure, so it takes effect at the next measure
     * pass.
     */
    public final void setPanelWidth(int i) {
        this.panelWidth = i;
    }

    public final void setLeftView(View view) {
        if (this.leftPanel.getChildCount() > 0) {
            this.leftPanel.removeAllViews();
        }
        this.leftPanel.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Called by the framework during drawing. Each step jumps to the scroller's current x and asks
     * for another frame until computeScrollOffset reports the animation finished. y is always held
     * at 0.
     */
    @Override
    public final void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        int childCount = getChildCount();
        // Running x position where the next visible child begins.
        int i5 = 0;
        for (int i6 = 0; i6 < childCount; i6++) {
            View childAt = getChildAt(i6);
            // Children are placed left to right at their measured widths, and GONE children
            // take no space. Example: 280 dp at density 2 puts left at 0–560 and the center from
            // 560.
            if (childAt.getVisibility() != View.GONE) {
                i = childAt.getMeasuredWidth();
                childAt.layout(i5, 0, i5 + i, childAt.getMeasuredHeight());
                i5 += i;
            }
        }
    }

    @Override
    protected final void onScrollChanged(int i, int i2, int i3, int i4) {
        super.onScrollChanged(i, i2, i3, i4);
    }

    @Override
    protected final void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        // Both dimensions must be EXACTLY. Any other parent spec throws.
        if (MeasureSpec.getMode(i) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("error mode.");
        } else if (MeasureSpec.getMode(i2) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("error mode.");
        } else {
            // Both side panes get exactly the converted panel width. The centre reuses the group's
            // own width spec, so it is as wide as the group.
            int panelSpec = MeasureSpec.makeMeasureSpec(this.activity.dpToPx(this.panelWidth), MeasureSpec.EXACTLY);
            this.leftPanel.measure(panelSpec, i2);
            this.centerPanel.measure(i, i2);
            this.rightPanel.measure(panelSpec, i2);
            // On first measure, scroll past the left panel so the center panel is shown
            if (!this.initialLayoutDone) {
                scrollTo(this.leftPanel.getMeasuredWidth(), 0);
                this.initialLayoutDone = true;
            }
        }
    }

    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException. The order of the
     * addView calls fixes the left, centre, right order that onLayout relies on.
     */
    public SlidingPanelLayout(Context context) {
        super(context);
        this.initialLayoutDone = false;
        this.panelWidth = 280;
        this.activity = (BaseActivity) context;
        this.scroller = new Scroller(this.activity);
        this.leftPanel = new LinearLayout(this.activity);
        addView(this.leftPanel);
        this.centerPanel = new LinearLayout(this.activity);
        this.centerPanel.setOrientation(LinearLayout.VERTICAL);
        addView(this.centerPanel);
        this.rightPanel = new LinearLayout(this.activity);
        addView(this.rightPanel);
    }
}
