/*
 * Shows one book page by page and lets the reader turn, auto-scroll, restyle and navigate it.
 * loadSettings fills the style fields, and createPageView picks a flip view from pageSwitchMode.
 * measureScreen, createBitmaps and openBook then size two screen bitmaps, build a pager for the
 * file's extension and draw the current page into backgroundBitmap. A page turn draws the old page
 * into backgroundBitmap and the new one into bufferBitmap, then hands both to the view. A settings
 * return or a configuration change rebuilds all of this through releaseResources, which first
 * saves the reading position so the new pager reopens at the same spot.
 */
package com.jaltelio.QDReader.ui.bookmenu;



import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.ChapterDatabase;
import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.model.BookCaseHelper;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.CoverInfo;
import com.jaltelio.QDReader.paging.BasePager;
import com.jaltelio.QDReader.paging.ChapterHost;
import com.jaltelio.QDReader.paging.EpubPageLoader;
import com.jaltelio.QDReader.paging.MappedTextPager;
import com.jaltelio.QDReader.paging.SegmentList;
import com.jaltelio.QDReader.support.BrightnessController;
import com.jaltelio.QDReader.support.DialogHelper2;
import com.jaltelio.QDReader.tts.TtsManager;
import com.jaltelio.QDReader.ui.bookmenu.AutoScrollPageView;
import com.jaltelio.QDReader.ui.bookmenu.BasePageFlipView;
import com.jaltelio.QDReader.ui.bookmenu.CoverPageView;
import com.jaltelio.QDReader.ui.bookmenu.CurlPageView;
import com.jaltelio.QDReader.ui.bookmenu.HorizontalPageFlipView;
import com.jaltelio.QDReader.ui.bookmenu.NoAnimationPageView;
import com.jaltelio.QDReader.ui.bookmenu.ScrollPageView;
import com.jaltelio.QDReader.ui.bookmenu.VerticalPageView;
import com.jaltelio.QDReader.ui.bookmenu.ChmToolbar;
import com.jaltelio.QDReader.ui.v3.view.ReaderView;
import com.jaltelio.QDReader.ui.bookmenu.ColorChangeListener;
import com.jaltelio.QDReader.ui.bookmenu.PraiseContainerLayout;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

