package com.jaltelio.QDReader.ui.bookmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.paging.ChapterHost;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.ReaderView;
import com.jaltelio.QDReader.wheelview.NumericWheelAdapter;
import com.jaltelio.QDReader.wheelview.WheelView;
import com.jaltelio.QDReader_C2851753.R;

import java.util.Calendar;
import java.util.Timer;

/**
 * Reader overlay menu built from five panels (top, middle, bottom, left, right) that all start
 * hidden. One click listener serves every menu item, so a new item needs its own
 * setOnClickListener call in the constructor.
 */
public final class ReaderMenuController extends LinearLayout {

    Handler handler;
    RelativeLayout menuRoot;
    LinearLayout topBar;
    LinearLayout middleLayout;
    LinearLayout bottomBar;
    LinearLayout leftPanel;
    LinearLayout rightPanel;
    TextView offLight;
    TextView orientation;
    TextView readSetting;
    TextView bookmark;
    TextView updateNotify;
    TextView updateBook;
    TextView bookJump;
    TextView settingCenter;
    TextView back;
    TextView styleBgColor;
    TextView styleFontColor;
    TextView styleBg1;
    TextView styleBg2;
    TextView styleBg3;
    TextView styleBg4;
    TextView styleBg5;
    TextView styleBg6;
    TextView styleBgImage;
    ImageView fontSizeDecrease;
    ImageView fontSizeIncrease;
    ImageView verticalSpacingIncrease;
    ImageView verticalSpacingReduce;
    SeekBar lightSeekBar;
    CheckBox systemCheckBox;
    Button autoScrollButton;
    TextView ttsButton;
    TextView fullscreenButton;
    Button restoreSettingButton;
    TextView dirView;
    TextView interaction;
    TextView pageFlip;
    TextView pageFlip1;
    TextView pageFlip2;
    TextView pageFlip3;
    TextView pageFlip4;
    TextView pageFlip5;

    Animation topEnter;
    Animation topExit;
    Animation bottomEnter;
    Animation bottomExit;
    Animation middleEnter;
    Animation middleExit;
    Animation leftExit;
    Animation leftEnter;
    Animation rightExit;
    Animation rightEnter;

    boolean shown = false;
    ThemePanel themePanel;
    MenuStateListener menuStateListener;
    private LinearLayout timePickerLayout;
    private int hour;
    private int minute;
    private CheckBox timeCheckBox;
    boolean timeEnabled = false;
    private int pageSwitchIndex;
    private int brightnessValue;

    Timer autoHideTimer;
    /** Stops reading aloud at the time set in the 朗读定时 dialog. */
    Timer ttsTimer;
    private int pickerHour;
    private int pickerMinute;
    ReaderPopupWindow popupWindow;
    ReaderView reader;
    TextReadActivity activity;

    private void refreshSystemBrightness() {
        // Only a value of 1 counts as following the system brightness. The manual slider is hidden
        // then, and any other value shows it.
        if (reader.systemBrightness == 1) {
            systemCheckBox.setChecked(true);
            lightSeekBar.setVisibility(View.GONE);
        } else {
            systemCheckBox.setChecked(false);
            lightSeekBar.setVisibility(View.VISIBLE);
        }
    }

    private void updatePageFlipState(int pageMode) {
        // Re-enable every entry first so the entry for the previous mode becomes clickable again
        // before the current one is disabled.
        pageFlip.setEnabled(true);
        pageFlip1.setEnabled(true);
        pageFlip2.setEnabled(true);
        pageFlip3.setEnabled(true);
        pageFlip4.setEnabled(true);
        pageFlip5.setEnabled(true);

        switch (pageMode) {
            case 0:
                pageFlip.setEnabled(false);
                break;
            case 1:
                pageFlip1.setEnabled(false);
                break;
            case 2:
                pageFlip2.setEnabled(false);
                break;
            case 3:
                pageFlip3.setEnabled(false);
                break;
            case 4:
                pageFlip4.setEnabled(false);
                break;
            case 5:
                pageFlip5.setEnabled(false);
                break;
            // A mode outside 0..5 disables pageFlip1, so some entry always shows as selected.
            default:
                pageFlip1.setEnabled(false);
                break;
        }
    }

