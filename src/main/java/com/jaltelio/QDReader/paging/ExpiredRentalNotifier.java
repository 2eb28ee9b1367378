/*
 * Shows a long toast on the host's activity saying the rental has expired and the book must be
 * bought and downloaded again.
 */
package com.jaltelio.QDReader.paging;

import android.widget.Toast;

final class ExpiredRentalNotifier implements Runnable {
	
   final ChapterHost host;
   
   ExpiredRentalNotifier(ChapterHost target) {
       host = target;
   }

   @Override
   public final void run() {
       host.activity.toaster.show(host.activity, "租赁已过期，重新购买下载", Toast.LENGTH_LONG);
   }
}
