// Stand-in for the book server: a small working replacement of the store, search, book, chapter, purchase, shelf, update and config calls the app makes, computed from stubs/bookserver/books.json.
package bookserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's URLs name many *.example hosts; the JVM is pointed at this server with
 * -Djdk.net.hosts.file=stubs/bookserver/hosts (every such host mapped to the loopback address),
 * and the server routes by path alone (the last path segment, case ignored). The https URLs reach
 * the same routes on port 443 (the port after any other), with the certificate in KEY_FILE, which
 * the JVM trusts through -Djavax.net.ssl.trustStore.
 *
 * JSON answers carry Result (0 success, negative failure) and Message. Lists are paged by
 * PageIndex/pageIndex (from 1, 20 rows unless pageSize says otherwise); the search pages by p
 * (from 0). Users sign in with Login.ashx and are known after that by the cmfuToken cookie.
 *
 * A VIP chapter body is the 8-byte big-endian expiry (0 = bought) followed by the chapter text
 * (UTF-8) encrypted with Triple-DES (CBC, PKCS5 padding): the key text is
 * "bookId|chapterId|userId", whose UTF-8 bytes fill the 24-byte key, repeated when shorter; the
 * IV is the key's first 8 bytes. It is served only to a user who bought or rented the chapter.
 */
public final class BookServer {

    static final String DATA_FILE = "stubs/bookserver/books.json";
    /**
     * The TLS key and a certificate naming every host of the hosts file, PKCS12, password
     * KEY_PASSWORD (made with keytool -genkeypair -alias bookserver -ext SAN=dns:host,...).
     */
    static final String KEY_FILE = "stubs/bookserver/bookserver.p12";
    static final String KEY_PASSWORD = "bookserver";
    static final int PAGE_SIZE = 20;
    static final int SEARCH_PAGE_SIZE = 20;
    static final int SHELF_PAGE_SIZE = 1000;
    /** The group the app's daily reading screen asks for (GetRecommendFull.ashx?GroupId=11458). */
    static final int DAILY_GROUP_ID = 11458;
    /** Coins a user must have charged in all to become VIP. */
    static final int VIP_CHARGE = 1000;

    private static volatile BookServer current;

    private final HttpServer server;
    private final HttpsServer tlsServer;
    /** The TLS key, which also signs Alipay orders. */
    private final PrivateKey key;
    private final ExecutorService executor;
    final Store store;
    final Accounts accounts;
    final LocationApi locationApi = new LocationApi();
    final AppWall appWall = new AppWall();
    /** Search keyword -> times searched. */
    private final Map<String, Integer> searches = new ConcurrentHashMap<String, Integer>();
    private final List<Map<String, String>> crashReports = new CopyOnWriteArrayList<Map<String, String>>();
    private final List<String> subjectMessages = new CopyOnWriteArrayList<String>();
    /** UedasStat's page views (statajax.aspx), StatTracker's event batches and download logs, each as its fields. */
    private final List<Map<String, String>> statRequests = new CopyOnWriteArrayList<Map<String, String>>();
    private final List<Map<String, String>> trackedEvents = new CopyOnWriteArrayList<Map<String, String>>();
    private final List<Map<String, String>> downloadLogs = new CopyOnWriteArrayList<Map<String, String>>();
    /** StatReporter's usage reports (Report.ashx) and package lists (AddPackageInfo.ashx), with "path". */
    private final List<Map<String, String>> usageReports = new CopyOnWriteArrayList<Map<String, String>>();
    private long nextStatId = 1000;
    /** Book id -> its reviews, newest first; each holds its replies (oldest first) under "_replies". */
    private final Map<Integer, List<JSONObject>> reviews = new ConcurrentHashMap<Integer, List<JSONObject>>();
    private long nextPostId = 1;
    /** Chapter id -> the names of the users who praised it, by user id, in the order they did. */
    private final Map<Integer, Map<Long, String>> praises = new ConcurrentHashMap<Integer, Map<Long, String>>();

