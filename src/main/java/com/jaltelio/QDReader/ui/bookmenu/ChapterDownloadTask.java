/*
 * Resets the download state of a book's chapters in the chapter database. It then requests,
 * through BookDownloader, the VIP chapters in the list that are not yet downloaded. A reply with
 * Result 1 is posted as message 1000011, carrying the reply and the chapters as a Pair. Every
 * other path posts message 1000010.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import com.jaltelio.QDReader.DataAccess.ChapterDatabase;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.stat.BookDownloader;
import com.jaltelio.QDReader.support.Pair;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

final class ChapterDownloadTask
implements Runnable
{
  final BookDownloadHelper helper;
  private final int bookId;
  private final ArrayList chapters;

  ChapterDownloadTask(BookDownloadHelper paramBookDownloadHelper, int paramInt, ArrayList paramArrayList)
  {
    this.helper = paramBookDownloadHelper;
    this.bookId = paramInt;
    this.chapters = paramArrayList;
  }

  @Override
  public final void run()
  {
    ChapterDatabase localChapterDatabase = ChapterDatabase.getInstance(this.helper.activity.app, this.bookId, this.helper.activity.app.getQdUserId());
    // Set to 1 once the reset loop completes and 0 if any update throws. It decides whether the
    // VIP request is made and sets arg1 of the fallback message.
    int j;
    // reset the download state of every chapter in one transaction
    try
    {
      localChapterDatabase.beginTransaction();
      for (int k = 0; k < this.chapters.size(); k++)
        localChapterDatabase.updateChapterDownload(((ChapterItem)this.chapters.get(k)).chapterId, 0, 0L);
      localChapterDatabase.setTransactionSuccessful();
      j = 1;
    }
    catch (Exception localException2)
    {
      localException2.printStackTrace();
      j = 0;
    }
    finally
    {
      // Closes the transaction on both paths, so a failed update does not leave it open.
      localChapterDatabase.endTransaction();
    }
    if (j != 0)
    {
      // collect VIP chapters that are not downloaded yet
      ArrayList localArrayList = new ArrayList();
      for (Iterator localIterator1 = this.chapters.iterator(); localIterator1.hasNext(); )
      {
        ChapterItem localChapterItem2 = (ChapterItem)localIterator1.next();
        if ((localChapterItem2.isDownloaded == 0) && (localChapterItem2.isVip == 1))
          localArrayList.add(Integer.valueOf(localChapterItem2.chapterId));
      }
      if (localArrayList.size() > 0)
      {
        StringBuffer localStringBuffer = new StringBuffer();
        Iterator localIterator2 = localArrayList.iterator();
        while (localIterator2.hasNext())
        {
          Integer localInteger = (Integer)localIterator2.next();
          localStringBuffer.append(localInteger + ",");
        }
        // Drops the trailing comma: ids 12 and 15 build "12,15," and become "12,15". The list is
        // non-empty here, so the string is never empty.
        String str = localStringBuffer.toString().substring(0, -1 + localStringBuffer.length());
        BookDownloader localBookDownloader = new BookDownloader(this.helper.activity.app, this.bookId);
        int requestedBookId = this.bookId;
        JSONObject localJSONObject = localBookDownloader.requestChapters(str);
        if (localJSONObject != null)
        {
          try
          {
            // A missing Result key throws and falls through to the fallback message, the same as
            // any Result other than 1.
            if (localJSONObject.getInt("Result") == 1)
            {
              Message localMessage1 = new Message();
              localMessage1.what = 1000011;
              Pair localChapterResult = new Pair(localJSONObject, this.chapters);
              // In this message the book id travels in arg1; in the fallback message it is in
              // arg2.
              localMessage1.arg1 = this.bookId;
              localMessage1.obj = localChapterResult;
              BookDownloadHelper.getHandler(this.helper).sendMessage(localMessage1);
              return;
            }
          }
          catch (Exception localException1)
          {
            localException1.printStackTrace();
          }
        }
      }
    }
    Message localMessage2 = new Message();
    localMessage2.what = 1000010;
    // This is 0 after a successful reset even when no VIP chapter was found or the request failed.
    // It is -1 only when the reset itself failed.
    localMessage2.arg1 = j != 0 ? 0 : -1;
    localMessage2.arg2 = this.bookId;
    localMessage2.obj = this.chapters;
    BookDownloadHelper.getHandler(this.helper).sendMessage(localMessage2);
  }
}