public class TextReadActivity extends BaseActivity implements
        ColorChangeListener {

    /**
     * Static, so it is shared across instances. scheduleHide sets it so only one delayed
     * ScheduledHideTask is posted; the back-key exit path clears it.
     */
    public static boolean pageTurnScheduled = false;

    /**
     * Built by createPageView from pageSwitchMode. Its touch listener and the toolbar anchor are
     * attached later, in createBitmaps.
     */
    BasePageFlipView pageView;
    // 字号
    public int fontSize = 26;
    // 亮度
    public int brightness = 5;
    // 系统亮度
    public int systemBrightness = 1;
    /**
     * Created in openBook from the file extension. It draws pages onto a canvas and reports
     * position, progress and first or last page.
     */
    public BasePager pager;
    public ChmToolbar readerHelper;
    // 前景色
    public int fontColor = 0;
    // 背景色
    public int backColor = 0;
    // 背景图
    public int backImageId = 1;
    public String backImagePath = "";
    public String screenOrientation;
    /**
     * -1 means no stored value; loadSettings replaces it with 1 and writes that back. Values 0 to
     * 5 select a view class in createPageView.
     */
    public int pageSwitchMode = -1;
    public int autoScrollSpeed = 50;
    /**
     * In openBook, "1" turns on pager.setSmoothScroll. loadSettings never leaves it null, which
     * openBook depends on.
     */
    public String big5Setting;

    /**
     * Set by measureScreen. Both page bitmaps and every scaled background use this size.
     */
    int screenWidth;
    int screenHeight;

    /**
     * Shared by the opening, update-check and chapter-download dialogs; onDestroy dismisses
     * whichever is held last.
     */
    ProgressDialog waitDialog;
    /**
     * downloadChapter starts nothing while this thread is alive. onDestroy joins it.
     */
    Thread downloadThread;
    Timer saveTimer;
    public int bookId;
    public BookRecord bookRecord;

    /**
     * backgroundBitmap holds the page drawn through pageCanvas and bufferBitmap the page drawn
     * through bufferCanvas. backImage is the decoded background handed to pager.backBitmap.
     */
    Bitmap backgroundBitmap;
    Bitmap bufferBitmap;
    Bitmap backImage;
    Canvas pageCanvas;
    Canvas bufferCanvas;

    public int wakeLock = 0;

    /**
     * Copied into pager.pageSpacing each time openBook builds a pager.
     */
    public int pageMode;

    Thread loadThread;

    Thread chapterThread;

    // 全屏
    public int fullScreen = 1;
    // 是否允许音量键翻页
    public int volumeKeyPage = 1;
    // 是否为夜间模式
    public int isNight = 0;
    // 非全屏时从屏幕高度中扣除的高度
    public int statusBarHeight = 0;
    /**
     * Opened only for .qd books in openBook and closed in onDestroy.
     */
    public ChapterDatabase chapterDatabase;

    public BrightnessController windowHelper = new BrightnessController();
    AlertDialog.Builder alertBuilder;
    AlertDialog alertDialog;

    PopupWindow popupWindow;
    PraiseContainerLayout popupView;
    TtsManager ttsManager;

    /**
     * openBook sends message 5 when loading fails, and releaseResources sends 1 after a rebuild.
     */
    Handler handler = new ReadHandler(this);

    int batteryLevel;
    /**
     * Registered in onResume and unregistered in onPause, so each registration is paired with
     * exactly one removal.
     */
    BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

    /**
     * When true, the back key rebuilds the reader through initReader instead of leaving.
     * initReader and onDestroy reset it to false.
     */
    boolean isActive = false;

    /**
     * A daemon Timer, so it won't keep the process alive. TextReadTimerTask runs after 30 s and
     * then every 30 s until onDestroy cancels it.
     */
    static void startAutoTimer(final TextReadActivity activity) {
        // The task keeps a reference to the activity until the timer is cancelled.
        TextReadTimerTask autoSaveTask = new TextReadTimerTask(activity);
        activity.saveTimer = new Timer(true);
        activity.saveTimer.schedule(autoSaveTask, 30000L, 30000L);
    }

    /**
     * The dialog is indeterminate and not cancelable, so it stays up until other code dismisses
     * it. TextReadLoadTask runs on downloadThread, which makes downloadChapter refuse to start
     * while the check runs.
     */
    static void startCheckUpdate(final TextReadActivity activity) {
        if (!activity.isFinishing()) {
            activity.waitDialog = ProgressDialog.show(activity, null,
                    "正在检查更新,请稍候...\n" + activity.getRandomQuote(), true, false);
            activity.waitDialog.show();

            activity.downloadThread = new Thread(new TextReadLoadTask(activity));
            activity.downloadThread.start();
        }
    }

    // 供同包的回调类调用
    static void measureScreen(TextReadActivity activity) {
        activity.measureScreen();
    }

    static void handleLastPage(TextReadActivity activity) {
        activity.handleLastPage();
    }

    static void openBook(TextReadActivity activity) {
        activity.openBook();
    }

    static void releaseResources(TextReadActivity activity) {
        activity.releaseResources();
    }

    static void createBitmaps(TextReadActivity activity) {
        activity.createBitmaps();
    }

    static void refreshPage(TextReadActivity activity) {
        activity.refreshPage();
    }

    /**
     * Keeps the existing pager and does not reopen the book. createPageView must run before
     * createBitmaps, because createBitmaps sizes the new view and attaches the touch listener to
     * it.
     */
    private void initReader() {
        isActive = false;
        createPageView();
        createBitmaps();
        refreshPage();
        setContentView(pageView);
    }

    /**
     * Full rebuild after a settings change or a rotation. The position is saved first because
     * openBook restores from bookRecord. The steps then run in order: new screen size, bitmaps at
     * that size, then a pager that draws into the new pageCanvas.
     */
    private void releaseResources() {
        saveReadingPosition();

        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
        }

        if (bufferBitmap != null) {
            bufferBitmap.recycle();
        }
        if (backImage != null) {
            backImage.recycle();
        }

        backgroundBitmap = null;
        bufferBitmap = null;
        backImage = null;
        readerHelper.menuController = null;
        readerHelper.readerPopupWindow = null;

        measureScreen();

        createBitmaps();

        openBook();
        // Gives the view the same freshly drawn bitmap for both pages.
        pageView.setBitmaps(backgroundBitmap, backgroundBitmap);
        handler.sendEmptyMessage(1);
    }

    /**
     * Turns forward the way a touch would, priming the view with a point 0.9 px inside the
     * bottom-right corner; the backward key uses bottom-left. Returns true only when turnNext
     * succeeded and the book is not at its end, and an exception counts as failure. At the end,
     * handleLastPage runs even if turnNext reported success.
     */
    private boolean tryTurnPage() {

        pageView.releaseTouch();
        pageView.setTouchPoint(screenWidth - 0.9F, screenHeight - 0.9F);

        boolean turned = false;
        boolean loaded;
        // The current page goes into backgroundBitmap before turnNext, so the view keeps the old
        // page to animate from.
        pager.drawTo(pageCanvas);
        try {
            loaded = pager.turnNext();
        } catch (Exception e) {
            e.printStackTrace();
            loaded = false;
        }

        if (pager.isLastPage()) {
            handleLastPage();
        } else {
            if (loaded) {
                // The new page is drawn only on success; otherwise the view's bitmaps stay
                // unchanged.
                pager.drawTo(bufferCanvas);
                pageView.setBitmaps(backgroundBitmap, bufferBitmap);
                pageView.flipDone();
            }
            turned = loaded;
        }

        return turned;
    }

    /**
     * Values outside 0 to 5 leave pageView as it was, and setContentView is skipped while it is
     * null.
     */
    private void createPageView() {

        if (pageSwitchMode == 0) {
            pageView = new NoAnimationPageView(this);
        } else if (pageSwitchMode == 1) {
            pageView = new CoverPageView(this);
        } else if (pageSwitchMode == 2) {
            pageView = new HorizontalPageFlipView(this);
        } else if (pageSwitchMode == 3) {
            pageView = new CurlPageView(this);
        } else if (pageSwitchMode == 4) {
            pageView = new ScrollPageView(this);
        } else if (pageSwitchMode == 5) {
            pageView = new VerticalPageView(this);
        }

        if (pageView != null) {
            setContentView(pageView);
        }
    }

    /**
     * Acts only for .qd books, whose pager is a ChapterHost. It returns RESULT_OK with
     * IsDownloadAll and QDBookId to the caller, finishes, and starts MainActivity with the same
     * intent. Other book types return with nothing done.
     */
    private void finishWithDownloadResult() {

        if (pager instanceof ChapterHost) {
            readerHelper.hide();
            Intent intent = new Intent();
            intent.putExtra("IsDownloadAll", true);
            intent.putExtra("QDBookId", bookRecord.qdBookId);
            intent.setClass(TextReadActivity.this, MainActivity.class);
            setResult(RESULT_OK, intent);
            TextReadActivity.this.finish();
            startActivity(intent);
        }
    }

    /**
     * getPosition returns two or three ints, and a missing third value is stored as 1. For example
     * {12, 340} is saved as 12, 340, 1. The values are mirrored into bookRecord so a later
     * openBook restores them without reloading the record.
     */
    private void saveReadingPosition() {
        if (pager != null) {
            int[] pos = pager.getPosition();

            float percent = pager.getProgress();

            String chapterName = pager.getChapterName();

            getDataAccess().updateBookPosition(bookId, pos[0], pos[1],
                    pos.length > 2 ? pos[2] : 1, percent, 0, chapterName);

            bookRecord.position = pos[0];
            bookRecord.position2 = pos[1];
            bookRecord.position3 = pos.length > 2 ? pos[2] : 1;
        }
    }

    /**
     * Old bitmaps are recycled before new ones are allocated. At ARGB_8888 each pixel takes 4
     * bytes, so on a 1080 by 1920 screen each bitmap is about 8.3 MB and the pair about 16.6 MB.
     * The touch listener is set again because pageView may be a new instance.
     */
    private void createBitmaps() {
        pageView.setSize(screenWidth, screenHeight);

        recycleBitmap(backgroundBitmap);

        // 清理文本页图片
        recycleBitmap(bufferBitmap);

        backgroundBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
                Bitmap.Config.ARGB_8888);
        bufferBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
                Bitmap.Config.ARGB_8888);

        pageCanvas = new Canvas(backgroundBitmap);
        bufferCanvas = new Canvas(bufferBitmap);

        pageView.setOnTouchListener(new TextReadTouchListener(this));
        readerHelper.anchorView = pageView;
    }

    /**
     * Skipped once the activity is finishing, since its window is going away.
     */
    public final void showMessage(String info) {
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setTitle("提示")
                    .setIcon(android.R.drawable.ic_dialog_info).setMessage(info)
                    .setPositiveButton("确认", null).show();
        }
    }

    /**
     * Only .qd books that have a current chapter upload. The work runs on chapterThread, which
     * onDestroy joins.
     */
    public final void uploadBookmark() {
        if (pager instanceof ChapterHost) {
            ChapterItem item = ((ChapterHost) pager).getCurrentChapter();
            if (item != null) {
                toaster.show(TextReadActivity.this, "正在上传书签,完成后会出现提示框...",
                        Toast.LENGTH_SHORT);
                chapterThread = new Thread(new UploadBookmarkTask(this, item));
                chapterThread.start();
            }
        }
    }

    /**
     * Built only once while popupView is null, at full screen size and focusable. This method
     * creates the popup but does not show it; showHelpReader does.
     */
    public final void showPopup() {
        if (!isFinishing() && popupView == null) {
            popupView = new PraiseContainerLayout(TextReadActivity.this);

            popupWindow = new PopupWindow(popupView, screenWidth, screenHeight);

            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(false);
            popupWindow.setTouchInterceptor(new TextReadOutsideTouchListener(this));
        }
    }

    /**
     * Shows the reading help over the page once; the stored ShowHelpReader flag keeps it from
     * showing again.
     */
    public final void showHelpReader() {
        if (popupWindow != null && !isFinishing()) {
            // Runs through the view's message queue, after the current UI work finishes.
            pageView.post(new PopupShowRunnable(this));
            getDataAccess().saveSetting("ShowHelpReader", "1");
        }
    }

    /**
     * A book with no chapter to show offers the update check; the dialog is kept in alertDialog.
     */
    public final void showEmptyPageDialog() {
        if (!isFinishing()) {
            alertBuilder = new AlertDialog.Builder(TextReadActivity.this);
            alertBuilder.setTitle("提示");
            alertBuilder.setMessage("本书暂无可阅读的章节，是否检查更新？");
            alertBuilder.setPositiveButton("确认", new ExitDialogClickListener(TextReadActivity.this));
            alertBuilder.setNegativeButton("取消", new DialogDismissListener(TextReadActivity.this));
            alertDialog = alertBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * chapterThread holds whichever bookmark task started last, and onDestroy joins only that one.
     */
    public final void downloadBookmarks() {

        toaster.show(TextReadActivity.this, "正在下载书签...", Toast.LENGTH_SHORT);
        chapterThread = new Thread(new CountBookmarksTask(this));
        chapterThread.start();
    }

    /**
     * .qd books get a confirm dialog, and its positive button uses the same listener as the
     * empty-book dialog. Other books only get a short toast.
     */
    private void handleLastPage() {
        if (pager instanceof ChapterHost) {
            if (!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        TextReadActivity.this);
                builder.setMessage("当前已经是最后一页，是否检查更新，并且订阅下一章吗？");
                builder.setTitle("提示");
                builder.setPositiveButton("确认",
                        new ExitDialogClickListener(TextReadActivity.this));

                builder.setNegativeButton("取消",
                        new DialogDismissListener(TextReadActivity.this));

                builder.show();
            }

        } else {
            toaster.show(TextReadActivity.this, "当前已经是最后一页", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Skipped during a turn animation, because drawing into backgroundBitmap then would change the
     * page being animated. It does nothing before openBook has created a pager.
     */
    private void refreshPage() {
        if (pageView != null && pager != null && !pageView.isAnimating()) {

            pager.drawTo(pageCanvas);
            pageView.setBitmaps(backgroundBitmap, backgroundBitmap);
            pageView.postInvalidate();
        }
    }

    /**
     * The result comes back to onActivityResult under request code 1. .qd books use
     * QDDirectoryActivity, and all other types use DirectoryActivity. IsTxt is 1 only for type
     * "txt", compared case-insensitively.
     */
    public final void openDirectory() {
        readerHelper.hide();

        Intent intent = new Intent();
        intent.putExtra("BookId", bookId);
        intent.putExtra("directory", pager.getChapterTitles());
        intent.putExtra("bookName", bookRecord.lastReadChapter);
        intent.putExtra("QDBookId", bookRecord.qdBookId);
        intent.putExtra("IsTxt", bookRecord.type.equalsIgnoreCase("txt") ? 1 : 0);
        intent.putExtra("FilePath", bookRecord.filePath);
        intent.putExtra("chapterIndex", pager.getCurrentPage());
        if (bookRecord.type.equalsIgnoreCase("qd")) {

            intent.setClass(TextReadActivity.this, QDDirectoryActivity.class);
        } else {

            intent.setClass(TextReadActivity.this, DirectoryActivity.class);
        }

        // ECLAIR is API level 5, so the callback is registered only from that level up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            TransitionHelper.register(new TransitionCallback(this));
        }
        startActivityForResult(intent, 1);
    }

    private void loadSettings() {

        // Each row is a CoverInfo whose url holds the setting key and localPath its value. Keys
        // match case-insensitively and unknown keys are ignored. Integer.parseInt throws
        // NumberFormatException on a non-numeric value.
        ArrayList reg = getDataAccess().getSettings();
        for (int i = 0; i < reg.size(); i++) {
            CoverInfo cover = (CoverInfo) reg.get(i);
            if (cover.url.equalsIgnoreCase("SettingBackColor")) {
                backColor = Integer.parseInt(cover.localPath);
            } else if (cover.url.equalsIgnoreCase("SettingBrightness")) {
                brightness = Integer.parseInt(cover.localPath);
            } else if (cover.url.equalsIgnoreCase("SettingFontColor")) {
                fontColor = Integer.parseInt(cover.localPath);
            } else if (cover.url.equalsIgnoreCase("SettingBackImage")) {
                backImageId = Integer.parseInt(cover.localPath);
            } else if (cover.url.equalsIgnoreCase("SettingFontSize")) {
                fontSize = Integer.parseInt(cover.localPath);
            } else if (cover.url.equalsIgnoreCase("SettingPageSwitch")) {
                pageSwitchMode = Integer.parseInt(cover.localPath);
            } else if (cover.url.equalsIgnoreCase("SettingAutoScroll")) {
                autoScrollSpeed = Integer.parseInt(cover.localPath);
            } else if (cover.url.equalsIgnoreCase("SettingBig5")) {
                big5Setting = cover.localPath;
            } else if (cover.url.equalsIgnoreCase("SettingScreenOrientation")) {
                screenOrientation = cover.localPath;
            } else if (cover.url.equalsIgnoreCase("SettingWakeLock")) {
                wakeLock = Integer.parseInt(cover.localPath);
            } else if (cover.url.equalsIgnoreCase("SettingIsNight")) {
                isNight = Integer.parseInt(cover.localPath);
            } else if (cover.url.equalsIgnoreCase("SettingSystemBrightness")) {
                systemBrightness = Integer.parseInt(cover.localPath);
            } else if (cover.url.equalsIgnoreCase("SettingFullScreen")) {
                fullScreen = Integer.parseInt(cover.localPath);
            } else if (cover.url.equalsIgnoreCase("SettingBackImagePath")) {
                backImagePath = cover.localPath;
            } else if (cover.url.equalsIgnoreCase("SettingVolumeKeyPage")) {
                volumeKeyPage = Integer.parseInt(cover.localPath);
            }
        }

        // A stored 0 counts as unset, so 0 (fully transparent black) can never be kept as a color.
        // Font color falls back to black and background to white.
        if (fontColor == 0) {
            fontColor = Color.parseColor("#000000");
        }

        if (backColor == 0) {
            backColor = Color.parseColor("#FFFFFF");
        }

        // With no stored value, a default locale country of TW gives "1" and any other country
        // gives "0".
        if (big5Setting == null) {
            if (Locale.getDefault().getCountry().equalsIgnoreCase("tw")) {
                big5Setting = "1";
            } else {
                big5Setting = "0";
            }
        }

        if (pageSwitchMode == -1) {
            pageSwitchMode = 1;
            ContentHelper.store(getDataAccess(), "SettingPageSwitch",
                    String.valueOf(pageSwitchMode));
        }

        // A null or "0" setting locks the activity to its current orientation. Other values leave
        // the requested orientation alone.
        if (screenOrientation == null || screenOrientation.equalsIgnoreCase("0")) {
            setRequestedOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Written back on every load, so the stored value always exists afterwards.
        ContentHelper.store(getDataAccess(), "SettingVolumeKeyPage",
                String.valueOf(volumeKeyPage));
    }

    // 按编号加载并缩放背景图，同时设置背景色；makeBrightness 为真时一并设置字体颜色
    private Bitmap loadBackground(int index, boolean makeBrightness) {
        Bitmap bmp = null;

        // Index -1 decodes the file at backImagePath and sets backColor to -1, which as an ARGB
        // int is opaque white. Any index other than -1 and 1 to 6, such as the -999 set by
        // onColorChanged, returns null and leaves both colors unchanged. A missing or
        // undecodable file also yields null.
        switch (index) {
            case -1:
                bmp = BitmapFactory.decodeFile(backImagePath);
                backColor = -1;
                break;
            case 1:
                bmp = BitmapFactory.decodeResource(getResources(),
                        R.drawable.readbg1);
                backColor = -598871;
                if (makeBrightness) {
                    fontColor = Color.parseColor("#000000");
                }
                break;
            case 2:
                bmp = BitmapFactory.decodeResource(getResources(),
                        R.drawable.readbg2);
                backColor = -2628114;
                if (makeBrightness) {
                    fontColor = Color.parseColor("#3b494c");
                }
                break;
            case 3:
                bmp = BitmapFactory.decodeResource(getResources(),
                        R.drawable.readbg3);
                backColor = -11250604;
                if (makeBrightness) {
                    fontColor = Color.parseColor("#d8d8d8");
                }
                break;
            case 4:
                bmp = BitmapFactory.decodeResource(getResources(),
                        R.drawable.readbg4);
                backColor = -2631721;
                if (makeBrightness) {
                    fontColor = Color.parseColor("#333333");
                }
                break;
            case 5:
                bmp = BitmapFactory.decodeResource(getResources(),
                        R.drawable.readbg5);
                backColor = -996701;
                if (makeBrightness) {
                    fontColor = Color.parseColor("#4f2903");
                }
                break;
            case 6:
                bmp = BitmapFactory.decodeResource(getResources(),
                        R.drawable.readbg6);
                backColor = -5465217;
                if (makeBrightness) {
                    fontColor = Color.parseColor("#000000");
                }
        }

        // Stretched with filtering to exactly the screen size, so the aspect ratio is not kept.
        // For example, a 480 by 800 image becomes 1080 by 1920.
        if (bmp != null) {
            bmp = Bitmap.createScaledBitmap(bmp, screenWidth, screenHeight,
                    true);
            return bmp;
        }

        return null;
    }

    /**
     * Accepts null and already-recycled bitmaps, so callers can pass stale fields.
     */
    private static void recycleBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    public final void loadBookInfo() {
        bookRecord = getDataAccess().getBook(bookId);
        BookCaseHelper.resetReadPosition(bookRecord, getDataAccess());
    }

    /**
     * Both branches read the display size. Outside full screen, statusBarHeight is subtracted, so
     * 1920 with a height of 50 gives 1870.
     */
    private void measureScreen() {
        if (fullScreen == 1) {
            screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        } else {
            screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            screenHeight = getWindowManager().getDefaultDisplay().getHeight();
            screenHeight -= statusBarHeight;
        }
    }

    /**
     * Needs pageView and pageCanvas to exist already, so it must follow createPageView and
     * createBitmaps. The extension test ignores case. .umd, .epub and .qd get their own pagers,
     * and every other file gets MappedTextPager.
     */
    private void openBook() {

        if (bookRecord == null) {
            loadBookInfo();
        }

        if (bookRecord.filePath.toLowerCase().endsWith(".umd")) {
            pager = new SegmentList(screenWidth, screenHeight, fontSize,
                    fontColor, backColor, bookRecord, null);

        } else if (bookRecord.filePath.toLowerCase().endsWith(".epub")) {
            pager = new EpubPageLoader(screenWidth, screenHeight, fontSize,
                    fontColor, backColor, bookRecord, null);
        } else if (bookRecord.filePath.toLowerCase().endsWith(".qd")) {
            pager = new ChapterHost(screenWidth, screenHeight, fontSize,
                    fontColor, backColor, bookRecord, null);
            chapterDatabase = ChapterDatabase.getInstance(app,
                    bookRecord.qdBookId, app.getQdUserId());

        } else {
            pager = new MappedTextPager(screenWidth, screenHeight, fontSize,
                    fontColor, backColor, bookRecord, null);
        }

        Intent intent = this.getIntent();
        // The stored position is applied first; a ChapterIndex extra overrides it once with the
        // start of that chapter.
        pager.setPosition(bookRecord.position, bookRecord.position2, bookRecord.position3);
        if (intent.hasExtra("ChapterIndex")) {
            int nchapterIndex = intent.getIntExtra("ChapterIndex", -1);
            pager.setPosition(nchapterIndex, 0, 0);
            // Removed so a later rebuild through releaseResources does not jump back to that
            // chapter.
            intent.removeExtra("ChapterIndex");
        }

        pager.pageSpacing = pageMode;
        pager.setSmoothScroll(big5Setting.equalsIgnoreCase("1"));
        // The call passes false for makeBrightness, so fontColor stays as set but backColor can
        // change with the image index.
        recycleBitmap(backImage);
        backImage = loadBackground(backImageId, false);
        pager.backBitmap = backImage;
        pageView.setBackColor(backColor);

        // Night mode overrides only the pager and view colors. fontColor, backColor and backImage
        // keep their values, so leaving night mode can restore them.
        if (isNight == 1) {
            pager.setTextColor(Color.parseColor("#333333"));
            pager.setBackColor(Color.parseColor("#000000"));
            pageView.setBackColor(Color.parseColor("#000000"));
            pager.backBitmap = null;
        }

        // setFileName may replace the record, so bookRecord is taken back from pager.book. On any
        // exception the position fields stay as they were and the handler gets message 5.
        try {
            pager.setFileName(bookRecord.filePath);
            bookRecord = pager.book;
            pager.drawTo(pageCanvas);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(5);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    android.content.Intent data) {
        // Request codes are 1 for the directory, 2 for purchase, 3 for settings and 101 for the
        // image picker.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) // 目录页面
        {

            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                if (data.hasExtra("IsDownloadAll")) {
                    finishWithDownloadResult();
                } else {

                    if (data.hasExtra("GoToToPosition")) {
                        int[] position = data.getIntArrayExtra("GoToToPosition");
                        if (position != null) {
                            // A missing third value becomes 0 here, while saveReadingPosition
                            // stores 1 in that case.
                            goToPosition(position[0], position[1], position.length > 2 ? position[2] : 0);
                        }
                    }

                    if (data.hasExtra("GoToChapter")) {

                        int index = data.getIntExtra("GoToChapter", -1);
                        if (index >= 0) {
                            if (readerHelper != null) {
                                readerHelper.hide();
                            }
                            // A negative or missing GoToChapter index is ignored.
                            pager.setCurrentPage(index);
                            refreshPage();
                        }
                    }
                }
            }

        } else if (requestCode == 2) { // 购买页面返回

            if (resultCode == RESULT_CANCELED) {
                toaster.show(TextReadActivity.this, "下载章节失败", Toast.LENGTH_LONG);
            } else if (resultCode == RESULT_OK) {

                if (data == null) {
                    return;
                }
                if (data.hasExtra("IsDownloadAll")) {
                    finishWithDownloadResult();
                } else {
                    data.getIntExtra("ChapterIndex", -1);
                }
            }
        } else if (requestCode == 3) {
            // The order matters. Settings are reloaded first, then a view for the possibly new
            // page switch mode is built and the window's full-screen flag set, and only then does
            // releaseResources size and fill everything.
            loadSettings();
            createPageView();

            if (fullScreen == 1) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            releaseResources();
        } else if (requestCode == 101) {
            if (resultCode == RESULT_CANCELED) {
                toaster.show(TextReadActivity.this, "选取图片失败", Toast.LENGTH_LONG);
            } else if (resultCode == RESULT_OK) {
                Uri originalUri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                // managedQuery can return null, and that case leaves column_index at -1, which
                // leads into the failure path below.
                Cursor cursor = managedQuery(originalUri, proj, null, null, null);

                // 获得用户选择的图片的索引值
                int column_index = cursor == null ? -1 : cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA);
                //将光标移至开头 ，这个很重要，不小心很容易引起越界
                if (column_index < 0 || !cursor.moveToFirst() || cursor.isNull(column_index)) {
                    toaster.show(TextReadActivity.this, "选取图片失败", Toast.LENGTH_LONG);
                    return;
                }
                //最后根据索引值获取图片路径
                String path = cursor.getString(column_index);

                ContentHelper.store(getDataAccess(), "SettingBackImagePath", path);
                backImagePath = path;
                // Index -1 makes loadBackground decode backImagePath. It passes true for
                // makeBrightness, but the -1 case sets no font color, so fontColor keeps its
                // current value.
                backImageId = -1;

                recycleBitmap(backImage);
                backImage = loadBackground(backImageId, true);
                pager.backBitmap = backImage;
                pageView.setBackColor(backColor);
                pager.setTextColor(fontColor);

                refreshPage();
                getDataAccess().saveSetting("SettingBackImage", Integer.toString(backImageId));
                getDataAccess().saveSetting("SettingFontColor", Integer.toString(fontColor));
                // Choosing a picture turns night mode off and saves that change.
                if (isNight == 1) {
                    isNight = 0;
                    getDataAccess().saveSetting("SettingIsNight", String.valueOf(isNight));
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds at the new screen size; the reading position survives because releaseResources
        // saves it first.
        readerHelper.hide();
        releaseResources();

    }

    /**
     * Decides whether onColorChanged sets the font color or the background color.
     */
    boolean isFontColorMode = false;

    @Override
    public final void onColorChanged(int color) {
        if (isFontColorMode) {
            fontColor = color;
            getDataAccess().saveSetting("SettingFontColor", Integer.toString(fontColor));
            pager.setTextColor(fontColor);
        } else {
            backColor = color;
            // -999 marks a plain color background. loadBackground returns null for it on later
            // opens, so backColor keeps the chosen value.
            backImageId = -999;
            pager.backBitmap = null;
            getDataAccess().saveSetting("SettingBackImage", Integer.toString(backImageId));
            getDataAccess().saveSetting("SettingBackColor", Integer.toString(backColor));
            pager.setBackColor(backColor);
            pageView.setBackColor(backColor);
        }
        // Any color change turns night mode off and saves that.
        if (isNight == 1) {
            isNight = 0;
            getDataAccess().saveSetting("SettingIsNight", String.valueOf(isNight));
        }
        refreshPage();
    }

    /**
     * The third argument is passed through to pager.jumpTo unchanged, and the toolbar is hidden
     * first.
     */
    public final void goToPosition(int index, int position, int reverseClause) {
        readerHelper.hide();
        pager.jumpTo(index, position, reverseClause);
        refreshPage();
    }

    /**
     * Only one download or update check runs at a time, since both use downloadThread. Free
     * chapters (isVip 0) download behind a non-cancelable dialog. Others open BuyActivity with
     * request code 2, or, when not logged in, keep the purchase as completeListener and ask for
     * login.
     */
    public final void downloadChapter(final int qdBookId,
                                      final ChapterItem chapter, final int chapterIndex) {
        if (!isFinishing()
                && (downloadThread == null || !downloadThread.isAlive())) {
            if (chapter.isVip == 0) {
                waitDialog = ProgressDialog.show(TextReadActivity.this,
                        null, "正在下载书籍,请稍候...\n" + getRandomQuote(),
                        true, false);
                waitDialog.show();

                downloadThread = new Thread(new LoadChapterTask(this, qdBookId, chapter, chapterIndex));
                downloadThread.start();
            } else {
                if (isLoggedIn()) {
                    Intent intent = new Intent();
                    intent.putExtra("QDBookId", qdBookId);
                    intent.putExtra("ChapterId", chapter.chapterId);
                    intent.putExtra("ChapterIndex", chapterIndex);
                    intent.setClass(this, BuyActivity.class);
                    startActivityForResult(intent, 2);
                } else {
                    completeListener = new BuyChapterAction(this, qdBookId,
                            chapter, chapterIndex);
                    requireLogin();
                }
            }

        }
    }

    /**
     * Works only when pageView is an AutoScrollPageView; the offset grows by 1 pixel per call.
     * With screenHeight 1920, an offset of 1919 gives 1919 + 1 >= 1920, so the offset resets to 0,
     * the page turns, and the offset then becomes 1.
     */
    static void advanceAutoPage(TextReadActivity instance) {

        if (instance.pageView instanceof AutoScrollPageView) {

            AutoScrollPageView scrollView = (AutoScrollPageView) instance.pageView;

            float progress = scrollView.getScrollOffset();
            if (progress + 1 >= instance.screenHeight) {
                progress = 0;
                instance.pager.drawTo(instance.pageCanvas);

                // An exception from turnNext is only logged; isLastPage decides what follows.
                try {
                    instance.pager.turnNext();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (instance.pager.isLastPage()) {

                    instance.toaster.show(instance, "当前已经是最后一页",
                            Toast.LENGTH_SHORT);
                    // At the end of the book the reader is rebuilt through initReader and the
                    // offset is not advanced.
                    instance.initReader();
                    return;
                } else {
                    instance.pager.drawTo(instance.bufferCanvas);
                }
            }

            scrollView.setScrollOffset(progress + 1);
            instance.pageView.setBitmaps(instance.backgroundBitmap,
                    instance.bufferBitmap);
            instance.pageView.postInvalidate();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only key-down events turn pages, and key-up events are consumed. A held key sends
        // repeated down events, so each repeat turns again.
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (action == KeyEvent.ACTION_UP) {
                    return true;
                }

                // While TTS is ready, these keys return false without reaching super or turning a
                // page. Turning is also off when volumeKeyPage is not 1.
                if (ttsManager != null && ttsManager.isTtsReady) {
                    return false;
                }
                if (volumeKeyPage == 1) {


                    pageView.releaseTouch();
                    // The backward turn primes the view 0.9 pixels inside the bottom-left corner,
                    // mirroring tryTurnPage.
                    pageView.setTouchPoint(0.9F, (screenHeight - 0.9F));
                    pager.drawTo(pageCanvas);

                    try {
                        pager.turnPrevious();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // If turnPrevious throws, the exception is only logged and isFirstPage decides
                    // the outcome.
                    if (pager.isFirstPage()) {
                        toaster.show(TextReadActivity.this, "当前已经是第一页", Toast.LENGTH_SHORT);
                    } else {
                        pager.drawTo(bufferCanvas);
                        pageView.setBitmaps(backgroundBitmap, bufferBitmap);
                        pageView.flipBackDone();
                    }
                } else {
                    return false;
                }

                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (action == KeyEvent.ACTION_UP) {
                    return true;
                }

                if (ttsManager != null && ttsManager.isTtsReady) {
                    return false;
                }
                if (volumeKeyPage == 1) {
                    // The result is not needed here, because tryTurnPage shows the last-page
                    // handling itself.
                    tryTurnPage();
                } else {
                    return false;
                }
                break;
            default:
                return super.dispatchKeyEvent(event);
        }

        return true;
    }

    /**
     * The toolbar is hidden at once, and the delayed task is posted only when none is pending.
     */
    public final void scheduleHide() {
        readerHelper.hide();
        if (!pageTurnScheduled) {
            pageView.postDelayed(new ScheduledHideTask(this), 1000L);
            pageTurnScheduled = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature must come before any content is set, which createPageView does below.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // pageView is still null at this point; createBitmaps later sets readerHelper.anchorView
        // to the real view.
        readerHelper = new ChmToolbar(this, pageView);

        bookId = getIntent().getIntExtra("BookId", -1);

        // The dialog opens before settings load, so it shows while the book is prepared.
        waitDialog = ProgressDialog.show(this, null, "正在打开书籍,请稍候...\n" + getRandomQuote(), true, false);

        loadSettings();
        createPageView();
        // Posted to the view's queue, so TextReadLayoutRunnable runs on the UI thread after this
        // method returns.
        pageView.post(new TextReadLayoutRunnable(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false stops the system options menu; the key opens the reader's own popup
        // instead.
        readerHelper.showReaderPopup((ReaderView) null);
        return false;
    }

    @Override
    protected void onDestroy() {

        if (ttsManager != null) {
            ttsManager.release();
        }

        // The joins block the UI thread until each worker ends, and only then is the position
        // saved.
        if (loadThread != null) {
            try {
                loadThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (downloadThread != null) {
            try {
                downloadThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (chapterThread != null) {
            try {
                chapterThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        saveReadingPosition();
        if (popupWindow != null) {
            DialogHelper2.dismissPopup(popupWindow);
        }

        this.dismissDialog(waitDialog);

        isActive = false;
        super.onDestroy();
        // Cancelling stops the repeating task; the bitmaps are recycled only after that.
        if (saveTimer != null) {
            saveTimer.cancel();
        }

        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
        }
        if (bufferBitmap != null) {
            bufferBitmap.recycle();
        }

        if (backImage != null) {
            backImage.recycle();
        }
        backgroundBitmap = null;
        bufferBitmap = null;
        backImage = null;

        if (chapterDatabase != null) {
            chapterDatabase.close();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed here. When isActive is false, it finishes and opens
        // MainActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (isActive) {
                initReader();
            } else {
                TextReadActivity.pageTurnScheduled = false;
                finish();
                Intent intent = new Intent();

                intent.setClass(this, MainActivity.class);

                startActivity(intent);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Undoes the brightness set in onResume while the activity is hidden.
        windowHelper.restore(this);
        BrightnessController.clearButtonBrightness(getWindow());
        unregisterReceiver(batteryReceiver);
        saveReadingPosition();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A systemBrightness of 0 applies the app's own brightness level; any other value leaves
        // the window brightness as it is.
        if (systemBrightness == 0) {
            windowHelper.setBrightness(this, brightness);
        }

        BrightnessController.clearButtonBrightness(getWindow());
        registerReceiver(batteryReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));

    }
}
