/*
 * Reacts to broadcasts for the service. Screen on starts the service's notifyer and screen off
 * stops it. The login-complete action copies the token extra into the WebView cookie store and
 * into AccountSession.cookie, then flushes the cookies.
 */
package com.jaltelio.QDReader.service.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.jaltelio.QDReader.support.AccountSession;

final class RemoteEventReceiver extends BroadcastReceiver
{
  final RemoteService service;

  RemoteEventReceiver(RemoteService service)
  {
    this.service = service;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_ON))
    {
      this.service.notifyer.start();
    }
    else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_OFF))
    {
      this.service.notifyer.stop();
    }
    else if (intent.getAction().equalsIgnoreCase("com.jaltelio.QDReader.service.remote.logincomplete"))
    {
      String token = intent.getStringExtra("CmfuToken");
      String syncMessage = "同步cookie了:" + token;
      CookieManager cookieManager = CookieManager.getInstance();
      cookieManager.setAcceptCookie(true);
      cookieManager.setCookie("reader.example", token);
      AccountSession.cookie = token;
      // sync writes the in-memory cookies to persistent storage; CookieSyncManager.getInstance
      // throws IllegalStateException unless createInstance was called earlier in the process.
      CookieSyncManager.getInstance().sync();
    }
  }
}
