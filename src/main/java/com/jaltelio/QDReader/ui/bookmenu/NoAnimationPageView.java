/*
 * Shows page turns with no motion. onDraw paints only curPageBitmap at the origin over a grey
 * fill, and a touch release or either flip call simply requests a redraw.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * 无动画翻页视图
 */
public final class NoAnimationPageView extends BasePageFlipView{
	
	/** 记录用户按下时的位置*/
	float downPos=0.1f;
	/** 记录用户当前的点击位置*/
	float curPos=0.1f;
	
	public NoAnimationPageView(Context context) {
		super(context);
	}

	/**
	 * 记录触摸起点
	 */
	@Override
	public void setTouchPoint(float x,float y){
		// x goes to downPos and y to curPos; isTurningBack compares only the x value with a third
		// of the page width.
		this.downPos=x;
		this.curPos=y;
	}
	
	/**
	 * 向前翻页，直接重新绘制
	 */
	@Override
	public void flipBackDone(){
		//重新绘制
		this.postInvalidate();
	}
	
	/**
	 * 向后翻页，直接重新绘制
	 */
	@Override
	public void flipDone(){
		//重新绘制
		this.postInvalidate();
	}
	
	
	@Override
	public boolean isTurningBack() {
		return downPos<(this.pageWidth/3);
	}

	@Override
	public boolean handleTouchEvent(MotionEvent event){
		if (event.getAction() ==MotionEvent.ACTION_DOWN) {
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
		}
		// Down and move do nothing; the event is still consumed by returning true.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.postInvalidate();
		}
		return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// 绘制背景
		canvas.drawColor(0xffAAAAAA);
		// 绘制当前页
		Bitmap curPageBitmap=this.curPageBitmap;
		canvas.save();
		if (curPageBitmap!=null&&!curPageBitmap.isRecycled()) {
			canvas.drawBitmap(curPageBitmap,0,0,null);
		}
		canvas.restore();
	}

	
	@Override
	public boolean isAnimating(){
		// Always false, since no frames run between pages.
		return false;
	}
	
	@Override
	public void releaseTouch() {
	}

	/**
	 * 重置当前页位置，无动画时无需处理
	 */
	@Override
	public void clearBackground(){
		return;
	}
	
}
