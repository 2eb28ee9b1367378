/*
 * Toggles the Sina flag that PostCommentTask passes to postComment. The button's tag, holding its
 * current drawable id, is the on/off state. When the app account is logged in, a dark tag turns
 * sharing on directly if a stored token exists, or starts Sina authorization if not. A bright tag
 * switches back to dark and clears the flag. Without the app login, only a toast is shown.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader_C2851753.R;

final class SinaShareClickListener
  implements View.OnClickListener
{
  final ForumCommentView commentView;

  SinaShareClickListener(ForumCommentView view)
  {
    this.commentView = view;
  }

  @Override
  public final void onClick(View view)
  {
    if (BaseActivity.isLoggedIn())
    {
      String token;
      // The token is the endName of the book's user token info. It is null when no book pack is
      // loaded or the bookId is not positive.
      if ((this.commentView.dataLoader.bookPack != null) && (this.commentView.dataLoader.bookPack.bookId > 0L))
        token = this.commentView.activity.getDataAccess().getUserTokenInfo(this.commentView.dataLoader.bookPack.bookId).endName;
      else
        token = null;
      if (((Integer)ForumCommentView.getSinaButton(this.commentView).getTag()).intValue() == R.drawable.sina_small_icon_dark)
      {
        // An empty token counts as absent, so it also leads to authorization.
        if ((token != null) && (token.length() > 0))
          this.commentView.setSinaLoggedIn();
        else
          this.commentView.authorizeSina();
      }
      else if (((Integer)ForumCommentView.getSinaButton(this.commentView).getTag()).intValue() == R.drawable.sina_small_icon_bright)
      {
        ForumCommentView.getSinaButton(this.commentView).setTag(Integer.valueOf(R.drawable.sina_small_icon_dark));
        ForumCommentView.getSinaButton(this.commentView).setBackgroundResource(R.drawable.sina_small_icon_dark);
        ForumCommentView.clearSinaLoggedIn(this.commentView);
      }
    }
    else
    {
      Toast.makeText(this.commentView.activity, "你尚未登录云阅账户", Toast.LENGTH_LONG).show();
    }
  }
}
