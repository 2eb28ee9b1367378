package com.jaltelio.QDReader.ui.bookmenu;

import android.widget.TextView;

/**
 * Views of one bookdirectoryitem row (chapter or bookmark), kept in the row's tag.
 */
final class DirectoryItemHolder
{
	TextView chapterNameView;
	TextView downloadView;
	TextView updateTimeView;

	DirectoryItemHolder()
	{
	}
}
