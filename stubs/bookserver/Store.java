// Stand-in for the book server: the books, authors, categories and lists it holds (read from books.json), and the rows it builds from them.
package bookserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's catalogue. Books keep their JSON from the data file; chapters are held per book
 * (new chapters can be added while running), and the live counters (clicks, unit sales) are
 * kept beside the file's base figures.
 */
final class Store {

    final JSONObject config;
    final JSONObject app;
    final JSONObject images;
    final List<JSONObject> books = new ArrayList<JSONObject>();
    final List<JSONObject> users = new ArrayList<JSONObject>();
    final List<JSONObject> groups = new ArrayList<JSONObject>();
    final List<JSONObject> tops = new ArrayList<JSONObject>();
    final List<JSONObject> notes = new ArrayList<JSONObject>();
    final List<JSONObject> subjects = new ArrayList<JSONObject>();
    final List<JSONObject> notifications = new ArrayList<JSONObject>();
    final List<JSONObject> files = new ArrayList<JSONObject>();
    /** Reviews the server starts with: BookId, Subject, Body, UserName, PostDate and their Replies. */
    final List<JSONObject> reviews = new ArrayList<JSONObject>();
    final Map<Integer, JSONObject> bookById = new HashMap<Integer, JSONObject>();
    final Map<Integer, JSONObject> authorById = new LinkedHashMap<Integer, JSONObject>();
    final Map<Integer, String> categoryNames = new LinkedHashMap<Integer, String>();
    final Map<Integer, List<JSONObject>> chaptersByBook = new HashMap<Integer, List<JSONObject>>();
    final Map<Integer, Integer> bookOfChapter = new ConcurrentHashMap<Integer, Integer>();
    final Map<Integer, Integer> clicks = new ConcurrentHashMap<Integer, Integer>();
    final Map<Long, Integer> unitSales = new ConcurrentHashMap<Long, Integer>();

    Store(File file) throws Exception {
        JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        config = root.getJSONObject("config");
        app = root.getJSONObject("app");
        images = root.optJSONObject("images") != null ? root.getJSONObject("images") : new JSONObject();
        fill(users, root.optJSONArray("users"));
        fill(groups, root.optJSONArray("groups"));
        fill(tops, root.optJSONArray("tops"));
        fill(notes, root.optJSONArray("notes"));
        fill(subjects, root.optJSONArray("subjects"));
        fill(notifications, root.optJSONArray("notifications"));
        fill(files, root.optJSONArray("files"));
        fill(reviews, root.optJSONArray("reviews"));
        List<JSONObject> list = new ArrayList<JSONObject>();
        fill(list, root.optJSONArray("authors"));
        for (JSONObject a : list)
            authorById.put(a.getInt("AuthorId"), a);
        list.clear();
        fill(list, root.optJSONArray("categories"));
        for (JSONObject c : list)
            categoryNames.put(c.getInt("CategoryId"), c.getString("CategoryName"));
        fill(books, root.optJSONArray("books"));
        for (JSONObject book : books) {
            int bookId = book.getInt("BookId");
            bookById.put(bookId, book);
            List<JSONObject> chapters = new CopyOnWriteArrayList<JSONObject>();
            fill(chapters, book.optJSONArray("Chapters"));
            for (JSONObject c : chapters) {
                c.put("_time", parseTime(c.optString("UpdateTime")));
                bookOfChapter.put(c.getInt("ChapterId"), bookId);
            }
            chaptersByBook.put(bookId, chapters);
            book.put("_created", parseTime(book.optString("CreateTime")));
        }
    }

    private static void fill(List<JSONObject> list, JSONArray array) throws JSONException {
        if (array == null)
            return;
        for (int i = 0; i < array.length(); i++)
            list.add(array.getJSONObject(i));
    }

    static long parseTime(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
    }

    // ---- chapters ----

    List<JSONObject> chapters(int bookId) {
        List<JSONObject> list = chaptersByBook.get(bookId);
        return list == null ? Collections.<JSONObject>emptyList() : list;
    }

    JSONObject chapter(int bookId, int chapterId) {
        for (JSONObject c : chapters(bookId))
            if (c.optInt("ChapterId") == chapterId)
                return c;
        return null;
    }

    static boolean isVip(JSONObject chapter) {
        return chapter.optInt("IsVip") == 1;
    }

