/*
 * Draws a fixed 200 by 250 color picker: a hue ring around a round swatch of the current color,
 * with a bar below that shades from black through that color to white. Touching the ring or bar
 * recolors the swatch, and later draws rebuild the bar around it. A gesture that starts on the
 * swatch is tracked instead: a halo shows whether the finger is still over it, and lifting there
 * reports the color to the listener. Drawing and hit tests both shift coordinates by 100,100 so
 * the ring's center is the origin.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

final class ColorWheelView extends View {
	
	// 按比例在两个颜色分量之间插值
	private static int interpolate(int _argb0, int _argb1, float ratio) {
		
		// Rounded linear blend of one 0 to 255 channel; from 0 to 255 at ratio 0.5 gives
		// round(127.5) + 0 = 128.
		int half = Math.round(ratio * (_argb1 - _argb0));
		return half + _argb0;
	}
	
	private ColorChangeListener listener;

	/**
	 * The last stop repeats the first so the ring closes without a seam; angle picking walks the
	 * same stops.
	 */
	private final int hueColors[];
	
	private Paint centerPaint;
	private Paint barPaint;
	private Paint huePaint;
	
	private boolean pressed;
	
	/**
	 * Set by an ACTION_DOWN on the swatch until ACTION_UP; while set, moves only update the halo
	 * and never pick colors.
	 */
	private boolean tracking;
	/**
	 * When true the next draw rebuilds the bar gradient around the current color; a bar pick
	 * clears it so the bar stays fixed while dragging along it.
	 */
	private boolean shaderDirty;
	/**
	 * Black, base color, white; bar picking reads these same stops so the picked shade matches the
	 * drawn one.
	 */
	private int centerColors[];
	

	ColorWheelView(Context context, ColorChangeListener listener, int color) {
		super(context);
		this.listener = listener;
		// The ring runs red, magenta, blue, cyan, green, yellow and back to red.
		hueColors = (new int[] { Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED
				});
		SweepGradient sweepgradient = new SweepGradient(0.0F, 0.0F, hueColors, null);
		huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		huePaint.setShader(sweepgradient);
		huePaint.setStyle(android.graphics.Paint.Style.STROKE);
		huePaint.setStrokeWidth(55F);
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setColor(color);
		centerPaint.setStrokeWidth(5F);
		centerColors = (new int[] { Color.BLACK, color, Color.WHITE });
		barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		barPaint.setStrokeWidth(10F);
		shaderDirty = true;
	}

	public final int getColor() {
		return centerPaint.getColor();
	}

	public final void setColor(int color) {
		centerPaint.setColor(color);
		invalidate();
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		
		// Centers the 55-wide stroke on radius 100 - 27.5 = 72.5, so the ring's outer edge meets
		// the 200-wide bounds.
		float half = 100F - huePaint.getStrokeWidth() * 0.5F;
		
		//偏移 100，100
		canvas.translate(100F, 100F);
		
		int argb = centerPaint.getColor();
		
		if (shaderDirty) {
			centerColors[1] = argb;
			LinearGradient linear = new LinearGradient(-100F, 0.0F, 100F, 0.0F, centerColors, null,
					android.graphics.Shader.TileMode.CLAMP);
			barPaint.setShader(linear);
		}
		canvas.drawOval(new RectF(-half, -half, half, half), huePaint);
		canvas.drawCircle(0.0F, 0.0F, 30F, centerPaint);
		// Spans x -100..100 and y 110..150 in shifted coordinates, the bottom 40 pixels of the
		// view; onTouchEvent tests the same range.
		canvas.drawRect(new RectF(-100F, 150F, 100F, 110F), barPaint);
		if (tracking) {
			centerPaint.setStyle(android.graphics.Paint.Style.STROKE);
			if (pressed) {
				centerPaint.setAlpha(255);
			} else {
				centerPaint.setAlpha(128);
			}
			// Halo radius is swatch radius 30 plus the 5-wide stroke.
			canvas.drawCircle(0.0F, 0.0F, centerPaint.getStrokeWidth() + 30F, centerPaint);
			centerPaint.setStyle(android.graphics.Paint.Style.FILL);
			// setAlpha changed the paint's color, so restoring the saved color keeps the swatch
			// and getColor unchanged.
			centerPaint.setColor(argb);
		}
		shaderDirty = true;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(200, 250);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		float x = event.getX() - 100F;
		float y = event.getY() - 100F;
		double distance = Math.sqrt(x * x + y * y);
		
		boolean inCenter = distance <= 30D;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			tracking = inCenter;
			if (inCenter) {
				pressed = true;
				invalidate();
				break;
			}
			// 按下时不在中心圆内，按移动处理
		case MotionEvent.ACTION_MOVE:
			
			//移动中....
			if (tracking) {
				if (pressed != inCenter) {
					pressed = inCenter;
					invalidate();
				}
				
				//不在圆中
			} else if (!(x < -100F) && !(x > 100F)) {
				if ((y <= 150F) && (y >= 110F)) {
					int startColor;
					int endColor;
					float ratio;
					
					if (x < 0.0F) {
						startColor = centerColors[0];
						endColor = centerColors[1];
						// Left half blends black to base, right half base to white: x = -50 gives
						// ratio 0.5, halfway to the base color.
						ratio = (x + 100F) / 100F;
					} else {
						startColor = centerColors[1];
						endColor = centerColors[2];
						ratio = x / 100F;
					}
					
					int alpha = interpolate(Color.alpha(startColor), Color.alpha(endColor), ratio);
					int red = interpolate(Color.red(startColor), Color.red(endColor), ratio);
					int green = interpolate(Color.green(startColor), Color.green(endColor), ratio);
					int blue = interpolate(Color.blue(startColor), Color.blue(endColor), ratio);
					centerPaint.setColor(Color.argb(alpha, red, green, blue));
					shaderDirty = false;
					invalidate();
				} else {
					// Fraction of a turn; atan2 returns -pi..pi, so negatives are lifted into
					// 0..1.
					float angle = (float) Math.atan2(y, x) / 6.283185F;
					
					if (angle < 0.0F) {
						angle++;
					}
					Paint paint = centerPaint;
					int colors[] = hueColors;
					
					int wheelColor;
					if (angle <= 0.0F) {
						wheelColor = colors[0];
					} else if (angle >= 1.0F) {
						wheelColor = colors[-1 + colors.length];
					} else {
						// Seven stops make six segments: angle 0.25 gives position 1.5, index 1,
						// fraction 0.5, halfway from magenta to blue. Distance from the center is
						// not checked.
						float position = angle * (-1 + colors.length);
						int index = (int) position;
						float fraction = position - index;
						int fromColor = colors[index];
						int toColor = colors[index + 1];
						
						int alpha = interpolate(Color.alpha(fromColor), Color.alpha(toColor), fraction);
						int red = interpolate(Color.red(fromColor), Color.red(toColor), fraction);
						int green = interpolate(Color.green(fromColor), Color.green(toColor), fraction);
						int blue = interpolate(Color.blue(fromColor), Color.blue(toColor), fraction);
						wheelColor = Color.argb(alpha, red, green, blue);
					}
					paint.setColor(wheelColor);
					invalidate();
				}
			}
			break;
			
			//弹起
		case MotionEvent.ACTION_UP:
			if (tracking) {
				if (inCenter) {
					// Sliding off the swatch before lifting cancels the pick.
					listener.onColorChanged(centerPaint.getColor());
				}
				tracking = false;
				invalidate();
			}
			break;
		}
		return true;
	}
}
