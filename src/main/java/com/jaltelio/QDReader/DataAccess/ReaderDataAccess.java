/*
 * Reads and writes the reader's local tables (books, bookmarks, categories, settings, users,
 * messages, purchases, praise marks, scan history and traffic counters) through a ContentResolver.
 * Every URI is the application's content URI prefix followed by a table or command path. Queries
 * copy cursor columns onto model objects, and many of those model types carry columns in fields
 * whose names differ from the columns, so each reader has to mirror the field mapping of its
 * matching writer. Many writes pass a whole SQL statement as the selection of a delete on the
 * execsql path instead of a WHERE clause. Multi-row changes are gathered as ContentWrite entries
 * and run by executeBatch between begin, success and end transaction calls.
 */
package com.jaltelio.QDReader.DataAccess;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.jaltelio.QDReader.support.Pair;
import com.jaltelio.QDReader.support.TextConverter;
import com.jaltelio.QDReader.model.BookPackInfo;
import com.jaltelio.QDReader.model.DownloadRecord;
import com.jaltelio.QDReader.model.PageStat;
import com.jaltelio.QDReader.model.ChapterRange;
import com.jaltelio.QDReader.model.BookCover;
import com.jaltelio.QDReader.model.BookInfo;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.CoverInfo;
import com.jaltelio.QDReader.model.IapOrder;
import com.jaltelio.QDReader.model.DownloadProgress;
import com.jaltelio.QDReader.model.ReaderSetting;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;

import java.util.ArrayList;

/**
 * Keeps no cached rows: each method queries or writes the provider afresh, so results reflect the
 * tables at the moment of the call.
 */
public final class ReaderDataAccess
{
    /**
     * Within this class the application object is used only for getContentUri, whose string every
     * method joins with a path such as book, setting or execsql to build its URI.
     */
    public BaseApplication app;
    private Context context;
    /**
     * All reads and writes in this class go through this resolver, which the constructor takes
     * from the stored context.
     */
    ContentResolver resolver;
    
    public ReaderDataAccess(Context context){
    	// A newly built instance has no context yet, so this check passes and the argument is
    	// stored before the resolver and application are read from it.
    	if (this.context == null)
    	{
    	  this.context = context;
    	}
    	// A null context makes this call throw NullPointerException, so callers must pass a live
    	// Context.
    	resolver = this.context.getContentResolver();
    	// The cast throws ClassCastException if the application object is not a BaseApplication,
    	// because every URI depends on its getContentUri prefix.
    	app = (BaseApplication)this.context.getApplicationContext();
    }
    
    // Doubles single quotes so a value can sit inside a SQL string literal.
    private static String escapeSql(String value){
    	// Example: O'Brien becomes O''Brien, which sits inside '...' as one literal; null stays
    	// null and is then concatenated as the text null by the callers.
    	return value == null ? null : value.replace("'", "''");
    }
    
    // Returns the value as an integer literal, or null if it is not a whole number.
    private static String toIntegerLiteral(String value){
    	// Used to check chapter ids from string arrays before they are spliced unquoted into a
    	// selection.
    	if (value == null)
    		return null;
    	// Trimming first lets padded input pass: " 42 " yields "42".
    	String trimmed = value.trim();
    	// Accepts an optional leading minus and one or more digits only: "-7" passes, while "4.2",
    	// "12a" and "" give null; very long digit runs pass as text, since no numeric conversion
    	// happens.
    	return trimmed.matches("-?\\d+") ? trimmed : null;
    }
    
    /**
     * Returns true only when the provider reports at least one removed row; the id is spliced into
     * the selection as a bare integer.
     */
    public final boolean deleteBook(int bookId)
    {
      return resolver.delete(Uri.parse(app.getContentUri() + "book"), "BookId = "
          + bookId, null) > 0;
    }

    /**
     * Deletes one bookmark by its own id column, as opposed to deleteBookmarksByBook, which
     * removes every bookmark of a book.
     */
    public final boolean deleteBookmark(int bookmarkId)
    {
      return resolver.delete(Uri.parse(app.getContentUri() + "bookmark"), "id = "
          + bookmarkId, null) > 0;
    }

    /**
     * Removes every bookmark whose bookid matches; getBookmarks filters on the same column, so
     * after this call it returns an empty list for that book.
     */
    public final boolean deleteBookmarksByBook(int bookId)
    {
      return resolver.delete(Uri.parse(app.getContentUri() + "bookmark"), "bookid = "
          + bookId, null) > 0;
    }

    /**
     * Removes the message row with this NotifyId, the column getNotifies copies into
     * BookCover.height.
     */
    public final boolean deleteNotify(int notifyId)
    {
      return resolver.delete(Uri.parse(app.getContentUri() + "message"), "NotifyId="
          + notifyId, null) > 0;
    }

    /**
     * Removes the stored chapter list of one book; saveTxtChapters does the same delete as the
     * first step of its own batch.
     */
    public final boolean deleteTxtChapters(int bookId)
    {
      return resolver.delete(Uri.parse(app.getContentUri() + "txtchapter"), "BookId="
          + bookId, null) > 0;
    }

    public final void deleteUser(long userId)
    {
      // Unlike the other delete methods, the removed row count is not returned.
      Uri localUri = Uri.parse(app.getContentUri() + "user");
      resolver.delete(localUri, "QDUserId=" + userId, null);
    }

