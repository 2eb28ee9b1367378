package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.jaltelio.QDReader.support.Callback;
import com.jaltelio.QDReader.support.CallbackUtil;

/**
 * 覆盖翻页视图：上层页面随手指移出或移入，下层页面不动，移动页面的右边带阴影
 */
public final class CoverPageView extends BasePageFlipView{
	/** 记录用户按下时的位置*/
	float downPos=0.1f;
	/** 记录用户当前的点击位置*/
	float curPos=0.1f;
	/** 是否正在播放翻页动画*/
	boolean animating=false;
	/** 翻页动画滚动器*/
	Scroller scroller=new Scroller(getContext());
	/** 自动翻页动画是否已启动*/
	boolean autoFlipping=false;
	/** 阴影颜色*/
	int[] shadowColors={0x80111111,0x00111111};
	/** 阴影填充渐变*/
	GradientDrawable shadowDrawable=new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,shadowColors);
	/** 动画开始时的回调，把View设为软件渲染，阴影才能画出*/
	Callback animationStartCallback=new LayerTypeSetter(this);

	public CoverPageView(Context context) {
		super(context);
		shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	}

	/**
	 * 上层页面左边的位置：向前翻页时上一页从左侧盖入，向后翻页时当前页向左移出
	 */
	private float coverLeft(){
		if (this.isTurningBack()) {
			return 0-pageWidth+curPos;
		}
		return curPos-downPos;
	}

	/**
	 * 自动翻页动画：向前翻时上层页面移到最右侧，向后翻时移出到左侧一页宽度处
	 */
	private void startAutoFlip(){
		CallbackUtil.invoke(animationStartCallback);
		autoFlipping=true;
		if (this.isTurningBack()) {
			scroller.startScroll((int)curPos, 0,pageWidth-(int)curPos,0,500);
		}else {
			scroller.startScroll((int)curPos, 0,0-(int)curPos+(int)downPos-pageWidth,0,500);
		}
	}

	/**
	 * 重置当前页位置
	 */
	@Override
	public void clearBackground(){
		downPos=pageWidth;
		curPos=pageWidth;
		animating=false;
		autoFlipping=false;
	}

	/**
	 * 开始向前翻页，起点为0点
	 */
	@Override
	public void flipBackDone(){
		this.animating=true;
		downPos=0;
		curPos=0;
		this.startAutoFlip();
		this.postInvalidate();
	}

	/**
	 * 开始向后翻页，起点为页面最右侧
	 */
	@Override
	public void flipDone(){
		this.animating=true;
		downPos=pageWidth;
		curPos=pageWidth;
		this.startAutoFlip();
		this.postInvalidate();
	}

	/**
	 * 记录触摸起点的横坐标
	 */
	@Override
	public void setTouchPoint(float x,float y){
		this.downPos=x;
		this.curPos=x;
	}

	@Override
	public boolean isTurningBack() {
		// A press in the left third means previous.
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
		} else if (autoFlipping) {
			// 动画结束，上层页面已完全移出或盖住
			autoFlipping=false;
			animating=false;
		}
	}

	@Override
	public boolean handleTouchEvent(MotionEvent event){
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.animating=true;
			this.curPos=event.getX();
		}
		if (event.getAction() ==MotionEvent.ACTION_MOVE) {
			this.curPos=event.getX();
			this.postInvalidate();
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

	private void drawBitmap(Canvas canvas,Bitmap bitmap,float left){
		if (bitmap!=null&&!bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap,left,0,null);
		}
	}

	/**
	 * The still page is drawn first and the moving page over it, with its shadow to its right.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// 绘制背景
		canvas.drawColor(backgroundColor);
		float left=coverLeft();
		if (left>0) {
			left=0;
		}
		canvas.save();
		Bitmap under;
		Bitmap over;
		if (this.isTurningBack()) {
			//当前页在下，上一页从左侧盖入
			under=curPageBitmap;
			over=nextPageBitmap;
		}else {
			//下一页在下，当前页向左移出
			under=nextPageBitmap;
			over=curPageBitmap;
		}
		drawBitmap(canvas,under,0);
		drawBitmap(canvas,over,left);
		if (animating&&left<0&&left>0-pageWidth) {
			shadowDrawable.setBounds((int)left+pageWidth,0,(int)left+pageWidth+20,pageHeight);
			shadowDrawable.draw(canvas);
		}
		canvas.restore();
	}
}