    public ReaderMenuController(Context context, ReaderView view) {
        super(context);
        handler = new Handler();
        // The context must be a TextReadActivity, or this cast throws ClassCastException.
        activity = (TextReadActivity) context;
        themePanel = new ThemePanel(context);
        reader = view;
        // Key events go only to a focused view, so the back-key listener below depends on this.
        setFocusableInTouchMode(true);

        menuRoot = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.readermenu, null);
        addView(menuRoot);

        topBar = (LinearLayout) menuRoot.findViewById(R.id.readermenutop);
        middleLayout = (LinearLayout) menuRoot.findViewById(R.id.readermenumiddle);
        bottomBar = (LinearLayout) menuRoot.findViewById(R.id.readermenubottom);
        leftPanel = (LinearLayout) menuRoot.findViewById(R.id.readermenuleft);
        rightPanel = (LinearLayout) menuRoot.findViewById(R.id.readermenuright);

        offLight = (TextView) menuRoot.findViewById(R.id.readermenu_offlight);
        orientation = (TextView) menuRoot.findViewById(R.id.readermenu_orientation);
        readSetting = (TextView) menuRoot.findViewById(R.id.readermenu_readsetting);
        bookmark = (TextView) menuRoot.findViewById(R.id.readermenu_bookmark);
        updateNotify = (TextView) menuRoot.findViewById(R.id.readermenu_updatenotify);
        updateBook = (TextView) menuRoot.findViewById(R.id.readermenu_updatebook);
        bookJump = (TextView) menuRoot.findViewById(R.id.readermenu_bookjump);
        settingCenter = (TextView) menuRoot.findViewById(R.id.readermenu_settingcenter);
        back = (TextView) menuRoot.findViewById(R.id.readermenu_back);

        styleBgColor = (TextView) menuRoot.findViewById(R.id.stylebgcolor);
        styleFontColor = (TextView) menuRoot.findViewById(R.id.stylefontcolor);
        styleBg1 = (TextView) menuRoot.findViewById(R.id.stylebg1);
        styleBg2 = (TextView) menuRoot.findViewById(R.id.stylebg2);
        styleBg3 = (TextView) menuRoot.findViewById(R.id.stylebg3);
        styleBg4 = (TextView) menuRoot.findViewById(R.id.stylebg4);
        styleBg5 = (TextView) menuRoot.findViewById(R.id.stylebg5);
        styleBg6 = (TextView) menuRoot.findViewById(R.id.stylebg6);
        styleBgImage = (TextView) menuRoot.findViewById(R.id.stylebgimage);
        fontSizeDecrease = (ImageView) menuRoot.findViewById(R.id.btnFontsizeDecrease);
        fontSizeIncrease = (ImageView) menuRoot.findViewById(R.id.btnFontsizeIncrease);
        verticalSpacingIncrease = (ImageView) menuRoot.findViewById(R.id.btnVerticalSpacingIncrease);
        verticalSpacingReduce = (ImageView) menuRoot.findViewById(R.id.btnVerticalSpacingReduce);
        lightSeekBar = (SeekBar) menuRoot.findViewById(R.id.seekBarLight);
        systemCheckBox = (CheckBox) menuRoot.findViewById(R.id.cbxSystem);
        autoScrollButton = (Button) menuRoot.findViewById(R.id.btnAutoScroll);
        ttsButton = (TextView) menuRoot.findViewById(R.id.btnTTS);
        fullscreenButton = (TextView) menuRoot.findViewById(R.id.btnFullscreen);
        restoreSettingButton = (Button) menuRoot.findViewById(R.id.btnRestoreSetting);

        dirView = (TextView) menuRoot.findViewById(R.id.readermenu_dir);
        interaction = (TextView) menuRoot.findViewById(R.id.readermenu_interaction);
        pageFlip = (TextView) menuRoot.findViewById(R.id.readermenu_pageflip);
        pageFlip1 = (TextView) menuRoot.findViewById(R.id.readermenu_pageflip1);
        pageFlip2 = (TextView) menuRoot.findViewById(R.id.readermenu_pageflip2);
        pageFlip3 = (TextView) menuRoot.findViewById(R.id.readermenu_pageflip3);
        pageFlip4 = (TextView) menuRoot.findViewById(R.id.readermenu_pageflip4);
        pageFlip5 = (TextView) menuRoot.findViewById(R.id.readermenu_pageflip5);

