/*
 * Toggles the QQ flag that PostCommentTask passes to postComment, using the button's tag, its
 * current drawable id, as the state. When the app account is logged in, a dark tag sets the flag
 * directly if a stored token exists, or starts Tencent authorization if not. A bright tag returns
 * to dark and clears the flag. Without the app login, only a toast appears.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader_C2851753.R;

final class TencentShareClickListener
  implements View.OnClickListener
{
  final ForumCommentView commentView;

  TencentShareClickListener(ForumCommentView view)
  {
    this.commentView = view;
  }

  @Override
  public final void onClick(View view)
  {
    if (BaseActivity.isLoggedIn())
    {
      String token;
      // The token is the startName of the book's user token info. It is null when there is no book
      // pack or the bookId is not positive.
      if ((this.commentView.dataLoader.bookPack != null) && (this.commentView.dataLoader.bookPack.bookId > 0L))
        token = this.commentView.activity.getDataAccess().getUserTokenInfo(this.commentView.dataLoader.bookPack.bookId).startName;
      else
        token = null;
      if (((Integer)ForumCommentView.getQqButton(this.commentView).getTag()).intValue() == R.drawable.tencent_small_icon_dark)
      {
        // A null or empty token starts Tencent authorization instead of setting the flag.
        if ((token != null) && (!"".equals(token)))
          this.commentView.setQqLoggedIn();
        else
          this.commentView.startTencentAuth();
      }
      else if (((Integer)ForumCommentView.getQqButton(this.commentView).getTag()).intValue() == R.drawable.tencent_small_icon_bright)
      {
        ForumCommentView.getQqButton(this.commentView).setTag(Integer.valueOf(R.drawable.tencent_small_icon_dark));
        ForumCommentView.getQqButton(this.commentView).setBackgroundResource(R.drawable.tencent_small_icon_dark);
        ForumCommentView.clearQqLoggedIn(this.commentView);
      }
    }
    else
    {
      Toast.makeText(this.commentView.activity, "你尚未登录云阅账户", Toast.LENGTH_LONG).show();
    }
  }
}
