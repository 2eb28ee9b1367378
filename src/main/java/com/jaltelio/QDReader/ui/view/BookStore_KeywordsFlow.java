/*
 * Scatters keyword TextViews across a FrameLayout with random colour, size and position, then
 * animates them in or out relative to the centre. The view registers itself as a global layout
 * listener. onGlobalLayout builds the words only when the size has changed and is positive,
 * keywords exist and layoutPending is set, and it clears layoutPending after that check. Words are
 * split by whether they lie below the centre line, and each half goes to animateLayout, which
 * orders words by distance from the centre, pulls isolated words inward and starts the animation
 * chosen by animationType. The animation objects are static, so each instance's initAnimations
 * replaces the ones shared by every instance.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Random;
import java.util.Vector;

public class BookStore_KeywordsFlow extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener{

	private static Interpolator interpolator;
	private static AlphaAnimation fadeIn;
	private static AlphaAnimation fadeOut;
	private static ScaleAnimation scaleDown;
	private static ScaleAnimation scaleUp;

	private static ScaleAnimation scaleIn;
	private static ScaleAnimation scaleOut;

	private Vector keywords;

	private long animationDuration;
	private int animationType;
	private long lastLayoutTime;
	private boolean layoutPending;
	private int lastWidth;
	private int lastHeight;
	private android.view.View.OnClickListener clickListener;
	private Random random;

	private void initAnimations() {
		lastLayoutTime = 0L;
		animationDuration = 800L;
		random = new Random();
		keywords = new Vector(10);
		getViewTreeObserver().addOnGlobalLayoutListener(this);
		interpolator = AnimationUtils.loadInterpolator(getContext(), android.R.anim.decelerate_interpolator);
		fadeIn = new AlphaAnimation(0.0F, 1.0F);
		fadeOut = new AlphaAnimation(1.0F, 0.0F);
		scaleDown = new ScaleAnimation(2.0F, 1.0F, 2.0F, 1.0F);
		scaleUp = new ScaleAnimation(1.0F, 2.0F, 1.0F, 2.0F);
		scaleIn = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F);
		scaleOut = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F);
	}

	/**
	 * Exchange sort of the first i entries, ascending by tag[3] (distance from the centre line);
	 * entries past i are left in place.
	 */
	private static void sortByDistance(LinkedList linkedlist, int i) {
		for (int j = 0; j < i; j++) {
			for (int l = j + 1; l < i; l++)
				if (((int[]) ((TextView) linkedlist.get(l)).getTag())[3] < ((int[]) ((TextView) linkedlist.get(j)).getTag())[3]) {
					TextView textview = (TextView) linkedlist.get(j);
					linkedlist.set(j, (TextView) linkedlist.get(l));
					linkedlist.set(l, textview);
				}

		}

	}

	/**
	 * Parameters are centre x (i), centre y (j) and row height (k). Each tag holds x, y, text
	 * width and distance from centre y.
	 */
	private void animateLayout(LinkedList linkedlist, int i, int j, int k) {
		int l = linkedlist.size();
		sortByDistance(linkedlist, l);
		for (int i1 = 0; i1 < l; i1++) {
			TextView textview = (TextView) linkedlist.get(i1);
			int ai[] = (int[]) textview.getTag();
			int j1 = ai[1] - j;
			int k1 = Math.abs(j1);
			for (int l1 = i1 - 1; l1 >= 0; l1--) {
				int ai1[] = (int[]) ((TextView) linkedlist.get(l1)).getTag();
				int i2 = ai1[0];
				int j2 = i2 + ai1[2];
				// Only earlier, closer words on the same side of the centre line are compared; a
				// product of 0 or less means opposite sides or on the line.
				if (j1 * (ai1[1] - j) <= 0) {
					continue;
				}
				int k2;
				// Horizontal spans [x, x+width] overlap if any endpoint of one lies inside the
				// other.
				if (ai[0] >= i2 && ai[0] <= j2) {
					k2 = 1;
				} else if (ai[0] + ai[2] >= i2 && ai[0] + ai[2] <= j2) {
					k2 = 1;
				} else if (i2 >= ai[0] && i2 <= ai[0] + ai[2]) {
					k2 = 1;
				} else if (j2 >= ai[0] && j2 <= ai[0] + ai[2]) {
					k2 = 1;
				} else {
					k2 = 0;
				}
				if (k2 == 0) {
					continue;
				}
				// At the first overlapping neighbour the gap is kept only if it exceeds a row;
				// otherwise it becomes 0 and the word stays put.
				k1 = Math.abs(ai[1] - ai1[1]);
				if (k1 > k) {
					break;
				}
				k1 = 0;
				break;
			}

			// Example: k=40, y=300, centre 200, no overlap, so k1=100 and i3=60. The word moves 30
			// to 59 pixels toward the centre and the prefix is re-sorted. k1>k needs a nonzero j1,
			// so the division is defined.
			if (k1 > k) {
				int i3 = k1 - k;
				int j3 = Math.max(random.nextInt(i3), i3 >> 1);
				int k3 = Math.abs(j1);
				int l3 = j3 * j1 / k3;
				ai[1] -= l3;
				ai[3] = Math.abs(ai[1] - j);
				sortByDistance(linkedlist, i1 + 1);
			}
			FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			// The margins are offsets from the top-left corner.
			layoutparams.gravity = Gravity.TOP | Gravity.LEFT;
			layoutparams.leftMargin = ai[0];
			layoutparams.topMargin = ai[1];
			addView(textview, layoutparams);
			int i4 = animationType;
			AnimationSet animationset = new AnimationSet(true);
			animationset.setInterpolator(interpolator);
			// Type 1 fades in and shrinks from twice the size while sliding in from twice the
			// offset from the centre; type 2 is the reverse outward.
			if (i4 == 1) {
				animationset.addAnimation(fadeIn);
				animationset.addAnimation(scaleDown);
				animationset.addAnimation(new TranslateAnimation((ai[0]
						+ (ai[2] >> 1) - i) << 1, 0.0F,
						(ai[1] - j) << 1, 0.0F));
			} else if (i4 == 2) {
				animationset.addAnimation(fadeOut);
				animationset.addAnimation(scaleUp);
				animationset.addAnimation(new TranslateAnimation(0.0F,
						(ai[0] + (ai[2] >> 1) - i) << 1, 0.0F,
						(ai[1] - j) << 1));
			} else if (i4 == 4) {
				// Type 4 fades and shrinks into the centre point; type 3 grows out of it. Any
				// other type only adds the view, with an empty set.
				animationset.addAnimation(fadeOut);
				animationset.addAnimation(scaleOut);
				animationset.addAnimation(new TranslateAnimation(0.0F, i
						- ai[0], 0.0F, j - ai[1]));
			} else if (i4 == 3) {
				animationset.addAnimation(fadeIn);
				animationset.addAnimation(scaleIn);
				animationset.addAnimation(new TranslateAnimation(i - ai[0],
						0.0F, j - ai[1], 0.0F));
			}
			animationset.setDuration(animationDuration);
			textview.startAnimation(animationset);
		}

	}

	public BookStore_KeywordsFlow(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		initAnimations();
	}

	public BookStore_KeywordsFlow(Context context, AttributeSet attributeset,
			int i) {
		super(context, attributeset, i);
		initAnimations();
	}

	@Override
	public void onGlobalLayout() {
		int i = getWidth();
		int j = getHeight();
		if (lastWidth == i && lastHeight == j)
			return;
		lastWidth = i;
		lastHeight = j;
		if (lastWidth <= 0 || lastHeight <= 0)
			return;
		if (keywords == null || keywords.size() <= 0)
			return;
		if (!layoutPending)
			return;
		layoutPending = false;
		lastLayoutTime = System.currentTimeMillis();
		// Example: 480x800 with 10 words gives columns of 48 and rows of 80, x slots 0 to 432 and
		// y slots 20, 100, ... 740.
		int k = lastWidth >> 1;
		int l = lastHeight >> 1;
		int i1 = keywords.size();
		int j1 = lastWidth / i1;
		int k1 = lastHeight / i1;
		LinkedList linkedlist = new LinkedList();
		LinkedList linkedlist1 = new LinkedList();
		for (int l1 = 0; l1 < i1; l1++) {
			linkedlist.add(Integer.valueOf(l1 * j1));
			linkedlist1.add(Integer.valueOf((l1 * k1 + (k1 >> 2))));
		}

		LinkedList linkedlist2 = new LinkedList();
		LinkedList linkedlist3 = new LinkedList();
		for (int i2 = 0; i2 < i1; i2++) {
			String s = (String) keywords.get(i2);
			// OR with 0xff000000 forces full alpha on the random colour.
			int j2 = random.nextInt(7864319) | 0xff000000;
			Random random1 = random;
			int ai[] = new int[4];
			// Removing a random slot from each list gives each word a distinct x and a distinct y.
			ai[0] = ((Integer) linkedlist.remove(random1.nextInt(linkedlist
					.size()))).intValue();
			ai[1] = ((Integer) linkedlist1.remove(random1.nextInt(linkedlist1
					.size()))).intValue();
			// Sizes run from 15 to 25 sp.
			int k2 = random1.nextInt(11) + 15;
			TextView textview = new TextView(getContext());
			textview.setOnClickListener(clickListener);
			textview.setText(s);
			textview.setTextColor(j2);
			textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, k2);
			textview.setShadowLayer(2.0F, 2.0F, 2.0F, 0xff696969);
			textview.setGravity(Gravity.CENTER);
			// Width is measured in pixels after the text size is set, and it replaces the size
			// value in k2.
			k2 = (int) Math.ceil(textview.getPaint().measureText(s));
			ai[2] = k2;
			int j3 = ai[0] + k2;
			int k3 = lastWidth - (j1 >> 1);
			// Example: width 480, column 48, text 100, x 432: right edge 532 exceeds 456, so x
			// becomes 332 to 355. A word at x 0 is moved at least a third of a column right.
			if (j3 > k3)
				ai[0] = (lastWidth - k2 - j1 + random1.nextInt(j1 >> 1));
			else if (ai[0] == 0)
				ai[0] = Math.max(random1.nextInt(j1), j1 / 3);
			ai[3] = Math.abs(ai[1] - l);
			textview.setTag(ai);
			// Words exactly on the centre line go to the upper list.
			if (ai[1] > l)
				linkedlist3.add(textview);
			else
				linkedlist2.add(textview);
		}

		animateLayout(linkedlist2, k, l, k1);
		animateLayout(linkedlist3, k, l, k1);
	}
}
