package com.jaltelio.QDReader.ui.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class FaceImageGetter2
  implements Html.ImageGetter
{
  final ForumCommentView commentView;

  FaceImageGetter2(ForumCommentView view)
  {
    this.commentView = view;
  }

  @Override
  public final Drawable getDrawable(String source)
  {
    // An img source such as "5" maps to drawable newface_5, looked up by name in package
    // com.jaltelio.QDReader.
    int identifier = this.commentView.getResources().getIdentifier("newface_" + source, "drawable", "com.jaltelio.QDReader");
    Drawable drawable = this.commentView.getResources().getDrawable(identifier);
    // A Drawable with unset bounds draws at zero size inside the text.
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    return drawable;
  }
}
