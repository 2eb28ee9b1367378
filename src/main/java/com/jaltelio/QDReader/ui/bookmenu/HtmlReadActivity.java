package com.jaltelio.QDReader.ui.bookmenu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.ReaderSetting;
import com.jaltelio.QDReader.paging.chm.ChmPageResolver;
import com.jaltelio.QDReader.paging.chm.ChmTocNode;
import com.jaltelio.QDReader.paging.chm.LocalHttpServer;
import com.jaltelio.QDReader.support.BrightnessController;
import com.jaltelio.QDReader.ui.bookmenu.ChmToolbar;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HtmlReadActivity extends BaseActivity {

    LinearLayout fullscreenIndicator;

    public int bookId;
    BrightnessController bookmarkDao = new BrightnessController();
    BookRecord book;
    public ProgressBar progressBar;

    WebView webView;

    /**
     * Reset to false in setupWebView just before the first page load.
     */
    boolean scrollRestored;

    public ChmToolbar toolbar;
    int screenHeight;
    int screenWidth;
    ProgressDialog waitDialog;

    ChmPageResolver pageResolver;

    LocalHttpServer server;
    /**
     * Flat, depth-first list of ChmTocNode, built lazily by getChapterNames. It stays null until
     * then, and a chapter index from the chooser is a position in this list.
     */
    ArrayList tocNodes;

    GestureDetector gestureDetector;

    /**
     * Runs ParseTocTask; onDestroy joins it if it is still alive.
     */
    Thread parseThread;

    Thread openThread;

    // Serves the book's pages to the WebView on local port 8099.
    private boolean startLocalServer() {
        // Returns true only if the resolver and server were both created. An IOException is
        // reported to the handler as message 5 rather than thrown.
        boolean flag = false;
        try {
            pageResolver = new ChmPageResolver(book.filePath, app);
            server = new LocalHttpServer("8099", pageResolver);
            flag = true;
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
            handler.sendEmptyMessage(5);
        }
        return flag;
    }

    Handler handler = new MessageHandler(this);

    private void savePosition() {
        // Fire-and-forget: the page script passes scrollLeft and scrollTop back through the
        // bridge's SavePosition, which ends in updateProgress. Nothing is saved at the moment this
        // returns.
        webView.loadUrl("javascript:window.ChmPlugin.SavePosition(document.body.scrollLeft,document.body.scrollTop);");
    }

    /**
     * The resolver turns a page index into a server-relative path, which is appended to the local
     * server address.
     */
    private void loadPage(int i) {
        String url = pageResolver.pageUrl(i);
        webView.loadUrl("http://127.0.0.1:8099" + url);
    }

    /**
     * Builds tocNodes once from the root's children; the root itself is excluded. It then returns
     * their names in the same order, so a name's array index equals its node's index. Example:
     * root with children A (child A1) and B gives [A, A1, B]. A root without children yields an
     * empty array.
     */
    private String[] getChapterNames() {
        if (tocNodes == null) {
            tocNodes = new ArrayList();
            ChmTocNode toc = pageResolver.getToc();
            if (toc.children != null && toc.children.size() > 0) {
                Iterator iterator = toc.children.iterator();
                while (iterator.hasNext()) {
                    ChmTocNode node = (ChmTocNode) iterator.next();
                    flattenToc(node, tocNodes);
                }
            }
        }
        List chapterNames = new ArrayList();
        for (Object o : tocNodes) {
            ChmTocNode out = (ChmTocNode) o;
            chapterNames.add(out.name);
        }
        return (String[]) chapterNames.toArray(new String[chapterNames.size()]);
    }

    // Appends the node and all of its descendants in depth-first order.
    private void flattenToc(ChmTocNode node, ArrayList list) {
        list.add(node);
        if (node.children != null && node.children.size() > 0) {
            for (Object element : node.children) {
                ChmTocNode node2 = (ChmTocNode) element;
                flattenToc(node2, list);
            }

        }
    }

    public final void openMoreSettings() {
        toolbar.hide();
        Intent i = new Intent();
        i.setClass(HtmlReadActivity.this, MoreActivity.class);
        startActivityForResult(i, 3);
    }

    public final void reloadPage() {
        webView.loadUrl("http://127.0.0.1:8099" + pageResolver.homePage);
    }

    /**
     * Flips between portrait and landscape and refreshes the cached screen size.
     */
    public final void toggleOrientation() {
        toolbar.hide();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * The wait dialog is not cancelable and stays until something dismisses it; the parsing itself
     * runs on parseThread.
     */
    public final void parseDirectory() {
        toolbar.hide();
        waitDialog = ProgressDialog.show(this, null, "正在解析目录,请稍候...", true,
                false);
        parseThread = new Thread(new ParseTocTask(this));
        parseThread.start();
    }

    /**
     * Finds the current page's entry by case-insensitive path match and loads the entry after it.
     * If the page is the last entry or matches no entry, nothing happens.
     */
    public final void goNextPage() {
        if (tocNodes == null)
            getChapterNames();
        String curUrl = webView.getUrl().replaceAll("http://127.0.0.1:8099", "");
        curUrl = curUrl.indexOf("?") >= 0 ? curUrl.substring(0, curUrl.indexOf("?")) : curUrl;
        for (int i = 0; i < tocNodes.size(); i++) {
            if (((ChmTocNode) tocNodes.get(i)).path.equalsIgnoreCase(curUrl)
                    && i < tocNodes.size() - 1) {
                webView.loadUrl("http://127.0.0.1:8099"
                        + ((ChmTocNode) tocNodes.get(i + 1)).path);
            }
        }
    }

    public final void goBackPage() {
        if (webView.canGoBack())
            webView.goBack();
    }

    /**
     * The back key also lands here, so leaving the reader always returns to MainActivity.
     */
    public final void exitToMain() {
        finish();
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
    }

    static String[] getChapterNamesFor(HtmlReadActivity activity) {
        return activity.getChapterNames();
    }

    static boolean initServer(HtmlReadActivity activity) {
        return activity.startLocalServer();
    }

    /**
     * Order matters: clients, the "ChmPlugin" bridge and JavaScript are set up before the first
     * load, so page scripts can reach the bridge. book and pageResolver must already exist,
     * because the initial URL comes from book.position.
     */
    static void setupWebView(HtmlReadActivity activity) {
        activity.webView.setWebChromeClient(new ChromeClient(activity,
                activity));
        activity.webView.setWebViewClient(new ReadWebViewClient(activity));
        activity.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        activity.webView.requestFocusFromTouch();
        // This name must match window.ChmPlugin in the scripts injected by savePosition and
        // requestAddBookmark.
        activity.webView.addJavascriptInterface(new HtmlReadActivity$ChmPlugin(activity), "ChmPlugin");
        activity.gestureDetector = new GestureDetector(new ReadGestureListener(
                activity));

        activity.webView.setOnTouchListener(new ReadTouchListener(activity));
        WebSettings settings = activity.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NORMAL);
        // gb2312 is used to decode pages that declare no charset of their own.
        settings.setDefaultTextEncodingName("gb2312");
        activity.scrollRestored = false;
        // book.position is a page index, the same index that updateProgress stores through
        // indexOfPage.
        String pageUrl = activity.pageResolver.pageUrl(activity.book.position);
        activity.webView.loadUrl("http://127.0.0.1:8099" + pageUrl);
    }

    /**
     * Only prepares views and starts OpenBookTask; the book and server are set up on openThread
     * behind a non-cancelable wait dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.htmlread);

        webView = (WebView) findViewById(R.id.appView);
        HtmlReadActivity.this.progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        fullscreenIndicator = (LinearLayout) findViewById(R.id.fullscreen_loading_indicator);
        HtmlReadActivity.this.progressBar.setVisibility(View.GONE);
        fullscreenIndicator.setVisibility(View.GONE);

        toolbar = new ChmToolbar(this, webView);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        BrightnessController.clearButtonBrightness(getWindow());
        // -1 when the intent carries no "BookId".
        bookId = getIntent().getIntExtra("BookId", -1);


        waitDialog = ProgressDialog.show(this, null, "正在打开书籍,请稍候...", true, false);
        openThread = new Thread(new OpenBookTask(this));
        openThread.start();
    }

    /**
     * Returning false keeps the system menu from showing; the key press only lets the custom
     * toolbar set up its menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toolbar.initMenu();
        return false;
    }

    /**
     * Stops the server and then blocks the main thread until any running directory parse finishes.
     * The JavaScript save request is issued while the page is still loaded in the WebView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        savePosition();
        if (server != null)
            server.stop();
        if (parseThread != null && parseThread.isAlive()) {
            try {
                parseThread.join();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Consumes only the back key; every other key returns false unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitToMain();
            return true;
        }
        return false;
    }

    /**
     * Each pause asks the page for its scroll offsets, so progress is saved before the activity
     * may be killed.
     */
    @Override
    public void onPause() {
        super.onPause();
        savePosition();
    }

    /**
     * Stores the bookmark in a ReaderSetting whose fields carry other data: paddingTop holds the
     * book id, fontName the page title, fontSize the page index, lineSpacing the vertical scroll
     * offset and updateTime the creation time.
     */
    public final void addBookmark(int i) {

        String curUrl = webView.getUrl().replaceAll("http://127.0.0.1:8099", "");
        curUrl = curUrl.indexOf("?") >= 0 ? curUrl.substring(0, curUrl.indexOf("?")) : curUrl;
        int index = pageResolver.indexOfPage(curUrl);
        toolbar.hide();
        ReaderSetting set = new ReaderSetting();
        set.paddingTop = bookId;
        set.updateTime = System.currentTimeMillis();
        set.fontName = webView.getTitle();
        set.fontSize = index;
        set.lineSpacing = i;
        set.brightness = 0.0F;
        getDataAccess().insertBookmark(set);
        toaster.show(this, "加入书签成功", Toast.LENGTH_SHORT);
    }

    /**
     * Asynchronous: the page script calls the bridge's AddBookMark, which passes scrollTop on to
     * addBookmark.
     */
    public final void requestAddBookmark() {
        webView.loadUrl("javascript:window.ChmPlugin.AddBookMark(document.body.scrollLeft,document.body.scrollTop);");
    }

    /**
     * Must run before setupWebView and updateProgress, which both read book.
     */
    public final void loadBook() {
        book = getDataAccess().getBook(bookId);

    }

    /**
     * i is scrollLeft and j is scrollTop as sent by the bridge. Passes the page index, then j,
     * then i, and keeps the stored last-read chapter name unchanged.
     */
    public final void updateProgress(int i, int j) {

        String curUrl = webView.getUrl().replaceAll("http://127.0.0.1:8099", "");
        curUrl = curUrl.indexOf("?") >= 0 ? curUrl.substring(0, curUrl.indexOf("?")) : curUrl;
        int index = pageResolver.indexOfPage(curUrl);

        String chapName = book.lastReadChapter;
        getDataAccess().updateBookPosition(bookId, index, j, i, 0.0F, 0, chapName);
    }

    /**
     * Only request code 1 with RESULT_OK (-1) is handled. A position result loads page dirPos[0]
     * by resolver index; a chapter result indexes the flattened TOC, in the order getChapterNames
     * returned names.
     */
    @Override
    protected void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
        switch (i) {
            case 1:
                if (j != 0)
                    switch (j) {
                        case -1:
                            if (intent.hasExtra("GoToToPosition")) {
                                int[] dirPos = intent.getIntArrayExtra("GoToToPosition");
                                if (dirPos != null) {
                                    loadPage(dirPos[0]);
                                    loadPage(dirPos[0]);
                                }
                            }
                            if (intent.hasExtra("GoToChapter")) {
                                int dirIndex = intent.getIntExtra("GoToChapter", -1);
                                if (dirIndex >= 0) {

                                    // The list may not exist yet if the chapter names were fetched
                                    // elsewhere; building it here keeps dirIndex valid against the
                                    // same ordering.
                                    if (tocNodes == null) {
                                        this.getChapterNames();
                                    }
                                    String url = "";
                                    // A null node falls back to the book's home page.
                                    if (null == tocNodes.get(dirIndex)) {
                                        url = pageResolver.homePage;
                                    } else {
                                        url = ((ChmTocNode) tocNodes.get(dirIndex)).path;
                                    }
                                    webView.loadUrl("http://127.0.0.1:8099" + url);

                                }
                            }
                            break;
                    }
                break;
        }
    }

}
