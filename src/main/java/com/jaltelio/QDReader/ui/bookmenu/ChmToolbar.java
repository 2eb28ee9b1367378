/*
 * Owns the reader's popups (grid menu, brightness bar, reader menu, book list and book info) and
 * closes the open ones before showing another. Each show method first calls hide, which dismisses
 * the registered popups and empties the registry. It then stops if the activity is finishing;
 * otherwise it builds or reuses the content view, wraps it in a PopupWindow, registers it and
 * shows it. Popup sizes come from anchorView and topOffset, so setAnchorView affects popups built
 * afterwards. showMenu and showBrightness set FLAG_FORCE_NOT_FULLSCREEN; PopupDismissListener
 * clears it when the brightness popup closes.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.support.DialogHelper2;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.bookmenu.BookMenuView;
import com.jaltelio.QDReader.ui.bookmenu.BrightnessBar;
import com.jaltelio.QDReader.ui.bookmenu.ReaderMenuController;
import com.jaltelio.QDReader.ui.bookmenu.ReaderPopupWindow;
import com.jaltelio.QDReader.ui.v3.view.ReaderView;
import com.jaltelio.QDReader.ui.view.BooksView;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;

/**
 * 阅读菜单
 */
public final class ChmToolbar {
    PopupWindow booksPopup;
    PopupWindow infoPopup;
    PopupWindow menuPopup;
    /**
     * Top of the visible display frame. createPopup refreshes it only when the host is a
     * MainActivity; otherwise it keeps its last value, starting at 0.
     */
    public int topOffset;
    public ReaderMenuController menuController;
    public ReaderPopupWindow readerPopupWindow;
    PopupWindow readerMenuPopup;
    BookMenuView bookMenuView;
    BrightnessBar brightnessBar;
    MainMenuView readerSettingsMenu;
    ChmReaderMenu readerMenu;
    /**
     * Popups shown here are registered so hide can close them. The list is emptied on
     * every pass.
     */
    ArrayList popupWindows = new ArrayList();
    Activity activity;
    /**
     * Gives the width, height and position of the popups built by createPopup and showReaderPopup.
     */
    View anchorView;

    public ChmToolbar(Activity activity, View view) {
        this.activity = activity;
        this.anchorView = view;
    }


    /**
     * Wraps a view in a focusable PopupWindow as wide as the anchor and topOffset plus the anchor
     * height tall, and registers it so hide can close it. For example, a 25-pixel offset over a
     * 1200-pixel anchor gives 1225.
     */
    private PopupWindow createPopup(View view) {
        if (this.activity instanceof MainActivity) {
            Rect rect = new Rect();
            this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            this.topOffset = rect.top;
        }
        int height = this.topOffset + this.anchorView.getHeight();
        PopupWindow popupWindow = new PopupWindow(view, this.anchorView.getWidth(), height);
        popupWindow.setFocusable(true);
        // A non-null background lets the PopupWindow react to outside touches and the back key on
        // older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchInterceptor(new PopupOutsideTouchListener(this, view, popupWindow));
        this.popupWindows.add(popupWindow);
        return popupWindow;
    }

