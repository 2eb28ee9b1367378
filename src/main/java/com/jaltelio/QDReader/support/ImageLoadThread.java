/*
 * Background thread that fetches one image through AdImageLoader.getBitmap, caches the drawable by
 * URL in a SoftReference so memory pressure can reclaim it, and posts it to the handler as a
 * what-0 message.
 */
package com.jaltelio.QDReader.support;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

final class ImageLoadThread extends Thread {
   final AdImageLoader loader;
   private final String url;
   private final Handler handler;

   ImageLoadThread(AdImageLoader loader, String url, Handler handler) {
      this.loader = loader;
      this.url = url;
      this.handler = handler;
   }

   public final void run() {
      Bitmap bitmap = this.loader.getBitmap(this.url);
      // A null bitmap caches nothing and sends no message.
      if (bitmap != null) {
         BitmapDrawable d = new BitmapDrawable(bitmap);
         AdImageLoader.getCache(this.loader).put(this.url, new SoftReference(d));
         Message msg = this.handler.obtainMessage(0, d);
         this.handler.sendMessage(msg);
      }

   }
}
