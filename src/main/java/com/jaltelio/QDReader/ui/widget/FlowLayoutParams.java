/*
 * Layout parameters for PredicateLayout children, holding the gap after each child on each axis;
 * PredicateLayout never reads the zero width and height.
 */
package com.jaltelio.QDReader.ui.widget;

import android.view.ViewGroup;

public final class FlowLayoutParams extends ViewGroup.LayoutParams {

	public final int horizontalSpacing, verticalSpacing;

	public FlowLayoutParams(int srcHorizontalSpacing, int srcVerticalSpacing) {
		super(0, 0);
		horizontalSpacing = srcHorizontalSpacing;
		verticalSpacing = srcVerticalSpacing;
	}
}
