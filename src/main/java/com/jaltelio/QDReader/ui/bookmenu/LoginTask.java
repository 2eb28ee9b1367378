/*
 * Background login step run on the thread that LoginResultListener starts. It sends the token to
 * the server through BookDownloader, reports the returned woaToken and result code to the login
 * SDK, and starts DownloadStarter. When the "UserInfo" field parses into a BookPackInfo, it saves
 * both tokens and the user login and moves the book files. It then broadcasts a login-complete
 * intent and tracks the time elapsed since the activity's lastTimestamp. A null or empty response
 * only reports a failure to the SDK, and only while a network is available.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Intent;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.model.BookCaseHelper;
import com.jaltelio.QDReader.model.BookPackInfo;
import com.jaltelio.QDReader.stat.BookDownloader;
import com.jaltelio.QDReader.stat.DownloadStarter;
import com.jaltelio.QDReader.stat.HttpUtil;
import com.jaltelio.QDReader.support.AccountSession;
import com.quararex.sim.login.LoginHelper;

import org.json.JSONObject;

final class LoginTask
  implements Runnable
{
  final LoginResultListener listener;
  private final String token;

  LoginTask(LoginResultListener listener, String token)
  {
    this.listener = listener;
    this.token = token;
  }

  @Override
  public final void run()
  {
    // These are the values used when the response lacks a field or it cannot be read: a null token
    // and a result code of -1.
    String woaToken = null;
    int resultCode = -1;
    JSONObject json = new BookDownloader(this.listener.activity.app, 0).requestLogin(this.token, "");
    if ((json != null) && (json.length() > 0))
    {
      if (json.has("woaToken"))
      {
        try
        {
          woaToken = json.getString("woaToken");
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      if (json.has("woaResultCode"))
      {
        try
        {
          resultCode = json.getInt("woaResultCode");
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      // The login SDK is only told the outcome while a network is available
      if (HttpUtil.isNetworkAvailable(this.listener.activity))
      {
        // Success is reported only for a non-empty woaToken; a null or "" token reports failure
        // with whatever result code was read.
        if ((woaToken != null) && (woaToken.length() > 0))
          LoginHelper.notifyLogin(this.listener.activity, true, resultCode, woaToken);
        else
          LoginHelper.notifyLogin(this.listener.activity, false, resultCode, woaToken);
      }
      new DownloadStarter(this.listener.activity.app).start();
      String cmfuToken = "";
      String userInfo = "";
      // Both fields are read in one try, so a missing "UserInfo" leaves cmfuToken empty too, while
      // a missing "cmfuToken" still keeps the user info already read.
      try
      {
        userInfo = json.getString("UserInfo");
        cmfuToken = json.getString("cmfuToken");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      BookPackInfo bookPackInfo = BookPackInfo.parse(userInfo);
      if (bookPackInfo != null)
      {
        ContentHelper.store(this.listener.activity.getDataAccess(), "SettingUserToken", bookPackInfo.token);
        ContentHelper.store(this.listener.activity.getDataAccess(), "SettingCmfuToken", cmfuToken);
        bookPackInfo.downloadIfMissing(this.listener.activity.app);
        this.listener.activity.app.loadUserInfo();
        BookCaseHelper.moveBookFiles(bookPackInfo.bookId, this.listener.activity.getDataAccess());
        this.listener.activity.getDataAccess().saveUserLogin(bookPackInfo.bookId, bookPackInfo.token, cmfuToken);
      }
      Intent intent = new Intent("com.jaltelio.QDReader.service.remote.logincomplete");
      // Setting the package limits delivery of the broadcast to this app's own receivers.
      intent.setPackage(this.listener.activity.getPackageName());
      intent.putExtra("CmfuToken", AccountSession.getCookie());
      this.listener.activity.sendBroadcast(intent);
      // For example, a lastTimestamp 5000 ms in the past sends "5000" as the fourth tracking
      // argument.
      long elapsed = System.currentTimeMillis() - this.listener.activity.lastTimestamp;
      this.listener.activity.trackEvent("autologin", "autologin", "autologin", String.valueOf(elapsed), "autologin", this.listener.activity.app.channel);
    }
    else if (HttpUtil.isNetworkAvailable(this.listener.activity))
    {
      LoginHelper.notifyLogin(this.listener.activity, false, -1, null);
    }
  }
}
