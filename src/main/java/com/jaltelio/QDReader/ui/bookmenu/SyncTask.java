package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;
import android.os.RemoteException;

import com.jaltelio.QDReader.stat.BookDownloader;
import com.jaltelio.QDReader.support.AccountSession;

/**
 * Batch update started by batchUpdate. Based on the user id from BookDownloader it either queues
 * a download of each positive book id and posts 1000006, or stores a retry for after the login
 * and posts 1000003 (arg1 -1 not logged in, -2 network error).
 */
final class SyncTask
  implements Runnable
{
  final BookDownloadHelper helper;
  private final int[] bookIds;
  private final String[] names;

  SyncTask(BookDownloadHelper paramBookDownloadHelper, int[] paramArrayOfInt, String[] paramArrayOfString)
  {
    this.helper = paramBookDownloadHelper;
    this.bookIds = paramArrayOfInt;
    this.names = paramArrayOfString;
  }

  @Override
  public final void run()
  {
    long l = new BookDownloader(this.helper.app, 0).getUserId();
    if (l == 0L)
    {
      // The retry is stored before the message is posted, so it is in place when the login ends.
      this.helper.activity.completeListener = new BatchAddAction(this.helper, this.bookIds, this.names);
      Message localMessage = new Message();
      localMessage.what = 1000003;
      localMessage.arg1 = -1;
      BookDownloadHelper.getHandler(this.helper).sendMessage(localMessage);
    }
    else if (l == -1L)
    {
      this.helper.activity.completeListener = new BatchAddAction(this.helper, this.bookIds, this.names);
      Message localMessage = new Message();
      localMessage.what = 1000003;
      localMessage.arg1 = -2;
      BookDownloadHelper.getHandler(this.helper).sendMessage(localMessage);
    }
    else
    {
      for (int i = 0; i < this.bookIds.length; i++)
      {
        // Ids of zero or below are skipped; a failed remote call is only printed.
        if ((this.bookIds[i] > 0) && (this.helper.remote != null))
        {
          try
          {
            this.helper.remote.queueBookDownload(this.bookIds[i], AccountSession.getCookie(), 1);
          }
          catch (RemoteException localRemoteException)
          {
            localRemoteException.printStackTrace();
          }
        }
      }
      BookDownloadHelper.getHandler(this.helper).sendEmptyMessage(1000006);
    }
  }
}
