/*
 * Draws a translucent help overlay for the reading screen: divider lines splitting the view into
 * tap zones, plus labels for previous page on the left, next page on the right and the pop-up menu
 * in the centre.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;

public class TextReadHelpView extends LinearLayout {
    BaseActivity activity;
    Paint paint;
    
    private void initPaint() {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStrokeWidth(5);
        this.paint.setColor(0x66ffffff);
        this.paint.setTextSize(activity.dpToPx(18));
        // A LinearLayout skips onDraw by default; setting a background clears that, so this line
        // is also what lets the overlay draw.
        this.setBackgroundColor(0x99000000);
    }
    public TextReadHelpView(Context context) {
        super(context);
        this.activity = (BaseActivity) context;
        this.initPaint();
    }

    public TextReadHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (BaseActivity) context;
        this.initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Both values are quarters, not thirds: a width of 800 gives 200, putting the vertical
        // dividers at x=200 and x=600.
        int width1a3 = this.getMeasuredWidth() / 4;
        int height1a3 = this.getMeasuredHeight() / 4;
        
        int width = this.getMeasuredWidth();
        
        // Divider lines marking the tap zones of the reading screen
        float[] points = new float[] {
                width1a3*3, 0, width1a3*3, 3 * height1a3,
                width1a3, height1a3, width1a3*3, height1a3,
                width1a3, height1a3, width1a3, 3 * height1a3,
                width1a3, 3* height1a3, width1a3*3, 3 * height1a3,
                width1a3, 3 * height1a3, width1a3, 4 * height1a3,
        };
        
        // Reset on each draw because the text below switches the shared paint to opaque white.
        this.paint.setColor(0x66ffffff);
        canvas.drawLines(points, paint);
        
        this.paint.setColor(0xFFFFFFFF);
        // Text baselines sit at half the measured height, with this label inset 10 dp from the
        // left.
        canvas.drawText("上一页", this.activity.dpToPx(10), this.getMeasuredHeight()/2, paint);
        float hwidth = paint.measureText("下一页");
        // Right-aligned: the label ends 10 dp before the right edge.
        canvas.drawText("下一页",  this.getMeasuredWidth()-
                this.activity.dpToPx(10)-hwidth, this.getMeasuredHeight()/2, paint);
        hwidth = paint.measureText("弹出菜单");
        canvas.drawText("弹出菜单", 
                (this.getMeasuredWidth()-hwidth)/2f, 
                this.getMeasuredHeight()/2, paint);
    }
}
