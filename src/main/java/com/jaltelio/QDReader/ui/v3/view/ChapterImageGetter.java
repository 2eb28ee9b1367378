/*
 * Turns the src of img tags in chapter-row HTML into icons from the owner view's resources, sized
 * before Html draws them.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.jaltelio.QDReader_C2851753.R;

final class ChapterImageGetter implements Html.ImageGetter {

    final ChapterDirectoryView owner;

    ChapterImageGetter(ChapterDirectoryView owner) {
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final Drawable getDrawable(String s) {
        Drawable drawable;
        // Case is ignored; any other source, empty included, gets the buy icon.
        if (s.equalsIgnoreCase("complete")) {
            drawable = owner.getResources().getDrawable(R.drawable.v3_icon_chapter_complete);
        } else if (s.equalsIgnoreCase("download")) {
            drawable = owner.getResources().getDrawable(R.drawable.v3_icon_chapter_download);
        } else {
            drawable = owner.getResources().getDrawable(R.drawable.v3_icon_chapter_buy);
        }
        // Html sizes images by their bounds; without this the icon would take no space.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
