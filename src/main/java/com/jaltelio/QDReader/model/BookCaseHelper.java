/*
 * Keeps the local bookshelf database and book files in step with the remote service and the
 * device. It syncs category names and bookshelf pages, downloads a book's chapter, volume and unit
 * lists and purchased chapter ids, reports read state and shares, registers local files, seeds
 * bundled books from assets and deletes book files. Every method is static and no fields are
 * shared, so all state lives in ReaderDataAccess, the per-book ChapterDatabase instances, and
 * files under the helper's book and cover directories. The network methods build a BookDownloader
 * and check its user id before making any request. syncChapterNames runs the private syncBookCase
 * once the category names are handled.
 */
package com.jaltelio.QDReader.model;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.jaltelio.QDReader.DataAccess.ChapterDatabase;
import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.DataAccess.ContentWrite;
import com.jaltelio.QDReader.DataAccess.ReaderDataAccess;
import com.jaltelio.QDReader.DataAccess.WriteOperation;
import com.jaltelio.QDReader.stat.BookDownloader;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;
import com.jaltelio.QDReader.support.BookListAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers; callers pass in the data access object or application they need.
 */
public final class BookCaseHelper {

    /**
     * For "qd" books, turns book.position from a chapter index into the id of the chapter at that
     * index, or into the first chapter's id when the index is past the end; e.g. position 2 with
     * chapter ids [101,105,109] becomes 109. Other book types are neither changed nor saved.
     */
    public static void resetReadPosition(BookRecord book, ReaderDataAccess dao) {
        if (book == null)
            return;
        // syncBookCase writes Position3 = 1 for the rows it stores, so synced books skip this
        // conversion as well.
        if (book.position3 > 0)
            return;// 说明已经重置过一次，不需要重置了
        if (book.type.equalsIgnoreCase("qd")) {
            ArrayList<ChapterItem> chapters = ChapterDatabase.getInstance(
                    dao.app, book.qdBookId, book.qdUserId).getChapters();
            // With an empty chapter list the position is kept, but the flag below is still set and
            // saved, so the conversion is not tried again.
            if (book.position < chapters.size())
                book.position = chapters.get(book.position).chapterId;
            else if (chapters.size() > 0)
                book.position = chapters.get(0).chapterId;
            // The flag is set before the save so the next call returns at the check above.
            book.position3 = 1;
            dao.updateBook(book);
        }
    }

