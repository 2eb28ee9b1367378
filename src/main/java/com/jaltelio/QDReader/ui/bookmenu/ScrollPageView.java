/*
 * Turns pages vertically by sliding one bitmap over the other, with a shadow strip under its
 * bottom edge. A press in the upper half makes curPageBitmap slide down from above over
 * nextPageBitmap. Otherwise nextPageBitmap is drawn over curPageBitmap and moves up with the drag
 * to uncover it. Only y coordinates are tracked: setTouchPoint stores the press, handleTouchEvent
 * and computeScroll move curPos, and startAutoFlip completes the turn.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * 竖直方向滑动翻页视图，带阴影
 */
public final class ScrollPageView extends BasePageFlipView{
	/** 记录用户按下时的位置*/
	float downPos=0.1f;
	/** 记录用户当前的点击位置*/
	float curPos=0.1f;
	/** 是否正在播放翻页动画*/
	boolean animating=false;
	/** 翻页动画滚动器*/
	Scroller scroller=new Scroller(getContext());
	/** 阴影颜色*/
	int[] shadowColors={0x80111111,0x00111111};
	/** 阴影填充渐变*/
	GradientDrawable shadowDrawable=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,shadowColors);

	/**
	 * 画从顶部移入的页面，向前翻页时随当前位置移动，并在其底边画阴影
	 * @param canvas
	 */
	private void drawPageFromTop(Canvas canvas,Bitmap mText){
		// Used as the y offset; it stays 0.1f when turning forward, which keeps this page still.
		float posLeft=0.1f;
		if (this.isTurningBack()) {
			// curPos 0 puts the page a full height above the view; curPos pageHeight brings it to
			// 0.
			posLeft=0-pageHeight+curPos;
			if ((int)posLeft>=0) {
				this.animating=false;
			}
		}
		canvas.save();
		//画图书图片
		if (mText!=null&&!mText.isRecycled()) {
			canvas.drawBitmap(mText,0,posLeft,null);
		}
		//画底边阴影
		if (isTurningBack()&&animating) {
			// A 21-pixel strip starting one pixel above the page's bottom edge.
			shadowDrawable.setBounds(0,(int)posLeft+pageHeight-1,pageWidth,(int)posLeft+pageHeight+20);
			shadowDrawable.draw(canvas);
		}
		canvas.restore();
	}
	
	/**
	 * 画向顶部移出的页面，向后翻页时随当前位置移动，并在其底边画阴影
	 * @param canvas
	 */
	private void drawPageFromBottom(Canvas canvas,Bitmap mText){
		float posLeft=0.1f;
		if (!this.isTurningBack()) {
			// Example with height 1280: a press at 900 released at 600 makes the scroll end curPos
			// at -380, so this offset reaches -1280 and animating clears.
			posLeft=(curPos-downPos);
			if ((int)posLeft<=0-pageHeight) {
				this.animating=false;
			}
		}
		canvas.save();
		//画图书图片
		if (mText!=null&&!mText.isRecycled()) {
			canvas.drawBitmap(mText,0,posLeft,null);
		}
		//画底边阴影
		if (!isTurningBack()&&animating) {
			shadowDrawable.setBounds(0,(int)posLeft+pageHeight-1,pageWidth,(int)posLeft+pageHeight+20);
			shadowDrawable.draw(canvas);
		}
		canvas.restore();
	}
	
	/**
	 * 自动翻页动画，可以向前翻、往后翻时候调用，根据当前位置和滑动方向决定去向。
	 */
	private void startAutoFlip(){
		// Previous ends at curPos pageHeight, so the top page reaches offset 0. Next ends at
		// downPos-pageHeight, so the page ends one full height above. From flipDone with a
		// height of 1280 this scrolls 1280 down to 0.
		if (this.isTurningBack()) {
			//向前翻页，滚动到页面高度处
			scroller.startScroll(0, (int)curPos,0,pageHeight-(int)curPos,500);
		}else {
			//向后翻页，滚动到按下位置上方一页高度处
			scroller.startScroll(0, (int)curPos,0,0-(int)curPos+(int)downPos-pageHeight,500);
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
	
	public ScrollPageView(Context context) {
		super(context);
		shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	}

	/**
	 * 开始向前翻页，起点为页面顶端，进行动画处理。
	 */
	@Override
	public void flipBackDone(){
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
	 * 开始向后翻页，起点为页面底端，进行动画处理。
	 */
	@Override
	public void flipDone(){
		this.animating=true;
		//设置为正式点击屏幕时候的位置
		downPos=pageHeight;
		curPos=pageHeight;
		//启动自动翻页动画
		this.startAutoFlip();
		//重新绘制
		this.postInvalidate();
	}

	/**
	 * 记录触摸起点的纵坐标
	 */
	@Override
	public void setTouchPoint(float x,float y){
		this.downPos=y; 
	}
	
	
	@Override
	public boolean isTurningBack() {
		// A press above half the height means turning back.
		return downPos<(this.pageHeight/2);
	}

	@Override
	public boolean isAnimating(){
		return this.animating;
	}
	
	@Override
	public void computeScroll(){
		super.computeScroll();
		if (scroller.computeScrollOffset()) {
			// Copies the scroller's y each frame and redraws until the scroll finishes.
			// abortAnimation in releaseTouch stops this without updating curPos.
			curPos=scroller.getCurrY();
			this.postInvalidate();	
		}
	}
	
	@Override
	public boolean handleTouchEvent(MotionEvent event){
		if (event.getAction() ==MotionEvent.ACTION_MOVE) {
			this.curPos=event.getY();
			this.postInvalidate();
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.animating=true;
			this.curPos=event.getY();
		}
		// Release finishes the turn from wherever the drag left curPos. Multi-touch pointer
		// actions match no branch because getAction() is not masked.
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
		//判断翻页方向，绘制对应的画面和阴影
		if (this.isTurningBack()) {
			//绘制下一页
			drawPageFromBottom(canvas,nextPageBitmap);
			//绘制当前页
			drawPageFromTop(canvas,curPageBitmap);
		}else {
			//绘制当前页
			drawPageFromTop(canvas,curPageBitmap);
			//绘制下一页
			drawPageFromBottom(canvas,nextPageBitmap);
		}
	}
}
