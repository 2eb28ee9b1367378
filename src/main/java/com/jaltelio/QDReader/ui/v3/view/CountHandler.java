/*
 * Handler that shows a count on the host's recommend button; only messages with what 13 are
 * handled, and a count of zero or less leaves the text as it was.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;

final class CountHandler extends Handler {




  CountHandler(UserCenterTitleView usercentertitleview) {
    host = usercentertitleview;
  }

  public final void handleMessage(Message message) {
    switch(message.what) {
      case 13: // '\r'
        if(message.arg1 > 0)
          host.btnRecommend.setText(String.valueOf(message.arg1));
        break;
    }
  }

  final UserCenterTitleView host;
}
