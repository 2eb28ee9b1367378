/*
 * Supplies Html image tags with one fixed drawable, icon_new_bottom, whatever the source string
 * is. It sets bounds to the drawable's intrinsic size, because a drawable with zero bounds draws
 * nothing.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.jaltelio.QDReader_C2851753.R;

final class IconImageGetter implements Html.ImageGetter {
    final BookDetailView outer;

    IconImageGetter(BookDetailView detailView) {
	outer = detailView;
    }

    @Override
    public final Drawable getDrawable(String s) {
	Drawable drawable = outer.getResources().getDrawable(R.drawable.icon_new_bottom);
	drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	return drawable;
    }
}