    public final boolean deleteCategory(int categoryId)
    {
      // Two URIs are needed: execsql carries a raw statement, while category takes an ordinary
      // selection.
      Uri localUri = Uri.parse(app.getContentUri() + "execsql");
      Uri localUri1 = Uri.parse(app.getContentUri() + "category");
      ArrayList localArrayList = new ArrayList();
      // Runs first, moving every book in the category to categoryid 0; the update statement is
      // sent as the selection of a Delete write on execsql, so after the batch no book keeps the
      // removed category's id.
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "update book set categoryid=0 where categoryid=" + categoryId));
      // Removes the category row itself, after its books have been moved off it.
      localArrayList.add(new ContentWrite(localUri1, WriteOperation.Delete, null, "id = " + categoryId));
      executeBatch(localArrayList);
      // Returns true whatever the batch did, since executeBatch reports no result.
      return true;
    }

    public final void deleteReadSettings()
    {
      // Every write below targets the setting path with an ordinary Key selection.
      Uri localUri = Uri.parse(app.getContentUri() + "setting");
      ArrayList localArrayList = new ArrayList();
      // Deletes a fixed set of 26 setting keys, one write each; keys not listed here keep their
      // stored values.
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "Key = 'SettingAutoDownloadNextChapter'"));
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "Key = 'SettingAutoScroll'"));
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "Key = 'SettingBackColor'"));
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "Key = 'SettingBackImage'"));
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "Key = 'SettingBackImagePath'"));
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "Key = 'SettingBig5'"));
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "Key = 'SettingBookStoreNoImage'"));
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "Key = 'SettingBrightness'"));
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "Key = 'SettingDownloadVibrate'"));
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "Key = 'SettingDownloadVipContentMutil'"));
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "Key = 'SettingFont'"));
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "Key = 'SettingFontColor'"));
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "Key = 'SettingFontSize'"));
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "Key = 'SettingFullScreen'"));
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "Key = 'SettingHD'"));
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "Key = 'IsDirectoryDesc'"));
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "Key = 'SettingIsNight'"));
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "Key = 'SettingLineHeight'"));
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "Key = 'SettingListType'"));
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "Key = 'SettingPageSwitch'"));
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "Key = 'SettingScreenOrientation'"));
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "Key = 'SettingShowLoginTip'"));
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "Key = 'SettingSortField'"));
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "Key = 'SettingSystemBrightness'"));
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "Key = 'SettingVolumeKeyPage'"));
      localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "Key = 'SettingWakeLock'"));
      // All 26 deletes run inside one transaction bracket.
      executeBatch(localArrayList);
    }

    /**
     * Returns the stored content and time of the first matching row as a Pair, or null when no row
     * matches or the query throws.
     */
    public final Pair getBuyedChapter(int bookId, long userId)
    {
    	Pair localPair;
      Cursor localCursor = null;
      try
      {
        // The row is picked by both the book id and the user id, so each user has a separate
        // purchased-chapter entry for the same book.
        localCursor = resolver.query(Uri.parse(app.getContentUri() + "buyedchapterlist"), null, "qdbookid=" + bookId + " and qduserId=" + userId, null, null);
        // The loop body returns on its first pass, so only the first matching row is ever read.
        while (localCursor.moveToNext())
        {
        	String content = localCursor.getString(localCursor.getColumnIndex("content"));
        	Long time = Long.valueOf(localCursor.getLong(localCursor.getColumnIndex("time")));
        	localPair = new Pair(content, time);
          // The cursor is closed here because the return skips the close that follows the try
          // block.
          if (localCursor != null)
            localCursor.close();
          return localPair;
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      // Reached when no row matched or an exception was caught, including a null cursor failing at
      // moveToNext; both paths close the cursor if one was opened.
      if (localCursor != null)
    	  localCursor.close();
      return null;
    }

    /**
     * Looks a book up by its local BookId key; returns the first matching row as a BookRecord, or
     * null when there is none or reading fails.
     */
    public final BookRecord getBook(int bookId)
    {
    	BookRecord localBook;
      Cursor localCursor = null;
      try
      {
        // The id is spliced as an integer into the selection, with no quoting.
        localCursor = resolver.query(Uri.parse(app.getContentUri() + "book"), null, "BookId=" + bookId, null, null);
        while (localCursor.moveToNext())
        {
          // The record is built only once a row exists, so the no-match case falls through to the
          // null return.
          localBook = new BookRecord();
          localBook.bookId = localCursor.getInt(localCursor.getColumnIndex("BookId"));
          localBook.qdBookId = localCursor.getInt(localCursor.getColumnIndex("QDBookId"));
          localBook.bookName = localCursor.getString(localCursor.getColumnIndex("BookName"));
          localBook.cover = localCursor.getString(localCursor.getColumnIndex("Cover"));
          localBook.filePath = localCursor.getString(localCursor.getColumnIndex("FilePath"));
          localBook.position = localCursor.getInt(localCursor.getColumnIndex("Position"));
          localBook.position2 = localCursor.getInt(localCursor.getColumnIndex("Position2"));
          localBook.position3 = localCursor.getInt(localCursor.getColumnIndex("Position3"));
          localBook.type = localCursor.getString(localCursor.getColumnIndex("Type"));
          localBook.fileSize = localCursor.getLong(localCursor.getColumnIndex("FileSize"));
          localBook.categoryId = localCursor.getInt(localCursor.getColumnIndex("CategoryId"));
          localBook.readPercent = localCursor.getFloat(localCursor.getColumnIndex("ReadPercent"));
          localBook.lastReadTime = localCursor.getLong(localCursor.getColumnIndex("LastReadTime"));
          localBook.author = localCursor.getString(localCursor.getColumnIndex("Author"));
          localBook.qdUserId = localCursor.getLong(localCursor.getColumnIndex("QDUserId"));
          localBook.status = localCursor.getInt(localCursor.getColumnIndex("Status"));
          // This mapping reads every column it sets, including Status, BookStatus and
          // LastReadChapter.
          localBook.bookStatus = localCursor.getString(localCursor.getColumnIndex("BookStatus"));
          localBook.isGeneratedChapter = localCursor.getInt(localCursor.getColumnIndex("IsGeneratedChapter"));
          localBook.lastChapterId = localCursor.getInt(localCursor.getColumnIndex("LastChapterId"));
          localBook.localLastChapterId = localCursor.getInt(localCursor.getColumnIndex("LocalLastChapterId"));
          localBook.localLastChapterName = localCursor.getString(localCursor.getColumnIndex("LocalLastChapterName"));
          localBook.localLastChapterTime = localCursor.getLong(localCursor.getColumnIndex("LocalLastChapterTime"));
          localBook.localLastVipChapterId = localCursor.getInt(localCursor.getColumnIndex("LocalLastVipChapterId"));
          localBook.localLastVipChapterName = localCursor.getString(localCursor.getColumnIndex("LocalLastVipChapterName"));
          localBook.localLastVipChapterTime = localCursor.getLong(localCursor.getColumnIndex("LocalLastVipChapterTime"));
          localBook.updateNotify = localCursor.getInt(localCursor.getColumnIndex("UpdateNotify"));
          localBook.unReadChapter = localCursor.getInt(localCursor.getColumnIndex("UnReadChapter"));
          localBook.lastReadChapter = localCursor.getString(localCursor.getColumnIndex("LastReadChapter"));
          localBook.signStatus = localCursor.getString(localCursor.getColumnIndex("SignStatus"));
          localBook.iscanPraise = localCursor.getInt(localCursor.getColumnIndex("IscanPraise"));
          localBook.enableBookUnitLease = localCursor.getInt(localCursor.getColumnIndex("EnableBookUnitLease"));
          localBook.enableBookUnitBuy = localCursor.getInt(localCursor.getColumnIndex("EnableBookUnitBuy"));
          localBook.lastRentExpiredTime = localCursor.getLong(localCursor.getColumnIndex("LastRentExpiredTime"));
          localBook.unBuyUnit = localCursor.getInt(localCursor.getColumnIndex("UnBuyUnit"));
          // Closed here because the return inside the loop bypasses the close after the try block.
          if (localCursor != null)
            localCursor.close();
          return localBook;
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      if (localCursor != null)
    	  localCursor.close();
      return null;
    }

    /**
     * Same mapping as getBook.
     */
    public final BookRecord getBookByUser(int qdBookId, long userId)
    {
    	// insertBook calls this method to decide whether a book for the same QDBookId and user is
    	// already stored.
    	BookRecord localBook;
      Cursor localCursor = null;
      try
      {
        // Matches on the pair QDBookId and QDUserId, so the same book id stored for different
        // users gives separate rows.
        localCursor = resolver.query(Uri.parse(app.getContentUri() + "book"), null, "QDBookId=" + qdBookId + " and QDUserId=" + userId, null, null);
        while (localCursor.moveToNext())
        {
          localBook = new BookRecord();
          localBook.bookId = localCursor.getInt(localCursor.getColumnIndex("BookId"));
          localBook.qdBookId = localCursor.getInt(localCursor.getColumnIndex("QDBookId"));
          localBook.bookName = localCursor.getString(localCursor.getColumnIndex("BookName"));
          localBook.cover = localCursor.getString(localCursor.getColumnIndex("Cover"));
          localBook.filePath = localCursor.getString(localCursor.getColumnIndex("FilePath"));
          localBook.position = localCursor.getInt(localCursor.getColumnIndex("Position"));
          localBook.position2 = localCursor.getInt(localCursor.getColumnIndex("Position2"));
          localBook.position3 = localCursor.getInt(localCursor.getColumnIndex("Position3"));
          localBook.type = localCursor.getString(localCursor.getColumnIndex("Type"));
          localBook.fileSize = localCursor.getLong(localCursor.getColumnIndex("FileSize"));
          localBook.categoryId = localCursor.getInt(localCursor.getColumnIndex("CategoryId"));
          localBook.readPercent = localCursor.getFloat(localCursor.getColumnIndex("ReadPercent"));
          localBook.lastReadTime = localCursor.getLong(localCursor.getColumnIndex("LastReadTime"));
          localBook.author = localCursor.getString(localCursor.getColumnIndex("Author"));
          localBook.qdUserId = localCursor.getLong(localCursor.getColumnIndex("QDUserId"));
          localBook.status = localCursor.getInt(localCursor.getColumnIndex("Status"));
          localBook.bookStatus = localCursor.getString(localCursor.getColumnIndex("BookStatus"));
          localBook.isGeneratedChapter = localCursor.getInt(localCursor.getColumnIndex("IsGeneratedChapter"));
          localBook.lastChapterId = localCursor.getInt(localCursor.getColumnIndex("LastChapterId"));
          localBook.localLastChapterId = localCursor.getInt(localCursor.getColumnIndex("LocalLastChapterId"));
          localBook.localLastChapterName = localCursor.getString(localCursor.getColumnIndex("LocalLastChapterName"));
          localBook.localLastChapterTime = localCursor.getLong(localCursor.getColumnIndex("LocalLastChapterTime"));
          localBook.localLastVipChapterId = localCursor.getInt(localCursor.getColumnIndex("LocalLastVipChapterId"));
          localBook.localLastVipChapterName = localCursor.getString(localCursor.getColumnIndex("LocalLastVipChapterName"));
          localBook.localLastVipChapterTime = localCursor.getLong(localCursor.getColumnIndex("LocalLastVipChapterTime"));
          localBook.updateNotify = localCursor.getInt(localCursor.getColumnIndex("UpdateNotify"));
          localBook.unReadChapter = localCursor.getInt(localCursor.getColumnIndex("UnReadChapter"));
          localBook.lastReadChapter = localCursor.getString(localCursor.getColumnIndex("LastReadChapter"));
          localBook.signStatus = localCursor.getString(localCursor.getColumnIndex("SignStatus"));
          localBook.iscanPraise = localCursor.getInt(localCursor.getColumnIndex("IscanPraise"));
          localBook.enableBookUnitLease = localCursor.getInt(localCursor.getColumnIndex("EnableBookUnitLease"));
          localBook.enableBookUnitBuy = localCursor.getInt(localCursor.getColumnIndex("EnableBookUnitBuy"));
          localBook.lastRentExpiredTime = localCursor.getLong(localCursor.getColumnIndex("LastRentExpiredTime"));
          localBook.unBuyUnit = localCursor.getInt(localCursor.getColumnIndex("UnBuyUnit"));
          // Closed before the early return, since the close below runs only on the no-row and
          // exception paths.
          if (localCursor != null)
            localCursor.close();
          return localBook;
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      if (localCursor != null)
    	  localCursor.close();
      return null;
    }

    public final BookRecord getBookByPath(String filePath)
    {
    	BookRecord localBook;
      Cursor localCursor = null;
      try
      {
        // The path is wrapped in quotes after escapeSql doubles any single quote it contains.
        localCursor = resolver.query(Uri.parse(app.getContentUri() + "book"), null, "FilePath='" + escapeSql(filePath) + "'", null, null);
        // Although the record is created before the loop, the method still returns null when no
        // row matches, because the record is returned only from inside the loop.
        localBook = new BookRecord();
        while (localCursor.moveToNext())
        {
          localBook.bookId = localCursor.getInt(localCursor.getColumnIndex("BookId"));
          localBook.qdBookId = localCursor.getInt(localCursor.getColumnIndex("QDBookId"));
          localBook.bookName = localCursor.getString(localCursor.getColumnIndex("BookName"));
          localBook.cover = localCursor.getString(localCursor.getColumnIndex("Cover"));
          localBook.filePath = localCursor.getString(localCursor.getColumnIndex("FilePath"));
          localBook.position = localCursor.getInt(localCursor.getColumnIndex("Position"));
          localBook.position2 = localCursor.getInt(localCursor.getColumnIndex("Position2"));
          localBook.position3 = localCursor.getInt(localCursor.getColumnIndex("Position3"));
          localBook.type = localCursor.getString(localCursor.getColumnIndex("Type"));
          localBook.fileSize = localCursor.getLong(localCursor.getColumnIndex("FileSize"));
          localBook.categoryId = localCursor.getInt(localCursor.getColumnIndex("CategoryId"));
          localBook.readPercent = localCursor.getFloat(localCursor.getColumnIndex("ReadPercent"));
          localBook.lastReadTime = localCursor.getLong(localCursor.getColumnIndex("LastReadTime"));
          localBook.author = localCursor.getString(localCursor.getColumnIndex("Author"));
          localBook.qdUserId = localCursor.getLong(localCursor.getColumnIndex("QDUserId"));
          // This mapping sets neither status nor lastReadChapter, so those fields keep their
          // BookRecord defaults for books found by path.
          localBook.isGeneratedChapter = localCursor.getInt(localCursor.getColumnIndex("IsGeneratedChapter"));
          localBook.lastChapterId = localCursor.getInt(localCursor.getColumnIndex("LastChapterId"));
          localBook.localLastChapterId = localCursor.getInt(localCursor.getColumnIndex("LocalLastChapterId"));
          localBook.localLastChapterName = localCursor.getString(localCursor.getColumnIndex("LocalLastChapterName"));
          localBook.localLastChapterTime = localCursor.getLong(localCursor.getColumnIndex("LocalLastChapterTime"));
          localBook.localLastVipChapterId = localCursor.getInt(localCursor.getColumnIndex("LocalLastVipChapterId"));
          localBook.localLastVipChapterName = localCursor.getString(localCursor.getColumnIndex("LocalLastVipChapterName"));
          localBook.localLastVipChapterTime = localCursor.getLong(localCursor.getColumnIndex("LocalLastVipChapterTime"));
          localBook.updateNotify = localCursor.getInt(localCursor.getColumnIndex("UpdateNotify"));
          localBook.unReadChapter = localCursor.getInt(localCursor.getColumnIndex("UnReadChapter"));
          localBook.bookStatus = localCursor.getString(localCursor.getColumnIndex("BookStatus"));
          localBook.signStatus = localCursor.getString(localCursor.getColumnIndex("SignStatus"));
          localBook.iscanPraise = localCursor.getInt(localCursor.getColumnIndex("IscanPraise"));
          localBook.enableBookUnitLease = localCursor.getInt(localCursor.getColumnIndex("EnableBookUnitLease"));
          localBook.enableBookUnitBuy = localCursor.getInt(localCursor.getColumnIndex("EnableBookUnitBuy"));
          localBook.lastRentExpiredTime = localCursor.getLong(localCursor.getColumnIndex("LastRentExpiredTime"));
          localBook.unBuyUnit = localCursor.getInt(localCursor.getColumnIndex("UnBuyUnit"));
          // Closed before returning the first row, because the return skips the shared close at
          // the end.
          if (localCursor != null)
            localCursor.close();
          return localBook;
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      if (localCursor != null)
    	  localCursor.close();
      return null;
    }

    /**
     * Returns the QDBookId of every book of type qd owned by the user, boxed as Integer and
     * ordered by LastReadTime newest first; on failure it returns whatever was gathered so far,
     * possibly empty.
     */
    private ArrayList getBookIdsByUser(long userId){
    	Cursor cursor = null;
    	ArrayList books = new ArrayList();
    	try {
    		String selection = "Type='qd' and QDUserId="+userId;
    		Uri uri = Uri.parse(app.getContentUri()+"book");
    		// The ordering does not matter to updateBookCategories, which uses the list only for
    		// membership tests.
    		cursor = resolver.query(uri, null, selection, null, "LastReadTime desc");
    		while(cursor.moveToNext()){
    			int id = cursor.getInt(cursor.getColumnIndex("QDBookId"));
    			// Boxing as Integer lets callers test membership with contains against
    			// ContentValues.getAsInteger results.
    			books.add(Integer.valueOf(id));
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	if(null != cursor){
    		cursor.close();
    	}
    	return books;
    }
    
    /**
     * Returns every book matching a caller-supplied raw selection, optionally limited to one user;
     * on failure it returns the rows read so far.
     */
    public final ArrayList queryBooks(String where, long userId){
    	ArrayList books = new ArrayList();
    	Cursor cursor = null;
    	try {
    		Uri uri = Uri.parse(app.getContentUri()+"book");
    		// A userId of -1 disables the user filter, so the caller's selection is used
    		// unchanged.
    		if (userId == -1L)
            {
    			cursor = resolver.query(uri, null, where, null, null);
            }
    		else
    		{
    			// Example: userId 5 with where "CategoryId=3" gives "QDUserId=5 and CategoryId=3";
    			// the caller's text is appended as is, so it must be a complete condition.
    			cursor = resolver.query(uri, null, "QDUserId=" + userId + " and " + where, null, null);
    		}
    		while(cursor.moveToNext()){
    			BookRecord book = new BookRecord();
    			book.bookId = cursor.getInt(cursor.getColumnIndex("BookId"));
    			book.qdBookId = cursor.getInt(cursor.getColumnIndex("QDBookId"));
    			book.bookName = cursor.getString(cursor.getColumnIndex("BookName"));
    			book.cover = cursor.getString(cursor.getColumnIndex("Cover"));
    			book.filePath = cursor.getString(cursor.getColumnIndex("FilePath"));
    			book.position = cursor.getInt(cursor.getColumnIndex("Position"));
    			book.position2 = cursor.getInt(cursor.getColumnIndex("Position2"));
    			book.position3 = cursor.getInt(cursor.getColumnIndex("Position3"));
    			book.type = cursor.getString(cursor.getColumnIndex("Type"));
    			book.fileSize = cursor.getLong(cursor.getColumnIndex("FileSize"));
    			book.categoryId = cursor.getInt(cursor.getColumnIndex("CategoryId"));
    			book.readPercent = cursor.getFloat(cursor.getColumnIndex("ReadPercent"));
    			book.lastReadTime = cursor.getLong(cursor.getColumnIndex("LastReadTime"));
    			book.author = cursor.getString(cursor.getColumnIndex("Author"));
    			book.qdUserId = cursor.getLong(cursor.getColumnIndex("QDUserId"));
    			book.status = cursor.getInt(cursor.getColumnIndex("Status"));
    			book.bookStatus = cursor.getString(cursor.getColumnIndex("BookStatus"));
    			book.isGeneratedChapter = cursor.getInt(cursor.getColumnIndex("IsGeneratedChapter"));
    			book.lastChapterId = cursor.getInt(cursor.getColumnIndex("LastChapterId"));
    			book.localLastChapterId = cursor.getInt(cursor.getColumnIndex("LocalLastChapterId"));
    			book.localLastChapterName = cursor.getString(cursor.getColumnIndex("LocalLastChapterName"));
    			book.localLastChapterTime = cursor.getLong(cursor.getColumnIndex("LocalLastChapterTime"));
    			book.localLastVipChapterId = cursor.getInt(cursor.getColumnIndex("LocalLastVipChapterId"));
    			book.localLastVipChapterName = cursor.getString(cursor.getColumnIndex("LocalLastVipChapterName"));
    			book.localLastVipChapterTime = cursor.getLong(cursor.getColumnIndex("LocalLastVipChapterTime"));
    			book.updateNotify = cursor.getInt(cursor.getColumnIndex("UpdateNotify"));
    			book.unReadChapter = cursor.getInt(cursor.getColumnIndex("UnReadChapter"));
    			// LastReadChapter is not mapped by this method, so that field keeps its default.
    			book.signStatus = cursor.getString(cursor.getColumnIndex("SignStatus"));
    			book.iscanPraise = cursor.getInt(cursor.getColumnIndex("IscanPraise"));
    			book.enableBookUnitLease = cursor.getInt(cursor.getColumnIndex("EnableBookUnitLease"));
    			book.enableBookUnitBuy = cursor.getInt(cursor.getColumnIndex("EnableBookUnitBuy"));
    			book.lastRentExpiredTime = cursor.getLong(cursor.getColumnIndex("LastRentExpiredTime"));
    			book.unBuyUnit = cursor.getInt(cursor.getColumnIndex("UnBuyUnit"));
    			books.add(book);
    		}
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	if(null != cursor){
    		cursor.close();
    	}
    	return books;
    }
    
    /**
     * When flag is true it lists the user's books of type qd; when false it lists books of every
     * other type for all users, since no user filter is added.
     */
    public final ArrayList getBooksSorted(boolean flag,String sortOrder,long userId){
    	ArrayList localArrayList = new ArrayList();
        Cursor localCursor = null;
        try
        {
          Uri localUri = Uri.parse(app.getContentUri() + "book");
          String str;
          if (flag)
            str = "Type='qd' and QDUserId=" + userId;
          else
            str = "Type != 'qd'";
          // sortOrder is passed straight through as the ORDER BY text, for example "LastReadTime
          // desc"; null leaves the order to the provider.
          localCursor = resolver.query(localUri, null, str, null, sortOrder);
          while(localCursor.moveToNext()){
        	  BookRecord localBook = new BookRecord();
              localBook.bookId = localCursor.getInt(localCursor.getColumnIndex("BookId"));
              localBook.qdBookId = localCursor.getInt(localCursor.getColumnIndex("QDBookId"));
              localBook.bookName = localCursor.getString(localCursor.getColumnIndex("BookName"));
              localBook.cover = localCursor.getString(localCursor.getColumnIndex("Cover"));
              localBook.filePath = localCursor.getString(localCursor.getColumnIndex("FilePath"));
              localBook.position = localCursor.getInt(localCursor.getColumnIndex("Position"));
              localBook.position2 = localCursor.getInt(localCursor.getColumnIndex("Position2"));
              localBook.position3 = localCursor.getInt(localCursor.getColumnIndex("Position3"));
              localBook.type = localCursor.getString(localCursor.getColumnIndex("Type"));
              localBook.fileSize = localCursor.getLong(localCursor.getColumnIndex("FileSize"));
              localBook.categoryId = localCursor.getInt(localCursor.getColumnIndex("CategoryId"));
              localBook.readPercent = localCursor.getFloat(localCursor.getColumnIndex("ReadPercent"));
              localBook.lastReadTime = localCursor.getLong(localCursor.getColumnIndex("LastReadTime"));
              localBook.author = localCursor.getString(localCursor.getColumnIndex("Author"));
              localBook.qdUserId = localCursor.getLong(localCursor.getColumnIndex("QDUserId"));
              localBook.status = localCursor.getInt(localCursor.getColumnIndex("Status"));
              localBook.bookStatus = localCursor.getString(localCursor.getColumnIndex("BookStatus"));
              localBook.isGeneratedChapter = localCursor.getInt(localCursor.getColumnIndex("IsGeneratedChapter"));
              localBook.lastChapterId = localCursor.getInt(localCursor.getColumnIndex("LastChapterId"));
              localBook.localLastChapterId = localCursor.getInt(localCursor.getColumnIndex("LocalLastChapterId"));
              localBook.localLastChapterName = localCursor.getString(localCursor.getColumnIndex("LocalLastChapterName"));
              localBook.localLastChapterTime = localCursor.getLong(localCursor.getColumnIndex("LocalLastChapterTime"));
              localBook.localLastVipChapterId = localCursor.getInt(localCursor.getColumnIndex("LocalLastVipChapterId"));
              localBook.localLastVipChapterName = localCursor.getString(localCursor.getColumnIndex("LocalLastVipChapterName"));
              localBook.localLastVipChapterTime = localCursor.getLong(localCursor.getColumnIndex("LocalLastVipChapterTime"));
              localBook.updateNotify = localCursor.getInt(localCursor.getColumnIndex("UpdateNotify"));
              localBook.unReadChapter = localCursor.getInt(localCursor.getColumnIndex("UnReadChapter"));
              // As in queryBooks, LastReadChapter is left unmapped here.
              localBook.signStatus = localCursor.getString(localCursor.getColumnIndex("SignStatus"));
              localBook.iscanPraise = localCursor.getInt(localCursor.getColumnIndex("IscanPraise"));
              localBook.enableBookUnitLease = localCursor.getInt(localCursor.getColumnIndex("EnableBookUnitLease"));
              localBook.enableBookUnitBuy = localCursor.getInt(localCursor.getColumnIndex("EnableBookUnitBuy"));
              localBook.lastRentExpiredTime = localCursor.getLong(localCursor.getColumnIndex("LastRentExpiredTime"));
              localBook.unBuyUnit = localCursor.getInt(localCursor.getColumnIndex("UnBuyUnit"));
              localArrayList.add(localBook);
          }
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
        if (localCursor != null)
        {
          localCursor.close();
          
        }
        return localArrayList;
    	
    }
    
    /**
     * Lists the user's books whose UpdateNotify flag is 1, newest read first; setUpdateNotify sets
     * that flag.
     */
    public final ArrayList getUpdateNotifyBooks(long userId){
    	ArrayList books = new ArrayList();
    	Cursor cursor = null;
    	try {
    		Uri uri = Uri.parse(app.getContentUri()+"book");
    		cursor = resolver.query(uri, null, "UpdateNotify=1 and QDUserId=" + userId, null, "LastReadTime desc");
    		while(cursor.moveToNext()){
    			BookRecord book = new BookRecord();
    			book.bookId = cursor.getInt(cursor.getColumnIndex("BookId"));
    			book.qdBookId = cursor.getInt(cursor.getColumnIndex("QDBookId"));
    			book.bookName = cursor.getString(cursor.getColumnIndex("BookName"));
    			// This reader, unlike getBooksSorted and queryBooks, copies LastReadChapter onto
    			// the record.
    			book.lastReadChapter = cursor.getString(cursor.getColumnIndex("LastReadChapter"));
    			book.cover = cursor.getString(cursor.getColumnIndex("Cover"));
    			book.filePath = cursor.getString(cursor.getColumnIndex("FilePath"));
    			book.position = cursor.getInt(cursor.getColumnIndex("Position"));
    			book.position2 = cursor.getInt(cursor.getColumnIndex("Position2"));
    			book.position3 = cursor.getInt(cursor.getColumnIndex("Position3"));
    			book.type = cursor.getString(cursor.getColumnIndex("Type"));
    			book.fileSize = cursor.getLong(cursor.getColumnIndex("FileSize"));
    			book.readPercent = cursor.getFloat(cursor.getColumnIndex("ReadPercent"));
    			book.lastReadTime = cursor.getLong(cursor.getColumnIndex("LastReadTime"));
    			book.categoryId = cursor.getInt(cursor.getColumnIndex("CategoryId"));
    			book.author = cursor.getString(cursor.getColumnIndex("Author"));
    			book.qdUserId = cursor.getLong(cursor.getColumnIndex("QDUserId"));
    			book.status = cursor.getInt(cursor.getColumnIndex("Status"));
    			book.bookStatus = cursor.getString(cursor.getColumnIndex("BookStatus"));
    			book.isGeneratedChapter = cursor.getInt(cursor.getColumnIndex("IsGeneratedChapter"));
    			book.lastChapterId = cursor.getInt(cursor.getColumnIndex("LastChapterId"));
    			book.localLastChapterId = cursor.getInt(cursor.getColumnIndex("LocalLastChapterId"));
    			book.localLastChapterName = cursor.getString(cursor.getColumnIndex("LocalLastChapterName"));
    			book.localLastChapterTime = cursor.getLong(cursor.getColumnIndex("LocalLastChapterTime"));
    			book.localLastVipChapterId = cursor.getInt(cursor.getColumnIndex("LocalLastVipChapterId"));
    			book.localLastVipChapterName = cursor.getString(cursor.getColumnIndex("LocalLastVipChapterName"));
    			book.localLastVipChapterTime = cursor.getLong(cursor.getColumnIndex("LocalLastVipChapterTime"));
    			book.updateNotify = cursor.getInt(cursor.getColumnIndex("UpdateNotify"));
    			book.unReadChapter = cursor.getInt(cursor.getColumnIndex("UnReadChapter"));
    			book.signStatus = cursor.getString(cursor.getColumnIndex("SignStatus"));
    			book.iscanPraise = cursor.getInt(cursor.getColumnIndex("IscanPraise"));
    			book.enableBookUnitLease = cursor.getInt(cursor.getColumnIndex("EnableBookUnitLease"));
    			book.enableBookUnitBuy = cursor.getInt(cursor.getColumnIndex("EnableBookUnitBuy"));
    			book.lastRentExpiredTime = cursor.getLong(cursor.getColumnIndex("LastRentExpiredTime"));
    			book.unBuyUnit = cursor.getInt(cursor.getColumnIndex("UnBuyUnit"));
    			books.add(book);
    		}
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	if(null != cursor){
    		cursor.close();
    	}
    	return books;
    }
    
    /**
     * Returns the stored chapter list of one book in ChapterId order, packed into DownloadProgress
     * objects.
     */
    public final ArrayList getTxtChapters(int bookId){
    	ArrayList chapters = new ArrayList();
    	Cursor cursor = null;
    	try {
    		Uri uri = Uri.parse(app.getContentUri()+"txtchapter");
    		// Sorting by ChapterId keeps chapters in the order their ids were assigned.
    		cursor = resolver.query(uri, null, "BookId="+bookId, null, "ChapterId");
    		while(cursor.moveToNext()){
    			DownloadProgress chapter = new DownloadProgress();
    			// Field mapping that saveTxtChapters mirrors: ChapterId into downloadedBytes,
    			// ChapterName into fileName, BookId into status and Position into totalBytes.
    			chapter.downloadedBytes = cursor.getInt(cursor.getColumnIndex("ChapterId"));
    			chapter.fileName = cursor.getString(cursor.getColumnIndex("ChapterName"));
    			chapter.status = cursor.getInt(cursor.getColumnIndex("BookId"));
    			chapter.totalBytes = cursor.getInt(cursor.getColumnIndex("Position"));
    			chapters.add(chapter);
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	if(null != cursor){
    		cursor.close();
    	}
    	return chapters;
    }
    
    /**
     * Returns a book's bookmarks, newest CreateTime first, carried in ReaderSetting objects.
     */
    public final ArrayList getBookmarks(int bookId){
    	ArrayList localArrayList1 = new ArrayList();
    	Cursor localCursor = null;
    	try {
    		Uri localUri = Uri.parse(app.getContentUri()+"bookmark");
    		localCursor = resolver.query(localUri, null, "BookId = " + bookId, null, "CreateTime desc");
    		while(localCursor.moveToNext()){
    			 ReaderSetting localSetting = new ReaderSetting();
                 // Column mapping shared with insertBookmark: Id to paddingLeft, BookId to
                 // paddingTop, CreateTime to updateTime, Description to fontName, Position to
                 // fontSize, Position2 to lineSpacing and ReadPercent to brightness.
                 localSetting.paddingLeft = localCursor.getInt(localCursor.getColumnIndex("Id"));
                 localSetting.paddingTop = localCursor.getInt(localCursor.getColumnIndex("BookId"));
                 localSetting.updateTime = localCursor.getLong(localCursor.getColumnIndex("CreateTime"));
                 localSetting.fontName = localCursor.getString(localCursor.getColumnIndex("Description"));
                 localSetting.fontSize = localCursor.getInt(localCursor.getColumnIndex("Position"));
                 localSetting.lineSpacing = localCursor.getInt(localCursor.getColumnIndex("Position2"));
                 localSetting.brightness = localCursor.getFloat(localCursor.getColumnIndex("ReadPercent"));
                 localArrayList1.add(localSetting);
    		}
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	if(null != localCursor){
    		localCursor.close();
    	}
    	return localArrayList1;
    	
    }
    
    public final ArrayList getCategories(){
    	ArrayList localArrayList = new ArrayList();
    	Uri localUri = Uri.parse(app.getContentUri()+"category");
    	Cursor localCursor = null;
    	try {
    		// Sorted by ShowOrder first, and by CreateTime among categories with equal ShowOrder.
    		localCursor = resolver.query(localUri, null, null, null, "ShowOrder,CreateTime");
    		while(localCursor.moveToNext()){
    			VolumeRecord record  = new VolumeRecord();
    			// Each category is returned as a VolumeRecord, whose volumeId holds the category
    			// Id used by deleteCategory and updateCategoryName.
    			record.volumeId = localCursor.getInt(localCursor.getColumnIndex("Id"));
    			record.name = localCursor.getString(localCursor.getColumnIndex("Name"));
    			// A null or empty stored name is replaced only in the returned object with a fixed
    			// placeholder label; the stored row is not changed.
    			if (record.name == null || record.name.length() == 0)
              	record.name = "未命名";
    			record.createTime = localCursor.getLong(localCursor.getColumnIndex("CreateTime"));
    			record.expand = localCursor.getInt(localCursor.getColumnIndex("Expand"));
    			record.showOrder = localCursor.getInt(localCursor.getColumnIndex("ShowOrder"));
    			localArrayList.add(record);
    		}
    	} catch (Exception localException) {
			localException.printStackTrace();
		}
    	if(null != localCursor){
    		localCursor.close();
    	}
        return localArrayList;
    	
    }
    
    /**
     * Returns messages of type 1 only, newest CreateTime first, carried in BookCover objects.
     */
    public final ArrayList getNotifies(){
    	ArrayList localArrayList = new ArrayList();
    	Cursor localCursor = null;
    	try {
    		Uri localUri = Uri.parse(app.getContentUri()+"message");
    		// insertNotify stores any Type value, so messages of other types stay in the table but
    		// never appear in this list.
    		localCursor = resolver.query(localUri, null, "type = 1", null, "CreateTime desc");
    		while(localCursor.moveToNext()){
    			BookCover localCoverInfo = new BookCover();
    			// Mapping shared with insertNotify: Key to localPath, Message to format,
    			// CreateTime to updateTime, NotifyId to height, Type to width and Value to url.
    			localCoverInfo.localPath = localCursor.getString(localCursor.getColumnIndex("Key"));
    			localCoverInfo.format = localCursor.getString(localCursor.getColumnIndex("Message"));
    			localCoverInfo.updateTime = localCursor.getLong(localCursor.getColumnIndex("CreateTime"));
    			localCoverInfo.height = localCursor.getInt(localCursor.getColumnIndex("NotifyId"));
    			localCoverInfo.width = localCursor.getInt(localCursor.getColumnIndex("Type"));
    			localCoverInfo.url = localCursor.getString(localCursor.getColumnIndex("Value"));
    			localArrayList.add(localCoverInfo);
    		}
    	} catch (Exception localException) {
			localException.printStackTrace();
		}
    	if(null != localCursor){
    		localCursor.close();
    	}
        return localArrayList;
    }
    
    public final ArrayList getShakeRecords(){
    	ArrayList localArrayList = new ArrayList();
    	Cursor localCursor = null;
    	try {
    		// The ordering and row limit travel in the URI path rather than in the sortOrder
    		// argument, asking for the 20 rows with the latest ScanTime.
    		Uri localUri = Uri.parse(app.getContentUri()+"shake_record order by ScanTime DESC limit 20");
    		localCursor = resolver.query(localUri, null, null, null, null);
    		while(localCursor.moveToNext()){
    			// Each row becomes a DownloadRecord whose fields match the columns saveShakeRecord
    			// writes.
    			DownloadRecord record = new DownloadRecord();
    			record.qdBookId = localCursor.getInt(localCursor.getColumnIndex("QdBookId"));
    			record.bookName = localCursor.getString(localCursor.getColumnIndex("BookName"));
    			record.authorName = localCursor.getString(localCursor.getColumnIndex("AuthorName"));
    			record.categoryName = localCursor.getString(localCursor.getColumnIndex("CategoryName"));
    			record.recommendReason = localCursor.getString(localCursor.getColumnIndex("RecommendReason"));
    			record.bookStatus = localCursor.getString(localCursor.getColumnIndex("BookStatus"));
    			record.scanTime = localCursor.getInt(localCursor.getColumnIndex("ScanTime"));
    			localArrayList.add(record);
    		}
    		localArrayList.size();
    	} catch (Exception localException) {
			localException.printStackTrace();
		}
    	if(null != localCursor){
    		localCursor.close();
    	}
        return localArrayList;
    }
    
    public final ArrayList getScanRecords(){
    	ArrayList localArrayList = new ArrayList();
    	Cursor localCursor = null;
    	try {
    		// As with the shake records, ordering and limit ride in the URI path, here asking for
    		// the 10 latest scans.
    		Uri localUri = Uri.parse(app.getContentUri()+"scan_record order by ScanTime DESC limit 10");
    		localCursor = resolver.query(localUri, null, null, null, null);
    		while(localCursor.moveToNext()){
    			// Fields match the columns written by saveScanRecord, including IsVIP and
    			// ScanTime.
    			BookInfo record = new BookInfo();
    			record.qdBookId = localCursor.getInt(localCursor.getColumnIndex("QdBookId"));
    			record.bookName = localCursor.getString(localCursor.getColumnIndex("BookName"));
    			record.author = localCursor.getString(localCursor.getColumnIndex("Author"));
    			record.categoryName = localCursor.getString(localCursor.getColumnIndex("CategoryName"));
    			record.subCategoryName = localCursor.getString(localCursor.getColumnIndex("SubCategoryName"));
    			record.isVip = localCursor.getInt(localCursor.getColumnIndex("IsVIP"));
    			record.scanTime = localCursor.getLong(localCursor.getColumnIndex("ScanTime"));
    			localArrayList.add(record);
    		}
    		localArrayList.size();
    	} catch (Exception localException) {
			localException.printStackTrace();
		}
    	if(null != localCursor){
    		localCursor.close();
    	}
        return localArrayList;
    }
    
    /**
     * Returns every stored purchase order with no filter and no ordering.
     */
    public final ArrayList getIapOrders(){
    	ArrayList localArrayList = new ArrayList();
    	Cursor localCursor = null;
    	try {
    		Uri localUri = Uri.parse(app.getContentUri()+"mm_iap");
    		localCursor = resolver.query(localUri, null, null, null, null);
    		while(localCursor.moveToNext()){
    			// Mapping matches the columns insertIapOrder writes; Status is the column
    			// resetIapOrder sets back to 0.
    			IapOrder localIapOrder = new IapOrder();
    			localIapOrder.id = localCursor.getInt(localCursor.getColumnIndex("Id"));
    			localIapOrder.orderId = localCursor.getString(localCursor.getColumnIndex("OrderId"));
    			localIapOrder.payCode = localCursor.getString(localCursor.getColumnIndex("Paycode"));
    			localIapOrder.leftTime = localCursor.getString(localCursor.getColumnIndex("LeftTime"));
    			localIapOrder.orderTime = localCursor.getString(localCursor.getColumnIndex("OrderTime"));
    			localIapOrder.tradeId = localCursor.getString(localCursor.getColumnIndex("TradeId"));
    			localIapOrder.mobileCharge = localCursor.getInt(localCursor.getColumnIndex("MobileCharge"));
    			localIapOrder.status = localCursor.getInt(localCursor.getColumnIndex("Status"));
    			localArrayList.add(localIapOrder);
    		}
    	} catch (Exception localException) {
			localException.printStackTrace();
		}
    	if(null != localCursor){
    		localCursor.close();
    	}
        return localArrayList;
    }
    
    /**
     * Returns the praise row for one book, chapter and user, or null when none exists or the query
     * fails.
     */
    public final PageStat getPraise(int bookId, int chapterId,long userId){
    	PageStat localHeartStat;
      Cursor localCursor = null;
      try
      {
        // All three keys must match; getPraises drops the chapter key and filters on Status
        // instead.
        localCursor = resolver.query(Uri.parse(app.getContentUri() + "praise"), null, "QDBookId=" + bookId + " and ChapterId=" + chapterId + " and QDUserId=" + userId, null, null);
        while (localCursor.moveToNext())
        {
          localHeartStat = new PageStat();
          // Mapping shared with insertPraise: Id to clickCount, QDBookId to shareCount, ChapterId
          // to readCount, Status to downloadCount, CreateTime to endTime and QDUserId to
          // startTime.
          localHeartStat.clickCount = localCursor.getInt(localCursor.getColumnIndex("Id"));
          localHeartStat.shareCount = localCursor.getInt(localCursor.getColumnIndex("QDBookId"));
          localHeartStat.readCount = localCursor.getInt(localCursor.getColumnIndex("ChapterId"));
          localHeartStat.downloadCount = localCursor.getInt(localCursor.getColumnIndex("Status"));
          localHeartStat.endTime = localCursor.getLong(localCursor.getColumnIndex("CreateTime"));
          localHeartStat.startTime = localCursor.getLong(localCursor.getColumnIndex("QDUserId"));
          if (localCursor != null)
            localCursor.close();
          return localHeartStat;
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      if (localCursor != null)
    	  localCursor.close();
      return null;
    }
    
    /**
     * Returns all praise rows with Status 2 for the book and user, using the same PageStat mapping
     * as getPraise.
     */
    public final ArrayList getPraises(int bookId,long userId){
    	   ArrayList localArrayList = new ArrayList();
    	    Cursor localCursor = null;
    	    try
    	    {
    	      // savePraises sets Status to 1, so rows it has updated are not returned by this
    	      // filter.
    	      localCursor = resolver.query(Uri.parse(app.getContentUri() + "praise"), null, "QDBookId=" + bookId + " and Status=2 and QDUserId=" + userId, null, null);
    	      while(localCursor.moveToNext()){
    	    	  PageStat  localHeartStat = new PageStat();
    	    	    localHeartStat.clickCount = localCursor.getInt(localCursor.getColumnIndex("Id"));
    	        	localHeartStat.shareCount = localCursor.getInt(localCursor.getColumnIndex("QDBookId"));
    	        	localHeartStat.readCount = localCursor.getInt(localCursor.getColumnIndex("ChapterId"));
    	        	localHeartStat.downloadCount = localCursor.getInt(localCursor.getColumnIndex("Status"));
    	        	localHeartStat.endTime = localCursor.getLong(localCursor.getColumnIndex("CreateTime"));
    	        	localHeartStat.startTime = localCursor.getLong(localCursor.getColumnIndex("QDUserId"));
    	        	localArrayList.add(localHeartStat);
    	      }
    	    }
    	    catch (Exception localException)
    	    {
    	      localException.printStackTrace();
    	      // A failure returns null rather than a partial list, so callers must check for null
    	      // before iterating.
    	      if (localCursor != null)
    	    	  localCursor.close();
    	      return null;
    	    }
    	    if (localCursor != null)
    	    	localCursor.close();
    	    return localArrayList;
    }
    
    /**
     * Empties the searchkey table by sending a complete delete statement as the selection on
     * execsql.
     */
    public final void clearSearchKeys(){
    	Uri localUri = Uri.parse(app.getContentUri()+"execsql");
    	resolver.delete(localUri, "delete from searchkey", null);
    }
    
    public final void saveSearchKey(String keyword){
    	Uri localUri = Uri.parse(app.getContentUri()+"execsql");
    	// The keyword is quoted after escapeSql; REPLACE lets the table's own key rules decide
    	// whether an existing row is overwritten.
    	resolver.delete(localUri, "REPLACE into searchkey (keyword) values ('" + escapeSql(keyword) + "')", null);
    }
    
    /**
     * Removes the user's praise rows for the listed chapters of one book, all inside one batch.
     */
    public final void deletePraises(int bookId,String chapters[],long userId){
    	Uri localUri = Uri.parse(app.getContentUri()+"praise");
    	ArrayList localArrayList = new ArrayList();
    	  for (int i  = 0; i < chapters.length; i++)
    	  {
    		  // Entries that are not whole numbers are skipped instead of aborting the batch;
    		  // example: {" 12 ", "abc"} produces a single delete with ChapterId=12.
    		  String chapterId = toIntegerLiteral(chapters[i]);
    		  if (chapterId == null)
    			  continue;
    		  localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "QDBookId = " + bookId + " and ChapterId=" + chapterId + " and QDUserId=" + userId));
    	  }
    	  // An empty or fully skipped array still opens and closes a transaction with no writes
    	  // inside.
    	  executeBatch(localArrayList);
    }
    
    /**
     * Returns the CategoryName stored on the user's row, or null when the user has no row or the
     * query fails.
     */
    public final String getUserCategoryName(long userId){
    	String categoryName = null;
    	Cursor localCursor = null;
    	Uri localUri = Uri.parse(app.getContentUri()+"user");
    	try {
    		localCursor = resolver.query(localUri,null,"QDUserId="+userId,null, null);
    		// The break stops after the first row, so if several rows share the user id only the
    		// first is read.
    		while(localCursor.moveToNext()){
    			categoryName = localCursor.getString(localCursor.getColumnIndex("CategoryName"));
    			break;
    		}
    	} catch (Exception localException) {
			localException.printStackTrace();
		}
    	if(null != localCursor){
    		localCursor.close();
    	}
		return categoryName;
    }
    
    /**
     * Returns the setting row for the key, with the key in url and the value in localPath, or null
     * when no row exists or reading fails.
     */
    public final CoverInfo getSetting(String key){
    	CoverInfo localCoverInfo = null;
    	Cursor localCursor = null;
    	try {
			Uri localUri = Uri.parse(app.getContentUri()+"setting");
			// The key is quoted after escapeSql, as saveSetting does when writing it.
			localCursor = resolver.query(localUri, null, "Key = '"+escapeSql(key)+"'", null, null);
			localCoverInfo = new CoverInfo();
			// moveToNext returning false means the key was never saved, which is reported as null
			// rather than as an empty CoverInfo.
			if(localCursor.moveToNext()){
				localCoverInfo.url = localCursor.getString(localCursor.getColumnIndex("Key"));
				localCoverInfo.localPath = localCursor.getString(localCursor.getColumnIndex("Value"));
			}else{
				localCoverInfo = null;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			localCoverInfo = null;
		}
    	if(null != localCursor){
    		localCursor.close();
    	}
		return localCoverInfo;
		
    }
    
    /**
     * Returns every stored setting as CoverInfo pairs with the same key and value mapping as
     * getSetting; on failure the pairs read so far are returned.
     */
    public final ArrayList getSettings(){
    	ArrayList localArrayList = new ArrayList();
    	Cursor localCursor = null;
    	try {
			Uri localUri = Uri.parse(app.getContentUri()+"setting");
			localCursor = resolver.query(localUri, null, null, null, null);
			while(localCursor.moveToNext()){
				CoverInfo localCoverInfo = new CoverInfo();
				localCoverInfo.url = localCursor.getString(localCursor.getColumnIndex("Key"));
				localCoverInfo.localPath = localCursor.getString(localCursor.getColumnIndex("Value"));
				localArrayList.add(localCoverInfo);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
    	if(null != localCursor){
    		localCursor.close();
    	}
		return localArrayList;
    }
    
    /**
     * Returns all saved keywords as an array in provider order; no rows or a failure gives an
     * empty array, never null.
     */
    public final String[] getSearchKeys(){
    	ArrayList keys = new ArrayList();
    	Cursor localCursor = null;
    	try {
			Uri localUri = Uri.parse(app.getContentUri()+"searchkey");
			localCursor = resolver.query(localUri, null, null, null, null);
			while(localCursor.moveToNext()){
				String key = localCursor.getString(localCursor.getColumnIndex("keyword"));
				keys.add(key);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
    	if(null != localCursor){
    		localCursor.close();
    	}
		return (String[])keys.toArray(new String[keys.size()]);
    }
    
    /**
     * Sets Status to 0 on the purchase order with this OrderId, leaving the other columns
     * unchanged.
     */
    public final void resetIapOrder(String orderId){
        ContentValues valuesvs = new ContentValues();
        Uri uri = Uri.parse(app.getContentUri()+"mm_iap");
        valuesvs.put("Status", Integer.valueOf(0));
        resolver.update(uri, valuesvs, "OrderId = '"+escapeSql(orderId)+"'", null);
    }
    
    /**
     * Reports whether any book row has exactly this file path.
     */
    public final boolean hasBookWithPath(String fullName){
        boolean flag;
        Cursor localCursor = null;
        flag = true;
        try
        {
        	Uri uri = Uri.parse(app.getContentUri()+"book");
           localCursor = resolver.query(uri, null, "FilePath='"+escapeSql(fullName)+"'", null, null);
          // Each path sets the flag before it is read: true for at least one row, false for none,
          // and false again when the query throws.
          if (localCursor.moveToNext())
        	  flag = true;
          else
        	  flag = false;
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
          flag = false;
        }
        if (localCursor != null)
      	  localCursor.close();
        return flag;
       
    }
    
    /**
     * Returns the isautobuy value stored for the book, or 1 when no row exists or reading fails.
     */
    public final int getAutoBuy(int bookId){
        int localInt;
        Cursor localCursor = null;
       localInt  = 1;
        try
        {
          Uri localUri = Uri.parse(app.getContentUri() + "autobuy");
          localCursor = resolver.query(localUri, null, "qdbookid=" + bookId, null, null);
          // If several rows match, each overwrites the result, so the last row read wins.
          while (localCursor.moveToNext())
        	  localInt = localCursor.getInt(localCursor.getColumnIndex("isautobuy"));
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
        if (localCursor != null)
        	localCursor.close();
        return localInt;
    	 
    }
    
    public final void saveAutoBuy(int bookId,int status){
        Uri localUri = Uri.parse(app.getContentUri() + "execsql");
         // Writes the book's auto-buy status with a REPLACE statement sent through execsql, so
         // getAutoBuy reads it back on its next call.
         resolver.delete(localUri, "REPLACE into autobuy (qdbookid,isautobuy) values (" +  bookId +"," + status +")",null);
    }
    
    /**
     * Sets Status to 1 on the user's praise rows for each listed chapter, in one batch.
     */
    public final void savePraises(int bookId,String chapters[],long userId){
    	  Uri localUri = Uri.parse(app.getContentUri() + "praise");
    	  ArrayList localArrayList = new ArrayList();
    	  for (int i  = 0; i < chapters.length; i++)
    	  {
    		  ContentValues localContentValues = new ContentValues();
    		  localContentValues.put("Status", Integer.valueOf(1));
    		  // Non-integer chapter entries are skipped, as in deletePraises.
    		  String chapterId = toIntegerLiteral(chapters[i]);
    		  if (chapterId == null)
    			  continue;
    		  // This is an update, so chapters with no stored praise row are left without one
    		  // rather than created.
    		  localArrayList.add(new ContentWrite(localUri, WriteOperation.Update, localContentValues, "QDBookId = " + bookId + " and ChapterId=" + chapterId + " and QDUserId=" + userId));
    	  }
    	  executeBatch(localArrayList);
    }
    
    /**
     * Stores one scan-history row through a REPLACE statement on execsql; text values are quoted
     * after escapeSql and numbers are spliced bare.
     */
    public final void saveScanRecord(long qdBookId,String bookName,String  author,String categoryName,String subCategoryName,int isVip,long scanTime){
    	   Uri localUri = Uri.parse(app.getContentUri() + "execsql");
    	   resolver.delete(localUri, "replace into scan_record  (QdBookId,BookName,Author,CategoryName,SubCategoryName, IsVIP,ScanTime) values ("
    					   +  qdBookId +",'"+ escapeSql(bookName)
    					   +"','"+ escapeSql(author)
    					   +"','"+ escapeSql(categoryName)
    					   +"','"+ escapeSql(subCategoryName)
    					   +"',"+isVip
    					   +","+ scanTime
    					   + ")", null);
    }
    
    /**
     * Same pattern as saveScanRecord for the shake history, with BookStatus stored as quoted text.
     */
    public final void saveShakeRecord(long qdBookId,String bookName,String  authorName,String categoryName,String recommendReason,String bookStatus,long scanTime){
    	Uri localUri = Uri.parse(app.getContentUri() + "execsql");
    	resolver.delete(localUri, "replace into shake_record (QdBookId,BookName,AuthorName,CategoryName,RecommendReason,BookStatus,ScanTime) values ("
					   +  qdBookId +",'"+ escapeSql(bookName)
					   +"','"+ escapeSql(authorName)
					   +"','"+ escapeSql(categoryName)
					   +"','"+ escapeSql(recommendReason)
					   +"','"+ escapeSql(bookStatus)
					   +"',"+ scanTime
					   + ")", null);
    }
    
    
    /**
     * Writes the UpdateNotify flag for one book; a value of 1 makes it appear in
     * getUpdateNotifyBooks.
     */
    public final void setUpdateNotify(int bookId,int notify){
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("UpdateNotify", Integer.valueOf(notify));
        Uri localUri = Uri.parse(app.getContentUri() + "book");
        resolver.update(localUri, localContentValues, "BookId=" + bookId, null);
    }
    
    /**
     * Renames one category; the category is matched on its id column.
     */
    public final void updateCategoryName(int categoryId,String name){
    	ContentValues localContentValues = new ContentValues();
    	Uri localUri = Uri.parse(app.getContentUri() + "category");
    	localContentValues.put("name", name);
    	resolver.update(localUri, localContentValues, "id="+categoryId, null);
    }
    
    /**
     * Stores the purchased-chapter content for a book and user, inserting a new row the first time
     * and changing only the content afterwards.
     */
    public final void saveBuyedChapter(int bookId,String chapterId,long userId){
    	// The existing row is read first because the two branches below differ: only the insert
    	// sets the time column.
    	Pair localPair = getBuyedChapter( bookId, userId);
    	Uri localUri = Uri.parse(app.getContentUri() + "execsql");
        // With no stored row, the insert records the current time in milliseconds; later updates
        // leave that time unchanged.
        if(localPair==null)
           resolver.delete(localUri, "INSERT into buyedchapterlist (qdbookid,content,time,qduserId) values (" +  bookId +",'" + escapeSql(chapterId) +"'," + System.currentTimeMillis() + ","+userId+") ",null);
        else
        	resolver.delete(localUri, "UPDATE buyedchapterlist set content = '" +  escapeSql(chapterId) +"' where qdbookid= "+bookId+" and qduserId="+userId,null);
    }
    
 
    
    /**
     * Returns the user's two stored token strings and their overdue times in a ChapterRange; the
     * object is never null, and when no row matches its fields keep their defaults.
     */
    public final ChapterRange getUserTokenInfo(long userId){
    	ChapterRange token = new ChapterRange();
    	Uri localUri = Uri.parse(app.getContentUri() + "user");
    	Cursor localCursor = null;
    	try {
    		localCursor = resolver.query(localUri, null,"QDUserId="+userId, null, null);
    		while(localCursor.moveToNext()){
           	  // Mapping mirrored by saveUserLogin: the first token column into endName, the second
           	  // into startName, and their overdue times into endId and startId.
           	  token.endName = localCursor.getString(localCursor.getColumnIndex("SinaToken"));
        	  token.startName = localCursor.getString(localCursor.getColumnIndex("TencentToken"));
        	  token.endId = localCursor.getLong(localCursor.getColumnIndex("SinaOverdueTime"));
        	  token.startId = localCursor.getLong(localCursor.getColumnIndex("TencentOverdueTime"));
            }
		} catch (Exception localException) {
			localException.printStackTrace();
		}
    	if(null != localCursor){
    		localCursor.close();
    	}
    	String message = "GetWeiBoToken:" + userId + ",SinaToken:" + token.endName + ",TencentToken:"+ token.startName;
        return token;
    }
    
    /**
     * Returns one BookPackInfo per user row, built by passing that row's UserToken string to
     * BookPackInfo.parse.
     */
    public final ArrayList getUserTokens(){
    	ArrayList localArrayList = new ArrayList();
    	Uri localUri = Uri.parse(app.getContentUri() + "user");
    	Cursor localCursor = null;
    	try {
    		localCursor = resolver.query(localUri, null,null, null, null);
    		while(localCursor.moveToNext()){
    			String userToken = localCursor.getString(localCursor.getColumnIndex("UserToken"));
    			BookPackInfo localBookPackInfo = BookPackInfo.parse(userToken);
           	  localArrayList.add(localBookPackInfo);
            }
		} catch (Exception localException) {
			localException.printStackTrace();
		}
    	if(null != localCursor){
    		localCursor.close();
    	}
    	return localArrayList;
    }
    
    /**
     * Writes openId into the first token column and the token argument into that token's
     * overdue-time column of the user's row.
     */
    public final void updateSinaToken(long userId,String openId,long token){
    	Uri localUri = Uri.parse(app.getContentUri() + "execsql");
    	resolver.delete(localUri, "update user set SinaToken='"  + escapeSql(openId) +"',SinaOverdueTime="+token +" where QDUserId="+ userId,null);
    }
  
    /**
     * Same as the method above, but for the second token column and its overdue time.
     */
    public final void updateTencentToken(long userId,String openId,long token){
    	Uri localUri = Uri.parse(app.getContentUri() + "execsql");
        resolver.delete(localUri,"update user set TencentToken='"  + escapeSql(openId) +"',TencentOverdueTime="+token +" where QDUserId="+ userId, null);
    }
    
    /**
     * Writes the category name onto the user's row; getUserCategoryName reads it back and
     * saveUserLogin carries it over.
     */
    public final void updateUserCategory(long userId,String categoryName){
    	ContentValues localContentValues = new ContentValues();
    	Uri localUri = Uri.parse(app.getContentUri() + "user");
    	localContentValues.put("CategoryName", categoryName);
    	resolver.update(localUri, localContentValues, "QDUserId="+userId, null);
    }
    
    /**
     * Rewrites the user's row with new login tokens while keeping the stored token pair, overdue
     * times and category name.
     */
    public final void saveUserLogin(long userId,String userToken,String cmfuToken){
    	// Both reads must happen before the REPLACE, because REPLACE writes a whole new row and
    	// any column not listed in it would be lost.
    	ChapterRange localSinaTokenInfo = getUserTokenInfo( userId);
    	String endName = ""; 
    	String startName = "";
    	long endId = 0L;
    	long startId = 0L;
    	if (localSinaTokenInfo != null)
    	{
        	endName = localSinaTokenInfo.endName;
        	startName = localSinaTokenInfo.startName;
        	endId = localSinaTokenInfo.endId;
        	startId = localSinaTokenInfo.startId;
    	}
    	// Null tokens become empty strings so the statement below stores '' rather than the text
    	// null.
    	if(endName == null)
    		endName = "";
    	if(startName == null)
    		startName = "";
    	// Example: a stored category X with no tokens is rewritten with CategoryName 'X' and both
    	// tokens ''.
    	String categoryName = getUserCategoryName(userId);
    	if(categoryName == null)
    		categoryName = "";
        Uri localUri = Uri.parse(app.getContentUri() + "execsql");
        // Text values are quoted after escapeSql; the user id and the two overdue times are
        // spliced as bare numbers.
        resolver.delete(localUri, "REPLACE into user (QDUserId,UserToken,CmfuToken,SinaToken,TencentToken,SinaOverdueTime,TencentOverdueTime,CategoryName) values (" +  userId
        +",'" + escapeSql(userToken)
        +"','" + escapeSql(cmfuToken)
        +"','" + escapeSql(endName)
        +"','" + escapeSql(startName)
        +"'," + endId
        +"," + startId
        +",'" + escapeSql(categoryName)
        +"')", null);
        String message = "UpdateUser:" + userId + ",SinaToken:" + endName + ",TencentToken:" + startName;
    	
    }
    
    /**
     * Adds the given sent and received byte counts to the row for this date, in the Wi-Fi columns
     * when wifi is true and in Send and Recv otherwise.
     */
    public final void updateNetworkTraffic(String date,long send,long recv,boolean wifi){
    	Uri localUri = Uri.parse(app.getContentUri() + "networktraffic");
    	Cursor localCursor = null;
    	try {
    		localCursor = resolver.query(localUri, null, "CreateDate='" + escapeSql(date) + "'", null,null);
    		long dtSend = 0L;
    	    long dtRecv = 0L;
    		ContentValues  localContentValues;
    		// An existing row for the date is updated by adding to its totals; otherwise a new row
    		// is inserted.
    		if(localCursor.moveToNext()){
    			if(wifi){
    				dtSend = localCursor.getLong(localCursor.getColumnIndex("SendWifi"));
        		    dtRecv = localCursor.getLong(localCursor.getColumnIndex("RecvWifi"));
    			}else{
    				dtSend = localCursor.getLong(localCursor.getColumnIndex("Send"));
        		    dtRecv = localCursor.getLong(localCursor.getColumnIndex("Recv"));
    			}
        	    // Example: a stored SendWifi of 100 with send 20 becomes 120; despite the names,
        	    // these two values also hold the non-Wi-Fi totals when wifi is false.
        	    Long sendWifi = Long.valueOf(dtSend + send);
    	    	Long recvWifi = Long.valueOf(dtRecv + recv);
    	    	localContentValues = new ContentValues();
    	    	if(wifi){
    	    		localContentValues.put("SendWifi", sendWifi);
		    		localContentValues.put("RecvWifi", recvWifi);
    	    	}else{
    	    		localContentValues.put("Send", sendWifi);
    	    		localContentValues.put("Recv", recvWifi);
    	    	}
    	    	resolver.update(localUri, localContentValues, "CreateDate='" + escapeSql(date) + "'", null);
    		}else{
	    		// A new day starts with only the chosen pair set; the other pair is left to the
	    		// provider's defaults.
	    		localContentValues = new ContentValues();
		    	localContentValues.put("CreateDate", date);
		    	if(wifi){
		    		localContentValues.put("SendWifi", send);
		    		localContentValues.put("RecvWifi", recv);
		    	}else{
		    		localContentValues.put("Send", send);
		    		localContentValues.put("Recv", recv);
		    	}
	    		resolver.insert(localUri, localContentValues);
    		}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
    	if(null != localCursor){
    		localCursor.close();
    	}
    }
    
    /**
     * Inserts the book unless a row for the same QDBookId and user already exists; returns true
     * only when a row was inserted.
     */
    public final boolean insertBook(BookRecord localBookRecord){
    	boolean bool = false;
    	// Example: a qdBookId of 0 or less skips the lookup and always inserts, while qdBookId 500
    	// is inserted only if getBookByUser(500, user) finds nothing.
    	if (localBookRecord.qdBookId <= 0 || getBookByUser(localBookRecord.qdBookId, localBookRecord.qdUserId) == null)
        {
        	ContentValues localContentValues = localBookRecord.toContentValues();
        	// BookId is removed so the row is inserted without a BookId value.
        	localContentValues.remove("BookId");
        	Uri localUri = Uri.parse(app.getContentUri() + "book");
        	if (resolver.insert(localUri, localContentValues) != null){
                bool = true;
            }
        }
    	return bool;
    }
    
    /**
     * Writes a bookmark from the same ReaderSetting fields getBookmarks fills, so the two mappings
     * must stay in step.
     */
    public final boolean insertBookmark(ReaderSetting localSetting){
    	ContentValues localContentValues = new ContentValues();
    	 localContentValues.put("Id", Integer.valueOf(localSetting.paddingLeft));
    	 localContentValues.put("BookId", Integer.valueOf(localSetting.paddingTop));
    	 localContentValues.put("Description", localSetting.fontName);
    	 localContentValues.put("Position", Integer.valueOf(localSetting.fontSize));
    	 localContentValues.put("Position2", Integer.valueOf(localSetting.lineSpacing));
    	 localContentValues.put("CreateTime", Long.valueOf(localSetting.updateTime));
    	 localContentValues.put("ReadPercent", Float.valueOf(localSetting.brightness));
    	 // Id is removed before the insert, so the paddingLeft value is not stored.
    	 localContentValues.remove("Id");
    	 Uri localUri  = Uri.parse(app.getContentUri()+"bookmark");
    	 return (resolver.insert(localUri, localContentValues) != null );
    	
    }
    
    /**
     * Returns 1 when the category row was inserted and 0 otherwise; Id is removed first, so the
     * volumeId field is not stored.
     */
    public final int insertCategory(VolumeRecord localVolumeRecord){
    	int result;
    	ContentValues localContentValues = localVolumeRecord.toContentValues();
    	localContentValues.remove("Id");
    	Uri localUri = Uri.parse(app.getContentUri() + "category");
    	if (resolver.insert(localUri, localContentValues) != null)
            result = 1;
          else
            result = 0;
    	return result;
    	
    }
    
    /**
     * Stores a message using the BookCover mapping that getNotifies reads back; width becomes
     * Type, so only a width of 1 makes it show up there.
     */
    public final boolean insertNotify(BookCover localCoverInfo){
    	ContentValues localContentValues = new ContentValues();
    	localContentValues.put("NotifyId", Integer.valueOf(localCoverInfo.height));
    	localContentValues.put("Message", localCoverInfo.format);
    	localContentValues.put("Key", localCoverInfo.localPath);
    	localContentValues.put("Value", localCoverInfo.url);
    	localContentValues.put("Type", Integer.valueOf(localCoverInfo.width));
        localContentValues.put("CreateTime", Long.valueOf(localCoverInfo.updateTime));
        return(resolver.insert(Uri.parse(app.getContentUri() + "message"), localContentValues)!=null);
    }
    
   
    
    /**
     * Stores a purchase order; Id is removed before the insert, so the order's id field is not
     * stored.
     */
    public final boolean insertIapOrder(IapOrder localIapOrder){
    	ContentValues localContentValues = new ContentValues();
    	localContentValues.put("Id", Integer.valueOf(localIapOrder.id));
    	localContentValues.put("Paycode", localIapOrder.payCode);
    	localContentValues.put("Status", Integer.valueOf(localIapOrder.status));
    	localContentValues.put("OrderTime", localIapOrder.orderTime);
    	localContentValues.put("OrderId", localIapOrder.orderId);
    	localContentValues.put("MobileCharge", Integer.valueOf(localIapOrder.mobileCharge));
    	localContentValues.put("LeftTime", localIapOrder.leftTime);
    	localContentValues.put("TradeId", localIapOrder.tradeId);
    	localContentValues.remove("Id");
    	return (resolver.insert(Uri.parse(app.getContentUri() + "mm_iap"), localContentValues) != null);
    }
    
    /**
     * Stores a praise mark with the PageStat mapping used by getPraise; Id is removed, so
     * clickCount is not stored.
     */
    public final boolean insertPraise(PageStat localHeartStat){
    	ContentValues localContentValues = new ContentValues();
    	localContentValues.put("Id", Integer.valueOf(localHeartStat.clickCount));
    	localContentValues.put("QDUserId", Long.valueOf(localHeartStat.startTime));
    	localContentValues.put("QDBookId", Integer.valueOf(localHeartStat.shareCount));
    	localContentValues.put("ChapterId", Integer.valueOf(localHeartStat.readCount));
    	localContentValues.put("Status", Integer.valueOf(localHeartStat.downloadCount));
        localContentValues.put("CreateTime", Long.valueOf(localHeartStat.endTime));
        localContentValues.remove("Id");
        return (resolver.insert(Uri.parse(app.getContentUri() + "praise"), localContentValues) != null);
    }
    
    /**
     * Writes the key and value with a REPLACE statement on execsql; it returns true without
     * checking the outcome.
     */
    public final boolean saveSetting(String key, String value){
    	resolver.delete(Uri.parse(app.getContentUri() + "execsql"), "REPLACE into setting (Key,Value) values ('" + escapeSql(key) + "','" + escapeSql(value) + "')",null);
    	return true;
    }
    
    /**
     * Replaces the stored chapter list of book i with the given DownloadProgress entries, in one
     * batch.
     */
    public final boolean saveTxtChapters(ArrayList chapters,int i){
    	Uri localUri = Uri.parse(app.getContentUri() + "execsql");
        Uri localUri1 = Uri.parse(app.getContentUri() + "txtchapter");
    	ArrayList localArrayList = new ArrayList();
    	// The delete comes first in the batch, so old chapters are gone before the new ones are
    	// inserted inside the same transaction bracket.
    	localArrayList.add(new ContentWrite(localUri, WriteOperation.Delete, null, "delete from txtchapter where BookId=" + i));
    	for(int j=0; j<chapters.size();j++){
    		DownloadProgress task = (DownloadProgress)chapters.get(j);
    		ContentValues localContentValues = new ContentValues();
    		// Each row's BookId comes from the entry's status field, not from i, so entries must
    		// already carry the book id as getTxtChapters returns it.
    		localContentValues.put("BookId", Integer.valueOf(task.status));
    		localContentValues.put("ChapterId", Integer.valueOf(task.downloadedBytes));
    		localContentValues.put("ChapterName", task.fileName);
    		localContentValues.put("Position", Integer.valueOf(task.totalBytes));
    		// ChapterId is removed before each insert, so the downloadedBytes value is not stored.
    		localContentValues.remove("ChapterId");
    		localArrayList.add(new ContentWrite(localUri1, WriteOperation.Insert, localContentValues,null));
    	}
    	executeBatch(localArrayList);
		// Always reports true, whatever the batch did.
		return true;
    }
    
    /**
     * Saves the three position values, read percentage, unread count and chapter name for one
     * book; returns true when at least one row changed.
     */
    public final boolean updateBookPosition(int bookId,int page,int position,int position2,float percent,int unReadChapters,String chapterName){
    	  ContentValues localContentValues = new ContentValues();
    	  localContentValues.put("Position", Integer.valueOf(page));
    	  localContentValues.put("Position2", Integer.valueOf(position));
    	  localContentValues.put("Position3", Integer.valueOf(position2));
    	  localContentValues.put("ReadPercent", Float.valueOf(percent));
    	  localContentValues.put("UnReadChapter", Integer.valueOf(unReadChapters));
    	  // The key is lowercase here while getBook reads LastReadChapter; SQLite column names are
    	  // not case-sensitive.
    	  localContentValues.put("lastReadChapter", chapterName);
    	  return (resolver.update(Uri.parse(app.getContentUri() + "book"), localContentValues, "BookId=" + bookId, null) > 0);
    }
    
    /**
     * Saves only LastReadTime, the column several readers use to sort by most recently read.
     */
    public final boolean updateBookLastReadTime(int bookId,long lastReadTime){
    	ContentValues localContentValues = new ContentValues();
    	localContentValues.put("LastReadTime", Long.valueOf(lastReadTime));
    	return (resolver.update(Uri.parse(app.getContentUri() + "book"), localContentValues, "BookId=" + bookId, null) > 0);
    }
    
    /**
     * Writes every column from the record back to its row; BookId is removed from the values and
     * used only as the filter.
     */
    public final boolean updateBook(BookRecord localBookRecord){
    	  ContentValues localContentValues = localBookRecord.toContentValues();
          localContentValues.remove("BookId");
          return (resolver.update(Uri.parse(app.getContentUri() + "book"), localContentValues, "BookId=" + localBookRecord.bookId, null) > 0);
    }
    
    // Fills in the pinyin columns of books that have none yet.
    public final void updateBooksPinyin(){
    	// Updates are gathered here and run in one batch after the cursor is closed.
    	ArrayList localArrayList = new ArrayList();
    	Uri localUri = Uri.parse(app.getContentUri() + "book");
    	Cursor localCursor = null;
    	try {
    		// Reads every book regardless of user or type.
    		localCursor = resolver.query(localUri, null, null, null, null);
    		while(localCursor.moveToNext()){
    			String bookNamePinyin = localCursor.getString(localCursor.getColumnIndex("BookNamePinyin"));
    			String authorPinyin = localCursor.getString(localCursor.getColumnIndex("AuthorPinyin"));
    			// A row is skipped only when both converted columns already hold non-empty text;
    			// if either is missing, both are recomputed.
    			if (bookNamePinyin != null && bookNamePinyin.length() != 0 && authorPinyin != null && authorPinyin.length() != 0)
    				continue;
    			String bookName = localCursor.getString(localCursor.getColumnIndex("BookName"));
    			String author = localCursor.getString(localCursor.getColumnIndex("Author"));
    			int bookId = localCursor.getInt(localCursor.getColumnIndex("BookId"));
    			// TextConverter.convert turns each name into the text stored in the two converted
    			// columns.
    			String newBookNamePinyin = TextConverter.convert(bookName);
    			String newAuthorPinyin = TextConverter.convert(author);
    			ContentValues localContentValues = new ContentValues();
    			// Single quotes are stripped from both results before storing.
    			localContentValues.put("BookNamePinyin", newBookNamePinyin.replaceAll("'", ""));
    			localContentValues.put("AuthorPinyin", newAuthorPinyin.replaceAll("'", ""));
    			localArrayList.add(new ContentWrite(localUri, WriteOperation.Update, localContentValues, "BookId=" + bookId));
    		}
    	} catch (Exception localException) {
			localException.printStackTrace();
		}
    	if(null != localCursor){
    		localCursor.close();
    	}
    	// Runs even if the loop stopped on an exception, so the updates gathered before the
    	// failure are still applied.
    	executeBatch(localArrayList);
    }
    
    /**
     * Merges incoming book rows for a user: known qd books get their category and latest-chapter
     * columns updated, and unknown ones are inserted whole.
     */
    public final void updateBookCategories(ArrayList books,long userId){
    	// The existing ids are read once up front, so two incoming entries with the same QDBookId
    	// not already stored are both inserted.
    	ArrayList bookIds = getBookIdsByUser(userId);
    	ArrayList localArrayList = new ArrayList();
    	Uri localUri = Uri.parse(app.getContentUri() + "book");
    	for(int i=0; i<books.size();i++){
    		ContentValues record = (ContentValues)books.get(i);
    		// getAsInteger returns an Integer, which matches the boxed ids in the list by value.
    		if(bookIds.contains(record.getAsInteger("QDBookId"))){
    			ContentValues localContentValues = new ContentValues();
    			localContentValues.put("CategoryId", record.getAsInteger("CategoryId"));
    			localContentValues.put("LocalLastChapterId", record.getAsInteger("LocalLastChapterId"));
    			localContentValues.put("LocalLastChapterName", record.getAsString("LocalLastChapterName"));
    			localContentValues.put("LocalLastChapterTime", record.getAsLong("LocalLastChapterTime"));
    			localContentValues.put("LocalLastVipChapterId", record.getAsInteger("LocalLastVipChapterId"));
    			localContentValues.put("LocalLastVipChapterName", record.getAsString("LocalLastVipChapterName"));
    			localContentValues.put("LocalLastVipChapterTime", record.getAsLong("LocalLastVipChapterTime"));
    			// The update filter is QDBookId and QDUserId, so rows with the same QDBookId
    			// that belong to other users are left alone.
    			localArrayList.add(new ContentWrite(localUri, WriteOperation.Update, localContentValues, "QDBookId=" + record.getAsInteger("QDBookId") + " and QDUserId=" + userId));
    		}else{
    			// The incoming ContentValues are inserted unchanged, so they must carry every
    			// column the new row needs.
    			localArrayList.add(new ContentWrite(localUri, WriteOperation.Insert, record,null));
    		}
    		// Writes are flushed every 1000 entries; example: 2500 records run as batches of 1000,
    		// 1000 and then 500.
    		if(localArrayList.size()>=1000){
    			executeBatch(localArrayList);
    			localArrayList = new ArrayList();
    		}
    	}
    	// Sends the remainder; the check avoids an empty transaction when the count was a multiple
    	// of 1000.
    	if(localArrayList.size() > 0){
    		executeBatch(localArrayList);
    	}
    }
    
    /**
     * Writes each record's full values back to its row, with all updates in one batch.
     */
    public final void updateBooks(ArrayList books){
    	Uri localUri = Uri.parse(app.getContentUri() + "book");
    	ArrayList localArrayList = new ArrayList();
    	for(int i=0;i<books.size();i++){
    		BookRecord localBookRecord = (BookRecord)books.get(i);
    		// Unlike updateBook, BookId stays in the values, and it is also used in the filter.
    		localArrayList.add(new ContentWrite(localUri, WriteOperation.Update, localBookRecord.toContentValues(), "bookid = " + localBookRecord.bookId));
    	}
    	executeBatch(localArrayList);
    }
    
    /**
     * Runs a list of ContentWrite entries in order between begin, success and end transaction
     * calls made as deletes on special paths.
     */
    public final void executeBatch(ArrayList content){
    	Uri beginTrans =  Uri.parse(app.getContentUri()+"beginTransaction");
    	Uri transSuccess =  Uri.parse(app.getContentUri()+"setTransactionSuccessful");
    	Uri endTrans =  Uri.parse(app.getContentUri()+"endTransaction");
    	try {
			// Opens the bracket before any write; the matching end call sits in the finally block.
			resolver.delete(beginTrans, null, null);
			ArrayList writes = (ArrayList)content;
			for(int i=0;i<writes.size();i++){
				ContentWrite write = (ContentWrite)writes.get(i);
				// Inserts use values only, updates use values with key as the selection, and
				// deletes use key alone, which on execsql is a full SQL statement; entries of any
				// other kind are skipped.
				if (write.operation == WriteOperation.Insert)
	            {
					resolver.insert(write.uri, write.values);
	            }else if (write.operation == WriteOperation.Update)
	            {
	            	resolver.update(write.uri, write.values, write.key, null);
	            }
	            else if (write.operation == WriteOperation.Delete)
	            {
	            	resolver.delete(write.uri, write.key,null);
	            }
			}
			// Reached only when every write returned without throwing; an exception skips this
			// call and is printed rather than passed to the caller.
			resolver.delete(transSuccess, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			// Runs in every case so the bracket opened by beginTransaction is always closed.
			resolver.delete(endTrans, null, null);
		}
    }
}