    /**
     * 同步书架分类名称
     */
    public static int syncChapterNames(int favoriteGroup, BaseApplication context, ReaderDataAccess dao, long lastSync) {
        BookDownloader downloader = new BookDownloader(context, 0);
        long userId = downloader.getUserId();
        if (userId == 0)
            return -1;
        if (userId == -1)
            return -2;
        JSONObject obj = downloader.fetchCaseNames();
        JSONArray chapterNames = new JSONArray();
        if (obj != null) {
            // A Result of 0 counts as success; any other value skips the category names and leaves
            // the stored ones as they were.
            int result = obj.optInt("Result");
            if (result == 0) {
                JSONArray data = obj.optJSONArray("Data");
                if (data != null) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject objs = data.optJSONObject(i);
                        if (objs != null) {
                            // optString yields "" when CaseName is missing, so such an entry still
                            // takes a slot in the joined list.
                            chapterNames.put(objs.optString("CaseName"));
                        }
                    }
                }
                // Names are joined with commas, e.g. ["A","B","C"] gives "A,B,C". Nothing is
                // written when the list is empty, so the previous category string stays stored.
                StringBuilder sb = new StringBuilder();
                try {
                    if (chapterNames.length() > 0) {
                        for (int i = 0; i < chapterNames.length(); i++) {
                            if (i < chapterNames.length() - 1) {
                                sb.append(chapterNames.get(i)+",");
                            } else {
                                sb.append(chapterNames.get(i));
                            }
                        }
                        dao.updateUserCategory(userId, sb.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The bookshelf sync runs whatever happened with the category names.
        if (syncBookCase(context, favoriteGroup, userId, dao, lastSync))
            return 0;
        else
            return -2;
    }


    /**
     * 下载书的章节列表
     */
    public static int downloadBookChapters(int bookId, BaseApplication context, ReaderDataAccess dao,
                                           boolean isRefresh) {

        long userId = 0;
        BookDownloader downloader = new BookDownloader(context, bookId);
        userId = downloader.getUserId();
        int lastChapterId = 0;
        if (userId == 0) {
            return -1;
        }
        if (userId < 0) {
            return -2;
        } else {
            // The book may be null when it is not on the shelf yet; lastChapterId then stays 0 and
            // the whole list is requested.
            BookRecord book = dao.getBookByUser(bookId, userId);
            if (!isRefresh)// 如果是刷新，则不需要获取上次阅读位置，所有章节都需要更新
            {
                if (book != null) {
                    // Rows with no user (such as those seeded by initLocalBooks with user 0) are
                    // claimed by the current user, so the user check below passes for them.
                    if (book.qdUserId <= 0) {
                        // 有以前旧版的数据，userId为0，需要转成当前userid，并且更新数据库
                        book.qdUserId = userId;
                        dao.updateBook(book);
                    }
                    lastChapterId = book.lastChapterId;
                    // Only a row with a positive user id that differs from the current one can
                    // reach this return.
                    if (book.qdUserId != userId) {
                        // 都切换用户了，都不等于当前userId了
                        return -3;
                    } else if (book.status != 0) {
                        // syncBookCase stores rows with Status -1, so a book that was only synced
                        // gets its full chapter list on the first download instead of starting
                        // from its last chapter id.
                        lastChapterId = 0;
                    }
                }
            }

            ChapterDatabase chapterDb = ChapterDatabase.getInstance(context,
                    bookId, userId);

            HashMap<Integer, ChapterItem> has = new HashMap<Integer, ChapterItem>();
            // Stored chapters keyed by chapter id; this decides which fetched chapters are written
            // and where download flags come from.
            has = chapterDb.getChapterMap();
            // The download starts from lastChapterId, which is 0 for refresh, a new book, or a
            // book whose status is not 0.
            if (!downloader.prepareDownload(lastChapterId))
                return -2;
            BookRecord remoteBook;
            try {
                remoteBook = downloader.fetchBookInfo();
                remoteBook.qdUserId = userId;
                // The remote record is inserted only when no local row exists; an existing row is
                // updated field by field further down.
                if (book == null)
                    dao.insertBook(remoteBook);
                ChapterItem[] items = downloader.fetchChapters();
                if (items == null) {
                    return -2;
                }
                ArrayList<ChapterItem> list = new ArrayList<ChapterItem>();
                // Example: stored ids {1,2}, fetched {1,2,3}. Without refresh only 3 is written;
                // with refresh 1, 2 and 3 are written, and 1 and 2 keep their stored isDownloaded
                // values.
                for (ChapterItem item : items) {
                    if (isRefresh) {
                        if (has.containsKey(item.chapterId)) {//当章节信息更新的时候更新章节信息
                            ChapterItem rawItem = has.get(item.chapterId);
                            item.isDownloaded = rawItem.isDownloaded;

                        }
                        list.add(item);
                    } else if (!has.containsKey(item.chapterId))// 非刷新，只需要更新新章节
                    {
                        list.add(item);
                    }
                }
                if (list.size() > 0) {
                    chapterDb.replaceChapters(list);
                }

                ArrayList volumeItems = downloader.fetchVolumes();
                // A null volume or unit list returns -2, but the chapters written above stay. An
                // empty list leaves the stored volumes or units unchanged.
                if (volumeItems == null) {
                    return -2;
                }
                if (volumeItems.size() > 0) {
                    chapterDb.replaceVolumes(volumeItems);
                }


                ArrayList unitItems = downloader.fetchUnits();
                if (unitItems == null) {
                    return -2;
                }
                if (unitItems.size() > 0) {
                    chapterDb.replaceUnits(unitItems);
                }

                // The cover path is the cover directory plus "<bookId>.jpg". It is set when that
                // file exists or the downloader reports a cover.
                String coverFile = dao.app.getHelper().getCoverDir() + bookId
                        + ".jpg";
                File f = new File(coverFile);
                // The row is read again so the record inserted above for a new book is the one
                // that gets updated.
                book = dao.getBookByUser(bookId, userId);
                if (f.exists() || downloader.isCoverAvailable())
                    book.cover = coverFile;
                // Status 0 marks a finished download, so the next call without refresh resumes
                // from lastChapterId.
                book.status = 0;
                book.lastReadTime = System.currentTimeMillis();
                book.bookStatus = remoteBook.bookStatus;
                book.localLastChapterId = remoteBook.localLastChapterId;
                book.localLastChapterName = remoteBook.localLastChapterName;
                book.localLastChapterTime = remoteBook.localLastChapterTime;
                book.localLastVipChapterId = remoteBook.localLastVipChapterId;
                book.localLastVipChapterName = remoteBook.localLastVipChapterName;
                book.localLastVipChapterTime = remoteBook.localLastVipChapterTime;

                // lastChapterId takes the larger of the free and VIP ids, e.g. free 520 and VIP
                // 610 give 610; when they are equal the VIP value is used, which is the same
                // number.
                if (remoteBook.localLastChapterId > remoteBook.localLastVipChapterId) {
                    book.lastChapterId = remoteBook.localLastChapterId;
                } else {
                    book.lastChapterId = remoteBook.localLastVipChapterId;
                }
                book.signStatus = remoteBook.signStatus;
                book.iscanPraise = remoteBook.iscanPraise;
                book.enableBookUnitBuy = remoteBook.enableBookUnitBuy;
                book.enableBookUnitLease = remoteBook.enableBookUnitLease;
                // A nonzero local unBuyUnit is kept; only a zero is replaced by the remote value.
                if (book.unBuyUnit == 0) {
                    book.unBuyUnit = remoteBook.unBuyUnit;
                }
                dao.updateBook(book);
                // Purchased ids are joined and the trailing comma is cut, e.g. [3,7,9] becomes
                // "3,7,9". Nothing is saved for a null or empty array.
                int[] buyArray = downloader.getPurchasedChapterIds();
                StringBuffer buyedIdsBuffer = new StringBuffer();
                if (buyArray != null && buyArray.length > 0) {
                    for (int i = 0; i < buyArray.length; i++) {
                        buyedIdsBuffer.append(buyArray[i] + ",");
                    }
                    String idString = buyedIdsBuffer.toString().substring(0,
                            buyedIdsBuffer.length() - 1);
                    dao.saveBuyedChapter(bookId, idString, userId);
                }
                return 0;

            } catch (JSONException e) {
                e.printStackTrace();
                return -2;
            }
        }
    }

    /**
     * 查询章节列表状态
     */
    public static int downloadBookmark(BaseApplication context, int bookId) {
        BookDownloader downloader = new BookDownloader(context, 0);
        long userId = downloader.getUserId();
        if (userId == 0)
            return -1;
        if (userId == -1)
            return -2;
        return downloader.getChapterState(bookId);
    }

    /**
     * 修改书已读章节状态
     */
    public static int uploadBookmark(BaseApplication context, int bookId,
                                      int chapterId, int chapterTime) {
        BookDownloader downloader = new BookDownloader(context, 0);
        long userId = downloader.getUserId();
        if (userId == 0)
            return -1;
        if (userId == -1)
            return -2;
        return downloader.updateState(bookId, chapterId, chapterTime);
    }

    /**
     * Uses -202 for no user and -201 for user -1, unlike the -1 and -2 returned by the other
     * methods.
     */
    public static int shareBook(BaseApplication context, int bookId,
                                String content) {
        BookDownloader downloader = new BookDownloader(context, 0);
        long userId = downloader.getUserId();
        if (userId == 0)
            return -202;
        if (userId == -1)
            return -201;
        // Both share settings default to "0" when unset. Integer.valueOf throws
        // NumberFormatException if a stored value is not numeric.
        String isSinaShare = ContentHelper.lookup(
                context.getDataAccess(),
                "SettingSinaShare",
                "0");
        String isTencentShare = ContentHelper.lookup(
                context.getDataAccess(),
                "SettingTencentShare",
                "0");
        int shareToSina = Integer.valueOf(isSinaShare);
        int shareToTencent = Integer.valueOf(isTencentShare);

        return downloader.share(bookId, content, shareToSina, shareToTencent);
    }

    /**
     * 添加本地书
     */
    public static BookRecord addLocalBook(String path, int favoriteGroup,
                                          ReaderDataAccess dao) {
        String type;
        // Later checks override earlier ones, and any extension other than .umd, .epub or .chm,
        // compared case-insensitively, is treated as txt.
        type = path.toLowerCase().endsWith(".umd") ? "umd" : "txt";
        type = path.toLowerCase().endsWith(".epub") ? "epub" : type;
        type = path.toLowerCase().endsWith(".chm") ? "chm" : type;
        if (type.equalsIgnoreCase("txt")) {
            // 如果已经有重复的path，不再添加
            if (dao.hasBookWithPath(path))
                ;
            else {
                BookRecord book = new BookRecord();
                // The name is the text after the last "/", e.g. "/sdcard/a/Book.TXT" gives
                // "Book.TXT". A path with no slash keeps its whole text, since -1 + 1 is 0.
                book.bookName = path.substring(path.lastIndexOf("/") + 1);
                book.cover = "";
                book.filePath = path;
                book.fileSize = new File(book.filePath).length();
                book.position = 0;
                book.position2 = 0;
                book.position3 = 0;
                book.type = "txt";
                book.categoryId = favoriteGroup;
                book.lastReadTime = System.currentTimeMillis();
                book.author = "";
                dao.insertBook(book);
            }
        } else if (type.equalsIgnoreCase("umd")) {
            if (dao.hasBookWithPath(path))
                ;
            else {
                BookRecord book = new BookRecord();
                book.bookName = path.substring(path.lastIndexOf("/") + 1);
                book.cover = "";
                book.filePath = path;
                book.fileSize = 0;
                book.position = 0;
                book.position2 = 0;
                book.categoryId = favoriteGroup;
                book.type = "umd";
                book.author = "";
                book.lastReadTime = System.currentTimeMillis();
                dao.insertBook(book);
            }

        } else if (type.equalsIgnoreCase("epub")) {
            if (dao.hasBookWithPath(path))
                ;
            else {
                BookRecord book = new BookRecord();
                book.bookName = path.substring(path.lastIndexOf("/") + 1);
                book.cover = "";
                book.filePath = path;
                book.fileSize = 0;
                book.position = 0;
                book.position2 = 0;
                book.position3 = 0;
                book.categoryId = favoriteGroup;
                book.type = "epub";
                book.author = "";
                book.lastReadTime = System.currentTimeMillis();
                dao.insertBook(book);
            }

        } else if (type.equalsIgnoreCase("chm")) {
            if (dao.hasBookWithPath(path))

                ;
            else {
                BookRecord book = new BookRecord();
                book.bookName = path.substring(path.lastIndexOf("/") + 1);
                book.cover = "";
                book.filePath = path;
                book.fileSize = 0;
                book.position = 0;
                book.position2 = 0;
                book.categoryId = favoriteGroup;
                book.type = "chm";
                book.author = "";
                book.lastReadTime = System.currentTimeMillis();
                dao.insertBook(book);
            }

        }

        return dao.getBookByPath(path);
    }

    /**
     * Assigns every "qd" book row to userId in one batch, then moves the files from the book
     * directory's "0/" folder into the userId folder. A failed batch is only printed, and the
     * files are still moved.
     */
    public static void moveBookFiles(long userId, ReaderDataAccess dao) {

        Uri bookUri = Uri
                .parse(dao.app.getContentUri() + "book");
        ArrayList<BookRecord> list = dao.queryBooks("Type='qd'", 0);
        ArrayList<ContentWrite> writes = new ArrayList<ContentWrite>();
        try {
            for (BookRecord book : list) {
                book.qdUserId = userId;
                ContentWrite write = new ContentWrite(bookUri,
                        WriteOperation.Update, book.toContentValues(),
                        "bookid = " + book.bookId);
                writes.add(write);
            }
            dao.executeBatch(writes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list != null && list.size() > 0) {
            // All chapter databases are closed before their files are renamed.
            ChapterDatabase.closeAll();
            // 原来0目录的文件转到userId目录下面
            File srcDir = new File(dao.app.getHelper().getBookDir() + "0/");
            File[] files = srcDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    // The result of renameTo is ignored, so a file that cannot be moved stays in
                    // "0/".
                    f.renameTo(new File(dao.app.getHelper().getBookDir() + userId
                            + "/" + f.getName()));
                }
            }
        }
    }

    /**
     * Seeds the bundled books once. The setting "InitMutilLocalBook" equal to "1" marks this as
     * done, and it is saved after the loop even when some books fail.
     */
    public static void initLocalBooks(Context context, ReaderDataAccess dao) {
        CoverInfo info = dao.getSetting("InitMutilLocalBook");
        // A missing setting means seeding has not run yet, so execution continues.
        if (info == null) {
            ;
        } else if (info.localPath.equalsIgnoreCase("1")) {
            return;
        }
        // The empty default makes the loop do nothing when the asset listing fails, and the done
        // setting is still saved.
        String[] objects = new String[0];
        try {
            objects = context.getResources().getAssets().list("books");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        for (int i = 0; i < objects.length; i++) {
            String asset = objects[i];
            // For each asset such as "123.txt", the part before the first dot is the book id, and
            // "123.qd" and "123.jpg" are copied beside it. A non-numeric name throws
            // NumberFormatException, which is not caught inside this loop.
            if (asset.toLowerCase().endsWith("txt")) {
                int bookId = Integer.valueOf(asset.substring(0,
                        asset.indexOf(".")));
                BookListAdapter.copyAsset(context, "books/" + bookId + ".qd",
                        new File(dao.app.getHelper().getBookDir() + bookId
                                + ".qd"));

                BookListAdapter.copyAsset(context, "books/" + bookId + ".jpg",
                        new File(dao.app.getHelper().getCoverDir() + bookId
                                + ".jpg"));

                String txt = new String(BookListAdapter.readAsset(context,
                        "books/" + bookId + ".txt"));
                try {
                    JSONObject obj = new JSONObject(txt);
                    BookRecord book = new BookRecord();
                    // BookId is required, because getInt throws when it is missing. The other
                    // fields fall back to "". A failure is caught per book, so the remaining
                    // assets are still processed.
                    book.qdBookId = obj.getInt("BookId");
                    book.bookName = obj.optString("BookName");
                    book.categoryId = 1;
                    book.filePath = dao.app.getHelper().getBookDir()
                            + book.qdBookId + ".qd";
                    book.type = "qd";
                    book.lastReadTime = System.currentTimeMillis();
                    book.author = obj.optString("Author");
                    book.bookStatus = obj.optString("BookStatus");
                    // User 0 lets downloadBookChapters claim the row for the signed-in user later.
                    book.qdUserId = 0;
                    File f = new File(dao.app.getHelper().getCoverDir()
                            + book.qdBookId + ".jpg");
                    // The cover is set only if the copy above produced the file.
                    if (f.exists())
                        book.cover = dao.app.getHelper().getCoverDir()
                                + book.qdBookId + ".jpg";
                    book.status = 0;
                    book.lastReadTime = System.currentTimeMillis();
                    dao.insertBook(book);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        dao.saveSetting("InitMutilLocalBook", "1");
    }

    /**
     * For "qd" books (type compared case-sensitively) this resets the five auto-sync timestamps to
     * "0", drops the chapter database instance, and deletes the book file at both the root and the
     * per-user location, plus the cover. For txt it removes the chapter records. The book row is
     * deleted for every type.
     */
    public static void deleteBookFiles(BookRecord bookRecord,
                                       ReaderDataAccess dao) {
        if (bookRecord.type.equals("qd")) {
            // Keys are built by concatenation, e.g. "SettingAutoSyncBookCaseLastTime" + -1 gives
            // "SettingAutoSyncBookCaseLastTime-1".
            ContentHelper.store(dao, "SettingAutoSyncBookCaseLastTime" + -1, "0");
            ContentHelper.store(dao, "SettingAutoSyncBookCaseLastTime" + 0, "0");
            ContentHelper.store(dao, "SettingAutoSyncBookCaseLastTime" + 1, "0");
            ContentHelper.store(dao, "SettingAutoSyncBookCaseLastTime" + 2, "0");
            ContentHelper.store(dao, "SettingAutoSyncBookCaseLastTime" + 3, "0");
            ChapterDatabase.removeInstance(bookRecord.qdBookId,
                    bookRecord.qdUserId);
            String bookFilePath = dao.app.getHelper().getBookDir()
                    + bookRecord.qdBookId + ".qd";
            File bookFile = new File(bookFilePath);
            if (bookFile.exists())
                bookFile.delete();
            // This is the per-user location that moveBookFiles moves files into.
            bookFilePath = dao.app.getHelper().getBookDir()
                    + bookRecord.qdUserId + "/" + bookRecord.qdBookId + ".qd";
            bookFile = new File(bookFilePath);
            if (bookFile.exists())
                bookFile.delete();
            bookFilePath = dao.app.getHelper().getCoverDir()
                    + bookRecord.qdBookId + ".jpg";
            bookFile = new File(bookFilePath);
            if (bookFile.exists())
                bookFile.delete();
        } else if (bookRecord.type.equalsIgnoreCase("txt"))// 同时删除书的章节记录
            dao.deleteTxtChapters(bookRecord.bookId);
        dao.deleteBook(bookRecord.bookId);
    }

    /**
     * Fetches bookshelf pages from page 1, turns each entry into ContentValues and writes each
     * page with updateBookCategories. Returns false on a null page or on any entry missing a
     * required field. When that happens the rest of that page is not written, but earlier pages
     * stay saved.
     */
    private static boolean syncBookCase(BaseApplication context,
                                        int favoriteGroup, long userId, ReaderDataAccess dao,
                                        long lastSync) {
        ArrayList<ContentValues> list;
        BookDownloader downloader = new BookDownloader(context, 0);
        for (int page = 1; ; page++) {
            list = new ArrayList<ContentValues>();
            String str = "开始同步书架" + favoriteGroup + ",时间是:" + lastSync;

            JSONArray jArray = downloader.fetchBookCase(favoriteGroup, page,
                    lastSync);
            if (jArray == null)
                return false;
            String str2 = "同步书架" + favoriteGroup + ":" + jArray.length();
            for (int i = 0; i < jArray.length(); i++) {
                try {
                    JSONObject jObj = jArray.getJSONObject(i);
                    int bookId = jObj.getInt("BookId");
                    String bookName = jObj.getString("BookName");
                    String authorName = jObj.getString("AuthorName");
                    int localLastChapterId = jObj
                            .getInt("LastUpdateChapterID");
                    String localLastChapterName = jObj
                            .getString("LastUpdateChapterName");
                    long localLastChapterTime = jObj
                            .getLong("LastChapterUpdateTime");
                    int localLastVipChapterId = jObj
                            .getInt("LastVipUpdateChapterId");
                    String localLastVipChapterName = jObj
                            .getString("LastVipUpdateChapterName");
                    long localLastVipChapterTime = jObj
                            .getLong("LastVipChapterUpdateTime");
                    // FavoriteGroup is optional; without it the entry goes into the requested
                    // group.
                    int categoryId = jObj.has("FavoriteGroup") ? jObj.getInt("FavoriteGroup") : favoriteGroup;
                    ContentValues values = new ContentValues();
                    values.put("Author", authorName);
                    values.put("BookName", bookName);
                    values.put("QDUserId", userId);
                    values.put("QDBookId", bookId);
                    values.put("CategoryId", categoryId);
                    values.put("Type", "qd");
                    // Status -1 makes downloadBookChapters fetch the full chapter list, and
                    // Position3 1 makes resetReadPosition leave these books alone.
                    values.put("Status", -1);
                    values.put("Position3", 1);
                    values.put("LocalLastChapterId",
                            localLastChapterId);
                    values.put("LocalLastChapterName",
                            localLastChapterName);
                    values.put("LocalLastChapterTime",
                            localLastChapterTime);
                    values.put("LocalLastVipChapterId",
                            localLastVipChapterId);
                    values.put("LocalLastVipChapterName",
                            localLastVipChapterName);
                    values.put("LocalLastVipChapterTime",
                            localLastVipChapterTime);
                    // The file path is the root book directory plus "<bookId>.qd", the same name
                    // that deleteBookFiles removes.
                    values.put("FilePath",
                            context.getHelper().getBookDir() + bookId + ".qd");
                    // The unit lease and buy flags are put only when the response contains them.
                    if (jObj.has("EnableBookUnitLease")) {
                        values.put("EnableBookUnitLease",
                                jObj.getInt("EnableBookUnitLease"));
                    }
                    if (jObj.has("EnableBookUnitBuy")) {
                        values.put("EnableBookUnitBuy",
                                jObj.getInt("EnableBookUnitBuy"));
                    }

                    list.add(values);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            // Each page is written before the next request, so a later failure does not undo it.
            dao.updateBookCategories(list, userId);
            // 每页最多1000条，满页时继续取下一页
            if (list.size() != 1000)
                break;
        }
        return true;
    }
}
