/*
 * Draws and drives the book-reading surface of TextReadActivity. It loads stored reader settings,
 * picks a page-flip view by pageSwitchMode and a pager by file extension, and has the pager render
 * pages into two screen-sized bitmaps that the flip view animates between. Touch, key and
 * auto-scroll turns all follow the same steps: draw the current page into frontCanvas, turn the
 * pager, draw the new page into backCanvas, then give both bitmaps to pageView. Setting changes
 * are saved through the activity's data access and end in a redraw. The reading position is saved
 * before any rebuild so that initPageLoader can restore it from activity.book.
 */
package com.jaltelio.QDReader.ui.v3.view;


import com.jaltelio.QDReader.ui.bookmenu.PraiseDialogListener;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.ReaderSetting;
import com.jaltelio.QDReader.model.CoverInfo;
import com.jaltelio.QDReader.paging.BasePager;
import com.jaltelio.QDReader.paging.ChapterHost;
import com.jaltelio.QDReader.paging.EpubPageLoader;
import com.jaltelio.QDReader.paging.MappedTextPager;
import com.jaltelio.QDReader.paging.SegmentList;
import com.jaltelio.QDReader.stat.ChapterPraiseHelper;
import com.jaltelio.QDReader.support.BrightnessController;
import com.jaltelio.QDReader.support.DialogHelper2;
import com.jaltelio.QDReader.tts.TtsManager;
import com.jaltelio.QDReader.ui.bookmenu.BuyActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.bookmenu.ReaderMenuController;
import com.jaltelio.QDReader.ui.bookmenu.AutoScrollPageView;
import com.jaltelio.QDReader.ui.bookmenu.BasePageFlipView;
import com.jaltelio.QDReader.ui.bookmenu.CoverPageView;
import com.jaltelio.QDReader.ui.bookmenu.CurlPageView;
import com.jaltelio.QDReader.ui.bookmenu.HorizontalPageFlipView;
import com.jaltelio.QDReader.ui.bookmenu.NoAnimationPageView;
import com.jaltelio.QDReader.ui.bookmenu.ScrollPageView;
import com.jaltelio.QDReader.ui.bookmenu.VerticalPageView;
import com.jaltelio.QDReader.ui.bookmenu.ChapterBuyView;
import com.jaltelio.QDReader.ui.bookmenu.ChapterPraiseView;
import com.jaltelio.QDReader.ui.bookmenu.ColorPickerDialog;
import com.jaltelio.QDReader.ui.readmenu.TouchController;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookLastPageActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;

/**
 * Holds one page-flip view as its child at a time. A praise "+1" label may be added on top of it
 * for a short time, and removeAllViews in createPageView clears that label as well.
 */
public final class ReaderView extends RelativeLayout
{
    /**
     * frontBitmap and frontCanvas hold the page shown before a turn. background and backCanvas
     * hold the page after the turn. backBitmap is the scaled background image.
     */
    Bitmap frontBitmap;
    /**
     * Second screen-sized drawing buffer, the target of backCanvas. It is not the background
     * image.
     */
    Bitmap background;
    /**
     * Background image scaled to the screen. The same object is stored in pageLoader.backBitmap.
     * It is null when night mode is on or a plain colour was chosen.
     */
    Bitmap backBitmap;
    Canvas frontCanvas;
    Canvas backCanvas;
    public TtsManager ttsPlayer;
    BasePageFlipView pageView;

    /**
     * Kept between 12 and 92 by applyFontSize and changeFontSize.
     */
    public int fontSize = 26;
    /**
     * Kept between 1 and 10 by setBrightness.
     */
    public int brightness = 5;
    /**
     * 0 means the reader's own brightness is applied in onResumeReading. Any other value leaves
     * the system brightness alone.
     */
    public int systemBrightness = 1;
    public int fontColor = 0;
    public int backColor = 0;
    /**
     * 1 to 6 pick a built-in background, -1 picks the file at backImagePath, and
     * applyTextOrBackColor sets -999 for a plain colour. Any value without a case in
     * loadBackgroundBitmap gives no image.
     */
    public int backImage = 1;
    /**
     * -1 means not yet stored. loadSettings replaces it with 1 and saves it. Values 0 to 5 select
     * the view classes in createPageView.
     */
    public int pageSwitchMode = -1;
    /**
     * showAutoScrollSpeedDialog maps 50 to the middle choice, 100 to the last choice, and any
     * other value to the first.
     */
    public int autoScrollSpeed = 50;
    public int wakeLock = 1;
    public int nightMode = 0;
    /**
     * 1 means the full display height is used. Otherwise statusBarHeight is taken off the height
     * in updateScreenSize.
     */
    public int fullScreen = 1;
    /**
     * Only when this is 1 do volume and D-pad keys turn pages in dispatchKeyEvent.
     */
    public int volumeKeyPage = 1;
    /**
     * Set by updateScreenSize. Used for buffer sizes, the scaled background, hit areas and
     * auto-scroll wrapping.
     */
    int screenHeight;
    int batteryLevel;
    int screenWidth;
    /**
     * Subtracted from the display height only when fullScreen is not 1.
     */
    public int statusBarHeight = 0;
    
    public String backImagePath = "";
    /**
     * Value of SettingBig5. loadSettings guarantees it is non-null, and initPageLoader calls
     * equalsIgnoreCase on it, so it must be set before the pager is built.
     */
    public String big5Flag;
    /**
     * When it is null or "0", loadSettings locks the activity to its current orientation.
     */
    public String screenOrientation;
    
    /**
     * Set by initPageLoader. autoDownloadBookmarks acts only while it is true.
     */
    boolean isFirstLoad = false;
    /**
     * Set on a press in the centre area. It is cleared when the finger leaves that area or the
     * press becomes a page turn, and it must still be set on release for the menu to open.
     */
    boolean centerTapPending = false;
    /**
     * Toggled by a tap on the pager's auto-download area. It gates requestChapterDownload.
     */
    public boolean autoDownloadNextChapter = true;
    
    /**
     * Position of the last press, used for the ChapterHost hit tests.
     */
    PointF touchPoint = new PointF();
    
    /**
     * Limits autoDownloadBookmarks to a single download for the life of this view.
     */
    private boolean bookmarkDownloaded = false;
    
    TextReadActivity activity;
    AlertDialog alertDialog;
    ChapterPraiseHelper praiseHelper = null;
    /**
     * Created by startPeriodicTimer and cancelled in releaseResources.
     */
    Timer autoSaveTimer;
    public TouchController touchController;
    GestureOverlayView gestureOverlay;
    /**
     * Shown by the constructor and closed through dismissDialog, either on a download error or in
     * releaseResources.
     */
    ProgressDialog loadingDialog;
    
    /**
     * Null until initPageLoader runs. saveReadingPosition and redraw check for that, but most
     * other methods assume it is set.
     */
    public BasePager pageLoader;
    public BrightnessController brightnessHelper = new BrightnessController();
    public ReaderMenuController menuController;
    
    /**
     * Copied into the pager each time initPageLoader runs, so a change only takes effect on the
     * next reload.
     */
    public  int pageSpacing;
    /**
     * -1 means not read from storage yet. After the first read the value is cached here.
     */
    private int readerHelpShown = -1;
    Thread autoScrollThread;
    /**
     * Registered in onResumeReading and unregistered in onPauseReading, so the two calls must come
     * in pairs.
     */
    BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
    ChapterBuyView buyChapterView;
    ChapterPraiseView praiseDialogView;
    private int praiseHelpShown = -1;
    /**
     * Set by showColorPicker before the dialog opens, so ColorPickListener can tell which colour
     * is being edited.
     */
    boolean isEditingFontColor = false;
    /**
     * Set by startAutoScroll. Cleared by rebuildView and releaseResources. Read by the back key in
     * onKeyDown.
     */
    boolean isAutoScrolling = false;
    Handler handler = new ReaderHandler(this);
    /**
     * Holds only the latest bookmark upload or download thread. releaseResources joins this
     * thread.
     */
    Thread syncThread;
    /**
     * Joined in releaseResources when it is not null.
     */
    Thread loadThread;
    
    /**
     * Static forwarder that lets helper classes in this package reach the private method. The
     * other static ...Of methods follow the same pattern.
     */
    static void updateScreenSizeOf(ReaderView reader)
    {
        reader.updateScreenSize();
    }
    
    /**
     * Out-of-range sizes are ignored. For a valid size, the position is saved and read back, the
     * size is stored and given to the pager, and the same chapter, paragraph and offset are
     * restored. turnNext is then called, with any exception only logged, before the redraw.
     * Example: fontSize 26 and changeFontSize(true) gives 27.
     */
    private void applyFontSize(int paramInt)
    {
        int[] arrayOfInt;
        if (paramInt <= 92 && paramInt >= 12)
        {
            this.fontSize = paramInt;
            // Saved before the size changes, so the database and activity.book keep the position
            // from the old layout.
            saveReadingPosition();
            arrayOfInt = this.pageLoader.getPosition();
            this.activity.getDataAccess().saveSetting("SettingFontSize", Integer.toString(this.fontSize));
            this.pageLoader.setFontSize(this.fontSize);
            // A two-element position has no offset, so 0 is used.
            if (arrayOfInt.length <=2) {
                this.pageLoader.setPosition(arrayOfInt[0], arrayOfInt[1], 0);
            } else {
                this.pageLoader.setPosition(arrayOfInt[0], arrayOfInt[1], arrayOfInt[2]);
            }
            
            // The boolean result is ignored. Any exception is logged and the redraw still happens.
            try {
                this.pageLoader.turnNext();
            } catch (Exception err) {
                err.printStackTrace();
            }
            
            redraw();
        }
    }
    