    static String text(JSONObject chapter) {
        JSONArray lines = chapter.optJSONArray("Text");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; lines != null && i < lines.length(); i++) {
            if (i > 0)
                sb.append("\r\n");
            sb.append(lines.optString(i));
        }
        return sb.toString();
    }

    /** Characters of text, blanks not counted. */
    static int words(JSONObject chapter) {
        String text = text(chapter);
        int n = 0;
        for (int i = 0; i < text.length(); i++)
            if (!Character.isWhitespace(text.charAt(i)) && text.charAt(i) != '\u3000')
                n++;
        return n;
    }

    /** Free chapters cost 0; a VIP chapter costs PricePerThousandChars per thousand characters, at least 1. */
    int price(JSONObject chapter) {
        if (!isVip(chapter))
            return 0;
        int rate = config.optInt("PricePerThousandChars", 5);
        return Math.max(1, (words(chapter) * rate + 999) / 1000);
    }

    /** What the chapters cost together. */
    int price(List<JSONObject> chapters) {
        int sum = 0;
        for (JSONObject c : chapters)
            sum += price(c);
        return sum;
    }

    /** Characters of the chapters' text together, blanks not counted. */
    static int words(List<JSONObject> chapters) {
        int n = 0;
        for (JSONObject c : chapters)
            n += words(c);
        return n;
    }

    int bookWords(int bookId) {
        return words(chapters(bookId));
    }

    /** The unit holding a chapter (the unit of its volume), or 0. */
    long unitOf(int bookId, JSONObject chapter) {
        JSONArray units = bookById.get(bookId).optJSONArray("Units");
        for (int i = 0; units != null && i < units.length(); i++) {
            JSONObject u = units.optJSONObject(i);
            if (u.optString("VolumeCode").equals(chapter.optString("VolumeCode")))
                return u.optLong("UnitId");
        }
        return 0;
    }

    JSONObject unit(int bookId, long unitId) {
        JSONArray units = bookById.get(bookId).optJSONArray("Units");
        for (int i = 0; units != null && i < units.length(); i++)
            if (units.optJSONObject(i).optLong("UnitId") == unitId)
                return units.optJSONObject(i);
        return null;
    }

    List<JSONObject> unitChapters(int bookId, JSONObject unit) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject c : chapters(bookId))
            if (c.optString("VolumeCode").equals(unit.optString("VolumeCode")))
                list.add(c);
        return list;
    }

    int unitCount(JSONObject book) {
        JSONArray units = book.optJSONArray("Units");
        return units == null ? 0 : units.length();
    }

    int unitBuyCount(JSONObject book) {
        int n = book.optInt("UnitSold");
        JSONArray units = book.optJSONArray("Units");
        for (int i = 0; units != null && i < units.length(); i++) {
            Integer sold = unitSales.get(units.optJSONObject(i).optLong("UnitId"));
            if (sold != null)
                n += sold;
        }
        return n;
    }

    /** Appends a chapter (an update by the author) and returns its id. */
    synchronized int addChapter(int bookId, String name, boolean vip, String text) throws JSONException {
        List<JSONObject> list = chaptersByBook.get(bookId);
        if (list == null)
            throw new IllegalArgumentException("no book " + bookId);
        int id = 0;
        String volume = "1";
        for (JSONObject c : list) {
            id = Math.max(id, c.getInt("ChapterId"));
            volume = c.optString("VolumeCode", volume);
        }
        id++;
        long now = System.currentTimeMillis();
        JSONObject c = new JSONObject();
        c.put("ChapterId", id);
        c.put("ChapterName", name);
        c.put("VolumeCode", volume);
        c.put("IsVip", vip ? 1 : 0);
        c.put("UpdateTime", formatTime(now));
        c.put("_time", now);
        JSONArray lines = new JSONArray();
        for (String line : text.split("\r?\n"))
            lines.put(line);
        c.put("Text", lines);
        list.add(c);
        bookOfChapter.put(id, bookId);
        return id;
    }

    synchronized void removeChapter(int bookId, int chapterId) {
        List<JSONObject> list = chaptersByBook.get(bookId);
        if (list != null)
            for (JSONObject c : list)
                if (c.optInt("ChapterId") == chapterId)
                    list.remove(c);
        bookOfChapter.remove(chapterId);
    }

    // ---- books ----

    JSONObject lastChapter(int bookId, boolean vip) {
        JSONObject last = null;
        for (JSONObject c : chapters(bookId))
            if (isVip(c) == vip)
                last = c;
        return last;
    }

    long lastUpdate(int bookId) {
        long t = 0;
        for (JSONObject c : chapters(bookId))
            t = Math.max(t, c.optLong("_time"));
        return t;
    }

    String authorName(JSONObject book) {
        JSONObject a = authorById.get(book.optInt("AuthorId"));
        return a == null ? "" : a.optString("AuthorName");
    }

    String categoryName(JSONObject book) {
        String name = categoryNames.get(book.optInt("CategoryId"));
        return name == null ? "" : name;
    }

    /** A base figure of the data file plus what was counted while running (clicks). */
    long stat(JSONObject book, String name) {
        int bookId = book.optInt("BookId");
        if (name.equals("WordsCount"))
            return bookWords(bookId);
        if (name.equals("LastUpdate"))
            return lastUpdate(bookId);
        if (name.equals("CreateTime"))
            return book.optLong("_created");
        if (name.equals("UnitBuyCount"))
            return unitBuyCount(book);
        if (name.equals("UnitCount"))
            return unitCount(book);
        long value = book.optLong(name);
        if (name.startsWith("Click")) {
            Integer n = clicks.get(bookId);
            if (n != null)
                value += n;
        }
        return value;
    }

    void countClick(int bookId) {
        clicks.merge(bookId, 1, Integer::sum);
    }

    /** The row every book list shows. */
    JSONObject summary(JSONObject book) throws JSONException {
        int bookId = book.getInt("BookId");
        JSONObject row = new JSONObject();
        row.put("BookId", bookId);
        row.put("BookName", book.optString("BookName"));
        row.put("AuthorId", book.optInt("AuthorId"));
        row.put("AuthorName", authorName(book));
        row.put("CategoryId", book.optInt("CategoryId"));
        row.put("CategoryName", categoryName(book));
        row.put("SubCategoryName", book.optString("SubCategoryName"));
        row.put("BookStatus", book.optString("BookStatus"));
        row.put("IsVip", book.optInt("IsVip"));
        row.put("ImageStatus", 1);
        row.put("WordsCount", bookWords(bookId));
        JSONObject free = lastChapter(bookId, false);
        JSONObject vip = lastChapter(bookId, true);
        row.put("LastUpdateChapterID", free == null ? 0 : free.optInt("ChapterId"));
        row.put("LastUpdateChapterName", free == null ? "" : free.optString("ChapterName"));
        row.put("LastChapterUpdateTime", free == null ? 0 : free.optLong("_time"));
        row.put("LastVipUpdateChapterId", vip == null ? 0 : vip.optInt("ChapterId"));
        row.put("LastVipUpdateChapterName", vip == null ? "" : vip.optString("ChapterName"));
        row.put("LastVipChapterUpdateTime", vip == null ? 0 : vip.optLong("_time"));
        row.put("EnableBookUnitBuy", book.optInt("EnableBookUnitBuy"));
        row.put("EnableBookUnitLease", book.optInt("EnableBookUnitLease"));
        if (book.optInt("EnableBookUnitBuy") == 1 || book.optInt("EnableBookUnitLease") == 1) {
            row.put("UnitCount", unitCount(book));
            row.put("UnitBuyCount", unitBuyCount(book));
        }
        return row;
    }

    /** The book page: the list row and every figure of the detail screen. */
    JSONObject detail(JSONObject book) throws JSONException {
        JSONObject row = summary(book);
        row.put("Description", book.optString("Description"));
        row.put("ChannelId", book.optInt("CategoryId"));
        row.put("ChannelName", categoryName(book));
        row.put("WordsCnt", row.getInt("WordsCount"));
        for (String name : new String[] {"ClickAll", "ClickMonth", "ClickWeek", "VoteAll", "VoteMonth", "VoteWeek", "CollectAll"})
            row.put(name, stat(book, name));
        row.put("SignStatus", book.optString("SignStatus"));
        row.put("IsCanDaShang", book.optInt("IsCanDaShang"));
        row.put("IsCanPraise", book.optInt("IsCanPraise"));
        return row;
    }

    JSONArray rows(List<JSONObject> list) throws Exception {
        return rows(list, this::summary);
    }

    /** Makes the row a list shows for one entry. */
    interface Row<T> {
        JSONObject of(T entry) throws Exception;
    }

    /** Each entry as its row, in order. */
    static <T> JSONArray rows(Iterable<T> list, Row<T> row) throws Exception {
        JSONArray array = new JSONArray();
        for (T entry : list)
            array.put(row.of(entry));
        return array;
    }

    // ---- lists ----

    JSONObject group(int groupId) {
        for (JSONObject g : groups)
            if (g.optInt("GroupId") == groupId)
                return g;
        return null;
    }

    List<JSONObject> groupBooks(JSONObject group) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray ids = group == null ? null : group.optJSONArray("BookIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject book = bookById.get(ids.optInt(i));
            if (book != null)
                list.add(book);
        }
        return list;
    }

    JSONObject top(int topId) {
        for (JSONObject t : tops)
            if (t.optInt("TopId") == topId)
                return t;
        return null;
    }

    /** The entries that pass the test, in order. */
    static List<JSONObject> where(List<JSONObject> list, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject entry : list)
            if (test.test(entry))
                out.add(entry);
        return out;
    }

    /** Books of a category; -1 (or below) keeps all. */
    static List<JSONObject> inCategory(List<JSONObject> list, int categoryId) {
        return where(list, book -> categoryId < 0 || book.optInt("CategoryId") == categoryId);
    }

    /** Sorted by a figure (see stat), highest first; ties keep their order. */
    List<JSONObject> sortBy(List<JSONObject> list, final String figure, boolean descending) {
        List<JSONObject> out = new ArrayList<JSONObject>(list);
        Comparator<JSONObject> cmp = Comparator.comparingLong(b -> stat(b, figure));
        Collections.sort(out, descending ? cmp.reversed() : cmp);
        return out;
    }

    /** Page (from 1) of size entries; an out-of-range page is empty. */
    static <T> List<T> page(List<T> list, int pageIndex, int size) {
        if (pageIndex < 1)
            pageIndex = 1;
        if (size < 1)
            size = 20;
        int from = (pageIndex - 1) * size;
        if (from >= list.size())
            return new ArrayList<T>();
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
    }

    JSONObject user(String account) {
        for (JSONObject u : users)
            if (u.optString("Account").equalsIgnoreCase(account))
                return u;
        return null;
    }
}
