/*
 * Switches the comment box between the emoji grid and the soft keyboard. The face button's tag,
 * which holds the drawable id it currently shows, is the only state it checks. With the biaoqing
 * tag it hides the keyboard, shows the grid and switches the button to the keyboard icon. With the
 * keyboard tag it does the reverse and toggles the keyboard.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jaltelio.QDReader_C2851753.R;

final class EmojiToggleClickListener
  implements View.OnClickListener
{
  final ForumCommentView commentView;

  EmojiToggleClickListener(ForumCommentView view)
  {
    this.commentView = view;
  }

  @Override
  public final void onClick(View view)
  {
    // The tag must be an Integer, or the cast throws ClassCastException. A tag matching neither
    // drawable leaves everything unchanged.
    if (((Integer)ForumCommentView.getFaceButton(this.commentView).getTag()).intValue() == R.drawable.biaoqing)
    {
      // The manager is stored on the view here, and the keyboard branch below reads it back from
      // there instead of fetching it again.
      ForumCommentView.setInputMethodManager(this.commentView, (InputMethodManager)this.commentView.activity.getSystemService("input_method"));
      ForumCommentView.getInputMethodManager(this.commentView).hideSoftInputFromWindow(this.commentView.commentEdit.getWindowToken(), 0);
      ForumCommentView.getFaceButton(this.commentView).setImageResource(R.drawable.keyboard);
      ForumCommentView.getFaceButton(this.commentView).setTag(Integer.valueOf(R.drawable.keyboard));
      ForumCommentView.getEmojiGrid(this.commentView).setVisibility(View.VISIBLE);
    }
    else if (((Integer)ForumCommentView.getFaceButton(this.commentView).getTag()).intValue() == R.drawable.keyboard)
    {
      ForumCommentView.getEmojiGrid(this.commentView).setVisibility(View.GONE);
      ForumCommentView.getFaceButton(this.commentView).setImageResource(R.drawable.biaoqing);
      ForumCommentView.getFaceButton(this.commentView).setTag(Integer.valueOf(R.drawable.biaoqing));
      ForumCommentView.getInputMethodManager(this.commentView).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }
}
