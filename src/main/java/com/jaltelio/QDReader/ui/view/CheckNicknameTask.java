/*
 * Background job that asks the server whether a nickname can be used and posts the JSON reply, or
 * null if the request fails, to the view's handler.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

final class CheckNicknameTask
  implements Runnable
{
  final NicknameChangeView owner;
  private final String url;

  CheckNicknameTask(NicknameChangeView paramNicknameChangeView, String paramString)
  {
    this.owner = paramNicknameChangeView;
    this.url = paramString;
  }

  public final void run()
  {
    JSONObject localJSONObject = this.owner.netHelper.requestJson(this.url, "UTF-8");

    String str = "检查昵称情况:" + localJSONObject;

    Message localMessage = new Message();
    // Code 1 selects the check-result case in ModifyNicknameHandler; code 2 is used for the change
    // reply.
    localMessage.what = 1;
    localMessage.obj = localJSONObject;
    this.owner.handler.sendMessage(localMessage);
  }
}
