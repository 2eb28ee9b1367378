/*
 * Applies server replies through the view's handler. Message 1 carries the nickname-check result
 * and message 2 the nickname-change result; each is a JSONObject, or null when the request failed.
 * Check results switch the availability icon, the notice text and the nicknameAvailable flag that
 * gates a later submit. Change results close the progress dialog, report the outcome and close the
 * profile popup.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;
import android.view.View;

final class ModifyNicknameHandler extends Handler
{
  final NicknameChangeView owner;

  ModifyNicknameHandler(NicknameChangeView paramNicknameChangeView)
  {
    this.owner = paramNicknameChangeView;
  }

  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      return;
    // Result 0 means the name is usable; any other value shows the server's Message in the notice.
    // A missing Result or Message key throws, and the exception is only logged.
    case 1:
      JSONObject localJSONObject2 = (JSONObject)paramMessage.obj;
      try
      {
        if (localJSONObject2 == null)
        {
          Toast.makeText(this.owner.activity, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
          return;
        }
        int i = localJSONObject2.getInt("Result");
        String str3 = localJSONObject2.getString("Message");
        if (i == 0)
        {
          this.owner.usableIcon.setVisibility(View.VISIBLE);
          this.owner.noticeLayout.setVisibility(View.GONE);
          this.owner.nicknameAvailable = true;
          return;
        }
        this.owner.usableIcon.setVisibility(View.GONE);
        this.owner.noticeLayout.setVisibility(View.VISIBLE);
        this.owner.nicknameNotifyText.setText(str3);
        return;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      return;
    // Case 2 leaves the switch and runs the change-result code below.
    case 2:
    }
    // The dialog is closed first, so it goes away even when the reply is null or cannot be read.
    if ((this.owner.progressDialog != null) && (this.owner.progressDialog.isShowing()))
      this.owner.progressDialog.dismiss();
    JSONObject localJSONObject1 = (JSONObject)paramMessage.obj;
    try
    {
      if (localJSONObject1 == null)
      {
        Toast.makeText(this.owner.activity, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
        return;
      }
      int j = 0;
      String str1 = null;
      if (localJSONObject1 != null)
      {
        j = localJSONObject1.getInt("Result");
        str1 = localJSONObject1.getString("Message");
      }
      if (j == 0)
      {
        Toast.makeText(this.owner.activity, "修改成功", Toast.LENGTH_SHORT).show();
      }
      else
      {
        Toast.makeText(this.owner.activity, str1, Toast.LENGTH_SHORT).show();
      }
      // The popup closes after both success and failure. It stays open after a null reply or a
      // parse error, because those return or throw before this line.
      this.owner.profile.dismissPopup();
      this.owner.profile.initAd();
      return;
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
    }
  }
}
