/*
 * Runs a Callback if one is given; a null callback is skipped.
 */
package com.jaltelio.QDReader.support;

public final class CallbackUtil {
   public static void invoke(Callback callback) {
      if (callback != null) {
         callback.call();
      }

   }
}