    public final void showMenu() {
        this.hide();
        if (!this.activity.isFinishing()) {
            this.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            // The menu view is rebuilt when either it or menuPopup is missing. Otherwise the same
            // view goes into a new PopupWindow on every call.
            if (this.readerMenu == null || this.menuPopup == null) {
                this.readerMenu = new ChmReaderMenu(this.activity);
            }
            this.menuPopup = this.createPopup(this.readerMenu);
            this.menuPopup.setOnDismissListener(new DismissFlagListener(this));
            this.menuPopup.setAnimationStyle(R.style.PopupAnimationMove);
            this.menuPopup.showAtLocation(this.anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            this.menuPopup.update();
        }
    }

    public final void hide() {
        for (int i = 0; i < this.popupWindows.size(); ++i) {
            PopupWindow popupWindow = (PopupWindow) this.popupWindows.get(i);
            if (popupWindow == null || !popupWindow.isShowing()) {
                continue;
            }
            DialogHelper2.dismissPopup(popupWindow);
        }
        this.popupWindows.clear();
    }

    /**
     * Builds the grid menu ahead of its first showing.
     */
    public final void initMenu() {
        if (this.readerMenu == null) {
            this.readerMenu = new ChmReaderMenu(this.activity);
        }
    }

    /**
     * Shows the grid menu, or closes it when it is showing.
     */
    public final void toggle() {
        // Only menuPopup decides the branch, so an open brightness or book popup is replaced by
        // the menu rather than closed.
        if (this.menuPopup != null && this.menuPopup.isShowing()) {
            this.hide();
        } else {
            this.showMenu();
        }
    }

    public final void showBrightness(float f) {
        this.hide();
        if (!this.activity.isFinishing()) {
            this.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            if (this.readerMenuPopup == null || this.brightnessBar == null) {
                this.brightnessBar = new BrightnessBar(this.activity);
            }
            this.readerMenuPopup = this.createPopup(this.brightnessBar);
            this.readerMenuPopup.setOnDismissListener(new PopupDismissListener(this));
            // The level is set after the popup is built and before it shows, on a bar that may be
            // reused from an earlier call.
            this.brightnessBar.setBrightness(f);
            this.readerMenuPopup.setAnimationStyle(R.style.PopupAnimationMove);
            this.readerMenuPopup.showAtLocation(this.anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            this.readerMenuPopup.update();
        }
    }

    public final void setAnchorView(View view) {
        this.anchorView = view;
    }

    /**
     * 显示阅读器的菜单弹出窗口
     */
    public final void showReaderPopup(ReaderView readerView) {
        this.hide();
        if (!this.activity.isFinishing()) {
            // Built once. Later calls reuse the same window and controller, so a different
            // readerView passed later is ignored, and the size stays the anchor's size at that
            // first call.
            if (this.readerPopupWindow == null || this.menuController == null) {
                this.menuController = new ReaderMenuController(this.activity, readerView);
                this.readerPopupWindow = new ReaderPopupWindow(this.menuController, this.anchorView.getWidth(), this.anchorView.getHeight());
                this.menuController.setPopup(this.readerPopupWindow);

            }
            this.readerPopupWindow.setFocusable(true);
            // The window is registered again on each show because hide empties the list.
            this.popupWindows.add(this.readerPopupWindow);
            this.readerPopupWindow.showAtLocation(this.anchorView, Gravity.BOTTOM, 0, 0);
            this.readerPopupWindow.update();
        }
    }

    public final void showBooksPopup(BooksView booksview) {
        hide();
        if (!activity.isFinishing()) {
            if (readerSettingsMenu == null)
                readerSettingsMenu = new MainMenuView(activity, booksview);
            booksPopup = createPopup(readerSettingsMenu);
            int heightPixels = activity.getWindowManager().getDefaultDisplay().getHeight();
            // Replaces the createPopup height with the full display height, and the touch
            // interceptor with one that is given that height.
            booksPopup.setHeight(heightPixels);
            booksPopup.setTouchInterceptor(new PopupHeightTouchListener(this, heightPixels));
            readerSettingsMenu.bindAdapter();
            booksPopup.setAnimationStyle(R.style.PopupAnimationAlpha);
            // Anchored to booksview rather than anchorView.
            booksPopup.showAtLocation(booksview, Gravity.TOP, 0, 0);
            booksPopup.update();
        }
    }

    public final void showBookInfoPopup(BooksView booksview, BookRecord bookrecord) {

        hide();

        if (!activity.isFinishing()) {
            if (bookMenuView == null)
                bookMenuView = new BookMenuView(activity, booksview);
            int height = activity.getWindowManager().getDefaultDisplay().getHeight();
            int width = activity.getWindowManager().getDefaultDisplay().getWidth();
            // Built without createPopup: it takes the full display size, ignores topOffset, and is
            // registered by hand below.
            infoPopup = new PopupWindow(bookMenuView, width, height);
            infoPopup.setFocusable(true);
            infoPopup.setBackgroundDrawable(new BitmapDrawable());
            infoPopup.setOutsideTouchable(false);
            infoPopup.setTouchInterceptor(new PopupTouchDismisser(this));
            popupWindows.add(infoPopup);
            // The record is set and the view refreshed before showing, so the popup opens with
            // this book's data.
            bookMenuView.bookRecord = bookrecord;
            bookMenuView.refresh();
            infoPopup.setAnimationStyle(R.style.PopupAnimationAlpha);
            infoPopup.showAtLocation(anchorView.getRootView(), Gravity.TOP, 0, 0);
            infoPopup.update();
            return;
        }

    }
}
