/*
 * Holds one chapter row's child views; ChapterDirectoryAdapter keeps it in the row's tag.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ChapterViewHolder {
	CheckBox checkBox;
	TextView downloadText;
	TextView groupText;
	LinearLayout itemLayout;
	TextView nameText;
	TextView updateTimeText;
}