        topEnter = AnimationUtils.loadAnimation(activity, R.anim.reader_menu_top_enter);
        bottomEnter = AnimationUtils.loadAnimation(activity, R.anim.reader_menu_bottom_enter);
        // The show listener is attached to bottomEnter only, because bottomBar is the only
        // panel showMenu animates in.
        Animation.AnimationListener l = new MenuShowAnimationListener(this);
        bottomEnter.setAnimationListener(l);

        topExit = AnimationUtils.loadAnimation(activity, R.anim.reader_menu_top_exit);
        bottomExit = AnimationUtils.loadAnimation(activity, R.anim.reader_menu_bottom_exit);
        // The hide listener is attached to topExit alone. Moving topBar off topExit in hideMenu
        // would stop it from firing.
        l = new MenuHideAnimationListener(this);
        topExit.setAnimationListener(l);

        middleEnter = AnimationUtils.loadAnimation(activity, R.anim.reader_menu_middle_enter);
        middleExit = AnimationUtils.loadAnimation(activity, R.anim.reader_menu_middle_exit);

        leftExit = AnimationUtils.loadAnimation(activity, R.anim.reader_menu_left_exit);
        leftEnter = AnimationUtils.loadAnimation(activity, R.anim.reader_menu_left_enter);

        rightExit = AnimationUtils.loadAnimation(activity, R.anim.reader_menu_right_exit);
        rightEnter = AnimationUtils.loadAnimation(activity, R.anim.reader_menu_right_enter);

        setOnKeyListener(new BackKeyListener(this));
        setOnClickListener(new MenuClickListener(this));

        OnClickListener menuItemListener = new ReaderMenuClickListener(this);
        topBar.setOnClickListener(menuItemListener);
        middleLayout.setOnClickListener(menuItemListener);
        bottomBar.setOnClickListener(menuItemListener);
        offLight.setOnClickListener(menuItemListener);
        orientation.setOnClickListener(menuItemListener);
        readSetting.setOnClickListener(menuItemListener);
        bookmark.setOnClickListener(menuItemListener);
        updateNotify.setOnClickListener(menuItemListener);
        updateBook.setOnClickListener(menuItemListener);
        bookJump.setOnClickListener(menuItemListener);
        settingCenter.setOnClickListener(menuItemListener);
        back.setOnClickListener(menuItemListener);
        styleBgColor.setOnClickListener(menuItemListener);
        styleFontColor.setOnClickListener(menuItemListener);
        styleBg1.setOnClickListener(menuItemListener);
        styleBg2.setOnClickListener(menuItemListener);
        styleBg3.setOnClickListener(menuItemListener);
        styleBg4.setOnClickListener(menuItemListener);
        styleBg5.setOnClickListener(menuItemListener);
        styleBg6.setOnClickListener(menuItemListener);
        styleBgImage.setOnClickListener(menuItemListener);
        fontSizeIncrease.setOnClickListener(menuItemListener);
        fontSizeDecrease.setOnClickListener(menuItemListener);
        verticalSpacingIncrease.setOnClickListener(menuItemListener);
        verticalSpacingReduce.setOnClickListener(menuItemListener);
        autoScrollButton.setOnClickListener(menuItemListener);
        ttsButton.setOnClickListener(menuItemListener);
        fullscreenButton.setOnClickListener(menuItemListener);
        dirView.setOnClickListener(menuItemListener);
        interaction.setOnClickListener(menuItemListener);
        pageFlip.setOnClickListener(menuItemListener);
        pageFlip1.setOnClickListener(menuItemListener);
        pageFlip2.setOnClickListener(menuItemListener);
        pageFlip3.setOnClickListener(menuItemListener);
        pageFlip4.setOnClickListener(menuItemListener);
        pageFlip5.setOnClickListener(menuItemListener);
        restoreSettingButton.setOnClickListener(menuItemListener);
        // The menu is invisible until showMenu runs.
        topBar.setVisibility(View.GONE);
        middleLayout.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        leftPanel.setVisibility(View.GONE);
        rightPanel.setVisibility(View.GONE);

