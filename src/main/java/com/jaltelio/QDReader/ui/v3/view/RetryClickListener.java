/*
 * Click listener that calls the host's openRecommend on every click, whichever view it is attached
 * to.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

final class RetryClickListener
  implements android.view.View.OnClickListener
{
  RetryClickListener(UserCenterTitleView usercentertitleview)
  {
    host = usercentertitleview;
  }

  public final void onClick(View view)
  {
    host.openRecommend();
  }

  final UserCenterTitleView host;
}
