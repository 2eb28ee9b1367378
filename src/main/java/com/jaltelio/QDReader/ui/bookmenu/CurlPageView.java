/*
 * Slides the current and next page bitmaps horizontally, one page width apart, following a drag
 * and then finishing with a Scroller animation. setTouchPoint records the press, handleTouchEvent
 * and computeScroll move curPos, and onDraw offsets both bitmaps from curPos-downPos. A press in
 * the left third turns back. flipDone and flipBackDone preset both positions and start the same
 * animation without a touch.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * 水平方向平移翻页视图
 */
public final class CurlPageView extends BasePageFlipView {
	/** 记录用户开始触摸时X坐标*/
	float downPos=0;
	/** 记录用户当前触摸X坐标*/
	float curPos=0;
	/**
	 * Set true only on ACTION_DOWN; onDraw clears it once a page offset reaches its limit.
	 */
	boolean animating=false;
	Scroller scroller=new Scroller(getContext());

	private void startAutoFlip(){
		if (this.isTurningBack()) {
			// From flipBackDone, downPos and curPos are 0, so udx is 720 and curPos scrolls 0 to
			// 720.
			int udx=pageWidth-(int)this.curPos+(int)this.downPos;
			scroller.startScroll((int)this.curPos, 0,udx,0,500);
		}else {
			// Forward ends at downPos-pageWidth+1. From flipDone at 720 this is -719, so curPos
			// scrolls from 720 to 1.
			int udx=0-(int)this.curPos+(int)this.downPos-pageWidth+1;
			scroller.startScroll((int)this.curPos, 0,udx,0,500);
		}
	}
	
	public CurlPageView(Context context) {
		super(context);
	}

	/**
	 * 开始向后翻页，起点为页面最右侧
	 */
	@Override
	public void flipDone(){
		//设置为正式点击屏幕时候的位置
		downPos=pageWidth;
		curPos=pageWidth;
		//启动自动翻页动画
		this.startAutoFlip();
		//重新绘制
		this.postInvalidate();
	}
	
	/**
	 * 重置当前页位置
	 */
	@Override
	public void clearBackground(){
		downPos=0;
		curPos=0;
	}
	
	/**
	 * 开始向前翻页，起点为0点
	 */
	@Override
	public void flipBackDone(){
		//设置为正式点击屏幕时候的位置
		downPos=0;
		curPos=0;
		//启动自动翻页动画
		this.startAutoFlip();
		//重新绘制
		this.postInvalidate();
	}

	/**
	 * 记录触摸起点的横坐标
	 */
	@Override
	public void setTouchPoint(float x,float y){
		this.downPos=x; 
	}
	
	
	@Override
	public boolean isTurningBack() {
		return downPos<(this.pageWidth/3);
	}

	@Override
	public boolean isAnimating(){
		return this.animating;
	}
	
	@Override
	public void computeScroll(){
		super.computeScroll();
		// Each running frame copies the scroller's x into curPos and redraws, which calls back
		// here until the scroll ends.
		if (scroller.computeScrollOffset()) {
			curPos=scroller.getCurrX();
			this.postInvalidate();	
		}
	}
	
	@Override
	public boolean handleTouchEvent(MotionEvent event){
		if (event.getAction() ==MotionEvent.ACTION_MOVE) {
			this.curPos=event.getX();
			this.postInvalidate();
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.animating=true;
			this.curPos=event.getX();
		}
		// downPos must come from setTouchPoint first, since startAutoFlip reads it to pick the end
		// point. getAction() is not masked, so pointer actions match no branch.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.startAutoFlip();
			this.postInvalidate();
		}
		return true;
	}
	
	@Override
	public void releaseTouch() {
		if (!scroller.isFinished())
			scroller.abortAnimation();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// 绘制背景
		canvas.drawColor(0xffAAAAAA);
		//*===================绘制当前页========================*
		Bitmap curPageBitmap=this.curPageBitmap;
		//依据点击位置，计算X横坐标
		float posLeft=0.1f;
		if (!this.isTurningBack()) {
			// Forward: the current page lies one width to the right of the next. From flipDone it
			// moves from 720 to 1 while the next moves from 0 to -719.
			posLeft=(0-downPos+curPos+pageWidth);
			if (posLeft>=0) {
				this.animating=false;
			}
		}else {
			posLeft=(curPos-downPos-pageWidth);
			if (posLeft<=1) {
				this.animating=false;
			}
		}
		canvas.save();
		//画图书图片
		if (curPageBitmap!=null&&!curPageBitmap.isRecycled()) {
			canvas.drawBitmap(curPageBitmap,posLeft,0,null);
		}
		canvas.restore();
		//*===================绘制当前页结束========================*
		
		//*===================绘制下一页========================*
		Bitmap nextPageBitmap=this.nextPageBitmap;
		//依据点击位置，计算X横坐标
		posLeft=0.1f;
		if (!this.isTurningBack()) {
			posLeft=0-downPos+curPos;
			if (posLeft>=(pageWidth-1)) {
				this.animating=false;
			}
		}else {
			posLeft=(curPos-downPos);
			if (posLeft<=(1-pageWidth)) {
				this.animating=false;
			}
		}
		canvas.save();
		//画图书图片
		if (nextPageBitmap!=null&&!nextPageBitmap.isRecycled()) {
			canvas.drawBitmap(nextPageBitmap,posLeft,0,null);
		}
		canvas.restore();
	}
}
