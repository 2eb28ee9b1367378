/*
 * Background job that sends the change request built by modifyNickname and posts the JSON reply,
 * or null on failure, to the view's handler as message 2. There the progress dialog is closed and
 * the outcome is shown.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

final class ModifyNicknameTask
  implements Runnable
{
  final NicknameChangeView owner;
  private final String url;

  ModifyNicknameTask(NicknameChangeView paramNicknameChangeView, String paramString)
  {
    this.owner = paramNicknameChangeView;
    this.url = paramString;
  }

  public final void run()
  {
    String str1 = "修改昵称参数:" + this.url;
    JSONObject localJSONObject = this.owner.netHelper.requestJson(this.url, "UTF-8");
    String str2 = "修改昵称情况:" + localJSONObject;
    Message localMessage = new Message();
    localMessage.what = 2;
    localMessage.obj = localJSONObject;
    this.owner.handler.sendMessage(localMessage);
  }
}
