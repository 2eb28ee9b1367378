/*
 * Caches one directory row's child views in its tag so recycled rows rebind without repeated
 * lookups.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ChapterViewHolder
{
    TextView chapterNameText;
    CheckBox checkBox;
    TextView downloadStatusText;
    LinearLayout itemLayout;
    TextView groupText;
    TextView updateTimeText;
}
