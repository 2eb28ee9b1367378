/*
 * Shows a long toast on the host's activity saying the chapter content is empty and the book
 * should be deleted and re-downloaded.
 */
package com.jaltelio.QDReader.paging;

import android.widget.Toast;

final class EmptyContentNotifier implements Runnable {
   final ChapterHost host;
   
   EmptyContentNotifier(ChapterHost target) {
       host = target;
   }

   @Override
   public final void run() {
       host.activity.toaster.show(host.activity, "章节内容为空，请删除书籍重新下载", Toast.LENGTH_LONG);
   }
}