        // The slider range is 0..10. showMenu sets reader.brightness directly as progress, so
        // it must use the same scale; values above 10 are clamped by SeekBar.
        lightSeekBar.setMax(10);
        updatePageFlipState(reader.pageSwitchMode);
        systemCheckBox.setOnCheckedChangeListener(new SystemBrightnessCheckListener(this));
        lightSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));

        // Exactly one of the two groups is visible: the interaction and update items when
        // pageLoader is a ChapterHost, otherwise the jump item.
        if (reader.pageLoader instanceof ChapterHost) {
            interaction.setVisibility(View.VISIBLE);
            updateBook.setVisibility(View.VISIBLE);
            updateNotify.setVisibility(View.VISIBLE);
            bookJump.setVisibility(View.GONE);
        } else {
            interaction.setVisibility(View.GONE);
            updateBook.setVisibility(View.GONE);
            updateNotify.setVisibility(View.GONE);
            bookJump.setVisibility(View.VISIBLE);
        }

        if (reader.fullScreen == 1) {
            // The label names the mode a tap switches to: windowed when already full screen, full
            // screen otherwise.
            fullscreenButton.setText("窗口阅读");
        } else {
            fullscreenButton.setText("全屏阅读");
        }
    }

    static LinearLayout getTimePanel(ReaderMenuController controller) {
        return controller.timePickerLayout;
    }

    static int baseHour(ReaderMenuController controller) {
        return controller.hour;
    }

    static int baseMinute(ReaderMenuController controller) {
        return controller.minute;
    }

    static int pickerHour(ReaderMenuController controller) {
        return controller.pickerHour;
    }

    static int pickerMinute(ReaderMenuController controller) {
        return controller.pickerMinute;
    }

    static void setPickerHour(ReaderMenuController controller, int value) {
        controller.pickerHour = value;
    }

    static void setPickerMinute(ReaderMenuController controller, int value) {
        controller.pickerMinute = value;
    }

    /**
     * Reading aloud stops the given number of seconds from now; a new setting replaces the old.
     */
    public final void setTimeOffset(int seconds) {
        if (ttsTimer != null) {
            ttsTimer.cancel();
        }
        ttsTimer = new Timer();
        ttsTimer.schedule(new TtsStopTask(this), seconds * 1000L);
    }

    public final void setPopup(ReaderPopupWindow popup) {
        popupWindow = popup;
    }

    /**
     * The window holding this menu has just been shown: the panels come in.
     */
    public final void onPopupShown() {
        showMenu();
        requestFocus();
    }

    static void refreshBrightness(ReaderMenuController controller) {
        controller.refreshSystemBrightness();
    }

    static void setPageFlip(ReaderMenuController controller, int pageMode) {
        controller.updatePageFlipState(pageMode);
    }

    public final void showSidePanels() {
        // The middle panel and the top/left/right panels are never visible together.
        middleLayout.setVisibility(View.GONE);
        topBar.setVisibility(View.VISIBLE);
        leftPanel.setVisibility(View.VISIBLE);
        rightPanel.setVisibility(View.VISIBLE);
    }

    public final void hideSidePanels() {
        middleLayout.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.GONE);
        leftPanel.setVisibility(View.GONE);
        rightPanel.setVisibility(View.GONE);
    }

    public final void showScheduleDialog() {
        // Showing a dialog for a finishing activity throws, so the call is dropped instead.
        if (activity.isFinishing()) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        View view = LayoutInflater.from(activity).inflate(R.layout.time_layout, null);
        timePickerLayout = (LinearLayout) view.findViewById(R.id.timePicker1);
        timeCheckBox = (CheckBox) view.findViewById(R.id.time_cbx);
        // The initial state is read before the listener is attached, so the picker's first
        // visibility follows the checkbox. Checked hides the picker.
        timeEnabled = timeCheckBox.isChecked();
        timeCheckBox.setOnCheckedChangeListener(new ReadAloudTimerCheckListener(this));
        if (timeEnabled) {
            timePickerLayout.setVisibility(View.GONE);
        } else {
            timePickerLayout.setVisibility(View.VISIBLE);
        }

        WheelView hourWheel = (WheelView) view.findViewById(R.id.hour);
        hourWheel.setViewAdapter(new NumericWheelAdapter(23));
        hourWheel.refresh();
        // The wheels open at the current clock time: at 14:05, hour item 14 and minute item 5
        // (shown as "05").
        hourWheel.setCurrentItem(hour);

        WheelView minuteWheel = (WheelView) view.findViewById(R.id.mins);
        minuteWheel.setViewAdapter(new NumericWheelAdapter(59, "%02d"));
        minuteWheel.refresh();
        minuteWheel.setCurrentItem(minute);
        hourWheel.visibleItems = 20;
        minuteWheel.visibleItems = 20;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("朗读定时");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        ReadAloudTimerClickListener l = new ReadAloudTimerClickListener(this, hourWheel, minuteWheel);
        builder.setView(view);
        builder.setPositiveButton("确认", l);
        // With no listener, Cancel only dismisses the dialog and nothing is scheduled.
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    public final void hideMenu() {
        // This clears the flag set in showMenu so the window can go back to full screen.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // The top, left and right panels must be visible for their exit animations to show, so
        // they are made visible first, and middleLayout is hidden.
        showSidePanels();
        // setAnimation does not start the animation by itself. startNow begins it at once.
        bottomBar.setAnimation(bottomExit);
        bottomExit.startNow();
        topBar.setAnimation(topExit);
        topExit.startNow();
        leftPanel.startAnimation(leftExit);
        rightPanel.startAnimation(rightExit);
    }

    public final void showMenu() {
        // Keeps the status bar visible while the menu is open, until hideMenu clears the flag.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // Only the bottom panel is brought in here. The other panels keep whatever visibility they
        // had.
        bottomBar.setVisibility(View.VISIBLE);
        bottomBar.setAnimation(bottomEnter);
        bottomEnter.startNow();
        // A flag of 0 means no reminder is set, so the label offers to turn one on. Any other
        // value offers to cancel it.
        if (activity.book.updateNotify == 0)
            updateNotify.setText("更新提醒");
        else
            updateNotify.setText("取消提醒");
        // Sync the checkbox and slider visibility before setting progress, so the slider matches
        // the current brightness mode when shown.
        refreshSystemBrightness();
        lightSeekBar.setProgress(reader.brightness);
    }

    public final void scheduleAutoHide(int timeout) {
        // While autoHideTimer is non-null, further calls schedule nothing. The timeout is in
        // seconds: 5 gives 5000 ms. The task runs on the Timer's own thread, not the UI thread.
        if (autoHideTimer == null) {
            autoHideTimer = new Timer();
            autoHideTimer.schedule(new AutoScrollTask(this), timeout * 1000);
        }
    }

    public final void setMenuStateListener(MenuStateListener l) {
        menuStateListener = l;
    }

    public final void showUpdateNotify() {
        if (activity.isFinishing()) {
            return;
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes pixels, while setTextSize(18) below is in sp.
        layout.setPadding(10, 10, 10, 10);
        TextView promptTextView = new TextView(activity);
        promptTextView.setText("有新章节时，通知提醒您？");
        promptTextView.setTextSize(18);
        layout.addView(promptTextView);
        CheckBox checkBox = new CheckBox(activity);
        checkBox.setText("下次不再提示!");
        layout.addView(checkBox);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("更新提醒");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        // Both listeners get the same checkbox, so its state can be read whichever button closes
        // the dialog.
        NoticeSettingClickListener confirmListener = new NoticeSettingClickListener(this, checkBox);
        TouchListener cancelListener = new TouchListener(this, checkBox);
        builder.setView(layout);
        builder.setPositiveButton("确认", confirmListener);
        builder.setNegativeButton("取消", cancelListener);
        builder.show();
    }
}