    public final void setFontSize(int size)
    {
        applyFontSize(size);
    }
    
    static void showPraiseDialogOf(ReaderView reader)
    {
        reader.showPraiseDialog();
    }

    /**
     * Has no effect and reads no state.
     */
    public static void noOp() 
    {
    	// do nothing
    }
    
    static void initPageLoaderOf(ReaderView reader)
    {
        reader.initPageLoader();
    }
    
    /**
     * Removes every child first, including any praise label. A pageSwitchMode outside 0 to 5 keeps
     * the current pageView object and adds it again. Buffers and the touch listener are not set
     * here, so initBuffers must follow.
     */
    private void createPageView()
    {
        removeAllViews();
        
        if (this.pageSwitchMode == 0)
            this.pageView = new NoAnimationPageView(activity);
        else if (this.pageSwitchMode == 1)
            this.pageView = new CoverPageView(activity);
        else if (this.pageSwitchMode == 2)
            this.pageView = new HorizontalPageFlipView(activity);
        else if (this.pageSwitchMode == 3)
            this.pageView = new CurlPageView(activity);
        else if (this.pageSwitchMode == 4)
            this.pageView = new ScrollPageView(activity);
        else if (this.pageSwitchMode == 5)
            this.pageView = new VerticalPageView(activity);
       
        addView(this.pageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Ends auto-scroll and brings back the view for the configured mode in place of the
     * AutoScrollPageView. Buffers are reallocated at the current size and the page is drawn again.
     */
    private void rebuildView()
    {
        this.isAutoScrolling = false;
        createPageView();
        initBuffers();
        redraw();
        removeAllViews();
        addView(this.pageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
    
    /**
     * Does nothing while the pager is null. It writes the position to storage and copies it into
     * activity.book, which is where initPageLoader reads it back. A two-element position stores 1
     * as the third value.
     */
    private void saveReadingPosition()
    {
        if (this.pageLoader != null) {
            int[] position = this.pageLoader.getPosition();
            float progress = this.pageLoader.getProgress();
            int remaining = 0;
            if (this.activity.chapterList != null && this.activity.chapterList.size() > 0) {
                // Counts the chapters after the current index. Example: 20 chapters at index 4
                // gives 20 - 4 - 1 = 15.
                remaining = this.activity.chapterList.size() - this.pageLoader.getCurrentPage() - 1;
            }
            String chapterName = this.pageLoader.getChapterName();
            if (position.length <= 2) {
                this.activity.getDataAccess().updateBookPosition(this.activity.bookId,
                                                     position[0],
                                                     position[1],
                                                     1,
                                                     progress,
                                                     remaining,
                                                     chapterName);
                this.activity.book.position = position[0];
                this.activity.book.position2 = position[1];
                this.activity.book.position3 = 1;
            } else {
                this.activity.getDataAccess().updateBookPosition(this.activity.bookId,
                                                     position[0],
                                                     position[1],
                                                     position[2],
                                                     progress,
                                                     remaining,
                                                     chapterName);
                this.activity.book.position = position[0];
                this.activity.book.position2 = position[1];
                this.activity.book.position3 = position[2];
            }
        }
    }
    
    /**
     * screenWidth and screenHeight must be current, and pageView must already exist. The old
     * buffers are recycled, and new ARGB_8888 ones are made at screen size. The touch listener is
     * installed on the current pageView, so this must run again whenever pageView is replaced.
     */
    private void initBuffers()
    {
        this.pageView.setSize(this.screenWidth, this.screenHeight);
        recycleBitmap(this.frontBitmap);
        recycleBitmap(this.background);
        this.frontBitmap = Bitmap.createBitmap(this.screenWidth, this.screenHeight, Bitmap.Config.ARGB_8888);
        this.background = Bitmap.createBitmap(this.screenWidth, this.screenHeight, Bitmap.Config.ARGB_8888);
        this.frontCanvas = new Canvas(this.frontBitmap);
        this.backCanvas = new Canvas(this.background);
        this.pageView.setOnTouchListener(new ReaderTouchListener(this));
        touchController.attach(pageView);
    }
    
    /**
     * Skipped while the page view is animating, so a flip in progress is not overwritten. The same
     * bitmap is given as both front and back, which shows a still page.
     */
    private void redraw()
    {
        if ((this.pageView != null) && (this.pageLoader != null) && (!this.pageView.isAnimating()))
        {
            this.pageLoader.drawTo(this.frontCanvas);
            this.pageView.clearBackground();
            this.pageView.setBitmaps(this.frontBitmap, this.frontBitmap);
            this.pageView.postInvalidate();
        }
    }
    
    /**
     * Example: a 1080x1920 display with statusBarHeight 60 and fullScreen 0 gives 1080x1860.
     */
    private void updateScreenSize()
    {
        if (this.fullScreen == 1)
        {
            this.screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
            this.screenHeight = this.activity.getWindowManager().getDefaultDisplay().getHeight();
        }
        else
        {
            this.screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
            this.screenHeight = this.activity.getWindowManager().getDefaultDisplay().getHeight();
            this.screenHeight -= this.statusBarHeight;
        }
    }
    
    /**
     * Picks the pager by the lower-cased file extension: .umd, .epub and .qd each have their own
     * class, and any other extension uses MappedTextPager. It then sets the start position,
     * spacing, smooth scroll, background and colours. Finally it loads the file and draws into
     * frontCanvas, so initBuffers must have run first.
     */
    private void initPageLoader()
    {
    	
    	// Local alias for this object; every line below goes through it.
    	ReaderView ReaderView = this; 
    	
        if (ReaderView.activity.book.filePath.toLowerCase().endsWith(".umd")) {
            ReaderView.pageLoader = new SegmentList(ReaderView.screenWidth, ReaderView.screenHeight, ReaderView.fontSize,
            		ReaderView.fontColor,
            		ReaderView.backColor,ReaderView.activity.book,
            		ReaderView.activity);
        } else if (ReaderView.activity.book.filePath.toLowerCase().endsWith(".epub")) {
        	ReaderView.pageLoader = new EpubPageLoader(ReaderView.screenWidth, ReaderView.screenHeight, ReaderView.fontSize,
            		ReaderView.fontColor,
            		ReaderView.backColor,ReaderView.activity.book,
            		ReaderView.activity);
        } else if (ReaderView.activity.book.filePath.toLowerCase().endsWith(".qd")) {
        	// Only the .qd pager is attached back to this view.
        	ReaderView.pageLoader = new ChapterHost(ReaderView.screenWidth, ReaderView.screenHeight, ReaderView.fontSize,
            		ReaderView.fontColor,
            		ReaderView.backColor,ReaderView.activity.book,
            		ReaderView.activity);
        	((ChapterHost)ReaderView.pageLoader).attach(ReaderView);
        } else {
        	ReaderView.pageLoader = new MappedTextPager(ReaderView.screenWidth, ReaderView.screenHeight, ReaderView.fontSize,
            		ReaderView.fontColor,
            		ReaderView.backColor,ReaderView.activity.book,
            		ReaderView.activity);
        }
        
        Intent intent = ReaderView.activity.getIntent();
        
        // A ChapterIndex extra from the launching intent takes priority over the position saved in
        // the book.
        if (intent.hasExtra("ChapterIndex")) {
            int chapterIndex = intent.getIntExtra("ChapterIndex", -1);
            
            ReaderView.pageLoader.setPosition(chapterIndex, 0, 0);
            // Applied once: a reload keeps the position read since.
            intent.removeExtra("ChapterIndex");
            
            // Example: ChapterIndex 3 sets isFirstLoad to false. ChapterIndex 0 sets it to true.
            if (chapterIndex > 0) {
                ReaderView.isFirstLoad = false;
            } else {
                ReaderView.isFirstLoad = true;
            }
            
        } else {
        	// Reads the values that saveReadingPosition last copied into activity.book.
        	ReaderView.pageLoader.setPosition(ReaderView.activity.book.position,
                                               ReaderView.activity.book.position2,
                                               ReaderView.activity.book.position3);
        	ReaderView.isFirstLoad = true;
        }
        
        ReaderView.pageLoader.pageSpacing = ReaderView.pageSpacing;

        // The "1" value of big5Flag switches on the pager's smooth scroll.
        ReaderView.pageLoader.setSmoothScroll(ReaderView.big5Flag.equalsIgnoreCase("1"));
        // The old image is recycled before the new one is loaded, because the pager holds the same
        // object.
        recycleBitmap(ReaderView.backBitmap);
        // Passing false keeps fontColor, but loadBackgroundBitmap still overwrites backColor for
        // known image values. That is why the page view's back colour is set after this call.
        ReaderView.backBitmap = ReaderView.loadBackgroundBitmap(ReaderView.backImage, false);
        ReaderView.pageLoader.backBitmap = ReaderView.backBitmap;
        ReaderView.pageView.setBackColor(ReaderView.backColor);
        
        // Night mode overrides the colours after the background is chosen and removes the pager's
        // image. The backBitmap field still holds that image.
        if (ReaderView.nightMode == 1) {
        	ReaderView.pageLoader.setTextColor(Color.parseColor("#333333"));
        	ReaderView.pageLoader.setBackColor(Color.parseColor("#000000"));
        	ReaderView.pageView.setBackColor(Color.parseColor("#000000"));
        	ReaderView.pageLoader.backBitmap = null;
        }

        // If loading or the first draw throws, the error is logged and message 5 is sent to the
        // handler instead of being thrown to the caller.
        try
        {
        	ReaderView.pageLoader.setFileName(ReaderView.activity.book.filePath);
        	ReaderView.pageLoader.drawTo(ReaderView.frontCanvas);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ReaderView.handler.sendEmptyMessage(5);
        }
    }
    
    static void praiseChapterOf(ReaderView reader)
    {
        reader.praiseChapter();
    }
    
    /**
     * Each stored entry uses url as the setting key and localPath as its value. Keys are compared
     * without case. Unknown keys are ignored, and a repeated key keeps the last value.
     * Integer.parseInt throws on a non-numeric value, and that exception reaches the constructor.
     */
    private void loadSettings()
    {
        ArrayList list = activity.getDataAccess().getSettings();
        for (int i = 0; i < list.size(); i++) {
            CoverInfo entry = (CoverInfo) list.get(i);
            if (entry.url.equalsIgnoreCase("SettingBackColor")) {
                backColor = Integer.parseInt(entry.localPath);
            } else if (entry.url.equalsIgnoreCase("SettingBrightness")) {
                brightness = Integer.parseInt(entry.localPath);
            } else if (entry.url.equalsIgnoreCase("SettingFontColor")) {
                fontColor = Integer.parseInt(entry.localPath);
            } else if (entry.url.equalsIgnoreCase("SettingBackImage")) {
                backImage = Integer.parseInt(entry.localPath);
            } else if (entry.url.equalsIgnoreCase("SettingFontSize")) {
                fontSize = Integer.parseInt(entry.localPath);
            } else if (entry.url.equalsIgnoreCase("SettingPageSwitch")) {
                pageSwitchMode = Integer.parseInt(entry.localPath);
            } else if (entry.url.equalsIgnoreCase("SettingAutoScroll")) {
                autoScrollSpeed = Integer.parseInt(entry.localPath);
            } else if (entry.url.equalsIgnoreCase("SettingBig5")) {
                big5Flag = entry.localPath;
            } else if (entry.url.equalsIgnoreCase("SettingScreenOrientation")) {
                screenOrientation = entry.localPath;
            } else if (entry.url.equalsIgnoreCase("SettingWakeLock")) {
                wakeLock = Integer.parseInt(entry.localPath);
            } else if (entry.url.equalsIgnoreCase("SettingIsNight")) {
                nightMode = Integer.parseInt(entry.localPath);
            } else if (entry.url.equalsIgnoreCase("SettingSystemBrightness")) {
                systemBrightness = Integer.parseInt(entry.localPath);
            } else if (entry.url.equalsIgnoreCase("SettingFullScreen")) {
                fullScreen = Integer.parseInt(entry.localPath);
            } else if (entry.url.equalsIgnoreCase("SettingBackImagePath")) {
                backImagePath = entry.localPath;
            } else if (entry.url.equalsIgnoreCase("SettingVolumeKeyPage")) {
                volumeKeyPage = Integer.parseInt(entry.localPath);
            } else if (entry.url.equalsIgnoreCase("SettingAutoDownloadNextChapter")) {
                // A missing value counts as on. Otherwise only "1" turns it on.
                autoDownloadNextChapter = entry.localPath == null ? true : entry.localPath.equalsIgnoreCase("1");
            }
        }
        
        // A stored 0 is treated as unset, so the colour 0 itself can never be kept.
        if (fontColor == 0) {
            fontColor = Color.parseColor("#000000");
        }
        if (backColor == 0) {
            backColor = Color.parseColor("#FFFFFF");
        }
        if (big5Flag == null) {
            // traditional characters by default for Taiwan locales
            if (Locale.getDefault().getCountry().equalsIgnoreCase("tw")) {
                big5Flag = "1";
            } else {
                big5Flag = "0";
            }
        }
        // The default is written back so the next load finds it stored.
        if (pageSwitchMode == -1) {
            pageSwitchMode = 1;
            ContentHelper.store(activity.getDataAccess(), "SettingPageSwitch", String.valueOf(pageSwitchMode));
        }
        // Locks the activity to its current orientation, either landscape or portrait.
        if (screenOrientation == null || screenOrientation.equalsIgnoreCase("0")) {
            activity.setRequestedOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Written on every load, so the key exists in storage after the first run.
        ContentHelper.store(activity.getDataAccess(), "SettingVolumeKeyPage", String.valueOf(volumeKeyPage));
    }
    
    static void initBuffersOf(ReaderView reader)
    {
        reader.initBuffers();
    }
    
    /**
     * Casts the pager to ChapterHost, so it needs a .qd book. With SettingIsPraise "1",
     * praiseChapter runs at once with no dialog. Otherwise a dialog holding the praise or buy view
     * is shown.
     */
    private void showPraiseDialog()
    {
        ChapterItem item = ((ChapterHost) pageLoader).getCurrentChapter();
        // A chapter with no praise record (volume) takes the praise path. Otherwise the buy view
        // is shown.
        if (item.volume == null) {
            if (ContentHelper.lookup(activity.getDataAccess(), "SettingIsPraise", "0").equalsIgnoreCase("1")) {
                int chapterId = item.chapterId;
                praiseChapter();
            } else {
                Dialog dialog = new Dialog(activity, R.style.QDDialog);
                praiseDialogView = new ChapterPraiseView(activity);
                praiseDialogView.setPraiseDialogListener(new BuyDialogCallback(this, dialog));
                dialog.setContentView(praiseDialogView);
                dialog.show();
            }
        } else {
            Dialog dialog = new Dialog(activity, R.style.QDDialog);
            buyChapterView = new ChapterBuyView(activity, activity.book.qdBookId, item.chapterId);
            buyChapterView.setDataLoadedListener(new DialogDismissListener(this, dialog));
            dialog.setContentView(buyChapterView);
            dialog.show();
        }
    }
    
    /**
     * The pager's count field marks whether the chapter has been praised. Above 0, only a toast is
     * shown. Otherwise praiseCount goes up by one, count becomes 1 and the page is redrawn, then a
     * floating "+1" label is animated 100 dp above the bottom. Last, the chapter is sent to
     * praiseHelper, which again needs a ChapterHost pager.
     */
    private void praiseChapter()
    {
        if (this.pageLoader.count > 0)
        {
            this.activity.toaster.show(this.activity, "此章节已赞过", Toast.LENGTH_SHORT);
        }
        else
        {
            this.pageLoader.praiseCount += 1;
            this.pageLoader.count = 1;
            redraw();
            TextView praiseOneText = new TextView(this.activity);
            praiseOneText.setText("+1");
            praiseOneText.setTextColor(-13421773);
            
            praiseOneText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.praise_big),
                                                                  				 null,
                                                                  				 null,
                                                                  				 null);
            
            praiseOneText.setTextSize(this.activity.dpToPx(26.0F));
            
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, this.activity.dpToPx(100.0F));
            layoutParams.addRule(14);
            layoutParams.addRule(12);
            
            addView(praiseOneText, layoutParams);
            Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.praise_anim);
            animation.setFillAfter(true);
            // setFillAfter keeps the label at its end state. The listener is given the label so it
            // can act on it when the animation ends.
            animation.setAnimationListener(new ViewRemoveAnimationListener(this, praiseOneText));
            
            praiseOneText.setAnimation(animation);
            
            this.praiseHelper.praiseChapter(((ChapterHost)this.pageLoader).getCurrentChapter());
        }
    }
    
    static void rebuildViewOf(ReaderView reader)
    {
        reader.rebuildView();
    }
    
    /**
     * One auto-scroll step, run on the handler's thread, for callers on other threads.
     */
    public final void scrollOnce()
    {
        handler.sendEmptyMessage(4);
    }

    /**
     * Does nothing unless pageView is an AutoScrollPageView. Each call moves the offset down by
     * one pixel. When offset + 1 reaches screenHeight, the offset wraps to 0 and the next page is
     * drawn into the back buffer. Example with screenHeight 1860: an offset of 1859 wraps, and 1
     * is then set.
     */
    static void autoScrollStep(ReaderView reader)
    {
        if (reader.pageView instanceof AutoScrollPageView) {
            AutoScrollPageView scrollView = (AutoScrollPageView) reader.pageView;
            float offset = scrollView.getScrollOffset();
            if (offset + 1.0F >= reader.screenHeight) {
                offset = 0.0F;
                reader.pageLoader.drawTo(reader.frontCanvas);
                try {
                    reader.pageLoader.turnNext();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reaching the last page ends auto-scroll through rebuildView, and no further
                // offset is set.
                if (reader.pageLoader.isLastPage()) {
                    reader.activity.toaster.show(reader.activity, "当前已经是最后一页", Toast.LENGTH_SHORT);
                    reader.rebuildView();
                    return;
                }
                reader.pageLoader.drawTo(reader.backCanvas);
            }
            scrollView.setScrollOffset(offset + 1.0F);
            reader.pageView.setBitmaps(reader.frontBitmap, reader.background);
            reader.pageView.postInvalidate();
        }
    }
    
    /**
     * Cases 1 to 6 decode a built-in image and set the matching backColor, and they also set
     * fontColor only when assignColorValue is true. Case -1 decodes backImagePath and never
     * changes fontColor. Any other value, and any file that fails to decode, gives null. The
     * screen size is refreshed before scaling, so the image always fills the current screen.
     */
    private Bitmap loadBackgroundBitmap(int value, boolean assignColorValue)
    {
    	Bitmap bitmap = null;

        switch (value)
        {
          
          case 1:
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.readbg1);
            this.backColor = -598871;
            if (assignColorValue) {
                this.fontColor = Color.parseColor("#000000");
            }
            break;
          case 2:
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.readbg2);
            this.backColor = -2628114;
            if (assignColorValue) {
                this.fontColor = Color.parseColor("#3b494c");
            }
            break;
          case 3:
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.readbg3);
            this.backColor = -11250604;
            if (assignColorValue) {
                this.fontColor = Color.parseColor("#d8d8d8");
            }
            break;
          case 4:
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.readbg4);
            this.backColor = -2631721;
            if (assignColorValue) {
                this.fontColor = Color.parseColor("#333333");
            }
            break;
          case 5:
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.readbg5);
            this.backColor = -996701;
            if (assignColorValue) {
                this.fontColor = Color.parseColor("#4f2903");
            }
            break;
          case 6:
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.readbg6);
            this.backColor = -5465217;
            if (assignColorValue) {
                this.fontColor = Color.parseColor("#000000");
            }
            break;
          case -1:
            bitmap = BitmapFactory.decodeFile(this.backImagePath);
            this.backColor = -1;
            break;
        }

        Bitmap localBitmap;

        if (bitmap != null)
        {
            updateScreenSize();
            localBitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);
        }
        else
        {
            localBitmap = null;
        }

        return localBitmap;
    }
    
    /**
     * Acts only on a dialog that is showing. A RefreshPageTask is then posted 100 ms later.
     */
    private void dismissDialog(Dialog dialog)
    {
        if (dialog != null && dialog.isShowing())
        {
            DialogHelper2.dismissDialog(dialog);
            this.handler.postDelayed(new RefreshPageTask(this), 100L);
        }
    }
    
    /**
     * Accepts null and bitmaps that are already recycled.
     */
    private static void recycleBitmap(Bitmap bitmap)
    {
        if ((bitmap != null) && (!bitmap.isRecycled())) {
            
            bitmap.recycle();
        }
    }
    
    public final void refresh()
    {
        redraw();
    }
    
    static void redrawOf(ReaderView reader)
    {
        reader.redraw();
    }
    
    static void dismissDialogOf(ReaderView reader, Dialog dialog)
    {
        reader.dismissDialog(dialog);
    }
    
    /**
     * Covers the middle half on each axis, using integer division. Example: a width of 1080 gives
     * 270 < x < 810.
     */
    private boolean isInCenter(MotionEvent ev)
    {
        return (ev.getX() > screenWidth / 4) 
        		&& (ev.getX() < (screenWidth / 4) * 3) 
        		&& (ev.getY() > screenHeight / 4)
        		&& (ev.getY() < (screenHeight / 4) * 3);
    }
    
    /**
     * Returns false when the activity closed an open panel, or when a buy-all, auto-download or
     * buy-area tap was used up. Otherwise it returns true. A press outside the centre turns the
     * pager before the view animates, so the flip view already has both bitmaps when it gets the
     * event.
     */
    private boolean handleTouch(View v, MotionEvent ev)
    {
        boolean isPraised = true;
        
        if (activity.closePanelIfOpen()) {
            isPraised = false;
        } else if (v == pageView) {
            
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            	
                touchPoint.set(ev.getX(), ev.getY());
                
                // While TTS is ready, a press only stops reading. It does not turn the page.
                if (ttsPlayer != null && ttsPlayer.isTtsReady) {
                    
                    ttsPlayer.stopReading();
                    return isPraised;
                }
                
                // A press in the centre is not passed to the page view. It either hits a
                // ChapterHost area or waits for release to open the menu.
                if (isInCenter(ev)) {
                    
                    centerTapPending = true;
                    
                    if ((pageLoader instanceof ChapterHost) && 
                        ((ChapterHost)pageLoader).isBuyAll(touchPoint)) {
                        
                        purchaseChapter(((ChapterHost) pageLoader).getCurrentChapter());
                        return false;
                        
                    } else if ((pageLoader instanceof ChapterHost) && ((ChapterHost) pageLoader).isAutoDownloadTap(touchPoint)) {
                        
                        autoDownloadNextChapter = !autoDownloadNextChapter;
                        ContentHelper.store(activity.getDataAccess(), "SettingAutoDownloadNextChapter", autoDownloadNextChapter ? "1" : "0");
                        redraw();
                        return false;    
                    }              
                    
                    return isPraised;
                }
                
                // Buy area: the middle fifth of the width along a 30 dp strip at the bottom.
                // Example: a width of 1080 gives x from 432 to 648.
                Rect buyRect = new Rect();
                
                buyRect.left = (screenWidth / 5) * 2;
                buyRect.right = (screenWidth / 5) * 3;
                buyRect.bottom = screenHeight;
                buyRect.top = screenHeight - activity.dpToPx(30.0F);
                
                boolean isInBuyRect = buyRect.contains((int) ev.getX(), (int) ev.getY());
                
                if (isInBuyRect) {
                    
                    boolean isPending = false;
                    
                    if ((pageLoader instanceof ChapterHost)) {
                        ChapterItem chapter = ((ChapterHost) pageLoader).getCurrentChapter();
                        isPending = ((ChapterHost) pageLoader).canBuy(chapter);
                    }
                    
                    // Only when the current chapter can be bought does this press open the buy or
                    // praise dialog. Otherwise the press goes on as a page turn.
                    if (isPending) {
                        showPraiseDialog();
                        centerTapPending = false;
                        return false;
                    }
                }
                
                centerTapPending = false;
                
                // The current page is drawn into the front buffer before turning, so the flip
                // starts from what is on screen.
                pageView.setTouchPoint(ev.getX(), ev.getY());
                
                pageLoader.drawTo(frontCanvas);
                
                if (pageView.isTurningBack()) { // page back

                    try {
                        // If the pager cannot turn back, or throws, the event is not passed to the
                        // page view, so no animation starts.
                        if (!pageLoader.turnPrevious()) {
                            return isPraised;
                        }
                    } 
                    catch (Exception e) {
                        e.printStackTrace();
                        return isPraised;
                    }
                    
                    // Having reached the first page, only the front buffer is redrawn and no back
                    // buffer is prepared.
                    if (pageLoader.isFirstPage()) {
                    	
                        activity.toaster.show(activity, "当前已经是第一页", Toast.LENGTH_SHORT);
                        pageLoader.drawTo(frontCanvas);
                        return isPraised;
                    }
                    
                    pageLoader.drawTo(backCanvas);
                    
                } else {
                    
                    try {
                        if (!pageLoader.turnNext()) {
                            return isPraised;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return isPraised;
                    }
                    
                    if (pageLoader.isLastPage()) {
                    	
                        // On the last page, only books with a positive qdBookId open
                        // ShowBookLastPageActivity. Other books just stop.
                        if (activity.book.qdBookId > 0) {
                        	
                            redraw();
                            
                            Intent intent = new Intent(activity, ShowBookLastPageActivity.class);
                            intent.putExtra("QDBookId", activity.book.qdBookId);
                            intent.putExtra("BookId", activity.book.bookId);
                            activity.startActivity(intent);
                            pageLoader.drawTo(frontCanvas);
                        }
                        
                        return isPraised;
                    }
                    
                    pageLoader.drawTo(backCanvas);
                }
                
                // The touch is released and both buffers are set before the event falls through to
                // handleTouchEvent, which animates between them.
                pageView.releaseTouch();
                pageView.setBitmaps(frontBitmap, background);
                
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            	
                if (isInCenter(ev)) {
                	
                    // Movement inside the centre while a press is pending is not passed on, so it
                    // starts no flip.
                    if (centerTapPending) {
                        return isPraised;
                    }
                    
                } else {
                	
                	// if touch point is out of the pending area, reset pending state
                    centerTapPending = false;
                }
                
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                
                // Releasing in the centre while the press is still pending opens the touch menu
                // instead of passing the event on.
                if (isInCenter(ev) && centerTapPending) {
                    touchController.show(this);
                    return isPraised;
                }
            }
            
            pageView.handleTouchEvent(ev);
        }
        
        return isPraised;
    }
    
    static boolean handleTouchOf(ReaderView reader, View v, MotionEvent ev)
    {
        return reader.handleTouch(v, ev);
    }
    
    /**
     * Accepts levels 0 to 10. The level is saved as a string and turned into a pixel height by
     * BasePager.lineHeightFor before the redraw.
     */
    private void changeLineHeightTo(int lineHeight)
    {
        String value = ContentHelper.lookup(activity.getDataAccess(), "SettingLineHeight", "3");
        Integer.valueOf(value).intValue();
        
        if ((lineHeight <= 10) && (lineHeight >= 0))
        {
            activity.getDataAccess().saveSetting("SettingLineHeight", Integer.toString(lineHeight));
            pageLoader.setLineHeight(BasePager.lineHeightFor(lineHeight));
            redraw();
        }
    }
    
    /**
     * Daemon timer: the first tick comes after 30 s and then one every 30 s, each handled by
     * MessageTimerTask. The field holds only the latest timer.
     */
    static void startPeriodicTimer(ReaderView reader)
    {
        MessageTimerTask ticker = new MessageTimerTask(reader);
        reader.autoSaveTimer = new Timer(true);
        reader.autoSaveTimer.schedule(ticker, 30000L, 30000L);
    }
    
    /**
     * The context must be a TextReadActivity because of the cast. loadSettings runs before
     * createPageView, so pageSwitchMode is already valid, and TouchController is built with that
     * page view. The loading dialog cannot be cancelled. No buffers or pager exist yet: they are
     * made in later calls, starting from the runnable queued on pageView.
     */
    public ReaderView(Context context) {
        
    	super(context);
        
        activity = (TextReadActivity)context;
        
        menuController =  new ReaderMenuController(activity, this);
        loadingDialog  = ProgressDialog.show(activity, null,
        							"正在打开书籍,请稍候...\n" + activity.getRandomQuote(),
                                    true, false);
        loadSettings();
        createPageView();
        gestureOverlay = new GestureOverlayView(activity);
        GestureLibrary localGestureLibrary = 
        				GestureLibraries.fromRawResource(activity, R.raw.gestures);
        
        GestureDispatchListener rdispatch = new GestureDispatchListener(this,
                                                            localGestureLibrary);
        
        gestureOverlay.addOnGesturePerformedListener(rdispatch);
        // The gesture library is loaded after its listener is added.
        localGestureLibrary.load();
        praiseHelper = new ChapterPraiseHelper(activity);
        touchController = new TouchController(activity, pageView);
        
        pageView.post(new WindowFrameRunnable(this));
    }
    
    /**
     * Reports the book's qdBookId, its stored position and the app's source.
     */
    public final void reportCloseBook()
    {
        this.activity.trackEvent("CloseBook",
        							String.valueOf(this.activity.book.qdBookId),
        							"", "CloseBook",
        							String.valueOf(this.activity.book.position),
        							this.activity.app.source);
    }
    
    /**
     * Passing true sets the font colour for built-in images, and -1 uses the custom file. Both the
     * image and font colour settings are stored. Choosing a background always turns night mode
     * off.
     */
    public final void setBackgroundImage(int backImage)
    {
        this.backImage = backImage;
        recycleBitmap(this.backBitmap);
        this.backBitmap = loadBackgroundBitmap(this.backImage, true);
        pageLoader.backBitmap = this.backBitmap;
        pageView.setBackColor(this.backColor);
        pageLoader.setTextColor(this.fontColor);
        redraw();
        activity.getDataAccess().saveSetting("SettingBackImage", Integer.toString(this.backImage));
        activity.getDataAccess().saveSetting("SettingFontColor", Integer.toString(this.fontColor));
        if (this.nightMode == 1)
        {
        	this.nightMode = 0;
        	this.activity.getDataAccess().saveSetting("SettingIsNight", String.valueOf(this.nightMode));
        }
    }
    
    /**
     * Starts a new thread on every call. The reference is kept in syncThread so releaseResources
     * can wait for it.
     */
    public final void downloadBookmarks(boolean isDownloadAll)
    {
        activity.toaster.show(activity, "正在下载书签...", Toast.LENGTH_SHORT);
        syncThread = new Thread(new DownloadBookmarkTask(this, isDownloadAll));
        syncThread.start();
    }

    /**
     * Acts as a press 0.9 px inside the bottom-right corner, so a corner flip looks like a tap
     * there. Returns true only when turnNext succeeded and the new page is not the last one. On
     * the last page nothing animates and false is returned.
     */
    public final boolean turnToNextPage()
    {
        pageView.setTouchPoint(screenWidth - 0.9F, screenHeight - 0.9F);
        pageLoader.drawTo(frontCanvas);
        
        boolean result = false;
        
        try {
            result = pageLoader.turnNext();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if (!pageLoader.isLastPage()) {
            
            if (result) {
               
            	pageView.releaseTouch();
                pageLoader.drawTo(backCanvas);
                pageView.setBitmaps(frontBitmap, background);
                pageView.flipDone();
            }
            
        } else {
            result = false;
        }
        
        return result;
    }

    /**
     * Switches the window flag, stores the choice, then reloadReader recomputes the height.
     */
    public final void toggleFullScreen()
    {
        if (fullScreen == 1)
        {
            // The reader is reloaded because the usable height changes.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getDataAccess().saveSetting("SettingFullScreen", "0");
            fullScreen = 0;
        }
        else
        {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getDataAccess().saveSetting("SettingFullScreen", "1");
            fullScreen = 1;
        }
        reloadReader();
    }
    
    /**
     * The choices are fast, medium and slow in that order. The choice made is applied by
     * AutoScrollSpeedListener. Nothing is shown while the activity is finishing.
     */
    public final void showAutoScrollSpeedDialog()
    {
        int i = autoScrollSpeed == 50 ? 1 : 0;
        
        if (autoScrollSpeed == 100) {
            i = 2;
        }
        
        if (!activity.isFinishing()) {
            
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            
            builder.setTitle("自动滚屏速度")
            		   .setIcon(android.R.drawable.ic_dialog_info )
            	       .setSingleChoiceItems(new String[] { "快速", "中等", "慢速" }, 
            	    		   				i, new AutoScrollSpeedListener(this))
                   .setNegativeButton("取消", null);
            
            builder.show();
        }
    }
    
    /**
     * The chosen image comes back in handleActivityResult under request code 101.
     */
    public final void pickBackgroundImage()
    {
        Intent photoPickerIntent = new Intent("android.intent.action.GET_CONTENT", null);
        photoPickerIntent.addCategory("android.intent.category.OPENABLE");
        photoPickerIntent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(photoPickerIntent, "选择图片"), 101);
    }

    /**
     * The position is saved first so initPageLoader can read it from activity.book. All three
     * bitmaps are recycled and set to null, and the menu and settings views held by
     * touchController are dropped. The size, buffers and pager are then rebuilt in that order,
     * because the pager draws into the new frontCanvas. The result is shown as a still page.
     */
    public final void reloadReader() {
    	
    	saveReadingPosition();
        
    	if (frontBitmap != null) { frontBitmap.recycle(); }
    	if (background  != null) { background.recycle(); }
        if (backBitmap  != null) { backBitmap.recycle(); }
       
        frontBitmap = null;
        background = null;
        backBitmap = null;
        touchController.menuView = null;
        touchController.settingView = null;
        
        updateScreenSize();
        initBuffers();
        initPageLoader();
        pageView.setBitmaps(frontBitmap, frontBitmap);
        this.handler.sendEmptyMessage(1);
    }
    
    /**
     * Runs only for books whose type is "qd", when SettingAutoDownloadBookMark is "1", and on a
     * first load. It downloads at most once for each view.
     */
    public final void autoDownloadBookmarks()
    {
        boolean flag = activity.book.type.equalsIgnoreCase("qd");
        
        if (flag) {
        	
            String s = com.jaltelio.QDReader.DataAccess
            		.ContentHelper.lookup(activity.getDataAccess(),
            							 "SettingAutoDownloadBookMark", 
            							 "0");
            
            if ((s != null) && (s.equalsIgnoreCase("1")) 
            		&& (!bookmarkDownloaded) 
            		&& (isFirstLoad)) {
            	
            	downloadBookmarks(true); 
            	bookmarkDownloaded = true;
            }
        }
    }
    
    /**
     * Switches night mode on or off. Turning it on sets grey text on black and removes the image.
     * Turning it off reloads the image without changing fontColor and restores the stored colours.
     * The new state is stored, then the page is redrawn.
     */
    public final void setNightModeColors()
    {
        if (nightMode == 0)
        {
            pageLoader.setTextColor(Color.parseColor("#333333"));
            pageLoader.setBackColor(Color.parseColor("#000000"));
            pageView.setBackColor(Color.parseColor("#000000"));
            pageLoader.backBitmap = null;
            nightMode = 1;
            activity.getDataAccess().saveSetting("SettingIsNight", String.valueOf(nightMode));
        }
        else
        {
            recycleBitmap(backBitmap);
            
            backBitmap = loadBackgroundBitmap(backImage, false);
            pageLoader.backBitmap = backBitmap;
            pageView.setBackColor(backColor);
            pageLoader.setBackColor(backColor);
            pageLoader.setTextColor(fontColor);
            
            nightMode = 0;
            activity.getDataAccess().saveSetting("SettingIsNight", String.valueOf(nightMode));
        }
        
        redraw();
    }
    
    public final void toggleOrientation()
    {
        // The new orientation's size is applied later, when onConfigurationChanged runs
        // reloadReader.
        touchController.dismiss();
        
        int currentOrientation = getResources().getConfiguration().orientation;
        
        // Portrait switches to landscape; any other orientation switches to portrait.
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    
    /**
     * The TtsManager is created on the first call and reused after that.
     */
    public final void startTts()
    {
        if (ttsPlayer == null) {
        	
            ReaderTtsCallback callback = new ReaderTtsCallback(this);
            ttsPlayer = new TtsManager(activity, callback);
        }
        
        ttsPlayer.startReading();
    }

    /**
     * Replaces pageView with an AutoScrollPageView, so rebuildView can later bring back the mode's
     * view. The existing buffers are reused: the current page goes into front and the next into
     * back. A tap is handled by TouchDownListener, and AutoScrollTask runs on a new thread. On the
     * last page it shows a toast and rebuilds the normal view.
     */
    public final void startAutoScroll()
    {
    	touchController.dismiss();
        isAutoScrolling = true;
        this.activity.toaster.show(this.activity, "您已进入自动滚动模式，点击屏幕退出", Toast.LENGTH_LONG);
        pageView = new AutoScrollPageView(this.activity);
        pageView.setSize(screenWidth, screenHeight);
        pageLoader.drawTo(frontCanvas);
        try
        {
        	pageLoader.turnNext();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        if (pageLoader.isLastPage()) {
            activity.toaster.show(activity, "当前已经是最后一页", Toast.LENGTH_SHORT);
            rebuildView();
        } else {
        	pageLoader.drawTo(backCanvas);
            pageView.setOnTouchListener(new TouchDownListener(this));
            pageView.setBitmaps(frontBitmap, background);
            removeAllViews();
            addView(pageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            autoScrollThread = new Thread(new AutoScrollTask(this));
            autoScrollThread.start();
        }
    }
    
    /**
     * Values outside 1 to 10 are ignored. The value is stored, then applied to the window.
     */
    public final void setBrightness(int brightness)
    {
        if ((brightness > 0) && (brightness <= 10))
        {
            this.brightness = brightness;
            activity.getDataAccess().saveSetting("SettingBrightness", Integer.toString(this.brightness));
            brightnessHelper.setBrightness(activity, this.brightness);
            BrightnessController.clearButtonBrightness(this.activity.getWindow());
        }
    }
    
    /**
     * The dialog always starts from black for font colour or white for background, not from the
     * current colour. The chosen colour goes to ColorPickListener, which reads isEditingFontColor.
     */
    public final void showColorPicker(boolean fontColor)
    {
        isEditingFontColor = fontColor;
        int currentColorValue;
        
        if (isEditingFontColor) {
            currentColorValue = Color.parseColor("#000000");
        } else {
            currentColorValue = Color.parseColor("#FFFFFF");
        }
        
        if (!this.activity.isFinishing())
        {
            ColorPickListener listener = new ColorPickListener(this);
            ColorPickerDialog dialog = new ColorPickerDialog(this.activity, listener, currentColorValue);
            
            if (this.isEditingFontColor) {
            	dialog.setTitle("字体颜色");
            } else {
            	dialog.setTitle("背景颜色");
            }
            
            dialog.show();
        }
    }
    
    /**
     * Returns true for every key-up of a page key. Returns true for a key-down that turned a page.
     * While TTS is ready, or when volumeKeyPage is not 1, key-downs return false, which leaves
     * volume keys to the system.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean flag = false;
        
        int action = event.getKeyCode();
        // Volume down, D-pad down and D-pad right turn forward. Volume up, D-pad up and D-pad
        // left turn back. Any other key returns false.
        if (action != KeyEvent.KEYCODE_VOLUME_DOWN && action != KeyEvent.KEYCODE_DPAD_DOWN && action != KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (action == KeyEvent.KEYCODE_VOLUME_UP || action == KeyEvent.KEYCODE_DPAD_UP || action == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Key-up events are consumed without acting, so each press turns the
                // page once.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    flag = true;
                } else if (((ttsPlayer == null) || (!ttsPlayer.isTtsReady)) 
                        && (volumeKeyPage == 1)) {
                	
                	// A turn back acts as a press 0.9 px inside the bottom-left corner.
                	pageView.setTouchPoint(0.9F, screenHeight - 0.9F);
                	
                    pageLoader.drawTo(frontCanvas);
                    
                    boolean newChapter = false;
                    
                    try {
                        // Animation starts only when turnPrevious returned true and the first page
                        // was not reached.
                        newChapter = pageLoader.turnPrevious();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                    if (pageLoader.isFirstPage()) {
                        activity.toaster.show(activity, "当前已经是第一页", Toast.LENGTH_SHORT);
                    } else if (newChapter) {
                        pageView.releaseTouch();
                        pageLoader.drawTo(backCanvas);
                        pageView.setBitmaps(frontBitmap, background);
                        pageView.flipBackDone();
                    }
                    
                    flag = true;
                }
            }
        } else {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                flag = true;
            } else if ((ttsPlayer == null || !ttsPlayer.isTtsReady) && (volumeKeyPage == 1)) {
                turnToNextPage();
                flag = true;
            }
        }
        
        return flag;
    }
    
    /**
     * Opens the touch menu and always returns false.
     */
    public final boolean onMenuTapped()
    {
        touchController.show(this);
        return false;
    }
    
    public final String[] getChapterNames()
    {
        return pageLoader.getChapterTitles();
    }
    
    public final void showReaderMenu()
    {
        touchController.dismiss();
        activity.showMenu();
    }
    
    /**
     * Has an effect only for ChapterHost books. It returns RESULT_OK with IsDownloadAll and the
     * book id, opens MainActivity with the same intent, and finishes the activity.
     */
    public final void openBookshelfDownload()
    {
        if (pageLoader instanceof ChapterHost)
        {
            touchController.dismiss();
            Intent intent = new Intent();
            intent.putExtra("IsDownloadAll", true);
            intent.putExtra("QDBookId", activity.book.qdBookId);
            intent.setClass(activity, MainActivity.class);
            // The result is set, MainActivity is started, and this activity
            // finishes.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.startActivity(intent);
            activity.finish();
        }
    }
    
    /**
     * Moves one step and stays within 12 to 92. Example: at 92, an increase does nothing.
     */
    public final void changeFontSize(boolean largeFont)
    {
        if (largeFont)
        {
            if (fontSize < 92) {
               applyFontSize(fontSize + 1);
            }  
        }
        else
        {
            if (fontSize > 12) {
               applyFontSize(fontSize - 1);
            }
        }
    }
    
    public final void showResetSettingsDialog()
    {
        // What happens on confirm is done by ResetSettingsListener. Cancel does nothing.
        ResetSettingsListener confirmListener = new ResetSettingsListener(this);
        
        if (!this.activity.isFinishing())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle(this.activity.getResources().getString(R.string.tishi))
            	  .setIcon(android.R.drawable.ic_dialog_info)
                  .setMessage("重新启动软件以重置所有设置")
                  .setPositiveButton("确认", confirmListener)
                  .setNegativeButton("取消", null);
            
            builder.show();
        }
    }
    
    /**
     * Acts only for ChapterHost books that have a current chapter. The upload runs on a new thread
     * stored in syncThread.
     */
    public final void uploadBookmark()
    {
        if (pageLoader instanceof ChapterHost)
        {
            ChapterItem chapter = ((ChapterHost)pageLoader).getCurrentChapter();           
            if (chapter != null)
            {
            	activity.toaster.show(activity, "正在上传书签,完成后会出现提示框...", Toast.LENGTH_SHORT);
                syncThread = new Thread(new UploadBookmarkTask(this, chapter));
                syncThread.start();
            }
        }
    }
    
    /**
     * The stored flag is read once and cached. The popup is shown at most once ever, and the flag
     * is stored as "1" when the show is queued, not after it appears. The show is posted 100 ms
     * later on pageView after the touch menu is closed.
     */
    public final void showReaderHelpPopup()
    {
        if (readerHelpShown == -1) {
        	
            String value = ContentHelper.lookup(activity.getDataAccess(),
                    							"ShowHelpReader",
                    							"0");
            
            readerHelpShown = Integer.parseInt(value);
        }
        
        if (readerHelpShown != 1) {
        	
            if (!activity.isFinishing()) {
            	
                TextReadHelpView mView = new TextReadHelpView(activity);
                PopupWindow popupWindow  = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(false);
                popupWindow.setTouchInterceptor(new PopupDismissTouchListener(this, popupWindow));
                touchController.dismiss();
                pageView.postDelayed(new ShowPopupRunnable(this, popupWindow), 100L);
                ContentHelper.store(activity.getDataAccess(), "ShowHelpReader", "1");
                readerHelpShown = 1;
            }
        }
    }

    /**
     * 0 and any code other than -1, -2 and -3 are ignored. -1 asks for login, -2 reports a network
     * failure, and -3 reports that the downloading user does not match. Each of these first closes
     * the loading dialog.
     */
    public final void onDownloadResult(int result)
    {
        if (result != 0) {
            
            if (result == -1)
            {
                dismissDialog(loadingDialog);
                activity.requireLogin();
            }
            else if (result == -2)
            {
                dismissDialog(loadingDialog);
                activity.toaster.show(activity, "下载失败，请检查网络", Toast.LENGTH_SHORT);
            }
            else if (result == -3)
            {
                dismissDialog(loadingDialog);
                activity.toaster.show(activity, "下载用户和当前用户不匹配，无法更新", Toast.LENGTH_LONG);
            }
        }
    }
    
    /**
     * Blocks the caller until the load and sync threads end. The position is saved before the
     * bitmaps are recycled. After this call the buffers are null, so no drawing may follow.
     */
    public final void releaseResources()
    {
        if (ttsPlayer != null) {
            ttsPlayer.release();
        }
        
        if (loadThread != null) {
        	
        	try {
        		loadThread.join();
        	} catch (InterruptedException err) {
        		err.printStackTrace();
        	}
        }
        
        if (syncThread != null) {
        	
        	try {
        		syncThread.join();
        	} catch(InterruptedException err) {
        		err.printStackTrace();
        	}
        } 
    
        saveReadingPosition();
        dismissDialog(loadingDialog);
        isAutoScrolling = false;
        
        if (autoSaveTimer != null) {
            autoSaveTimer.cancel();
        }
        
        if (frontBitmap != null) {
            frontBitmap.recycle();
        }
        
        if (background != null) {
            background.recycle();
        }
        
        if (backBitmap != null) {
            backBitmap.recycle();
        }
        
        frontBitmap = null;
        background = null;
        backBitmap = null;
    }
    
    public final void closeReader()
    {
        touchController.dismiss();
        activity.finish();
    }
    
    /**
     * getCurrentPage is used here as the chapter index. At index 0 nothing happens.
     */
    public final void previousChapter()
    {
        int i = pageLoader.getCurrentPage() - 1;
        
        if (i >= 0) {
            pageLoader.setCurrentPage(i);
            redraw();
        }
    }
    
    /**
     * Bounded by the number of chapter titles. Example: with 10 titles at index 9, nothing
     * happens.
     */
    public final void nextChapter()
    {
        int i = pageLoader.getCurrentPage();
        
        int chapterCount = pageLoader.getChapterTitles().length;
        
        if (i + 1 < chapterCount) {
            pageLoader.setCurrentPage(i + 1);
            redraw();
        }
    }
    
    /**
     * The bookmark is stamped with the current time and the pager's bookmark text.
     */
    public final void addBookmark()
    {
        touchController.dismiss();
        ReaderSetting setting = new ReaderSetting();
        setting.paddingTop = activity.bookId;
        setting.updateTime = System.currentTimeMillis();
        setting.fontName = pageLoader.getBookmarkText();
        
        int[] position = pageLoader.getPosition();
        float progress = pageLoader.getProgress();
        
        // The ReaderSetting fields carry the bookmark: paddingTop holds the book, fontSize the
        // chapter, lineSpacing the paragraph, brightness the progress, and fontName the text. The
        // offset is not stored.
        setting.fontSize = position[0];
        setting.lineSpacing = position[1];
        setting.brightness = progress;
        
        activity.getDataAccess()
        		.insertBookmark(setting);
        
        activity.toaster.show(activity, "加入书签成功", Toast.LENGTH_SHORT);
    }
    
    /**
     * Must follow onResumeReading, because unregistering a receiver that is not registered throws.
     * The window brightness is restored before the position is saved and the pause is reported.
     */
    public final void onPauseReading()
    {
        brightnessHelper.restore(activity);
        BrightnessController.clearButtonBrightness(activity.getWindow());
        activity.unregisterReceiver(batteryReceiver);
        saveReadingPosition();
        activity.trackEvent("PauseBook",
    			String.valueOf(activity.book.qdBookId), "",
    			"PauseBook",
    			String.valueOf(activity.book.position),
    			activity.app.source);
    }
    
    /**
     * Sets the chapter at once with no range check here. The screen update comes from
     * DelayedUpdateRunnable 100 ms later.
     */
    public final void goToChapter(int index)
    {
        if (touchController != null) {
            touchController.dismiss();
        }
        
        int n = index;
        
        pageLoader.setCurrentPage(n);
        handler.postDelayed(new DelayedUpdateRunnable(this), 100L);
    }
    
    /**
     * Acts only for a ChapterHost pager, and only when the downloaded chapter is the one being
     * read. It then jumps to that chapter and posts a redraw 100 ms later.
     */
    public final void onChapterDownloaded(ChapterItem item)
    {
        if (pageLoader instanceof ChapterHost && pageLoader != null)
        {
            ChapterItem current = ((ChapterHost) pageLoader).getCurrentChapter();
            if (current != null && item != null && current.chapterId == item.chapterId)
            {
                pageLoader.jumpTo(item.chapterId, 0, 2);
                handler.postDelayed(new RedrawPageTask(this), 100L);
            }
        }
    }
    
    /**
     * Passes the current chapter index so the list can show where the reader is.
     */
    public final void openChapterList()
    {
        touchController.dismiss();
        activity.showDirectory(pageLoader.getCurrentPage());
    }
    
    /**
     * Counterpart to onPauseReading. BATTERY_CHANGED is a sticky broadcast, so the receiver gets
     * the current level as soon as it is registered.
     */
    public final void onResumeReading()
    {
        if (systemBrightness == 0) {
            brightnessHelper.setBrightness(activity, brightness);
        }
        
        BrightnessController.clearButtonBrightness(activity.getWindow());
        
        activity.registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        
        activity.trackEvent("ResumeBook",
    			String.valueOf(activity.book.qdBookId), "",
    			"ResumeBook",
    			String.valueOf(activity.book.position),
    			activity.app.source);
    }
    
    /**
     * Any configuration change rebuilds buffers and the pager for the new screen size.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration)
    {
        touchController.dismiss();
        reloadReader();
    }
  
    /**
     * Takes a percentage and passes a fraction. Example: 37.5 becomes 0.375.
     */
    public final void seekToProgress(float progress)
    {
        pageLoader.setProgress(progress / 100.0F);
        redraw();
    }
    
    /**
     * The new view is made first so that reloadReader sizes its buffers and installs the touch
     * listener on it.
     */
    public final void setPageSwitchMode(int mode)
    {
        this.pageSwitchMode = mode;
        activity.getDataAccess().saveSetting("SettingPageSwitch", Integer.toString(this.pageSwitchMode));
        createPageView();
        reloadReader();
    }
    
    /**
     * Closes the menu, moves the pager, then redraws the page.
     */
    public final void jumpToPosition(int chapter, int paragraph, int offset)
    {
        touchController.dismiss();
        pageLoader.jumpTo(chapter, paragraph, offset);
        redraw();
    }
    
    /**
     * Request code 2 matches BuyActivity, 3 matches MoreActivity and 101 matches the image picker,
     * all started in this class. Code 1 carries chapter or position jumps.
     */
    public final void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1) {
            
            // A GoToToPosition array needs at least two elements, and its offset
            // defaults to 0.
            if (resultCode != Activity.RESULT_CANCELED && resultCode == Activity.RESULT_OK) {
            	
                if (data != null) {
                    
                    // IsDownloadAll takes priority over any other extra.
                    if (data.hasExtra("IsDownloadAll"))
                    {
                        openBookshelfDownload();
                    }
                    else
                    {
                        // GoToToPosition and GoToChapter are checked one after the other, so both
                        // can apply.
                        if (data.hasExtra("GoToToPosition"))
                        {
                            int[] position = data.getIntArrayExtra("GoToToPosition");
                            
                            if (position != null)
                            {
                                
                                int posArrayLength = position.length;
                                
                                int chapterIndex = position[0];
                                int paragraphIndex = position[1];
                                int offset = 0;
                                
                                if (posArrayLength > 2) { offset = position[2]; }
                                
                                jumpToPosition(chapterIndex, paragraphIndex, offset);
                            }
                        }
                        
                        if (data.hasExtra("GoToChapter"))
                        {
                            int i = data.getIntExtra("GoToChapter", -1);
                           
                            // A negative or missing GoToChapter is ignored.
                            if (i >= 0) {
                                goToChapter(i);
                            }
                        }
                    }
                }
            }
            
        } else if (requestCode == 2) {
            
        	// Acts only on RESULT_OK.
        	if (resultCode != 0 && resultCode == -1) {
           
                BasePager currentLoader = pageLoader;
                
                if (data != null) {
                    
                    if (data.hasExtra("IsDownloadAll")) {
                        openBookshelfDownload();
                    } else {
                    	
                        boolean downloadAll    = false;
                        boolean downloadBatch  = false;
                        boolean downloadSome   = false;
                        
                        int startingPos       = -1;
                        int chaptersToGet     = 0;
                        
                        startingPos    = data.getIntExtra("ChapterIndex", -1);
                        chaptersToGet  = data.getIntExtra("Type", -1);
                        
                        ArrayList<ChapterItem> items = new ArrayList<ChapterItem>();
                        
                        // Type 1 queues every chapter whose isDownloaded is 0. Type 2 queues
                        // Forward chapters starting at ChapterIndex. Otherwise a ChapterIdList
                        // extra picks chapters by id.
                        if (chaptersToGet == 1) {
                            downloadAll = true;
                        } else if (chaptersToGet == 2) { 
                            downloadBatch = true; 
                        } else if (data.hasExtra("ChapterIdList")) {
                            downloadSome = true;
                        }
                        
                        if (downloadAll) {
                            
                            if (activity.chapterList == null) {
                                return;
                            }
                            
                            for (int i = 0; i < activity.chapterList.size(); ++i)
                            {
                                ChapterItem chapterItem = (ChapterItem) activity.chapterList.get(i);
                                
                                if (chapterItem.isDownloaded == 0) {
                                	items.add(chapterItem);
                                }
                            }
                            
                            activity.downloadHelper.prepareDownload(activity.book.qdBookId, items);
                            return;
                        }
                        
                        if (downloadBatch) {
                            
                            int count = data.getIntExtra("Forward", 0);
                            
                            if (activity.chapterList == null) {
                                return;
                            }
                            
                            for (int i = 0; i < count; ++i)
                            {
                                // Indices at or past the end of the list are skipped. Example:
                                // start 5, Forward 3 and a list of 6 queue only index 5.
                                int chaperIdx = startingPos + i;
                                
                                if (chaperIdx < activity.chapterList.size()) {
                                    
                                    ChapterItem chapterItem = (ChapterItem) activity.chapterList.get(chaperIdx);
                                    items.add(chapterItem);
                                }
                            }
                            
                            activity.downloadHelper.prepareDownload(activity.book.qdBookId, items);
                            return;
                        }
                        
                        if (downloadSome) {
                            
                            if (activity.chapterList != null)
                            {
                            	ArrayList<Integer> chapterIdList = 
                            			data.getIntegerArrayListExtra("ChapterIdList");
                                
                                // The queued chapters keep chapterList order, not the order of the
                                // id list, and an id given twice queues its chapter twice.
                                for (int i = 0; i < activity.chapterList.size(); ++i)
                                {
                                    ChapterItem chapterItem = (ChapterItem) activity.chapterList.get(i);
                                    Iterator<Integer> idItr = chapterIdList.iterator();
                                    
                                    Integer itr;

                                    while (idItr.hasNext())
                                    {
                                        itr = idItr.next();
                                        if (itr.intValue() == chapterItem.chapterId)
                                        {
                                            items.add(chapterItem);
                                        }
                                    }
                                }
                            }
                            
                            // With a null chapter list, an empty list is passed to
                            // prepareDownload.
                            activity.downloadHelper.prepareDownload(activity.book.qdBookId, items);
                        }
                    }
                }
            }
            
        } else if (requestCode == 3) {
        	
            // Every stored setting is read again, the view is rebuilt, the full-screen flag is
            // applied, and then the reader reloads.
            loadSettings();
            createPageView();
             
            if (fullScreen == 1) {
            	activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
            	activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            
            reloadReader();
            
        } else if (requestCode == 101) {
            
        	if (resultCode == Activity.RESULT_CANCELED) {
           
                activity.toaster.show(activity, "选取图片失败", Toast.LENGTH_LONG);
                
            } else if (resultCode == Activity.RESULT_OK) {
            	
                // The content URI is turned into a file path through the _data column. A missing
                // cursor, column, row or value shows the failure toast and stops.
                Uri mImageUri = data.getData();
                String[] filePathColumn = { "_data" };
                Cursor cursor = activity.managedQuery(mImageUri, filePathColumn, null, null, null);
                int columnIndex = cursor == null ? -1 : cursor.getColumnIndex("_data");
                if (columnIndex < 0 || !cursor.moveToFirst() || cursor.isNull(columnIndex)) {
                    activity.toaster.show(activity, "选取图片失败", Toast.LENGTH_LONG);
                    return;
                }
                
                String bgImagePath = cursor.getString(columnIndex);
                ContentHelper.store(activity.getDataAccess(), "SettingBackImagePath", bgImagePath);
                backImagePath = bgImagePath;
                // -1 selects the custom file just stored in backImagePath.
                setBackgroundImage(-1);
            }
        }
    }
    
    /**
     * Downloads only when auto-download is on and isDownloaded is not 1. When isDownloaded is 2,
     * it also needs an updateTime that is not in the future. Example: state 2 with an updateTime
     * one hour ahead is skipped.
     */
    public final void requestChapterDownload(int chapterIndex, ChapterItem item)
    {
        if (item.isDownloaded != 1 && ((item.isDownloaded != 2) || (item.updateTime <= System.currentTimeMillis())) && autoDownloadNextChapter)
        {
            activity.downloadHelper.downloadNextChapter(chapterIndex, item);
        }
    }
    
    /**
     * Applies the same chapter-download rules as request code 2 in handleActivityResult, here for
     * an intent with RequestCode 2 and with no result code to check.
     */
    public final void handleChapterIntent(Intent intent)
    {
        if ((intent.getIntExtra("RequestCode", 0) == 2))
        {
            BasePager currentLoader = pageLoader;
            
            if (intent != null) {
                
            	if (intent.hasExtra("IsDownloadAll")) {
                    openBookshelfDownload();
                } else {
              
                	boolean downloadAll    = false;
                    boolean downloadBatch  = false;
                    boolean downloadSome   = false;
                    
                    int startingPos       = -1;
                    int chaptersToGet     = 0;
                    
                    startingPos    = intent.getIntExtra("ChapterIndex", -1);
                    chaptersToGet  = intent.getIntExtra("Type", -1);
                    
                    ArrayList<ChapterItem> items = new ArrayList<ChapterItem>();
                    
                    if (chaptersToGet == 1) {
                        downloadAll = true;
                    } else if (chaptersToGet == 2) { 
                        downloadBatch = true; 
                    } else if (intent.hasExtra("ChapterIdList")) {
                        downloadSome = true;
                    }
                    
                    if (downloadAll) {
                        
                        if (activity.chapterList == null) {
                            return;
                        }
                        
                        for (int i = 0; i < activity.chapterList.size(); ++i)
                        {
                            ChapterItem chapterItem = (ChapterItem) activity.chapterList.get(i);
                            
                            if (chapterItem.isDownloaded == 0) {
                            	items.add(chapterItem);
                            }
                        }
                        
                        activity.downloadHelper.prepareDownload(activity.book.qdBookId, items);
                        return;
                    }
                    
                    if (downloadBatch) {
                        
                        int count = intent.getIntExtra("Forward", 0);
                        
                        if (activity.chapterList == null) {
                            return;
                        }
                        
                        for (int i = 0; i < count; ++i)
                        {
                            int chaperIdx = startingPos + i;
                            
                            if (chaperIdx < activity.chapterList.size()) {
                                
                                ChapterItem chapterItem = (ChapterItem) activity.chapterList.get(chaperIdx);
                                items.add(chapterItem);
                            }
                        }
                        
                        activity.downloadHelper.prepareDownload(activity.book.qdBookId, items);
                        return;
                    }
                    
                    if (downloadSome) {
                        
                        if (activity.chapterList != null)
                        {
                        	ArrayList<Integer> chapterIdList = 
                        			intent.getIntegerArrayListExtra("ChapterIdList");
                            
                            for (int i = 0; i < activity.chapterList.size(); ++i)
                            {
                                ChapterItem chapterItem = (ChapterItem) activity.chapterList.get(i);
                                Iterator<Integer> idItr = chapterIdList.iterator();
                                
                                Integer itr;

                                while (idItr.hasNext())
                                {
                                    itr = idItr.next();
                                    if (itr.intValue() == chapterItem.chapterId)
                                    {
                                        items.add(chapterItem);
                                    }
                                }
                            }
                        }
                        
                        activity.downloadHelper.prepareDownload(activity.book.qdBookId, items);
                    }
                }
            }
        }
    }
    
    /**
     * Does nothing for a null pager or a null chapter. The redraw happens on every path. The
     * ChapterIndex sent to BuyActivity is the current chapter index.
     */
    public final void purchaseChapter(ChapterItem chapterToBuy)
    {
        if ((pageLoader != null) && (chapterToBuy != null))
        {
            // A chapter with isVip 0 is loaded directly. VIP chapters go to BuyActivity under
            // request code 2, or wait for login through completeListener.
            if (chapterToBuy.isVip == 0)
            {
            	ArrayList<ChapterItem> items = new ArrayList<ChapterItem>();
                items.add(chapterToBuy);
                activity.downloadHelper.prepareDownload(activity.book.qdBookId, items);
            }
            else
            {
                if (TextReadActivity.isLoggedIn())
                {
                    Intent intent = new Intent();
                    intent.putExtra("QDBookId", activity.book.qdBookId);
                    intent.putExtra("ChapterId", chapterToBuy.chapterId);
                    intent.putExtra("ChapterIndex", pageLoader.getCurrentPage());
                    intent.setClass(activity, BuyActivity.class);
                    activity.startActivityForResult(intent, 2);
                }
                else
                {
                    activity.completeListener = new BuyActivityLauncher(this, chapterToBuy);
                    activity.requireLogin();
                }
            }
            redraw();
        }
    }
    
    public final void showMessageDialog(String message)
    {
        // Nothing is shown while the activity is finishing.
        if (!activity.isFinishing())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示")
            	 .setIcon(android.R.drawable.ic_dialog_info)
                 .setMessage(message)
                 .setPositiveButton("确认", null);
            builder.show();
        }
    }
    
    
    /**
     * Reads the stored level, defaulting to "3", and moves it one step within 0 to 10. Example: 10
     * with increase set stays 10.
     */
    public final void changeLineHeight(boolean increase)
    {
        String value = ContentHelper.lookup(activity.getDataAccess(), "SettingLineHeight", "3");
        int intHeight = Integer.valueOf(value).intValue();
        int afterChange = intHeight;
       
        if (increase) {

            if (intHeight < 10) {
                afterChange = intHeight + 1;
                changeLineHeightTo(afterChange);
            }
            
        } else {
        	
        	// must be decrease
        	
            if (intHeight > 0) {
                afterChange = intHeight - 1;
                changeLineHeightTo(afterChange);
            }
        }
    }
  
    /**
     * A text colour changes only the font. A background colour sets backImage to -999, which has
     * no image case, so no picture is drawn, and stores both settings. Either path turns night
     * mode off and redraws.
     */
    public final void applyTextOrBackColor(boolean isTextColor, int color)
    {
        if (isTextColor)
        {
            fontColor = color;
            activity.getDataAccess().saveSetting("SettingFontColor", Integer.toString(fontColor));
            pageLoader.setTextColor(fontColor);
        }
        else
        {
            backColor = color;
            backImage = -999;
            pageLoader.backBitmap = null;
            activity.getDataAccess().saveSetting("SettingBackImage", Integer.toString(backImage));
            activity.getDataAccess().saveSetting("SettingBackColor", Integer.toString(backColor));
            pageLoader.setBackColor(backColor);
            pageView.setBackColor(backColor);
        }
        
        if (nightMode == 1) {
        	nightMode = 0;
        	activity.getDataAccess().saveSetting("SettingIsNight", String.valueOf(nightMode));
        }
        
        redraw();
    }
    
    /**
     * The result comes back in handleActivityResult as request code 3.
     */
    public final void openMoreSettings()
    {
        touchController.dismiss();
        Intent intent = new Intent();
        intent.setClass(activity, MoreActivity.class);
        activity.startActivityForResult(intent, 3);
    }
    
    /**
     * Works like showReaderHelpPopup, using the SettingShowHelpPraise flag and a PraiseHelpView.
     */
    public final void showPraiseHelp()
    {
        if (praiseHelpShown == -1)
        {
            String praiseShown = ContentHelper.lookup(activity.getDataAccess(), "SettingShowHelpPraise", "0");
            praiseHelpShown = Integer.parseInt(praiseShown);
        }
        
        if (praiseHelpShown != 1) {
        	
            if (!activity.isFinishing()) {
            	
                PraiseHelpView helpView = new PraiseHelpView(activity);
                
                PopupWindow popupWindow = new PopupWindow(helpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(false);
                popupWindow.setTouchInterceptor(new PopupTouchDismissListener(this, popupWindow));
                touchController.dismiss();
                pageView.postDelayed(new ShowMenuPopupRunnable(this, helpView, popupWindow), 100L);
                ContentHelper.store(activity.getDataAccess(), "SettingShowHelpPraise", "1");
                praiseHelpShown = 1;
            }
        }
    }

    /**
     * Needs startTts to have run first, because ttsPlayer is created there.
     */
    public final void stopTextToSpeech()
    {
        ttsPlayer.stopReading();
    }

    /**
     * Returns true only for the back key. Every other key returns false and is left to the default
     * handling.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = true;
        
        // Back first leaves auto-scroll, then may show the update notice for
        // online books that are not updating, and otherwise closes the reader.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	
            if (isAutoScrolling) {
                rebuildView();
                  
            } else if (ContentHelper.lookup(activity.getDataAccess(),
                					        "SettingNoticeUpdate", 
                					        "1").equalsIgnoreCase("1") && 
                     activity.book.updateNotify == 0 && 
                     activity.book.qdBookId > 0) {
                
                menuController.showUpdateNotify(); 
                
            } else {
                closeReader();
            }
            
        } else {
            handled = false;
        }
        
        return handled;
    }
}
