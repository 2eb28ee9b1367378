/*
 * Holds one chapter row's child views, kept in the row's tag by ChapterListAdapter so findViewById
 * runs once per inflated row.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ChapterViewHolder
{
    TextView chapterNameView;
    TextView downloadStatusView;
    LinearLayout itemLayout;
    TextView groupView;
    TextView updateTimeView;
}
