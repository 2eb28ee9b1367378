/*
 * Turns pages horizontally by laying one bitmap over the other and sliding the top one, with a
 * shadow strip at its right edge. A press in the left third makes curPageBitmap slide in from the
 * left over nextPageBitmap. Otherwise nextPageBitmap is drawn over curPageBitmap and slides left
 * with the drag to uncover it. handleTouchEvent and computeScroll move curPos, startAutoFlip
 * finishes the turn on release, and flipDone or flipBackDone run the same animation without a
 * touch.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * 水平方向翻页视图，带阴影
 */
public final class HorizontalPageFlipView extends BasePageFlipView{
	/** 记录用户按下时的位置*/
	float downPos=0.1f;
	/** 记录用户当前的点击位置*/
	float curPos=0.1f;
	/** 是否正在播放翻页动画*/
	boolean animating=false;
	/** 翻页动画滚动器*/
	Scroller scroller=new Scroller(getContext());
	/** 阴影颜色*/
	int[] shadowColors={0x00111111,0x80111111};
	/** 阴影填充渐变*/
	GradientDrawable shadowDrawable=new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,shadowColors);

	/**
	 * 画从左侧移入的页面，向前翻页时随当前位置移动，并在其右边画阴影
	 * @param canvas
	 */
	private void drawPageFromLeft(Canvas canvas,Bitmap mText){
		// It stays 0.1f when not turning back, so this page is then drawn still at the origin.
		float posLeft=0.1f;
		if (this.isTurningBack()) {
			// The offset is curPos-pageWidth, so curPos 0 hides the page fully to the left and
			// curPos pageWidth lines it up at 0.
			posLeft=0-pageWidth+curPos;
			if ((int)posLeft>=0) {
				this.animating=false;
			}
		}
		canvas.save();
		//画图书图片
		if (mText!=null&&!mText.isRecycled()) {
			canvas.drawBitmap(mText,posLeft,0,null);
		}
		//画右边阴影
		if (isTurningBack()&&animating) {
			// A 21-pixel strip starting one pixel inside the page's right edge.
			shadowDrawable.setBounds((int)posLeft+pageWidth-1,0,(int)posLeft+pageWidth+20,pageHeight);
			shadowDrawable.draw(canvas);
		}
		canvas.restore();
	}
	
	/**
	 * 画向左侧移出的页面，向后翻页时随当前位置移动，并在其右边画阴影
	 * @param canvas
	 */
	private void drawPageFromRight(Canvas canvas,Bitmap mText){
		float posLeft=0.1f;
		if (!this.isTurningBack()) {
			// Drag distance. With width 720, a press at 500 released at 300 scrolls curPos to
			// -220, giving -720 and clearing animating.
			posLeft=(curPos-downPos);
			if ((int)posLeft<=0-pageWidth) {
				this.animating=false;
			}
		}
		canvas.save();
		//画图书图片
		if (mText!=null&&!mText.isRecycled()) {
			canvas.drawBitmap(mText,posLeft,0,null);
		}
		//画右边阴影
		if (!isTurningBack()&&animating) {
			shadowDrawable.setBounds((int)posLeft+pageWidth-1,0,(int)posLeft+pageWidth+20,pageHeight);
			shadowDrawable.draw(canvas);
		}
		canvas.restore();
	}
	
	/**
	 * 自动翻页动画，可以向前翻、往后翻时候调用，根据当前位置和滑动方向决定去向。
	 */
	private void startAutoFlip(){
		// Previous scrolls curPos to pageWidth, e.g. 0 to 720 from flipBackDone, so the left page
		// goes from -720 to 0. Next ends at downPos-pageWidth, one full width left of the press.
		if (this.isTurningBack()) {
			//向前翻页，终点位置为最右侧
			scroller.startScroll((int)curPos, 0,pageWidth-(int)curPos,0,500);
		}else {
			//向后翻页，终点位置为按下位置左侧一页宽度处
			scroller.startScroll((int)curPos, 0,0-(int)curPos+(int)downPos-pageWidth,0,500);
		}
	}
	
	/**
	 * 重置当前页位置
	 */
	@Override
	public void clearBackground(){
		downPos=0;
		curPos=0;
	}
	
	public HorizontalPageFlipView(Context context) {
		super(context);
		shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	}

	/**
	 * 开始向前翻页，起点为0点
	 */
	@Override
	public void flipBackDone(){
		// Set before the scroll so the shadow shows from the first frame.
		this.animating=true;
		//设置为正式点击屏幕时候的位置
		downPos=0;
		curPos=0;
		//启动自动翻页动画
		this.startAutoFlip();
		//重新绘制
		this.postInvalidate();
	}
	
	/**
	 * 开始向后翻页，起点为页面最右侧
	 */
	@Override
	public void flipDone(){
		this.animating=true;
		//设置为正式点击屏幕时候的位置
		downPos=pageWidth;
		curPos=pageWidth;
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
		// downPos must come from setTouchPoint first, since startAutoFlip and onDraw read it to
		// pick the direction.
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
		//判断向左向右翻页，绘制对应的画面和阴影
		if (this.isTurningBack()) {
			//绘制下一页
			this.drawPageFromRight(canvas,nextPageBitmap);
			//绘制当前页
			this.drawPageFromLeft(canvas,curPageBitmap);
		}else {
			//绘制当前页
			this.drawPageFromLeft(canvas,curPageBitmap);
			//绘制下一页
			this.drawPageFromRight(canvas,nextPageBitmap);
		}
	}
}
