/*
 * Supplies the session cookie: a non-empty value in the static cookie field wins, otherwise the
 * WebView cookie store is read, and any exception there yields an empty string.
 */
package com.jaltelio.QDReader.support;

import android.webkit.CookieManager;

public final class AccountSession {
   public static String cookie;

   public static String getCookie() {
      if(cookie != null && cookie.length() > 0) {
         return cookie;
      } else {
         try {
            return CookieManager.getInstance().getCookie("reader.example");
         } catch (Exception e) {
            e.printStackTrace();
         }

         return "";
      }
   }
}
