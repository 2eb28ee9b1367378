/*
 * Switches the comment panel between the emoji grid and the soft keyboard. The face button's
 * Integer tag records which icon it shows. In the face state, a click hides the keyboard, shows
 * the grid and changes the icon to the keyboard. In the keyboard state, a click hides the grid,
 * restores the face icon and toggles the keyboard back. Any other tag value does nothing.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jaltelio.QDReader_C2851753.R;

final class FaceKeyboardToggleListener implements View.OnClickListener {
	FaceKeyboardToggleListener(CommentPopupView panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		// the button's tag holds the icon it currently shows
		if (((Integer) CommentPopupView.getFaceButton(panel).getTag())
				.intValue() == R.drawable.biaoqing) {
			// Caches the input method manager on the panel. The keyboard branch below reads only
			// this cache, so it depends on this branch having run at least once.
			CommentPopupView.setInputMethodManager(panel,
					(InputMethodManager) panel.activity
							.getSystemService("input_method"));
			CommentPopupView
					.getInputMethodManager(panel)
					.hideSoftInputFromWindow(panel.commentEdit.getWindowToken(),0);
			CommentPopupView.getFaceButton(panel)
					.setImageResource(R.drawable.keyboard);
			CommentPopupView.getFaceButton(panel).setTag(
					Integer.valueOf(R.drawable.keyboard));
			CommentPopupView.getEmojiGrid(panel).setVisibility(View.VISIBLE);
		} else if (((Integer) CommentPopupView.getFaceButton(panel).getTag())
				.intValue() == R.drawable.keyboard) {
			CommentPopupView.getEmojiGrid(panel).setVisibility(View.GONE);
			CommentPopupView.getFaceButton(panel).setImageResource(
					R.drawable.biaoqing);
			CommentPopupView.getFaceButton(panel).setTag(
					Integer.valueOf(R.drawable.biaoqing));
			// toggleSoftInput shows the keyboard that the other branch hid, with HIDE_NOT_ALWAYS
			// passed as the hide flag.
			CommentPopupView.getInputMethodManager(panel)
					.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	final CommentPopupView panel;
}