    private BookServer(int port) throws Exception {
        store = new Store(new File(DATA_FILE));
        accounts = new Accounts(store);
        for (JSONObject seed : store.reviews) {
            JSONObject review = newReview(seed.optString("Subject"), seed.optString("Body"), seed.optString("UserName"),
                    Store.parseTime(seed.optString("PostDate")));
            JSONArray seeds = seed.optJSONArray("Replies");
            for (int i = 0; seeds != null && i < seeds.length(); i++) {
                JSONObject reply = seeds.getJSONObject(i);
                review.getJSONArray("_replies").put(newReply(reply.optString("NickName"), reply.optString("PostContent"),
                        Store.parseTime(reply.optString("CreateTime"))));
            }
            reviewsOf(seed.getInt("BookId")).add(review);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("bookserver.host", "127.0.0.1")), port), 50);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", new Router());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_FILE)) {
            keyStore.load(in, KEY_PASSWORD.toCharArray());
        }
        key = (PrivateKey) keyStore.getKey("bookserver", KEY_PASSWORD.toCharArray());
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, KEY_PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        tlsServer = HttpsServer.create(new InetSocketAddress(server.getAddress().getAddress(), port == 80 ? 443 : port + 1), 50);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        tlsServer.setExecutor(executor);
        tlsServer.createContext("/", new Router());
    }

    /** Starts the server on the loopback address at port (80 for the app). */
    public static BookServer start(int port) {
        try {
            BookServer s = new BookServer(port);
            s.server.start();
            s.tlsServer.start();
            current = s;
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("book server could not start on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
        tlsServer.stop(0);
        executor.shutdownNow();
        if (current == this)
            current = null;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        start(port);
        System.out.println("Book server on 127.0.0.1:" + port + " serving " + DATA_FILE);
    }

    // ---- test-only calls on the running server ----

    /** Test-only: sets a user's balance (coins). */
    public static void setBalance(long userId, int balance) {
        Accounts.User user = current.accounts.byId(userId);
        synchronized (user) {
            user.balance = balance;
        }
    }

    /** Test-only: issues a prepaid card; its exchange code gives the coins once. */
    public static void issueCard(String code, int coins) {
        current.accounts.cards.put(code, coins);
    }

    /** Test-only: a user's balance. */
    public static int getBalance(long userId) {
        return current.accounts.byId(userId).balance;
    }

    /** Test-only: the author publishes a new chapter; returns its id. */
    public static int addChapter(int bookId, String name, boolean vip, String text) {
        try {
            return current.store.addChapter(bookId, name, vip, text);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Test-only: the author takes a chapter down again (a test undoes its addChapter). */
    public static void removeChapter(int bookId, int chapterId) {
        current.store.removeChapter(bookId, chapterId);
    }

    /** Test-only: turns the cover ad (config Splash.Enable) on (1) or off (0). */
    public static void setSplashEnable(int enable) {
        try {
            current.store.config.getJSONObject("Splash").put("Enable", enable);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Test-only: what a tap on the cover ad does (config Splash.Key and Splash.Value, e.g. OpenBook and a BookId). */
    public static void setSplashAction(String key, String value) {
        try {
            current.store.config.getJSONObject("Splash").put("Key", key).put("Value", value);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Test-only: the crash reports received, each as its decoded form fields. */
    public static List<Map<String, String>> getCrashReports() {
        return new ArrayList<Map<String, String>>(current.crashReports);
    }

    /** Test-only: the server offers this version of the app in its update description. */
    public static void setAppVersion(int versionCode, String versionName) {
        try {
            synchronized (current.store.app) {
                current.store.app.put("versionCode", versionCode);
                current.store.app.put("versionName", versionName);
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Test-only: the app's version in the update description. */
    public static int getAppVersionCode() {
        return current.store.app.optInt("versionCode");
    }

    /** Test-only: the statajax.aspx calls received, each as its query fields (opName, globalId, ...). */
    public static List<Map<String, String>> getStatRequests() {
        return new ArrayList<Map<String, String>>(current.statRequests);
    }

    /** Test-only: the events posted to eventajax.aspx, each as its fields. */
    public static List<Map<String, String>> getTrackedEvents() {
        return new ArrayList<Map<String, String>>(current.trackedEvents);
    }

    /** Test-only: the usage reports and package lists received (their fields and "path"). */
    public static List<Map<String, String>> getUsageReports() {
        return new ArrayList<Map<String, String>>(current.usageReports);
    }

    /** Test-only: the AddDownloadLog.ashx calls received (code, version, source). */
    public static List<Map<String, String>> getDownloadLogs() {
        return new ArrayList<Map<String, String>>(current.downloadLogs);
    }

    // ---- plumbing ----

    private static final class Req {
        final HttpExchange exchange;
        final String path;
        final Map<String, String> params = new HashMap<String, String>();
        String token;
        Accounts.User user;
        String setCookie;

        Req(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.path = exchange.getRequestURI().getPath();
            parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0)
                    body.write(buffer, 0, n);
                parse(new String(body.toByteArray(), StandardCharsets.UTF_8));
            }
            List<String> cookies = exchange.getRequestHeaders().get("Cookie");
            if (cookies != null)
                for (String header : cookies)
                    for (String part : header.split(";")) {
                        String[] pair = part.split("=", 2);
                        if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("cmfuToken"))
                            token = pair[1].trim();
                    }
        }

        private void parse(String query) {
            if (query == null || query.length() == 0)
                return;
            for (String part : query.split("&")) {
                if (part.length() == 0)
                    continue;
                String[] pair = part.split("=", 2);
                try {
                    params.put(URLDecoder.decode(pair[0], "UTF-8").toLowerCase(),
                            pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
                } catch (Exception e) {
                    // a bad escape leaves the pair out
                }
            }
        }

        String str(String name) {
            String value = params.get(name.toLowerCase());
            return value == null ? "" : value.trim();
        }

        int num(String name, int def) {
            try {
                return Integer.parseInt(str(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long lng(String name, long def) {
            try {
                return Long.parseLong(str(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Page from 1, under PageIndex (any case). */
        int pageIndex() {
            return Math.max(1, num("PageIndex", 1));
        }

        int pageSize() {
            int size = num("pageSize", PAGE_SIZE);
            return size > 0 ? size : PAGE_SIZE;
        }

        /** The page PageIndex asks for, of pageSize entries. */
        <T> List<T> page(List<T> list) {
            return page(list, pageSize());
        }

        /** The page PageIndex asks for, of size entries. */
        <T> List<T> page(List<T> list, int size) {
            return Store.page(list, pageIndex(), size);
        }

        /** Comma separated ints, bad entries left out. */
        List<Integer> ids(String name) {
            List<Integer> list = new ArrayList<Integer>();
            for (String part : str(name).split(",")) {
                try {
                    if (part.trim().length() > 0)
                        list.add(Integer.valueOf(part.trim()));
                } catch (NumberFormatException e) {
                    // skipped
                }
            }
            return list;
        }
    }

    private final class Router implements HttpHandler {
        public void handle(HttpExchange exchange) throws IOException {
            try {
                Req req = new Req(exchange);
                req.user = accounts.session(req.token);
                route(req);
            } catch (Throwable e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
            } finally {
                exchange.close();
            }
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body, String cookie) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (cookie != null)
            exchange.getResponseHeaders().add("Set-Cookie", cookie);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static void json(Req req, JSONObject json) throws IOException {
        send(req.exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8), req.setCookie);
    }

    private static void text(Req req, int code, String text) throws IOException {
        send(req.exchange, code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), null);
    }

    private static void bytes(Req req, int code, String type, byte[] body) throws IOException {
        send(req.exchange, code, type, body, null);
    }

    private static JSONObject result(int result, String message) throws Exception {
        JSONObject json = new JSONObject();
        json.put("Result", result);
        json.put("Message", message);
        return json;
    }

    private static JSONObject ok(Object data) throws Exception {
        JSONObject json = result(0, "");
        json.put("Data", data);
        return json;
    }

    private static final Pattern COVER = Pattern.compile("/books/(\\d+)/(\\d+)\\.jpg", Pattern.CASE_INSENSITIVE);
    private static final Pattern AVATAR = Pattern.compile("/Images/UserImages/\\d+x\\d+/(\\d+)\\.jpg", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILE = Pattern.compile("/files/(\\d+)/([^/]+)");
    private static final Pattern SUBJECT = Pattern.compile("/subject/([^/]+)\\.txt", Pattern.CASE_INSENSITIVE);

    private void route(Req req) throws Exception {
        String path = req.path;
        Matcher m = COVER.matcher(path);
        if (m.matches()) {
            JSONObject book = store.bookById.get(Integer.parseInt(m.group(1)));
            if (book == null || !m.group(1).equals(m.group(2)))
                text(req, 404, "no such cover");
            else
                bytes(req, 200, "image/png", Placeholder.png(90, 120, Placeholder.parseColor(book.optString("CoverColor"))));
            return;
        }
        m = AVATAR.matcher(path);
        if (m.matches()) {
            if (accounts.byId(Long.parseLong(m.group(1))) == null)
                text(req, 404, "no such user");
            else
                bytes(req, 200, "image/png", Placeholder.png(100, 100, 0x9AA5B1));
            return;
        }
        if (store.images.has(path)) {
            bytes(req, 200, "image/png", Placeholder.png(240, 400, Placeholder.parseColor(store.images.optString(path))));
            return;
        }
        m = FILE.matcher(path);
        if (m.matches()) {
            JSONObject file = file(Long.parseLong(m.group(1)));
            if (file == null || !file.optString("Name").equals(m.group(2)))
                text(req, 404, "no such file");
            else
                bytes(req, 200, "application/octet-stream", file.optString("Text").getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals(new java.net.URL(store.app.optString("apk")).getPath())) {
            apk(req);
            return;
        }
        if (path.startsWith("/apk/") && path.endsWith(".apk")) {
            byte[] apk = appWall.apk(path.substring(5, path.length() - 4));
            if (apk == null)
                text(req, 404, "no such apk");
            else
                bytes(req, 200, "application/vnd.android.package-archive", apk);
            return;
        }
        m = SUBJECT.matcher(path);
        if (m.matches()) {
            subject(req, m.group(1));
            return;
        }
        String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
        switch (name) {
        // store pages
        case "coverrecommend.ashx": coverRecommend(req); break;
        case "getrecommendlist.ashx": recommendList(req); break;
        case "getrecommenddetail.ashx": recommendDetail(req); break;
        case "getrecommendfull.ashx": recommendFull(req); break;
        case "getrecommend.ashx": recommend(req); break;
        case "getbookchannel.ashx": bookChannel(req); break;
        case "gettopbooks.ashx": topBooks(req); break;
        case "getnewupdatebooks.ashx": newUpdateBooks(req); break;
        case "getbookunittop.ashx": bookUnitTop(req); break;
        case "getunitbooklist.ashx": unitBookList(req); break;
        case "getbookstore.ashx": bookStore(req); break;
        // book pages
        case "getbookdetail.ashx": bookDetail(req); break;
        case "getrelatedbooks.ashx": relatedBooks(req); break;
        case "getauthorbooks.ashx": authorBooks(req); break;
        case "getlastpageinfo.ashx": lastPageInfo(req); break;
        case "getautobuy.ashx": autoBuy(req); break;
        // search
        case "searchbooksrmt.ashx": search(req); break;
        case "getsearchtops.ashx": searchTops(req); break;
        case "getsearchcorrelation.ashx": searchCorrelation(req); break;
        case "getuserfavornew.ashx": userFavor(req); break;
        case "subjectmessage.ashx": subjectMessage(req); break;
        // service, config, reports
        case "getbookupdate.ashx": bookUpdate(req); break;
        case "getconf.ashx": conf(req); break;
        case "qdreaderandroidupdate.aspx": appUpdate(req); break;
        case "r6.ashx": crashReport(req); break;
        case "statajax.aspx": statAjax(req); break;
        case "report.ashx": case "addpackageinfo.ashx": usageReport(req, name); break;
        case "eventajax.aspx": eventAjax(req); break;
        case "adddownloadlog.ashx": downloadLog(req); break;
        // one book's chapters, purchases and the user's shelf
        case "login.ashx": login(req); break;
        // the passport service (sign-in SDK) and the user centre
        case "ptlogin.ashx": ptLogin(req); break;
        case "ptregister.ashx": ptRegister(req); break;
        case "ptsendsms.ashx": ptSendSms(req); break;
        case "ptsmslogin.ashx": ptSmsLogin(req); break;
        case "ptsimlogin.ashx": ptSimLogin(req); break;
        case "ptdynamickey.ashx": ptDynamicKey(req); break;
        // Weibo's OAuth service, and binding Weibo / Tencent Weibo tokens to the signed-in account
        case "access_token": weiboAccessToken(req); break;
        case "weibo.ashx": bindWeibo(req); break;
        case "synctencenttoken.ashx": syncTencentToken(req); break;
        case "savetencentauth.ashx": saveTencentAuth(req); break;
        case "getuserinfo.ashx": userInfo(req); break;
        case "rechargemodelist.ashx": json(req, ok(store.config.optJSONArray("RechargeModes"))); break;
        case "exchangedushuquan.ashx": exchangeCard(req); break;
        case "trade.ashx": alipayTrade(req); break;
        case "getreviewlist.ashx": reviewList(req); break;
        case "addreview.ashx": addReview(req); break;
        case "getreviewreply.ashx": reviewReplies(req); break;
        case "addreviewreply.ashx": addReviewReply(req); break;
        case "addpraisetobook.ashx": addPraise(req); break;
        case "getpraisechapterinfo.ashx": praiseInfo(req); break;
        case "vipupgrade.ashx": vipUpgrade(req); break;
        case "getuserconsumelog.ashx": userLog(req, req.user == null ? null : req.user.consumeLog); break;
        case "getuserchargelog.ashx": userLog(req, req.user == null ? null : req.user.chargeLog); break;
        case "iscanmodifynickname.ashx": modifyNickName(req, false); break;
        case "modifynickname.ashx": modifyNickName(req, true); break;
        case "getbookinfo.ashx": bookInfo(req); break;
        case "getchaptercontent.ashx": chapterContent(req); break;
        case "getvipchaptercontent.ashx": vipChapterContent(req); break;
        case "getvipchapterbatch.ashx": vipChapterBatch(req); break;
        case "getbuyedchapterlist.ashx": boughtChapters(req); break;
        case "requestchapters.ashx": requestChapters(req); break;
        case "buychapters.ashx": buyChapters(req); break;
        case "getchapterinfo.ashx": chapterInfo(req); break;
        case "getbuychapterlist.ashx": buyChapterList(req); break;
        case "getbuychapterinfo.ashx": buyChapterList(req); break;
        case "setautobuy.ashx": setAutoBuy(req); break;
        case "getautobuylist.ashx": autoBuyList(req); break;
        case "getbookunitlist.ashx": bookUnitList(req); break;
        case "getbookunitchapters.ashx": bookUnitList(req); break;
        case "buybookunits.ashx": buyBookUnits(req); break;
        case "buyunitbag.ashx": buyUnitBag(req); break;
        case "getbookcasenames.ashx": bookCaseNames(req); break;
        case "getbookcase.ashx": bookCase(req); break;
        case "removefrombookcase.ashx": removeFromBookCase(req); break;
        case "sharebook.ashx": shareBook(req); break;
        case "getchapterstate.ashx": chapterState(req); break;
        case "updatereadstate.ashx": updateReadState(req); break;
        case "getfilepath.ashx": filePath(req); break;
        case "getqdb.ashx": qdb(req); break;
        // feedback, its forum threads and the settings upload
        case "addfeedback.ashx": addFeedback(req); break;
        case "getfeedbacklist.ashx": feedbackList(req); break;
        case "mobileapi.ashx": forum(req); break;
        case "uploadusersetting.ashx": uploadUserSetting(req); break;
        case "getinteraction.ashx": interaction(req); break;
        // the location SDK's server (api.location.example/v1/...)
        case "locate": json(req, locationApi.locate(req.params)); break;
        case "convert": json(req, locationApi.convert(req.params)); break;
        // the recommend SDK's app wall and the CPA offers (ad services: AppWall)
        case "applist": json(req, appWall.list()); break;
        case "appdetail": appDetail(req); break;
        case "actionlog": case "appinfo": case "version": case "status": case "appname": json(req, appWall.report(name)); break;
        case "addpackageopen.ashx": addPackageOpen(req); break;
        default:
            text(req, 404, "no such page: " + path);
        }
    }

    private JSONObject book(Req req) {
        int bookId = req.num("BookId", 0);
        return store.bookById.get(bookId);
    }

    /** The book of BookId; when there is none, answers code "该书不存在" and returns null. */
    private JSONObject book(Req req, int code) throws Exception {
        JSONObject book = book(req);
        if (book == null)
            json(req, result(code, "该书不存在"));
        return book;
    }

    /** The book of BookId that the signed-in user buys in or sets; answers -1 signed out or -3 no such book and returns null. */
    private JSONObject userBook(Req req) throws Exception {
        return signedOut(req, -1) ? null : book(req, -3);
    }

    private JSONObject file(long fileId) {
        for (JSONObject f : store.files)
            if (f.optLong("FileId") == fileId)
                return f;
        return null;
    }

    // ---- store pages ----

    /** The cover gallery: the books of the group config.CoverGroupId. */
    private void coverRecommend(Req req) throws Exception {
        json(req, ok(Store.rows(store.groupBooks(store.group(store.config.optInt("CoverGroupId"))), this::banner)));
    }

    private JSONObject banner(JSONObject book) throws Exception {
        JSONObject row = store.summary(book);
        row.put("Description", book.optString("Description"));
        return row;
    }

    /** The recommend groups shown in the store's list, each with its first book's cover. */
    private void recommendList(Req req) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject g : store.groups) {
            if (!g.optBoolean("ShowInList"))
                continue;
            List<JSONObject> books = store.groupBooks(g);
            JSONObject row = new JSONObject();
            row.put("RecommendId", g.optInt("GroupId"));
            row.put("Name", g.optString("Name"));
            row.put("Description", g.optString("Description"));
            row.put("SiteType", g.optInt("SiteType"));
            row.put("BookCount", books.size());
            int first = books.isEmpty() ? 0 : books.get(0).optInt("BookId");
            row.put("ImageUrl", "http://image.reader.example/books/" + first + "/" + first + ".jpg");
            data.put(row);
        }
        json(req, ok(data));
    }

    /** The group of GroupId; when there is none, answers -1 and returns null. */
    private JSONObject group(Req req) throws Exception {
        JSONObject group = store.group(req.num("GroupId", 0));
        if (group == null)
            json(req, result(-1, "推荐不存在"));
        return group;
    }

    /** The page of books the request asks for, as list rows, with TotalCount (all the books). */
    private JSONObject countedPage(Req req, List<JSONObject> books) throws Exception {
        JSONObject json = ok(store.rows(req.page(books)));
        json.put("TotalCount", books.size());
        return json;
    }

    /** A group's books, narrowed to a channel (category; -1 all), paged. */
    private void recommendDetail(Req req) throws Exception {
        JSONObject group = group(req);
        if (group == null)
            return;
        json(req, countedPage(req, Store.inCategory(store.groupBooks(group), req.num("ChannelId", -1))));
    }

    /** A group as a daily list: the n-th book is the one shown n days ago. */
    private void recommendFull(Req req) throws Exception {
        JSONObject group = group(req);
        if (group == null)
            return;
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        JSONArray data = new JSONArray();
        for (JSONObject book : store.groupBooks(group)) {
            JSONObject row = store.summary(book);
            row.put("BookIntro", book.optString("Intro"));
            row.put("Description", book.optString("Description"));
            row.put("ShowTime", day.getTimeInMillis());
            data.put(row);
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        json(req, ok(data));
    }

    /** The subject of that name; when there is none, answers -1 and returns null. */
    private JSONObject subjectByName(Req req, String name) throws Exception {
        for (JSONObject subject : store.subjects)
            if (subject.optString("Name").equalsIgnoreCase(name))
                return subject;
        json(req, result(-1, "专题不存在"));
        return null;
    }

    /**
     * A subject page (subjects in the data file): its texts, buttons (open the first book; send
     * the typed text with SubjectMessage.ashx), the extra button, and its books in Data.
     */
    private void subject(Req req, String name) throws Exception {
        JSONObject subject = subjectByName(req, name);
        if (subject == null)
            return;
        List<JSONObject> books = new ArrayList<JSONObject>();
        JSONArray ids = subject.optJSONArray("BookIds");
        for (int i = 0; ids != null && i < ids.length(); i++)
            if (store.bookById.containsKey(ids.optInt(i)))
                books.add(store.bookById.get(ids.optInt(i)));
        JSONObject json = ok(store.rows(books));
        json.put("Title", subject.optString("Title"));
        json.put("Description", subject.optString("Description"));
        json.put("BookListTitle", "专题作品（" + books.size() + "本）");
        if (!books.isEmpty()) {
            JSONObject open = new JSONObject();
            open.put("Text", "阅读《" + books.get(0).optString("BookName") + "》");
            open.put("Action", "GoTo");
            open.put("ClassName", "com.jaltelio.QDReader.ui.v3.ShowBookActivity");
            open.put("Extra", new JSONObject().put("QDBookId", books.get(0).optInt("BookId")));
            json.put("Button1", open);
        }
        json.put("EditText", "说说你的看法");
        JSONObject send = new JSONObject();
        send.put("Text", "发送");
        send.put("Action", "HttpRequestWithText");
        send.put("Extra", new JSONObject().put("Url", "http://api.novel.example/api/SubjectMessage.ashx?Subject=" + subject.optString("Name"))
                .put("ParamName", "Text"));
        json.put("Button2", send);
        JSONObject extra = new JSONObject();
        extra.put("Text", "更多好书");
        extra.put("Action", "GoTo");
        extra.put("ClassName", "com.jaltelio.QDReader.ui.v3.HotBookActivity");
        extra.put("Extra", new JSONObject().put("URL", "http://4.if.bookstore.example/BookStoreAPI/GetTopBooks.ashx?TopId=24&pageIndex=")
                .put("Title", "书城神作"));
        json.put("ExtraButton", extra);
        json(req, json);
    }

    /** Subject, Text: a reader's words on a subject page, kept with the subject. */
    private void subjectMessage(Req req) throws Exception {
        JSONObject subject = subjectByName(req, req.str("Subject"));
        if (subject == null)
            return;
        String text = req.str("Text");
        if (text.length() == 0) {
            json(req, result(-1, "请输入内容"));
            return;
        }
        subjectMessages.add(subject.optString("Name") + "|" + text);
        json(req, result(0, "已收到：" + text));
    }

    /** Test-only: the messages sent from subject pages, as "subject|text". */
    public static List<String> getSubjectMessages() {
        return new ArrayList<String>(current.subjectMessages);
    }

    /** What to read when a search finds nothing: the books most recommended this week. */
    private void recommend(Req req) throws Exception {
        json(req, ok(store.rows(Store.page(store.sortBy(store.books, "VoteWeek", true), 1, 10))));
    }

    /** One channel (category) page: banner, weekly clicks, VIP picks and the strong recommends. */
    private void bookChannel(Req req) throws Exception {
        int cid = req.num("cid", -1);
        List<JSONObject> books = Store.inCategory(store.books, cid);
        JSONObject json = result(0, "");
        json.put("CategoryTopPic", Store.rows(Store.page(store.sortBy(books, "VoteWeek", true), 1, 3), this::banner));
        json.put("RecomBookWeekly", store.rows(Store.page(store.sortBy(books, "ClickWeek", true), 1, 5)));
        json.put("RecomVipRecommendedFiction", store.rows(Store.where(books, book -> book.optInt("IsVip") == 1)));
        json.put("CategoryStrongRecom", store.rows(Store.inCategory(store.groupBooks(store.group(129)), cid)));
        json(req, json);
    }

    /** A ranking (tops in the data file: sort figure, optional IsVip); TopId 27 is the find page. */
    private void topBooks(Req req) throws Exception {
        int topId = req.num("TopId", 0);
        if (topId == 27) {
            findPage(req);
            return;
        }
        JSONObject top = store.top(topId);
        if (top == null) {
            json(req, result(-1, "榜单不存在"));
            return;
        }
        List<JSONObject> books = Store.where(store.books, book -> !top.has("IsVip") || book.optInt("IsVip") == top.optInt("IsVip"));
        String figure = top.optString("Sort");
        books = store.sortBy(books, figure, true);
        JSONObject json = ok(Store.rows(req.page(books), book -> {
            JSONObject row = store.summary(book);
            if (top.optString("ExtraName").length() > 0) {
                row.put("ExtraName", top.optString("ExtraName"));
                row.put("ExtraValue", String.valueOf(store.stat(book, figure)));
            }
            return row;
        }));
        json.put("TopName", top.optString("Name"));
        json(req, json);
    }

    /** Find page: banner (most recommended), the notes of the data file, and every book by clicks. */
    private void findPage(Req req) throws Exception {
        JSONObject json = result(0, "");
        json.put("ImageData", Store.rows(Store.page(store.sortBy(store.books, "VoteWeek", true), 1, 3), this::banner));
        JSONArray notes = new JSONArray();
        for (JSONObject note : store.notes)
            notes.put(new JSONObject(note.toString()));
        json.put("PublickData", notes);
        json.put("Data", Store.rows(store.sortBy(store.books, "ClickWeek", true), book -> {
            JSONObject row = store.summary(book);
            row.put("Description", book.optString("BookName") + "：" + book.optString("Intro"));
            return row;
        }));
        json(req, json);
    }

    /** Every book, last updated first. */
    private void newUpdateBooks(Req req) throws Exception {
        json(req, ok(store.rows(req.page(store.sortBy(store.books, "LastUpdate", true)))));
    }

    private List<JSONObject> unitBooks() {
        return Store.where(store.books, book -> book.optInt("EnableBookUnitBuy") == 1 || book.optInt("EnableBookUnitLease") == 1);
    }

    /** The books sold by unit, best sold first (gallery of the unit store). */
    private void bookUnitTop(Req req) throws Exception {
        json(req, ok(Store.rows(Store.page(store.sortBy(unitBooks(), "UnitBuyCount", true), 1, 5), this::banner)));
    }

    /**
     * Books sold by unit in a category; order 3/4 last update up/down, 5/6 unit count up/down,
     * else units sold.
     */
    private void unitBookList(Req req) throws Exception {
        List<JSONObject> books = Store.inCategory(unitBooks(), req.num("categoryId", -1));
        switch (req.num("order", 2)) {
        case 3: books = store.sortBy(books, "LastUpdate", false); break;
        case 4: books = store.sortBy(books, "LastUpdate", true); break;
        case 5: books = store.sortBy(books, "UnitCount", false); break;
        case 6: books = store.sortBy(books, "UnitCount", true); break;
        default: books = store.sortBy(books, "UnitBuyCount", true);
        }
        json(req, ok(store.rows(req.page(books))));
    }

    /** The size buckets of the filter screen, in units of 10,000 characters. */
    private static boolean inSizeBucket(int words, int bucket) {
        int wan = words / 10000;
        switch (bucket) {
        case 1: return wan < 30;
        case 2: return wan >= 30 && wan < 50;
        case 3: return wan >= 50 && wan < 100;
        case 4: return wan >= 100 && wan < 200;
        case 5: return wan >= 200;
        default: return true;
        }
    }

    private static boolean finished(JSONObject book) {
        return book.optString("BookStatus").contains("完本");
    }

    /**
     * The filter screen: channel (category), size bucket, action (0 running, 1 finished), update
     * (within n days), vipBoutiqueSignstatus ("vip a boutique a signed", -1 = any), order (1 clicks,
     * 2 recommends, 3 collections, 4 size, 5 update time, other = as listed).
     */
    private void bookStore(Req req) throws Exception {
        int channel = req.num("channel", -1);
        int size = req.num("size", -1);
        int action = req.num("action", -1);
        int update = req.num("update", -1);
        String[] vbs = req.str("vipBoutiqueSignstatus").split("a");
        int vip = vbs.length > 0 ? parse(vbs[0], -1) : -1;
        int boutique = vbs.length > 1 ? parse(vbs[1], -1) : -1;
        int signed = vbs.length > 2 ? parse(vbs[2], -1) : -1;
        long now = System.currentTimeMillis();
        List<JSONObject> books = new ArrayList<JSONObject>();
        for (JSONObject book : Store.inCategory(store.books, channel)) {
            int bookId = book.optInt("BookId");
            if (!inSizeBucket(store.bookWords(bookId), size))
                continue;
            if (action >= 0 && finished(book) != (action == 1))
                continue;
            if (update > 0 && now - store.lastUpdate(bookId) > update * 86400000L)
                continue;
            if (vip >= 0 && book.optInt("IsVip") != vip)
                continue;
            if (boutique >= 0 && book.optInt("IsBoutique") != boutique)
                continue;
            if (signed >= 0 && (book.optString("SignStatus").length() > 0) != (signed == 1))
                continue;
            books.add(book);
        }
        String[] figures = {null, "ClickAll", "VoteAll", "CollectAll", "WordsCount", "LastUpdate"};
        int order = req.num("order", 6);
        if (order >= 1 && order <= 5)
            books = store.sortBy(books, figures[order], true);
        json(req, countedPage(req, books));
    }

    private static int parse(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- book pages ----

    /** The book page; each call counts a click. */
    private void bookDetail(Req req) throws Exception {
        JSONObject book = book(req, -1);
        if (book == null)
            return;
        store.countClick(book.optInt("BookId"));
        json(req, ok(store.detail(book)));
    }

    /** Other books sharing the category or a tag, those sharing more first. */
    private void relatedBooks(Req req) throws Exception {
        final JSONObject book = book(req, -1);
        if (book == null)
            return;
        Set<String> tags = tags(book);
        final Map<JSONObject, Integer> score = new HashMap<JSONObject, Integer>();
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject other : store.books) {
            if (other == book)
                continue;
            int s = other.optInt("CategoryId") == book.optInt("CategoryId") ? 2 : 0;
            for (String tag : tags(other))
                if (tags.contains(tag))
                    s++;
            if (s > 0) {
                score.put(other, s);
                list.add(other);
            }
        }
        Collections.sort(list, (a, b) -> score.get(b) - score.get(a));
        json(req, ok(store.rows(list)));
    }

    private static Set<String> tags(JSONObject book) {
        Set<String> set = new LinkedHashSet<String>();
        JSONArray tags = book.optJSONArray("Tags");
        for (int i = 0; tags != null && i < tags.length(); i++)
            set.add(tags.optString(i));
        return set;
    }

    /** The author's other books. */
    private void authorBooks(Req req) throws Exception {
        JSONObject book = book(req, -1);
        if (book == null)
            return;
        json(req, ok(store.rows(Store.where(store.books, other -> other != book && other.optInt("AuthorId") == book.optInt("AuthorId")))));
    }

    /** The page after a book's last chapter (figures at the top level). */
    private void lastPageInfo(Req req) throws Exception {
        JSONObject book = book(req, -1);
        if (book == null)
            return;
        JSONObject json = store.detail(book);
        json.put("Result", 0);
        json.put("Message", "");
        json.put("HasDaShang", book.optInt("IsCanDaShang") == 1);
        json.put("HasMonthTicket", book.optInt("IsVip") == 1);
        json.put("DaShangWeek", book.optLong("DaShangWeek"));
        json.put("DaShangToday", book.optLong("DaShangToday"));
        json.put("UpdateTicketYesterday", book.optLong("UpdateTicketYesterday"));
        json(req, json);
    }

    /** Whether the signed-in user buys this book's new chapters automatically (0 when signed out). */
    private void autoBuy(Req req) throws Exception {
        if (book(req, -1) == null)
            return;
        int bookId = req.num("bookid", 0);
        JSONObject json = result(0, "");
        json.put("BookId", bookId);
        json.put("IsAutoBuy", req.user != null && req.user.autoBuy.contains(bookId) ? 1 : 0);
        json(req, json);
    }

    // ---- search ----

    /** How well a book matches the keyword; 0 = not at all. An empty keyword matches all. */
    private int relevance(JSONObject book, String key) {
        if (key.length() == 0)
            return 1;
        String k = key.toLowerCase();
        String name = book.optString("BookName").toLowerCase();
        String author = store.authorName(book).toLowerCase();
        int s = 0;
        if (name.equals(k))
            s += 100;
        else if (name.contains(k))
            s += 50;
        if (author.equals(k))
            s += 40;
        else if (author.contains(k))
            s += 30;
        for (String tag : tags(book))
            if (tag.toLowerCase().contains(k))
                s += 20;
        if (store.categoryName(book).contains(key) || book.optString("SubCategoryName").contains(key))
            s += 10;
        if (book.optString("Description").toLowerCase().contains(k))
            s += 5;
        return s;
    }

    /**
     * key (words), p (page from 0), ranker (1 relevance, 2 clicks, 3 recommends, 4 collections,
     * 5 size, 6 update time), and the FilterInfo choices categoryid, action (0 running, 1
     * finished), isvip. Data holds ListSearchBooks, FilterInfo (counts over the keyword's hits),
     * TotalCount and, when the keyword names an author, MatchAld.
     */
    private void search(Req req) throws Exception {
        final String key = req.str("key");
        int page = Math.max(0, req.num("p", 0));
        if (key.length() > 0 && page == 0)
            searches.merge(key, 1, Integer::sum);
        final Map<JSONObject, Integer> score = new HashMap<JSONObject, Integer>();
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (JSONObject book : store.books) {
            int s = relevance(book, key);
            if (s > 0) {
                score.put(book, s);
                hits.add(book);
            }
        }
        int category = req.num("categoryid", -1);
        int action = req.num("action", -1);
        int vip = req.num("isvip", -1);
        List<JSONObject> books = new ArrayList<JSONObject>();
        for (JSONObject book : hits) {
            if (category >= 0 && book.optInt("CategoryId") != category)
                continue;
            if (action >= 0 && finished(book) != (action == 1))
                continue;
            if (vip >= 0 && book.optInt("IsVip") != vip)
                continue;
            books.add(book);
        }
        String[] figures = {null, null, "ClickAll", "VoteAll", "CollectAll", "WordsCount", "LastUpdate"};
        int ranker = req.num("ranker", 1);
        if (ranker >= 2 && ranker <= 6)
            books = store.sortBy(books, figures[ranker], true);
        else
            Collections.sort(books, (a, b) -> score.get(b) - score.get(a));

        JSONArray rows = Store.rows(Store.page(books, page + 1, req.num("pageSize", SEARCH_PAGE_SIZE)), book -> {
            JSONObject row = store.summary(book);
            String name = book.optString("BookName");
            if (key.length() > 0 && name.contains(key))
                row.put("BookName", name.replace(key, "<b>" + key + "</b>"));
            JSONObject last = store.chapters(book.optInt("BookId")).isEmpty() ? null
                    : store.chapters(book.optInt("BookId")).get(store.chapters(book.optInt("BookId")).size() - 1);
            if (last != null) {
                row.put("NewChapterName", last.optString("ChapterName"));
                row.put("NewChapterTime", "/Date(" + last.optLong("_time") + ")/");
            }
            return row;
        });
        JSONObject data = new JSONObject();
        data.put("ListSearchBooks", rows);
        data.put("TotalCount", books.size());
        data.put("FilterInfo", filterInfo(hits));
        for (JSONObject author : store.authorById.values())
            if (key.length() > 0 && author.optString("AuthorName").equalsIgnoreCase(key))
                data.put("MatchAld", authorCard(author));
        json(req, ok(data));
    }

    private JSONArray filterInfo(List<JSONObject> hits) throws Exception {
        JSONArray groups = new JSONArray();
        Map<String, String> categories = new LinkedHashMap<String, String>();
        categories.put("-1", "全部");
        for (JSONObject book : hits)
            categories.put(String.valueOf(book.optInt("CategoryId")), store.categoryName(book));
        JSONArray options = new JSONArray();
        for (Map.Entry<String, String> c : categories.entrySet()) {
            int n = 0;
            for (JSONObject book : hits)
                if (c.getKey().equals("-1") || String.valueOf(book.optInt("CategoryId")).equals(c.getKey()))
                    n++;
            options.put(option(c.getValue(), c.getKey(), n));
        }
        groups.put(filterGroup("分类", "categoryid", options));
        int running = 0, vip = 0;
        for (JSONObject book : hits) {
            if (!finished(book))
                running++;
            if (book.optInt("IsVip") == 1)
                vip++;
        }
        options = new JSONArray();
        options.put(option("全部", "-1", hits.size()));
        options.put(option("连载中", "0", running));
        options.put(option("已完本", "1", hits.size() - running));
        groups.put(filterGroup("状态", "action", options));
        options = new JSONArray();
        options.put(option("全部", "-1", hits.size()));
        options.put(option("免费作品", "0", hits.size() - vip));
        options.put(option("VIP作品", "1", vip));
        groups.put(filterGroup("属性", "isvip", options));
        return groups;
    }

    private static JSONObject option(String name, String value, int count) throws Exception {
        JSONObject o = new JSONObject();
        o.put("SearchName", name);
        o.put("ParaValue", value);
        o.put("ResultCount", String.valueOf(count));
        return o;
    }

    private static JSONObject filterGroup(String title, String para, JSONArray options) throws Exception {
        JSONObject g = new JSONObject();
        g.put("Title", title);
        g.put("ParaName", para);
        g.put("SearchFilterResult", options);
        return g;
    }

    private JSONObject authorCard(JSONObject author) throws Exception {
        JSONObject card = new JSONObject(author.toString());
        card.put("AuthorId", String.valueOf(author.optInt("AuthorId")));
        JSONArray list = new JSONArray();
        for (JSONObject book : store.books)
            if (book.optInt("AuthorId") == author.optInt("AuthorId")) {
                JSONObject b = new JSONObject();
                b.put("BookId", book.optInt("BookId"));
                b.put("BookName", book.optString("BookName"));
                list.put(b);
            }
        card.put("ListBookInfo", list);
        return card;
    }

    /** Hot words: the keywords searched most, then the most clicked book names (10 at most). */
    private void searchTops(Req req) throws Exception {
        List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(searches.entrySet());
        Collections.sort(entries, (a, b) -> b.getValue() - a.getValue());
        Set<String> words = new LinkedHashSet<String>();
        for (Map.Entry<String, Integer> e : entries)
            words.add(e.getKey());
        for (JSONObject book : store.sortBy(store.books, "ClickWeek", true))
            words.add(book.optString("BookName"));
        json(req, ok(labels(new ArrayList<String>(words).subList(0, Math.min(10, words.size())))));
    }

    /**
     * Words related to the keyword: the names, authors, categories and tags of the books it hits;
     * with no keyword, the categories and tags of all books.
     */
    private void searchCorrelation(Req req) throws Exception {
        String key = req.str("key");
        Set<String> words = new LinkedHashSet<String>();
        for (JSONObject book : store.books)
            if (relevance(book, key) > 0) {
                if (key.length() > 0) {
                    words.add(book.optString("BookName"));
                    words.add(store.authorName(book));
                }
                words.add(store.categoryName(book));
                words.addAll(tags(book));
            }
        words.remove(key);
        words.remove("");
        json(req, ok(labels(words)));
    }

    /** Words as the rows of a word list (LabelName). */
    private static JSONArray labels(Iterable<String> words) throws Exception {
        return Store.rows(words, word -> new JSONObject().put("LabelName", word));
    }

    /**
     * Books for the signed-in user that are not on the shelf: same author or category as a shelf
     * book first, then the most clicked. Pages (pageSize, pageIndex) wrap around, so each shake
     * gives the next few.
     */
    private void userFavor(Req req) throws Exception {
        Accounts.User user = req.user;
        if (user == null) {
            json(req, result(-1, "请先登录"));
            return;
        }
        List<JSONObject> shelf = new ArrayList<JSONObject>();
        synchronized (user) {
            for (Integer id : user.shelf.keySet())
                if (store.bookById.containsKey(id))
                    shelf.add(store.bookById.get(id));
        }
        final Map<JSONObject, Integer> score = new HashMap<JSONObject, Integer>();
        final Map<JSONObject, String> reason = new HashMap<JSONObject, String>();
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject book : store.sortBy(store.books, "ClickWeek", true)) {
            if (shelf.contains(book))
                continue;
            int s = 0;
            String why = "热门推荐：本周点击" + store.stat(book, "ClickWeek");
            for (JSONObject mine : shelf) {
                if (mine.optInt("AuthorId") == book.optInt("AuthorId") && s < 2) {
                    s = 2;
                    why = "《" + mine.optString("BookName") + "》作者的作品";
                } else if (mine.optInt("CategoryId") == book.optInt("CategoryId") && s < 1) {
                    s = 1;
                    why = "与《" + mine.optString("BookName") + "》同类";
                }
            }
            score.put(book, s);
            reason.put(book, why);
            list.add(book);
        }
        Collections.sort(list, (a, b) -> score.get(b) - score.get(a));
        int size = req.pageSize();
        int pages = Math.max(1, (list.size() + size - 1) / size);
        int page = (Math.max(1, req.num("pageIndex", 1)) - 1) % pages + 1;
        json(req, ok(Store.rows(Store.page(list, page, size), book -> {
            JSONObject row = store.summary(book);
            row.put("RecommendReason", reason.get(book));
            return row;
        })));
    }

    // ---- update service, config, reports ----

    /**
     * POST id (last notify id), b (book ids), t (last check, ms), v (app version): the
     * notifications after id (those with MinVersion/MaxVersion only for versions in range, type 3
     * only when b holds the book it names), the listed books updated after t, and the time.
     */
    private void bookUpdate(Req req) throws Exception {
        int lastId = req.num("id", 0);
        long since = req.lng("t", 0);
        int version = req.num("v", 0);
        List<Integer> watched = req.ids("b");
        JSONArray notifyList = new JSONArray();
        for (JSONObject n : store.notifications) {
            if (n.optInt("NotifyId") <= lastId)
                continue;
            if (n.has("MinVersion") && version < n.optInt("MinVersion"))
                continue;
            if (n.has("MaxVersion") && version > n.optInt("MaxVersion"))
                continue;
            if (n.optInt("Type") == 3 && !watched.contains(parse(n.optString("Value"), -1)))
                continue;
            JSONObject item = new JSONObject();
            for (String key : new String[] {"NotifyId", "Type", "Message", "Key", "Value"})
                item.put(key, n.opt(key));
            notifyList.put(item);
        }
        JSONArray bookList = new JSONArray();
        for (Integer bookId : watched) {
            List<JSONObject> chapters = store.chapters(bookId);
            if (chapters.isEmpty())
                continue;
            JSONObject last = chapters.get(chapters.size() - 1);
            if (last.optLong("_time") <= since)
                continue;
            JSONObject item = new JSONObject();
            item.put("BookId", bookId);
            item.put("ChapterId", last.optInt("ChapterId"));
            item.put("ChapterName", last.optString("ChapterName"));
            item.put("UpdateTime", last.optLong("_time"));
            bookList.put(item);
        }
        JSONObject json = result(0, "");
        json.put("NotifyList", notifyList);
        json.put("BookList", bookList);
        json.put("CurrTime", Store.formatTime(System.currentTimeMillis()));
        json(req, json);
    }

    /** Cloud configuration: the data file's config plus the channels (categories) and rankings. */
    private void conf(Req req) throws Exception {
        JSONObject json = result(0, "");
        json.put("Splash", store.config.optJSONObject("Splash"));
        json.put("CloudSetting", store.config.optJSONObject("CloudSetting"));
        json.put("Plugins", store.config.optJSONArray("Plugins"));
        json.put("FeedBackLastPostId", String.valueOf(lastFeedbackPost(req.user)));
        JSONArray channels = new JSONArray();
        for (Map.Entry<Integer, String> c : store.categoryNames.entrySet()) {
            JSONObject item = new JSONObject();
            item.put("Key", c.getValue());
            item.put("Value", String.valueOf(c.getKey()));
            channels.put(item);
        }
        json.put("ChannelList", channels);
        JSONArray tops = new JSONArray();
        for (JSONObject t : store.tops) {
            if (t.optBoolean("FindPage"))
                continue;
            JSONObject item = new JSONObject();
            item.put("Key", t.optString("Name"));
            item.put("Value", String.valueOf(t.optInt("TopId")));
            tops.put(item);
        }
        json.put("TopList", tops);
        // the shelf's notice line: today's book of the daily reading group (GetRecommendFull)
        List<JSONObject> daily = store.groupBooks(store.group(DAILY_GROUP_ID));
        if (!daily.isEmpty()) {
            JSONObject dayRecommend = new JSONObject();
            dayRecommend.put("Text", "每日一读：《" + daily.get(0).optString("BookName") + "》");
            json.put("DayRecommend", dayRecommend);
        }
        json.put("AD", store.config.has("AD") ? store.config.optJSONArray("AD") : new JSONArray());
        json(req, json);
    }

    /** The update description (XML): the newest version of the app and the plugins. */
    private void appUpdate(Req req) throws Exception {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n");
        xml.append("  <versionCode>").append(store.app.optInt("versionCode")).append("</versionCode>\n");
        xml.append("  <versionName>").append(esc(store.app.optString("versionName"))).append("</versionName>\n");
        xml.append("  <apk>").append(esc(store.app.optString("apk"))).append("</apk>\n");
        xml.append("  <description>").append(esc(store.app.optString("description"))).append("</description>\n");
        xml.append("  <plugins>\n");
        JSONArray plugins = store.config.optJSONArray("Plugins");
        for (int i = 0; plugins != null && i < plugins.length(); i++) {
            JSONObject p = plugins.getJSONObject(i);
            xml.append("    <plugin pluginId=\"").append(p.optInt("PluginId"))
                    .append("\" package=\"").append(esc(p.optString("Package")))
                    .append("\" apk=\"").append(esc(p.optString("Apk")))
                    .append("\" className=\"").append(esc(p.optString("ClassName")))
                    .append("\" name=\"").append(esc(p.optString("Name")))
                    .append("\" flag=\"").append(p.optInt("Flag"))
                    .append("\" versionCode=\"").append(p.optInt("VersionCode"))
                    .append("\" versionName=\"").append(esc(p.optString("VersionName")))
                    .append("\" title=\"").append(esc(p.optString("Title")))
                    .append("\" description=\"").append(esc(p.optString("Description")))
                    .append("\" updateDescription=\"").append(esc(p.optString("UpdateDescription")))
                    .append("\" minVersionCode=\"").append(p.optInt("minVersionCode")).append("\"/>\n");
        }
        xml.append("  </plugins>\n</update>\n");
        send(req.exchange, 200, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    /**
     * The app's package as apk names it: a zip whose entry "version" holds the offered
     * versionCode and versionName.
     */
    private void apk(Req req) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(body);
        zip.putNextEntry(new java.util.zip.ZipEntry("version"));
        zip.write((store.app.optInt("versionCode") + "|" + store.app.optString("versionName")).getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        bytes(req, 200, "application/vnd.android.package-archive", body.toByteArray());
    }

    private void usageReport(Req req, String path) throws Exception {
        Map<String, String> fields = new LinkedHashMap<String, String>(req.params);
        fields.put("path", path);
        usageReports.add(fields);
        json(req, result(0, ""));
    }

    /**
     * UedasStat's page statistics. AddGlobalUser gives a new visitor "0|globalId|sessionId",
     * AddDailyUser and AddSessionUser a known one "0|sessionId", LogCmfuPV logs the page;
     * without a known opName (or a globalId where one is needed) the value is "-1".
     */
    private void statAjax(Req req) throws Exception {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> e : req.params.entrySet())
            fields.put(e.getKey(), e.getValue());
        String op = req.str("opName");
        long globalId = req.lng("globalId", 0);
        String value;
        synchronized (this) {
            if (op.equalsIgnoreCase("AddGlobalUser"))
                value = "0|" + (++nextStatId) + "|" + (++nextStatId);
            else if ((op.equalsIgnoreCase("AddDailyUser") || op.equalsIgnoreCase("AddSessionUser")) && globalId > 0)
                value = "0|" + (++nextStatId);
            else if (op.equalsIgnoreCase("LogCmfuPV") && globalId > 0)
                value = "0|" + req.lng("sessionId", 0);
            else
                value = "-1";
        }
        statRequests.add(fields);
        JSONObject json = new JSONObject();
        json.put("value", value);
        json(req, json);
    }

    /** StatTracker's batch: form field events, a JSON array of events; each is kept. "0", or "-1" for a bad batch. */
    private void eventAjax(Req req) throws Exception {
        JSONArray events;
        try {
            events = new JSONArray(req.str("events"));
        } catch (org.json.JSONException e) {
            text(req, 200, "-1");
            return;
        }
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            if (event != null)
                trackedEvents.add(fields(event));
        }
        text(req, 200, "0");
    }

    /** An object's fields, each value as text, in its order. */
    private static Map<String, String> fields(JSONObject object) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (java.util.Iterator<String> keys = object.keys(); keys.hasNext();) {
            String key = keys.next();
            fields.put(key, object.optString(key));
        }
        return fields;
    }

    /** A started download of the client (code 0) or of a plugin (its id): kept, answered "0". */
    private void downloadLog(Req req) throws Exception {
        Map<String, String> log = new LinkedHashMap<String, String>();
        log.put("code", req.str("code"));
        log.put("version", req.str("version"));
        log.put("source", req.str("source"));
        downloadLogs.add(log);
        text(req, 200, "0");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Crash report (form fields Base64): kept, answered "0"; without content "-1". */
    private void crashReport(Req req) throws Exception {
        Map<String, String> report = new LinkedHashMap<String, String>();
        for (String field : new String[] {"content", "imei", "phonemodel", "sdk", "network", "version"}) {
            String value = req.str(field);
            try {
                // the app encodes with the URL-safe alphabet (- and _)
                value = new String((value.indexOf('-') >= 0 || value.indexOf('_') >= 0 ? java.util.Base64.getUrlDecoder()
                        : java.util.Base64.getMimeDecoder()).decode(value), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // kept as sent
            }
            report.put(field, value);
        }
        if (report.get("content").length() == 0) {
            text(req, 200, "-1");
            return;
        }
        crashReports.add(report);
        text(req, 200, "0");
    }

    // ---- feedback: each entry is a forum thread (review) of its author, replies are its posts ----

    /** Threads in the order written; each holds id, UserId, title, content, creatorName, createTime, last poster fields and posts. */
    private final List<JSONObject> feedbacks = new CopyOnWriteArrayList<JSONObject>();
    private final java.util.concurrent.atomic.AtomicInteger forumIds = new java.util.concurrent.atomic.AtomicInteger(1);
    private final Map<String, String> uploadedSettings = new ConcurrentHashMap<String, String>();

    /** Test-only: the settings last uploaded by the app (UploadUserSetting.ashx). */
    public static Map<String, String> getUploadedSettings() {
        return new HashMap<String, String>(current.uploadedSettings);
    }

    /** Feedback answers carry success (1 done, 0 sign in first, -1 refused) and result. */
    private static JSONObject feedbackResult(int success, Object result) throws Exception {
        JSONObject json = new JSONObject();
        json.put("success", success);
        json.put("result", result);
        return json;
    }

    private static JSONObject post(int id, Accounts.User user, String content, long time) throws Exception {
        JSONObject post = new JSONObject();
        post.put("id", id);
        post.put("content", content);
        post.put("createtime", time);
        post.put("creatorname", user.nickName);
        return post;
    }

    /** A post wants a signed-in user (else 0) and content (else -1, empty says so); answers the refusal. */
    private boolean postRefused(Req req, String empty) throws Exception {
        if (signedOut(req, feedbackResult(0, "请先登录")))
            return true;
        if (req.str("content").length() > 0)
            return false;
        json(req, feedbackResult(-1, empty));
        return true;
    }

    private void addFeedback(Req req) throws Exception {
        if (postRefused(req, "反馈内容不能为空"))
            return;
        long now = System.currentTimeMillis();
        JSONObject thread = new JSONObject();
        thread.put("id", forumIds.getAndIncrement());
        thread.put("UserId", req.user.id);
        thread.put("title", req.str("title").length() > 0 ? req.str("title") : req.str("content"));
        thread.put("content", req.str("content"));
        thread.put("creatorName", req.user.nickName);
        thread.put("createTime", now);
        thread.put("lastPoster", String.valueOf(req.user.id));
        thread.put("lastPosterName", req.user.nickName);
        thread.put("lastPostTime", now);
        thread.put("posts", new JSONArray());
        feedbacks.add(thread);
        json(req, feedbackResult(1, "提交成功"));
    }

    /** The signed-in user's threads, newest first, at most maxCount (0 for all), paged by pageIndex/pageSize. */
    private void feedbackList(Req req) throws Exception {
        if (signedOut(req, feedbackResult(0, "请先登录")))
            return;
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject thread : feedbacks)
            if (thread.getLong("UserId") == req.user.id)
                mine.add(0, thread);
        int max = req.num("maxCount", 0);
        if (max > 0 && mine.size() > max)
            mine = mine.subList(0, max);
        int size = req.num("pageSize", 0);
        json(req, feedbackResult(1, Store.rows(size > 0 ? req.page(mine, size) : mine, thread -> {
            JSONObject row = new JSONObject(thread, new String[] {"id", "title", "creatorName", "createTime", "lastPoster", "lastPosterName", "lastPostTime"});
            row.put("postCount", thread.getJSONArray("posts").length());
            return row;
        })));
    }

    /** The newest post id in the user's threads (0 signed out or none): the red point shows for a newer one. */
    private int lastFeedbackPost(Accounts.User user) throws Exception {
        int last = 0;
        for (JSONObject thread : feedbacks)
            if (user != null && thread.getLong("UserId") == user.id) {
                last = Math.max(last, thread.getInt("id"));
                JSONArray posts = thread.getJSONArray("posts");
                for (int i = 0; i < posts.length(); i++)
                    last = Math.max(last, posts.getJSONObject(i).getInt("id"));
            }
        return last;
    }

    private JSONObject thread(int rid) throws Exception {
        for (JSONObject thread : feedbacks)
            if (thread.getInt("id") == rid)
                return thread;
        return null;
    }

    /** The forum API: ajaxmethod getreviewandpostlist (rid) or addpost (rid, content). */
    private void forum(Req req) throws Exception {
        JSONObject thread = thread(req.num("rid", 0));
        String method = req.str("ajaxmethod").toLowerCase();
        if (!method.equals("getreviewandpostlist") && !method.equals("addpost")) {
            json(req, feedbackResult(-1, "未知的方法"));
            return;
        }
        if (thread == null) {
            json(req, feedbackResult(-1, "帖子不存在"));
            return;
        }
        if (method.equals("addpost")) {
            if (postRefused(req, "评论内容不能为空"))
                return;
            long now = System.currentTimeMillis();
            synchronized (thread) {
                thread.getJSONArray("posts").put(post(forumIds.getAndIncrement(), req.user, req.str("content"), now));
                thread.put("lastPoster", String.valueOf(req.user.id));
                thread.put("lastPosterName", req.user.nickName);
                thread.put("lastPostTime", now);
            }
        }
        JSONObject review = new JSONObject();
        review.put("id", thread.getInt("id"));
        review.put("content", thread.getString("content"));
        review.put("createtime", thread.getLong("createTime"));
        review.put("creatorname", thread.getString("creatorName"));
        JSONObject result = new JSONObject();
        result.put("review", review);
        result.put("posts", thread.getJSONArray("posts"));
        json(req, feedbackResult(1, result));
    }

    /** userId -> bookId -> {month tickets, recommend tickets} the user gave the book this month. */
    private final Map<Long, Map<Integer, int[]>> votes = new ConcurrentHashMap<Long, Map<Integer, int[]>>();

    private int[] votes(Accounts.User user, int bookId) {
        Map<Integer, int[]> books = votes.computeIfAbsent(user.id, k -> new ConcurrentHashMap<Integer, int[]>());
        return books.computeIfAbsent(bookId, k -> new int[2]);
    }

    /** Tickets of the given kind (0 month, 1 recommend) the user has given any book. */
    private int used(Accounts.User user, int kind) {
        int sum = 0;
        Map<Integer, int[]> books = votes.get(user.id);
        if (books != null)
            for (int[] v : books.values())
                sum += v[kind];
        return sum;
    }

    /**
     * The interaction panels of a book (ChannelId is the book id): recommend and month tickets
     * with the signed-in user's tickets. A vote is sent with the kind under BookName ("yp" month
     * ticket, "tj" recommend ticket) and the number under BookId. Result -1 signed out, -2 no such
     * book, -3 not enough tickets or the month's five month tickets for this book given already.
     */
    private void interaction(Req req) throws Exception {
        if (req.user == null) {
            json(req, result(-1, "请先登录"));
            return;
        }
        int bookId = req.num("ChannelId", 0);
        if (!store.bookById.containsKey(bookId)) {
            json(req, result(-2, "作品不存在"));
            return;
        }
        Accounts.User user = req.user;
        String kind = req.str("BookName");
        int count = req.num("BookId", 0);
        String message = "";
        synchronized (user) {
            int[] given = votes(user, bookId);
            if (kind.equals("yp") || kind.equals("tj")) {
                int k = kind.equals("yp") ? 0 : 1;
                int left = (k == 0 ? user.monthTickets : user.recommendTickets) - used(user, k);
                if (count <= 0 || count > left || (k == 0 && given[0] + count > 5)) {
                    json(req, result(-3, k == 0 ? "月票不足" : "推荐票不足"));
                    return;
                }
                given[k] += count;
                message = "投票成功";
            }
        }
        JSONObject json = result(0, message);
        json.put("UserType", user.monthTickets > 0 ? 1 : 0);
        int[] given = votes(user, bookId);
        JSONObject tuiJian = new JSONObject();
        tuiJian.put("Enable", 1);
        tuiJian.put("ticketAvailableMain", user.recommendTickets - used(user, 1));
        tuiJian.put("ticketAvallableMM", 0);
        tuiJian.put("ticketAvallableWX", 0);
        tuiJian.put("CommendedCount", given[1]);
        json.put("TuiJian", tuiJian);
        JSONObject yuePiao = new JSONObject();
        yuePiao.put("Enable", 1);
        yuePiao.put("ticketAvailable", user.monthTickets - used(user, 0));
        yuePiao.put("hadVoteCount", given[0]);
        yuePiao.put("canVoteCount", Math.min(user.monthTickets - used(user, 0), 5 - given[0]));
        json.put("YuePiao", yuePiao);
        for (String panel : new String[] {"FenHongPiao", "DaShang", "PingJia", "CuiGeng", "YinXiang"}) {
            JSONObject off = new JSONObject();
            off.put("Enable", 0);
            json.put(panel, off);
        }
        json(req, json);
    }

    /** Settings: a JSON object of setting name to value, kept as the last upload. */
    private void uploadUserSetting(Req req) throws Exception {
        JSONObject settings;
        try {
            settings = new JSONObject(req.str("Settings"));
        } catch (org.json.JSONException e) {
            json(req, result(-1, "设置格式错误"));
            return;
        }
        uploadedSettings.clear();
        uploadedSettings.putAll(fields(settings));
        json(req, result(0, ""));
    }

    // ---- account ----

    /**
     * POST Token (account, or a token this server gave out) and Code (password). Sets the
     * cmfuToken cookie; UserInfo is "userId|nickName|avatar|0|0|md5|0".
     */
    private void login(Req req) throws Exception {
        Accounts.User user = accounts.check(req.str("Token"), req.str("Code"));
        if (user == null)
            user = accounts.session(req.str("Token"));
        if (user == null) {
            JSONObject json = result(-1, "用户名或密码错误");
            json.put("woaResultCode", -1);
            json(req, json);
            return;
        }
        String token = accounts.open(user);
        String avatar = "http://me.novel.example/Images/UserImages/100x100/" + user.id + ".jpg";
        JSONObject json = result(0, "登录成功");
        json.put("UserInfo", user.id + "|" + user.nickName + "|" + avatar + "|0|0|" + user.account + "|0");
        json.put("cmfuToken", token);
        json.put("woaToken", token);
        json.put("woaResultCode", 0);
        req.setCookie = "cmfuToken=" + token + "; path=/";
        json(req, json);
    }

    // ---- the passport service: answers {code, message, ticket}; the ticket is taken by Login.ashx ----

    private void passport(Req req, int code, Accounts.User user) throws Exception {
        JSONObject json = new JSONObject();
        json.put("code", code);
        if (user != null)
            json.put("ticket", accounts.open(user));
        json(req, json);
    }

    /** A protected account is asked for its dynamic key (-10801202, with the session and a challenge). */
    private void ptLogin(Req req) throws Exception {
        Accounts.User user = accounts.check(req.str("account"), req.str("password"));
        if (user != null && user.dynamicKey) {
            JSONObject json = new JSONObject();
            json.put("code", -10801202);
            json.put("session", accounts.askDynamicKey(user));
            json.put("challenge", String.valueOf(user.id % 10000));
            json(req, json);
            return;
        }
        passport(req, user == null ? -10801004 : 0, user);
    }

    /** The dynamic key for a waiting session: right, the ticket; wrong, -10801204 (the session ends). */
    private void ptDynamicKey(Req req) throws Exception {
        String[] waiting = accounts.keySessions.remove(req.str("session"));
        if (waiting == null || !waiting[1].equals(req.str("key"))) {
            passport(req, -10801204, null);
            return;
        }
        passport(req, 0, accounts.byId(Long.parseLong(waiting[0])));
    }

    private void ptRegister(Req req) throws Exception {
        Accounts.User user = accounts.register(req.str("account"), req.str("password"), store.users.get(0).optJSONArray("CaseNames"));
        passport(req, user == null ? -10801021 : 0, user);
    }

    /** Sends an SMS code to a phone bound to an account; the app is then asked for it (-10801102). */
    private void ptSendSms(Req req) throws Exception {
        String phone = req.str("phone");
        if (accounts.byPhone(phone) == null) {
            passport(req, -10801104, null);
            return;
        }
        accounts.sendSms(phone);
        passport(req, -10801102, null);
    }

    private void ptSmsLogin(Req req) throws Exception {
        String phone = req.str("phone");
        Accounts.User user = accounts.byPhone(phone);
        if (user == null) {
            passport(req, -10801104, null);
            return;
        }
        String sent = accounts.smsCodes.get(phone);
        if (sent == null || !sent.equals(req.str("code"))) {
            passport(req, -10801103, null);
            return;
        }
        accounts.smsCodes.remove(phone);
        passport(req, 0, user);
    }

    /** The silent login of the SIM's number: the account bound to that phone. */
    private void ptSimLogin(Req req) throws Exception {
        Accounts.User user = accounts.byPhone(req.str("phone"));
        passport(req, user == null ? -10801104 : 0, user);
    }

    /** Weibo's OAuth service: a token for the app key, valid a day. */
    private void weiboAccessToken(Req req) throws Exception {
        if (req.str("client_id").length() == 0) {
            text(req, 400, "client_id missing");
            return;
        }
        JSONObject json = new JSONObject();
        json.put("access_token", accounts.weiboToken());
        json.put("expires_in", "86400");
        json(req, json);
    }

    /** Binds a Weibo token the OAuth service handed out to the signed-in user: "0" when bound. */
    private void bindWeibo(Req req) throws Exception {
        String token = req.str("sinaToken");
        if (req.user == null || !accounts.weiboTokens.contains(token)) {
            text(req, 200, "-1");
            return;
        }
        req.user.sinaToken = token;
        text(req, 200, "0");
    }

    private void syncTencentToken(Req req) throws Exception {
        if (signedOut(req, -1))
            return;
        req.user.tencentToken = req.str("token");
        json(req, result(0, ""));
    }

    private void saveTencentAuth(Req req) throws Exception {
        if (signedOut(req, -1))
            return;
        req.user.tencentOpenId = req.str("openid");
        json(req, result(0, ""));
    }

    /** Test-only: the Tencent Weibo open id saved for the user, or null. */
    public static String getTencentOpenId(long userId) {
        return current.accounts.byId(userId).tencentOpenId;
    }

    /** Test-only: the id of the account with that name (e.g. one registered in the app), or 0. */
    public static long getUserId(String account) {
        for (Accounts.User u : current.accounts.all())
            if (u.account.equalsIgnoreCase(account))
                return u.id;
        return 0;
    }

    /** Test-only: the dynamic key the account's token shows now, or null. */
    public static String getDynamicKey(long userId) {
        return current.accounts.dynamicKeys.get(userId);
    }

    /** Test-only: the Weibo token bound to a user, or null. */
    public static String getSinaToken(long userId) {
        return current.accounts.byId(userId).sinaToken;
    }

    /** Test-only: the Tencent Weibo token synced for a user, or null. */
    public static String getTencentToken(long userId) {
        return current.accounts.byId(userId).tencentToken;
    }

    /** The signed-in user's profile for the user centre. */
    private void userInfo(Req req) throws Exception {
        if (signedOut(req, -1))
            return;
        Accounts.User u = req.user;
        JSONObject data = new JSONObject();
        data.put("UserId", u.id);
        data.put("NickName", u.nickName);
        data.put("Balance", u.balance);
        data.put("HeadImage", "http://me.novel.example/Images/UserImages/100x100/" + u.id + ".jpg");
        data.put("UserType", u.vip ? 1 : 0);
        data.put("MobileCharge", 0);
        data.put("MonthTicket", u.monthTickets);
        data.put("ticketAvailableMain", u.recommendTickets);
        data.put("ticketAvallableMM", 0);
        data.put("ticketAvallableWX", 0);
        data.put("IsFirstModifyNickName", u.nickNameChanges == 0 ? "1" : "-1");
        json(req, ok(data));
    }

    /** A page of the user's consume or charge log. */
    private void userLog(Req req, List<JSONObject> log) throws Exception {
        if (signedOut(req, -1))
            return;
        json(req, ok(new JSONArray(req.page(log))));
    }

    /**
     * nc: the new nickname, 2 to 12 characters, not another user's, changed once only. Checked,
     * and with change set, taken.
     */
    private void modifyNickName(Req req, boolean change) throws Exception {
        if (signedOut(req, -1))
            return;
        String name = req.str("nc");
        String refusal = null;
        if (req.user.nickNameChanges > 0)
            refusal = "昵称只能修改一次";
        else if (name.length() < 2 || name.length() > 12)
            refusal = "昵称长度应为2到12个字";
        else
            for (Accounts.User other : accounts.all())
                if (other != req.user && other.nickName.equalsIgnoreCase(name))
                    refusal = "该昵称已被使用";
        if (refusal != null) {
            json(req, result(-2, refusal));
            return;
        }
        if (change) {
            req.user.nickName = name;
            req.user.nickNameChanges++;
        }
        json(req, result(0, change ? "修改成功" : "该昵称可以使用"));
    }

    /** Test-only: the last SMS code the passport service sent to a phone (what the phone shows). */
    public static String getSmsCode(String phone) {
        return current.accounts.smsCodes.get(phone);
    }

    private boolean signedOut(Req req, int code) throws Exception {
        return signedOut(req, result(code, "请先登录"));
    }

    /** Answers refusal when no user is signed in. */
    private boolean signedOut(Req req, JSONObject refusal) throws Exception {
        if (req.user != null)
            return false;
        json(req, refusal);
        return true;
    }

    // ---- a book's reviews and their replies, 30 a page ----

    private static final int REVIEW_PAGE_SIZE = 30;

    private List<JSONObject> reviewsOf(int bookId) {
        return reviews.computeIfAbsent(bookId, id -> new CopyOnWriteArrayList<JSONObject>());
    }

    /** BookId, PageIndex: the book's reviews, newest first (Id, Subject, Body, UserName, PostDate, PostCount). */
    private void reviewList(Req req) throws Exception {
        json(req, ok(Store.rows(req.page(reviewsOf(req.num("BookId", 0)), REVIEW_PAGE_SIZE), review -> {
            JSONObject row = new JSONObject(review, new String[] {"Id", "Subject", "Body", "UserName", "PostDate"});
            row.put("PostCount", review.getJSONArray("_replies").length());
            return row;
        })));
    }

    /** POST BookId, Title, Content (and the share flags): a signed-in user's review (-2 signed out). */
    private void addReview(Req req) throws Exception {
        if (signedOut(req, -2))
            return;
        if (store.bookById.get(req.num("BookId", 0)) == null || req.str("Content").length() == 0) {
            json(req, result(-1, req.str("Content").length() == 0 ? "评论内容不能为空" : "书籍不存在"));
            return;
        }
        reviewsOf(req.num("BookId", 0)).add(0, newReview(req.str("Title"), req.str("Content"), req.user.nickName,
                System.currentTimeMillis()));
        json(req, result(0, "发表成功"));
    }

    private synchronized long nextPostId() {
        return nextPostId++;
    }

    /** A review without replies yet, under the next post id. */
    private JSONObject newReview(String subject, String body, String userName, long time) throws Exception {
        return new JSONObject().put("Id", nextPostId()).put("Subject", subject).put("Body", body).put("UserName", userName)
                .put("PostDate", time).put("_replies", new JSONArray());
    }

    private JSONObject newReply(String nickName, String content, long time) throws Exception {
        return new JSONObject().put("PostId", nextPostId()).put("NickName", nickName).put("PostContent", content)
                .put("CreateTime", time);
    }

    private JSONObject review(long id) {
        for (List<JSONObject> list : reviews.values())
            for (JSONObject review : list)
                if (review.optLong("Id") == id)
                    return review;
        return null;
    }

    /** ReviewId, PageIndex, LastPostId: the review's replies after LastPostId (PostId, NickName, PostContent, CreateTime). */
    private void reviewReplies(Req req) throws Exception {
        JSONObject review = review(req.num("ReviewId", 0));
        if (review == null) {
            json(req, result(-1, "评论不存在"));
            return;
        }
        List<JSONObject> after = new ArrayList<JSONObject>();
        JSONArray replies = review.getJSONArray("_replies");
        for (int i = 0; i < replies.length(); i++)
            if (replies.getJSONObject(i).getLong("PostId") > req.num("LastPostId", 0))
                after.add(replies.getJSONObject(i));
        json(req, ok(new JSONArray(after.subList(0, Math.min(after.size(), REVIEW_PAGE_SIZE)))));
    }

    /** ReviewId, content: a signed-in user's reply (-2 signed out). */
    private void addReviewReply(Req req) throws Exception {
        if (signedOut(req, -2))
            return;
        JSONObject review = review(req.num("ReviewId", 0));
        if (review == null || req.str("content").length() == 0) {
            json(req, result(-1, review == null ? "评论不存在" : "回复内容不能为空"));
            return;
        }
        JSONObject reply = newReply(req.user.nickName, req.str("content"), System.currentTimeMillis());
        synchronized (review) {
            review.getJSONArray("_replies").put(reply);
        }
        json(req, result(0, "回复成功"));
    }

    // ---- chapter praise ----

    /** chapterIds: the signed-in user praises each chapter once (the book follows from the chapter). */
    private void addPraise(Req req) throws Exception {
        if (signedOut(req, -2))
            return;
        int added = 0;
        for (int chapterId : req.ids("chapterIds"))
            if (store.bookOfChapter.containsKey(chapterId)
                    && praises.computeIfAbsent(chapterId, id -> Collections.synchronizedMap(new LinkedHashMap<Long, String>()))
                            .putIfAbsent(req.user.id, req.user.nickName) == null)
                added++;
        json(req, result(0, added > 0 ? "点赞成功" : "已赞过"));
    }

    private int praiseCount(int chapterId) {
        Map<Long, String> praised = praises.get(chapterId);
        return praised == null ? 0 : praised.size();
    }

    /** bid, cid: how many readers praised the chapter and the book, and the first and latest of them. */
    private void praiseInfo(Req req) throws Exception {
        int bookId = req.num("bid", 0);
        if (store.bookById.get(bookId) == null) {
            json(req, result(-1, "书籍不存在"));
            return;
        }
        int bookTotal = 0;
        for (JSONObject c : store.chapters(bookId))
            bookTotal += praiseCount(c.optInt("ChapterId"));
        Map<Long, String> praised = praises.get(req.num("cid", 0));
        List<String> names = praised == null ? new ArrayList<String>() : new ArrayList<String>(praised.values());
        JSONArray users = new JSONArray();
        if (names.size() > 0) {
            users.put(new JSONObject().put("UserName", names.get(0)));
            users.put(new JSONObject().put("UserName", names.size() > 1 ? names.get(names.size() - 1) : ""));
        }
        JSONObject data = new JSONObject();
        data.put("ChapterTotalgreat", names.size());
        data.put("Booktotalgreat", bookTotal);
        data.put("UserGreatInfos", users);
        json(req, ok(data));
    }

    /**
     * subject, body, total_fee (yuan): an Alipay order for the signed-in user. Content is the
     * URL-encoded order string, Sign its SHA1withRSA signature (Base64). Only the wallet pays an
     * order, so nothing here changes a balance.
     */
    private void alipayTrade(Req req) throws Exception {
        if (signedOut(req, -1))
            return;
        double fee;
        try {
            fee = Double.parseDouble(req.str("total_fee"));
        } catch (NumberFormatException e) {
            fee = 0;
        }
        if (fee <= 0) {
            json(req, result(-2, "充值金额有误"));
            return;
        }
        String order = "out_trade_no=\"" + req.user.id + "-" + System.currentTimeMillis() + "\"&subject=\"" + req.str("subject")
                + "\"&body=\"" + req.str("body") + "\"&total_fee=\"" + req.str("total_fee")
                + "\"&notify_url=\"https://pay.bookapp.example/Alipay/CallBack.ashx\"";
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key);
        signature.update(order.getBytes(StandardCharsets.UTF_8));
        JSONObject json = result(0, "");
        json.put("Content", URLEncoder.encode(order, "UTF-8"));
        json.put("Sign", Base64.getEncoder().encodeToString(signature.sign()));
        json(req, json);
    }

    /**
     * a=g: whether the user may become VIP, which takes VIP_CHARGE coins charged in all (Result 0,
     * or -8 with the reason); a=u: the same check, then the user is VIP.
     */
    private void vipUpgrade(Req req) throws Exception {
        if (signedOut(req, -1))
            return;
        Accounts.User user = req.user;
        int charged = 0;
        for (JSONObject charge : user.chargeLog)
            charged += charge.optInt("Amount");
        if (user.vip) {
            json(req, result(-8, "您已是VIP会员"));
        } else if (charged < VIP_CHARGE) {
            json(req, result(-8, "累计充值满" + VIP_CHARGE + "起点币即可升级VIP，您已充值" + charged + "起点币"));
        } else if ("u".equals(req.str("a"))) {
            user.vip = true;
            json(req, result(0, "升级成功，您已是VIP会员"));
        } else {
            json(req, result(0, "立即升级VIP"));
        }
    }

    /** actionCode: a card's exchange code; an issued card is redeemed once, into the balance. */
    private void exchangeCard(Req req) throws Exception {
        if (signedOut(req, -1))
            return;
        Integer coins = accounts.cards.remove(req.str("actionCode"));
        if (coins == null) {
            json(req, result(-1, "兑换码无效或已使用"));
            return;
        }
        synchronized (req.user) {
            req.user.balance += coins;
        }
        req.user.logCharge("点卡兑换", coins);
        json(req, result(0, "兑换成功，获得" + coins + "起点币"));
    }

    /** Balance without buying: the answer to the coin action. */
    private void qdb(Req req) throws Exception {
        if (signedOut(req, -1))
            return;
        JSONObject json = result(0, "您当前拥有" + req.user.balance + "起点币");
        json.put("Balance", req.user.balance);
        JSONObject data = new JSONObject();
        data.put("Balance", req.user.balance);
        json.put("Data", data);
        json(req, json);
    }

    private void appDetail(Req req) throws Exception {
        JSONObject detail = appWall.detail(req.params);
        if (detail == null)
            text(req, 404, "no such app");
        else
            json(req, detail);
    }

    /** The CPA reward for opening a promoted app, for the signed-in user. */
    private void addPackageOpen(Req req) throws Exception {
        if (signedOut(req, -1))
            return;
        json(req, appWall.claim(req.user.id, req.str("packageName")));
    }

    // ---- one book's chapters ----

    private JSONObject chapterRow(int bookId, JSONObject c) throws Exception {
        JSONObject row = new JSONObject();
        row.put("ChapterId", c.optInt("ChapterId"));
        row.put("ChapterName", c.optString("ChapterName"));
        row.put("IsVip", c.optInt("IsVip"));
        row.put("Price", store.price(c));
        row.put("AddPrice", 0);
        row.put("UpdateTime", c.optLong("_time"));
        row.put("WordsCount", Store.words(c));
        row.put("VolumeCode", c.optString("VolumeCode"));
        row.put("UnitId", store.unitOf(bookId, c));
        row.put("PraiseCount", praiseCount(c.optInt("ChapterId")));
        return row;
    }

    /** A unit's row: UnitId, UnitName and the WordsCount of its chapters. */
    private JSONObject unitRow(int bookId, JSONObject u) throws Exception {
        JSONObject row = new JSONObject();
        row.put("UnitId", u.optLong("UnitId"));
        row.put("UnitName", u.optString("UnitName"));
        row.put("WordsCount", Store.words(store.unitChapters(bookId, u)));
        return row;
    }

    /** BookId, LastChapterId: the book record, its chapters after LastChapterId (0 = all), volumes and units. */
    private void bookInfo(Req req) throws Exception {
        JSONObject book = book(req, -1);
        if (book == null)
            return;
        int bookId = book.getInt("BookId");
        JSONObject row = store.summary(book);
        row.put("Author", row.optString("AuthorName"));
        row.put("SignStatus", book.optString("SignStatus"));
        row.put("IsCanPraise", book.optInt("IsCanPraise"));
        int unbought = 0;
        JSONArray units = new JSONArray();
        JSONArray bookUnits = book.optJSONArray("Units");
        for (int i = 0; bookUnits != null && i < bookUnits.length(); i++) {
            JSONObject u = bookUnits.getJSONObject(i);
            units.put(unitRow(bookId, u));
            if (u.optInt("PriceBuy") > 0 && (req.user == null || req.user.unitState(u.optLong("UnitId")) != 2))
                unbought++;
        }
        row.put("UnBuyUnit", unbought);
        JSONArray chapters = new JSONArray();
        int after = req.num("LastChapterId", 0);
        boolean found = after <= 0 || store.chapter(bookId, after) == null;
        for (JSONObject c : store.chapters(bookId)) {
            if (found)
                chapters.put(chapterRow(bookId, c));
            else if (c.optInt("ChapterId") == after)
                found = true;
        }
        JSONArray volumes = new JSONArray();
        JSONArray bookVolumes = book.optJSONArray("Volumes");
        for (int i = 0; bookVolumes != null && i < bookVolumes.length(); i++)
            volumes.put(new JSONObject(bookVolumes.getJSONObject(i).toString()));
        JSONObject json = result(0, "");
        json.put("Book", row);
        json.put("Chapters", chapters);
        json.put("Volumes", volumes);
        json.put("Units", units);
        json(req, json);
    }

    /** Free chapter text; a VIP chapter is refused here (403). */
    private void chapterContent(Req req) throws Exception {
        JSONObject c = store.chapter(req.num("BookId", 0), req.num("ChapterId", 0));
        if (c == null)
            text(req, 404, "");
        else if (Store.isVip(c))
            text(req, 403, "");
        else
            text(req, 200, Store.text(c));
    }

    /**
     * May the user read the chapter now? Free ones yes; a VIP one when bought or rented, or when
     * the user buys the book automatically and the balance pays for it (bought here).
     */
    private boolean mayRead(Accounts.User user, int bookId, JSONObject c) {
        if (!Store.isVip(c))
            return true;
        if (user == null)
            return false;
        synchronized (user) {
            int id = c.optInt("ChapterId");
            if (user.owns(id))
                return true;
            if (user.autoBuy.contains(bookId)
                    && user.pay(store.price(c), store.bookById.get(bookId).optString("BookName") + " " + c.optString("ChapterName"))) {
                user.grant(id, 0);
                return true;
            }
            return false;
        }
    }

    private static byte[] encrypt(long userId, int bookId, int chapterId, byte[] plain) throws Exception {
        byte[] keyBytes = (bookId + "|" + chapterId + "|" + userId).getBytes(StandardCharsets.UTF_8);
        byte[] desKey = new byte[24];
        for (int i = 0; i < desKey.length; i++)
            desKey[i] = keyBytes[i % keyBytes.length];
        byte[] iv = new byte[8];
        System.arraycopy(desKey, 0, iv, 0, 8);
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(desKey)),
                new IvParameterSpec(iv));
        return cipher.doFinal(plain);
    }

    /** One VIP chapter: 8-byte expiry, then the encrypted text; 403 unless the user may read it. */
    private void vipChapterContent(Req req) throws Exception {
        int bookId = req.num("BookId", 0);
        JSONObject c = store.chapter(bookId, req.num("ChapterId", 0));
        if (c == null) {
            text(req, 404, "");
            return;
        }
        if (!mayRead(req.user, bookId, c)) {
            text(req, 403, "");
            return;
        }
        int id = c.optInt("ChapterId");
        long expiry = req.user == null ? 0 : req.user.expiry(id);
        long userId = req.user == null ? 0 : req.user.id;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.writeLong(expiry);
        data.write(encrypt(userId, bookId, id, Store.text(c).getBytes(StandardCharsets.UTF_8)));
        data.flush();
        bytes(req, 200, "application/octet-stream", out.toByteArray());
    }

    /**
     * The listed chapters the user may read, as records: int id, int isVip, long expiry, int
     * length, bytes (free: UTF-8 text; VIP: encrypted as above). Others are left out.
     */
    private void vipChapterBatch(Req req) throws Exception {
        int bookId = req.num("BookId", 0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        for (Integer id : req.ids("ChapterIds")) {
            JSONObject c = store.chapter(bookId, id);
            if (c == null || !mayRead(req.user, bookId, c))
                continue;
            byte[] text = Store.text(c).getBytes(StandardCharsets.UTF_8);
            boolean vip = Store.isVip(c);
            byte[] body = vip ? encrypt(req.user.id, bookId, id, text) : text;
            data.writeInt(id);
            data.writeInt(vip ? 1 : 0);
            data.writeLong(vip ? req.user.expiry(id) : 0);
            data.writeInt(body.length);
            data.write(body);
        }
        data.flush();
        bytes(req, 200, "application/octet-stream", out.toByteArray());
    }

    /** The ids of this book's VIP chapters the user may read now. */
    private void boughtChapters(Req req) throws Exception {
        if (signedOut(req, -1))
            return;
        int bookId = req.num("BookId", 0);
        JSONArray data = new JSONArray();
        for (JSONObject c : store.chapters(bookId))
            if (Store.isVip(c) && req.user.owns(c.optInt("ChapterId")))
                data.put(c.optInt("ChapterId"));
        json(req, ok(data));
    }

    /** The VIP chapters of this book among the listed ones that the user may not read yet. */
    private List<JSONObject> unbought(Accounts.User user, int bookId, List<Integer> ids) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Integer id : ids) {
            JSONObject c = store.chapter(bookId, id);
            if (c != null && Store.isVip(c) && !user.owns(id) && !list.contains(c))
                list.add(c);
        }
        return list;
    }

    /**
     * ChapterIds the reader wants: Result 1 with the ones still to buy (Chapter/Data, their Price
     * and the Balance), Result 0 when all may be read already.
     */
    private void requestChapters(Req req) throws Exception {
        if (signedOut(req, -1))
            return;
        int bookId = req.num("BookId", 0);
        List<JSONObject> toBuy = unbought(req.user, bookId, req.ids("ChapterIds"));
        JSONArray rows = Store.rows(toBuy, c -> chapterRow(bookId, c));
        JSONObject json = result(toBuy.isEmpty() ? 0 : 1, toBuy.isEmpty() ? "章节均已订阅" : "需要订阅" + toBuy.size() + "个章节");
        json.put("Chapter", rows);
        json.put("Data", rows);
        json.put("Price", store.price(toBuy));
        json.put("Balance", req.user.balance);
        json.put("MobileCharge", 0);
        json.put("ReadingNote", 0);
        json(req, json);
    }

    /** Pays price from the signed-in user's balance, logged under name; when it is too low, answers -2 with Price and Balance. */
    private boolean paid(Req req, int price, String name) throws Exception {
        if (req.user.pay(price, name))
            return true;
        JSONObject json = result(-2, "余额不足，请充值");
        json.put("Price", price);
        json.put("Balance", req.user.balance);
        json(req, json);
        return false;
    }

    /**
     * POST BookId, ChapterId, Type (0 that chapter, 2 all the book's VIP chapters, other the
     * chapter and ChapterIds), paid from the balance. Result 0 (type 0) or 2 (other types) when
     * bought, 1 (type 0) when nothing was left to buy; -1 signed out, -2 balance too low, -3 no
     * such chapter.
     */
    private void buyChapters(Req req) throws Exception {
        JSONObject book = userBook(req);
        if (book == null)
            return;
        int bookId = book.getInt("BookId");
        int type = req.num("Type", 0);
        List<Integer> ids = new ArrayList<Integer>();
        if (type == 2) {
            for (JSONObject c : store.chapters(bookId))
                ids.add(c.optInt("ChapterId"));
        } else {
            if (req.num("ChapterId", 0) > 0)
                ids.add(req.num("ChapterId", 0));
            if (type != 0)
                ids.addAll(req.ids("ChapterIds"));
        }
        for (Integer id : ids)
            if (store.chapter(bookId, id) == null) {
                json(req, result(-3, "章节不存在"));
                return;
            }
        Accounts.User user = req.user;
        synchronized (user) {
            List<JSONObject> toBuy = unbought(user, bookId, ids);
            if (toBuy.isEmpty()) {
                JSONObject json = result(type == 0 ? 1 : 2, "章节已订阅");
                json.put("Balance", user.balance);
                json(req, json);
                return;
            }
            int price = store.price(toBuy);
            if (!paid(req, price, book.optString("BookName") + " " + toBuy.size() + "章"))
                return;
            for (JSONObject c : toBuy)
                user.grant(c.optInt("ChapterId"), 0);
            JSONObject json = result(type == 0 ? 0 : 2, "订阅成功，共" + toBuy.size() + "章，消耗" + price + "起点币");
            json.put("Price", price);
            json.put("Balance", user.balance);
            json(req, json);
        }
    }

    /**
     * A VIP chapter the reader fetches ahead (BookId, ChapterId, and Type, UnitId, ChapterIds as
     * BuyChapters takes them): Result 1 when the user may read it already; when the user buys the
     * book automatically, bought as BuyChapters buys it; else -4 and nothing is charged. -1 signed
     * out, -3 no such chapter.
     */
    private void chapterInfo(Req req) throws Exception {
        if (signedOut(req, -1) || chapterToBuy(req) == null)
            return;
        if (req.user.autoBuy.contains(req.num("BookId", 0)))
            buyChapters(req);
        else
            json(req, result(-4, "本章为VIP章节，订阅后才能阅读"));
    }

    /**
     * The VIP chapter (BookId, ChapterId) the signed-in user has still to buy; else answers -3 (no
     * such chapter) or 1 (it may be read already) and returns null.
     */
    private JSONObject chapterToBuy(Req req) throws Exception {
        JSONObject c = store.chapter(req.num("BookId", 0), req.num("ChapterId", 0));
        if (c == null)
            json(req, result(-3, "章节不存在"));
        else if (!Store.isVip(c) || req.user.owns(c.optInt("ChapterId")))
            json(req, result(1, "章节已订阅"));
        else
            return c;
        return null;
    }

    /**
     * The buy screen for ChapterId: its price, the balance, auto-buy, and the chapters from it on
     * still to buy (MaxChapters of them, 20 when 0, paged by PageIndex) with their TotalPrice.
     * Result 1 when the chapter may be read already, -2 signed out, -3 no such chapter.
     */
    private void buyChapterList(Req req) throws Exception {
        if (signedOut(req, -2))
            return;
        JSONObject chapter = chapterToBuy(req);
        if (chapter == null)
            return;
        int bookId = req.num("BookId", 0);
        int chapterId = req.num("ChapterId", 0);
        Accounts.User user = req.user;
        List<Integer> after = new ArrayList<Integer>();
        boolean on = false;
        for (JSONObject c : store.chapters(bookId)) {
            if (c.optInt("ChapterId") == chapterId)
                on = true;
            if (on)
                after.add(c.optInt("ChapterId"));
        }
        int max = req.num("MaxChapters", 0);
        List<JSONObject> page = req.page(unbought(user, bookId, after), max > 0 ? max : PAGE_SIZE);
        JSONObject json = result(0, "");
        json.put("ChapterId", chapterId);
        json.put("ChapterName", chapter.optString("ChapterName"));
        json.put("Price", store.price(chapter));
        json.put("Balance", user.balance);
        json.put("AddPrice", 0);
        json.put("MobileCharge", 0);
        json.put("IsAutoBuy", user.autoBuy.contains(bookId) ? 1 : 0);
        json.put("Chapter", Store.rows(page, c -> chapterRow(bookId, c)));
        json.put("TotalPrice", store.price(page));
        JSONObject book = store.bookById.get(bookId);
        json.put("UnitId", store.unitOf(bookId, chapter));
        json.put("EnableBookUnitBuy", book.optInt("EnableBookUnitBuy"));
        json.put("EnableBookUnitLease", book.optInt("EnableBookUnitLease"));
        putBag(json, user);
        json(req, json);
    }

    /**
     * The user's rent bag (UserUnitBag, while one runs), the bags on sale and, with a bag, the
     * larger ones it can grow into (price: the difference).
     */
    private void putBag(JSONObject json, Accounts.User user) throws Exception {
        JSONArray types = store.config.optJSONArray("UnitBags");
        JSONArray buy = new JSONArray();
        JSONArray upgrade = new JSONArray();
        int current = 0;
        for (int i = 0; types != null && i < types.length(); i++)
            if (types.getJSONObject(i).optInt("TypeId") == user.bagType)
                current = types.getJSONObject(i).optInt("Price");
        for (int i = 0; types != null && i < types.length(); i++) {
            JSONObject t = types.getJSONObject(i);
            buy.put(new JSONObject(t.toString()));
            if (user.hasBag() && t.optInt("Amount") > user.bagAmount) {
                JSONObject u = new JSONObject(t.toString());
                u.put("AddAmount", t.optInt("Amount") - user.bagAmount);
                u.put("Price", Math.max(0, t.optInt("Price") - current));
                upgrade.put(u);
            }
        }
        json.put("UserUnitBagBuyTypeList", buy);
        json.put("UserUnitBagUpgradeTypeList", upgrade);
        if (user.hasBag()) {
            JSONObject bag = new JSONObject();
            bag.put("TypeId", user.bagType);
            bag.put("CurrBagCnt", user.bagAmount);
            bag.put("AvailableBag", user.availableBag());
            bag.put("CreateTime", user.bagCreated);
            bag.put("ExpiredCnt", 0);
            bag.put("ExpiredTime", user.bagExpires);
            bag.put("LastUpdateTime", user.bagUpdated);
            json.put("UserUnitBag", bag);
        }
    }

    /**
     * POST BookId, BuyType (a TypeId of config.UnitBags), AddItem (2 grow the running bag to that
     * size, else buy a new bag for config.UnitBagDays), paid from the balance.
     */
    private void buyUnitBag(Req req) throws Exception {
        if (signedOut(req, -1))
            return;
        JSONObject type = null;
        JSONArray types = store.config.optJSONArray("UnitBags");
        for (int i = 0; types != null && i < types.length(); i++)
            if (types.getJSONObject(i).optInt("TypeId") == req.num("BuyType", 0))
                type = types.getJSONObject(i);
        if (type == null) {
            json(req, result(-3, "书包类型不存在"));
            return;
        }
        Accounts.User user = req.user;
        synchronized (user) {
            boolean grow = req.num("AddItem", 1) == 2;
            int price = type.optInt("Price");
            if (grow) {
                if (!user.hasBag() || type.optInt("Amount") <= user.bagAmount) {
                    json(req, result(-3, "没有可扩容的月租包"));
                    return;
                }
                for (int i = 0; i < types.length(); i++)
                    if (types.getJSONObject(i).optInt("TypeId") == user.bagType)
                        price = Math.max(0, price - types.getJSONObject(i).optInt("Price"));
            }
            if (!paid(req, price, "包月书包"))
                return;
            long now = System.currentTimeMillis();
            if (!grow) {
                user.bagUnits.clear();
                user.bagCreated = now;
                user.bagExpires = now + store.config.optInt("UnitBagDays", 30) * 86400000L;
            }
            user.bagType = type.optInt("TypeId");
            user.bagAmount = type.optInt("Amount");
            user.bagUpdated = now;
            JSONObject json = result(0, "购买书包完成，消耗" + price + "起点币");
            json.put("Balance", user.balance);
            json(req, json);
        }
    }

    private void setAutoBuy(Req req) throws Exception {
        JSONObject book = userBook(req);
        if (book == null)
            return;
        if (req.num("IsAutoBuy", 0) == 1)
            req.user.autoBuy.add(book.getInt("BookId"));
        else
            req.user.autoBuy.remove(book.getInt("BookId"));
        json(req, result(0, "设置成功"));
    }

    private void autoBuyList(Req req) throws Exception {
        if (signedOut(req, -1))
            return;
        json(req, ok(store.rows(Store.where(store.books, book -> req.user.autoBuy.contains(book.optInt("BookId"))))));
    }

    /**
     * The book's units with their prices and the user's state (BuyType 2 bought, 1 rented, 0
     * neither); with UnitId, that unit's chapters.
     */
    private void bookUnitList(Req req) throws Exception {
        JSONObject book = book(req, -1);
        if (book == null)
            return;
        int bookId = book.getInt("BookId");
        long unitId = req.lng("UnitId", 0);
        if (unitId > 0) {
            JSONObject unit = store.unit(bookId, unitId);
            if (unit == null) {
                json(req, result(-3, "分册不存在"));
                return;
            }
            JSONObject json = ok(Store.rows(store.unitChapters(bookId, unit), c -> chapterRow(bookId, c)));
            json.put("UnitId", unitId);
            json(req, json);
            return;
        }
        JSONArray rows = new JSONArray();
        JSONArray units = book.optJSONArray("Units");
        for (int i = 0; units != null && i < units.length(); i++) {
            JSONObject u = units.getJSONObject(i);
            JSONObject row = unitRow(bookId, u);
            row.put("ChapterCount", store.unitChapters(bookId, u).size());
            row.put("PriceBuy", u.optInt("PriceBuy"));
            row.put("PriceLease", u.optInt("PriceLease"));
            int state = req.user == null ? 0 : req.user.unitState(u.optLong("UnitId"));
            row.put("BuyType", state);
            row.put("IsChecked", 0);
            row.put("LeaseExpire", state == 1 ? req.user.units.get(u.optLong("UnitId")) : 0);
            rows.put(row);
        }
        JSONObject json = ok(rows);
        json.put("Balance", req.user == null ? 0 : req.user.balance);
        json(req, json);
    }

    /**
     * POST BookId, UnitIds, Type (2 buy, 1 rent for Count periods of config.LeaseDays), paid from
     * the balance; Data gives per unit the ChapterIds it opened.
     */
    private void buyBookUnits(Req req) throws Exception {
        JSONObject book = userBook(req);
        if (book == null)
            return;
        int bookId = book.getInt("BookId");
        int type = req.num("Type", 2);
        int count = Math.max(1, req.num("Count", 1));
        List<JSONObject> units = new ArrayList<JSONObject>();
        for (String part : req.str("UnitIds").split(",")) {
            if (part.trim().length() == 0)
                continue;
            JSONObject unit = store.unit(bookId, parse(part, 0));
            if (unit == null) {
                json(req, result(-3, "分册不存在"));
                return;
            }
            units.add(unit);
        }
        if (units.isEmpty()) {
            json(req, result(-3, "请选择分册"));
            return;
        }
        Accounts.User user = req.user;
        synchronized (user) {
            int wanted = 0;
            for (JSONObject u : units)
                if (user.unitState(u.optLong("UnitId")) == 0)
                    wanted++;
            boolean byBag = type == 1 && wanted > 0 && user.availableBag() >= wanted;
            int price = 0;
            for (JSONObject u : units)
                if (type == 1 ? user.unitState(u.optLong("UnitId")) == 0 && !byBag : user.unitState(u.optLong("UnitId")) != 2)
                    price += type == 1 ? u.optInt("PriceLease") * count : u.optInt("PriceBuy");
            if (!paid(req, price, book.optString("BookName") + " " + units.size() + "卷"))
                return;
            long expiry = type != 1 ? 0 : byBag ? user.bagExpires
                    : System.currentTimeMillis() + count * store.config.optInt("LeaseDays", 30) * 86400000L;
            JSONArray data = new JSONArray();
            for (JSONObject u : units) {
                long unitId = u.optLong("UnitId");
                if (type == 1 ? user.unitState(unitId) == 0 : user.unitState(unitId) != 2) {
                    user.units.put(unitId, expiry);
                    store.unitSales.merge(unitId, 1, Integer::sum);
                    if (byBag)
                        user.bagUnits.add(unitId);
                }
                JSONArray ids = new JSONArray();
                for (JSONObject c : store.unitChapters(bookId, u)) {
                    if (Store.isVip(c))
                        user.grant(c.optInt("ChapterId"), user.unitState(unitId) == 2 ? 0 : expiry);
                    ids.put(c.optInt("ChapterId"));
                }
                JSONObject item = new JSONObject();
                item.put("UnitId", unitId);
                item.put("ChapterIds", ids);
                data.put(item);
            }
            JSONObject json = result(0, byBag ? "已放入月租包" : (type == 1 ? "租赁" : "购买") + "成功，消耗" + price + "起点币");
            json.put("Data", data);
            json.put("Balance", user.balance);
            json(req, json);
        }
    }

    // ---- the user's shelf and reading state ----

    private void bookCaseNames(Req req) throws Exception {
        if (signedOut(req, -1))
            return;
        JSONArray data = new JSONArray();
        for (int i = 0; i < req.user.caseNames.size(); i++) {
            JSONObject item = new JSONObject();
            item.put("CaseId", i);
            item.put("CaseName", req.user.caseNames.get(i));
            data.put(item);
        }
        json(req, ok(data));
    }

    /** Group (-1 all), PageIndex (1000 a page), LastSync (ms): the shelf books added since. */
    private void bookCase(Req req) throws Exception {
        if (signedOut(req, -1))
            return;
        int group = req.num("Group", -1);
        long since = req.lng("LastSync", 0);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        synchronized (req.user) {
            for (Map.Entry<Integer, long[]> e : req.user.shelf.entrySet()) {
                JSONObject book = store.bookById.get(e.getKey());
                if (book == null || (group >= 0 && e.getValue()[0] != group) || e.getValue()[1] <= since)
                    continue;
                JSONObject row = store.summary(book);
                row.put("FavoriteGroup", e.getValue()[0]);
                row.put("AddTime", e.getValue()[1]);
                rows.add(row);
            }
        }
        json(req, ok(new JSONArray(req.page(rows, SHELF_PAGE_SIZE))));
    }

    private void removeFromBookCase(Req req) throws Exception {
        if (signedOut(req, -1))
            return;
        synchronized (req.user) {
            req.user.shelf.remove(req.num("BookId", 0));
        }
        json(req, result(0, "已移出书架"));
    }

    /** Test-only: the user's shares as "BookId|Content|Sina|Tencent", oldest first (BookId 0: the app). */
    public static List<String> getShares(long userId) {
        return new ArrayList<String>(current.accounts.byId(userId).shares);
    }

    /**
     * POST BookId, Content, Sina, Tencent: puts the book on the user's shelf (group 0) and keeps
     * the share; BookId 0 shares the app itself and shelves nothing. -1 when the shelf is full,
     * -202 signed out, -201 no such book.
     */
    private void shareBook(Req req) throws Exception {
        if (signedOut(req, -202))
            return;
        int bookId = req.num("BookId", 0);
        if (bookId != 0 && book(req, -201) == null)
            return;
        synchronized (req.user) {
            if (bookId != 0 && !req.user.shelf.containsKey(bookId)) {
                if (req.user.shelf.size() >= store.config.optInt("ShelfCapacity", 1000)) {
                    json(req, result(-1, "书架已满"));
                    return;
                }
                req.user.shelf.put(bookId, new long[] {0, System.currentTimeMillis()});
            }
            req.user.shares.add(bookId + "|" + req.str("Content") + "|" + req.num("Sina", 0) + "|" + req.num("Tencent", 0));
        }
        json(req, result(0, bookId == 0 ? "分享成功" : "已加入书架"));
    }

    /** The chapter the user last read in the book (stored by UpdateReadState), 0 when none. */
    private void chapterState(Req req) throws Exception {
        if (signedOut(req, -1))
            return;
        int[] state = req.user.readState.get(req.num("BookId", 0));
        JSONObject json = result(state == null ? 0 : state[0], "");
        json.put("ChapterTime", state == null ? 0 : state[1]);
        json(req, json);
    }

    private void updateReadState(Req req) throws Exception {
        if (signedOut(req, -1))
            return;
        JSONObject book = book(req);
        if (book == null || store.chapter(book.getInt("BookId"), req.num("ChapterId", 0)) == null) {
            json(req, result(-3, "章节不存在"));
            return;
        }
        req.user.readState.put(book.getInt("BookId"), new int[] {req.num("ChapterId", 0), req.num("ChapterTime", 0)});
        json(req, result(0, ""));
    }

    /** Download address of a file of the data file's files. */
    private void filePath(Req req) throws Exception {
        if (signedOut(req, -1))
            return;
        JSONObject file = file(req.lng("FileId", 0));
        if (file == null) {
            json(req, result(-1, "文件不存在"));
            return;
        }
        JSONObject json = result(0, "");
        json.put("Url", "http://download.reader.example/files/" + file.optLong("FileId") + "/" + file.optString("Name"));
        json(req, json);
    }
}
