/*
 * Slides the current and next page bitmaps vertically, one page height apart, following the drag
 * in y and then finishing with a Scroller animation. setTouchPoint records the press,
 * handleTouchEvent and computeScroll move curPos, and onDraw offsets both bitmaps from
 * curPos-downPos. A press in the upper half turns back. flipDone and flipBackDone preset the
 * positions and start the same animation without a touch.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * 竖直方向平移翻页视图
 */
public final class VerticalPageView extends BasePageFlipView {
	/** 记录用户开始触摸时Y坐标*/
	float downPos=0;
	/** 记录用户当前触摸Y坐标*/
	float curPos=0;
	/** 是否正在播放翻页动画*/
	boolean animating=false;
	/**
	 * Created in a field initializer, which runs after super(context), so getContext() is already
	 * set.
	 */
	Scroller scroller=new Scroller(getContext());

	private void startAutoFlip(){
		if (this.isTurningBack()) {
			// From flipBackDone, downPos and curPos are 0, so udx equals pageHeight and curPos
			// scrolls from 0 to pageHeight.
			int udx=pageHeight-(int)this.curPos+(int)this.downPos;
			scroller.startScroll(0,(int)this.curPos,0,udx,500);
		}else {
			// Forward ends at downPos-pageHeight+1. From flipDone with 1280 this is -1279, so
			// curPos scrolls from 1280 to 1.
			int udx=0-(int)this.curPos+(int)this.downPos-pageHeight+1;
			scroller.startScroll(0,(int)this.curPos,0,udx,500);
		}
	}
	
	public VerticalPageView(Context context) {
		super(context);
	}

	/**
	 * 开始向后翻页，起点为页面底端
	 */
	@Override
	public void flipDone(){
		//设置为正式点击屏幕时候的位置
		downPos=pageHeight;
		curPos=pageHeight;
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
	
	@Override
	public boolean isTurningBack() {
		return downPos<(this.pageHeight/2);
	}

	@Override
	public boolean isAnimating(){
		return this.animating;
	}
	
	@Override
	public void computeScroll(){
		super.computeScroll();
		// Each running frame copies the scroller's y into curPos and redraws, which calls back
		// here until the scroll ends.
		if (scroller.computeScrollOffset()) {
			curPos=scroller.getCurrY();
			this.postInvalidate();	
		}
	}
	
	/**
	 * 记录触摸起点的纵坐标
	 */
	@Override
	public void setTouchPoint(float x,float y){
		this.downPos=y; 
	}
	
	@Override
	public boolean handleTouchEvent(MotionEvent event){
		if (event.getAction() ==MotionEvent.ACTION_MOVE) {
			this.curPos=event.getY();
			this.postInvalidate();
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Only ACTION_DOWN sets animating true; onDraw clears it once an offset reaches its
			// limit.
			this.animating=true;
			this.curPos=event.getY();
		}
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
		//依据点击位置，计算Y纵坐标
		float posLeft=0.1f;
		if (!this.isTurningBack()) {
			// Forward: the current page lies one height below the next. From flipDone it moves
			// from 1280 to 1 while the next moves from 0 to -1279.
			posLeft=(0-downPos+curPos+pageHeight);
			if (posLeft>=0) {
				this.animating=false;
			}
		}else {
			// Back: the current page lies one height above the next and comes down toward 0 as
			// curPos reaches pageHeight+downPos.
			posLeft=(curPos-downPos-pageHeight);
			if (posLeft<=1) {
				this.animating=false;
			}
		}
		canvas.save();
		//画图书图片
		if (curPageBitmap!=null&&!curPageBitmap.isRecycled()) {
			canvas.drawBitmap(curPageBitmap,0,posLeft,null);
		}
		canvas.restore();
		//*===================绘制当前页结束========================*
		
		//*===================绘制下一页========================*
		Bitmap nextPageBitmap=this.nextPageBitmap;
		//依据点击位置，计算Y纵坐标
		posLeft=0.1f;
		if (!this.isTurningBack()) {
			posLeft=(0-downPos+curPos);
			if (posLeft>=(pageHeight-1)) {
				this.animating=false;
			}
		}else {
			posLeft=(curPos-downPos);
			if (posLeft<=(1-pageHeight)) {
				this.animating=false;
			}
		}
		canvas.save();
		//画图书图片
		if (nextPageBitmap!=null&&!nextPageBitmap.isRecycled()) {
			canvas.drawBitmap(nextPageBitmap,0,posLeft,null);
		}
		canvas.restore();
		//*===================绘制下一页========================*
	}
	
}
