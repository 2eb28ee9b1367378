package com.jaltelio.QDReader.stat;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.ChapterLite;
import com.jaltelio.QDReader.model.ShareInfo;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every call to the book server for one book (bookId 0 for calls about the user's shelf). JSON
 * answers carry "Result" (0 = success, negative = failure) and, on failure, "Message".
 *
 * Chapter bodies: GetChapterContent answers the text; GetVipChapterContent and GetVipChapterBatch
 * answer bytes in the layout ByteUtils reads (see ByteUtils).
 */
public final class BookDownloader {
    private static final String API = "https://api.reader.example/api/";
    private static final String COVER = "http://image.reader.example/books/";

    private final BaseApplication app;
    private final int bookId;
    // The GetBookInfo answer kept by prepareDownload for fetchBookInfo, fetchChapters,
    // fetchVolumes and fetchUnits.
    private JSONObject bookData;

    public BookDownloader(BaseApplication app, int bookId) {
        this.app = app;
        this.bookId = bookId;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // GET returning the JSON answer, or null when the request or the parse fails.
    private JSONObject getJson(String url) {
        return DataLoader.parse(HttpUtil.getString(app, url));
    }

    private JSONObject postJson(String url, ArrayList params) {
        return DataLoader.parse(HttpUtil.postString(app, url, params));
    }

    // The Result of a JSON answer; -1 when there is no answer.
    private static int resultOf(JSONObject json) {
        if (json == null)
            return -1;
        return json.optInt("Result", -1);
    }

    /**
     * 0 when nobody is logged in, -1 when the network is down, else the logged-in user's id.
     */
    public final long getUserId() {
        long userId = app.getQdUserId();
        if (userId <= 0)
            return 0;
        if (!HttpUtil.isNetworkAvailable(app))
            return -1;
        return userId;
    }

    /**
     * Fetches the book's information and its chapters after lastChapterId (0 = all). False on a
     * network or server failure.
     */
    public final boolean prepareDownload(int lastChapterId) {
        JSONObject json = getJson(API + "GetBookInfo.ashx?BookId=" + bookId + "&LastChapterId=" + lastChapterId);
        if (resultOf(json) != 0)
            return false;
        bookData = json;
        return true;
    }

    /**
     * The book record as the server describes it; needs prepareDownload first.
     */
    public final BookRecord fetchBookInfo() throws JSONException {
        if (bookData == null)
            throw new JSONException("no book data");
        JSONObject obj = bookData.getJSONObject("Book");
        BookRecord book = new BookRecord();
        book.qdBookId = obj.getInt("BookId");
        book.bookName = obj.optString("BookName");
        book.lastReadChapter = book.bookName;
        book.author = obj.optString("Author");
        book.type = "qd";
        book.filePath = app.getHelper().getBookDir() + book.qdBookId + ".qd";
        book.position3 = 1;
        book.bookStatus = obj.optString("BookStatus");
        book.localLastChapterId = obj.optInt("LastUpdateChapterID");
        book.localLastChapterName = obj.optString("LastUpdateChapterName");
        book.localLastChapterTime = obj.optLong("LastChapterUpdateTime");
        book.localLastVipChapterId = obj.optInt("LastVipUpdateChapterId");
        book.localLastVipChapterName = obj.optString("LastVipUpdateChapterName");
        book.localLastVipChapterTime = obj.optLong("LastVipChapterUpdateTime");
        book.signStatus = obj.optString("SignStatus");
        book.iscanPraise = obj.optInt("IsCanPraise");
        book.enableBookUnitBuy = obj.optInt("EnableBookUnitBuy");
        book.enableBookUnitLease = obj.optInt("EnableBookUnitLease");
        book.unBuyUnit = obj.optInt("UnBuyUnit");
        book.lastReadTime = System.currentTimeMillis();
        return book;
    }

    /**
     * The chapters of the last prepareDownload, or null when there is none or it cannot be read.
     */
    public final ChapterItem[] fetchChapters() {
        if (bookData == null)
            return null;
        try {
            JSONArray array = bookData.getJSONArray("Chapters");
            ChapterItem[] items = new ChapterItem[array.length()];
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                ChapterItem item = new ChapterItem();
                item.chapterId = obj.getInt("ChapterId");
                item.chapterName = obj.optString("ChapterName");
                item.isVip = obj.optInt("IsVip");
                item.price = obj.optInt("Price");
                item.updateTime = obj.optLong("UpdateTime");
                item.wordsCount = obj.optInt("WordsCount");
                item.volumeCode = obj.optString("VolumeCode");
                item.unitId = obj.optLong("UnitId");
                item.praiseCount = obj.optInt("PraiseCount");
                items[i] = item;
            }
            return items;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Volumes as ShareInfo (description = VolumeCode, title = VolumeName), or null.
     */
    public final ArrayList fetchVolumes() {
        if (bookData == null)
            return null;
        ArrayList list = new ArrayList();
        JSONArray array = bookData.optJSONArray("Volumes");
        if (array == null)
            return list;
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                ShareInfo volume = new ShareInfo();
                volume.description = obj.getString("VolumeCode");
                volume.title = obj.optString("VolumeName");
                list.add(volume);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * Units as ChapterLite (chapterId = UnitId, chapterIndex = WordsCount), or null.
     */
    public final ArrayList fetchUnits() {
        if (bookData == null)
            return null;
        ArrayList list = new ArrayList();
        JSONArray array = bookData.optJSONArray("Units");
        if (array == null)
            return list;
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                ChapterLite unit = new ChapterLite();
                unit.chapterId = obj.getLong("UnitId");
                unit.chapterName = obj.optString("UnitName");
                unit.chapterIndex = obj.optInt("WordsCount");
                list.add(unit);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * Downloads the cover into the cover directory as <bookId>.jpg; true when it is there.
     */
    public final boolean isCoverAvailable() {
        String path = app.getHelper().getCoverDir() + bookId + ".jpg";
        if (new File(path).exists())
            return true;
        return HttpUtil.downloadFile(app, COVER + bookId + "/" + bookId + ".jpg", path);
    }

    /**
     * Ids of the chapters of this book the user has bought, or null on failure.
     */
    public final int[] getPurchasedChapterIds() {
        JSONObject json = getJson(API + "GetBuyedChapterList.ashx?BookId=" + bookId);
        if (resultOf(json) != 0)
            return null;
        JSONArray array = json.optJSONArray("Data");
        if (array == null)
            return new int[0];
        int[] ids = new int[array.length()];
        for (int i = 0; i < array.length(); i++)
            ids[i] = array.optInt(i);
        return ids;
    }

    /**
     * Text of a free chapter, or null.
     */
    public final String downloadChapterContent(int chapterId) {
        return HttpUtil.getString(app, API + "GetChapterContent.ashx?BookId=" + bookId + "&ChapterId=" + chapterId);
    }

    /**
     * Body of a bought VIP chapter (expiry time and encrypted content), or null.
     */
    public final byte[] downloadVipChapterContent(int chapterId) {
        return HttpUtil.getBytes(app, API + "GetVipChapterContent.ashx?BookId=" + bookId + "&ChapterId=" + chapterId);
    }

    /**
     * Bodies of several bought chapters, ids joined by commas, or null.
     */
    public final byte[] fetchChapterBatch(String chapterIds) {
        return HttpUtil.getBytes(app, API + "GetVipChapterBatch.ashx?BookId=" + bookId + "&ChapterIds=" + encode(chapterIds));
    }

    /**
     * Asks which of the listed chapters may be downloaded; Result 1 with the chapters in
     * "Data" when any may.
     */
    public final JSONObject requestChapters(String chapterIds) {
        return getJson(API + "RequestChapters.ashx?BookId=" + bookId + "&ChapterIds=" + encode(chapterIds));
    }

    /**
     * Buys chapters: type 0 one chapter, other types the listed ids. Answers Result and Message.
     */
    public final JSONObject buyChapters(int chapterId, int type, int unitId, String chapterIds) {
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("BookId", String.valueOf(bookId)));
        params.add(new BasicNameValuePair("ChapterId", String.valueOf(chapterId)));
        params.add(new BasicNameValuePair("Type", String.valueOf(type)));
        params.add(new BasicNameValuePair("UnitId", String.valueOf(unitId)));
        params.add(new BasicNameValuePair("ChapterIds", chapterIds == null ? "" : chapterIds));
        return postJson(API + "BuyChapters.ashx", params);
    }

    /**
     * Asks for a VIP chapter the reader reaches ahead of reading. Nothing is charged unless the
     * user buys the book automatically: Result 1 when the chapter is bought already, 0 when it was
     * bought now (as buyChapters buys), negative with the server's Message otherwise.
     */
    public final JSONObject fetchChapterInfo(int chapterId, int type, int unitId, String chapterIds) {
        return getJson(API + "GetChapterInfo.ashx?BookId=" + bookId + "&ChapterId=" + chapterId + "&Type=" + type + "&UnitId=" + unitId + "&ChapterIds=" + encode(chapterIds));
    }

    /**
     * What buying the chapter costs the user: Result, Message, Price, AddPrice, Balance and
     * MobileCharge.
     */
    public final JSONObject fetchBuyInfo(int chapterId) {
        return getJson(API + "GetBuyChapterInfo.ashx?BookId=" + bookId + "&ChapterId=" + chapterId);
    }

    /**
     * The book's units (chapter packs) for sale: Result and Data.
     */
    public final JSONObject fetchDirectory() {
        return getJson(API + "GetBookUnitList.ashx?BookId=" + bookId);
    }

    /**
     * The chapters of one unit of the book: Result, UnitId and Data.
     */
    public final JSONObject fetchUnitInfo(int qdBookId, long unitId) {
        return getJson(API + "GetBookUnitChapters.ashx?BookId=" + qdBookId + "&UnitId=" + unitId);
    }

    /**
     * Buys a rent bag of the given buy type (a bag's TypeId), new (addItem 1) or grown from the
     * current one (addItem 2), in the order RentUnitView's callers send them: Result and Message.
     */
    public final JSONObject submitPage(int addItem, int buyType) {
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("BookId", String.valueOf(bookId)));
        params.add(new BasicNameValuePair("BuyType", String.valueOf(buyType)));
        params.add(new BasicNameValuePair("AddItem", String.valueOf(addItem)));
        return postJson(API + "BuyUnitBag.ashx", params);
    }

    /**
     * Buys or rents the listed units (ids joined by commas); the answer's Data holds, per unit,
     * the ChapterIds it opened.
     */
    public final JSONObject requestChapterIds(String unitIds, int type, int count) {
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("BookId", String.valueOf(bookId)));
        params.add(new BasicNameValuePair("UnitIds", unitIds == null ? "" : unitIds));
        params.add(new BasicNameValuePair("Type", String.valueOf(type)));
        params.add(new BasicNameValuePair("Count", String.valueOf(count)));
        return postJson(API + "BuyBookUnits.ashx", params);
    }

    /**
     * Turns automatic buying of this book's new chapters on (1) or off (0); returns the Result.
     */
    public final int setAutoBuy(int qdBookId, int isAutoBuy) {
        JSONObject json = getJson(API + "SetAutoBuy.ashx?BookId=" + qdBookId + "&IsAutoBuy=" + isAutoBuy);
        int result = resultOf(json);
        if (result == 0)
            app.getDataAccess().saveAutoBuy(qdBookId, isAutoBuy);
        return result;
    }

    /**
     * The books the user buys automatically: Result and Data.
     */
    public final JSONObject fetch() {
        return getJson(API + "GetAutoBuyList.ashx");
    }

    /**
     * A page of this book's chapters after chapterId with prices, for the buy screen: Result,
     * Message, Chapter and TotalPrice.
     */
    public final JSONObject fetch(int pageIndex, int chapterId, int maxChapters) {
        return getJson(API + "GetBuyChapterList.ashx?BookId=" + bookId + "&ChapterId=" + chapterId + "&PageIndex=" + pageIndex + "&MaxChapters=" + maxChapters);
    }

    /**
     * Names of the user's shelf categories: Result and Data (CaseName).
     */
    public final JSONObject fetchCaseNames() {
        return getJson(API + "GetBookCaseNames.ashx");
    }

    /**
     * One page (up to 1000) of the user's shelf in a category changed since lastSync, or null.
     */
    public final JSONArray fetchBookCase(int favoriteGroup, int page, long lastSync) {
        JSONObject json = getJson(API + "GetBookCase.ashx?Group=" + favoriteGroup + "&PageIndex=" + page + "&LastSync=" + lastSync);
        if (resultOf(json) != 0)
            return null;
        JSONArray array = json.optJSONArray("Data");
        return array == null ? new JSONArray() : array;
    }

    /**
     * Removes the book from the user's online shelf: 0 done, -1 network failure, else the server's
     * failure code.
     */
    public final int removeFromBookcase(int qdBookId) {
        JSONObject json = getJson(API + "RemoveFromBookCase.ashx?BookId=" + qdBookId);
        return resultOf(json);
    }

    public final int getChapterState(int qdBookId) {
        return resultOf(getJson(API + "GetChapterState.ashx?BookId=" + qdBookId));
    }

    public final int updateState(int qdBookId, int chapterId, int chapterTime) {
        return resultOf(getJson(API + "UpdateReadState.ashx?BookId=" + qdBookId + "&ChapterId=" + chapterId + "&ChapterTime=" + chapterTime));
    }

    public final int share(int qdBookId, String content, int shareToSina, int shareToTencent) {
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("BookId", String.valueOf(qdBookId)));
        params.add(new BasicNameValuePair("Content", content == null ? "" : content));
        params.add(new BasicNameValuePair("Sina", String.valueOf(shareToSina)));
        params.add(new BasicNameValuePair("Tencent", String.valueOf(shareToTencent)));
        return resultOf(postJson(API + "ShareBook.ashx", params));
    }

    /**
     * Signs in with a token (and a captcha code when asked for one). The answer carries UserInfo
     * and cmfuToken, or woaToken and woaResultCode.
     */
    public final JSONObject requestLogin(String token, String code) {
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("Token", token == null ? "" : token));
        params.add(new BasicNameValuePair("Code", code == null ? "" : code));
        return postJson(API + "Login.ashx", params);
    }

    /**
     * Download address of a packaged file, or null.
     */
    public final String getFilePath(long fileId) {
        JSONObject json = getJson(API + "GetFilePath.ashx?FileId=" + fileId);
        if (resultOf(json) != 0)
            return null;
        return json.optString("Url", null);
    }

    /**
     * Saves the file at url into the download directory, named after fileId so
     * BookPackInfo.findLocalFile finds it.
     */
    public final boolean download(String url, long fileId) {
        String name = url.substring(url.lastIndexOf("/") + 1);
        return HttpUtil.downloadFile(app, url, app.getHelper().getDownloadDir() + fileId + "_" + name);
    }
}
