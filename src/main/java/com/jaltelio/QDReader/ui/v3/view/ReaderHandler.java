/*
 * Handles the messages the reader's tasks and callbacks post, on the handler's thread. what 8
 * carries bookmark upload (arg1 0) or download (arg1 1) results in arg2, and what 7 carries a
 * chapter download outcome in arg1. What 3 asks for a redraw, 4 for one auto-scroll step, 5
 * reports a missing book and 1 finishes opening the book. When a bookmark result is -1, a retry
 * callback is stored on the activity before login is requested, so the operation runs again after
 * login.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.paging.MappedTextPager;
import com.jaltelio.QDReader.support.BrightnessController;

final class ReaderHandler extends Handler {
    final ReaderView controller;

    /**
     * Static accessor the retry callbacks use to reach the ReaderView through the handler they
     * hold.
     */
    static ReaderView getController(ReaderHandler handler) {
        return handler.controller;
    }

    ReaderHandler(ReaderView controller) {
        this.controller = controller;
    }

    @Override
    public final void handleMessage(Message message) {
        // Message codes without a case are ignored.
        switch (message.what) {
            default:
                return;
            // arg1 0 is the result from UploadBookmarkTask and arg1 1 the result from
            // DownloadBookmarkTask; arg2 holds the server's code or chapter id.
            case 8:
                if (message.arg1 == 0) {
                    if (message.arg2 == -1) {
                        // Stored before requireLogin() so that the upload runs again once login
                        // completes.
                        this.controller.activity.completeListener = new UploadBookmarkRetryCallback(this);
                        this.controller.activity.requireLogin();
                        return;
                    }
                    // -2 means a network failure; any other upload code counts as success and
                    // shows both a dialog and a toast.
                    if (message.arg2 == -2) {
                        this.controller.activity.toaster.show(this.controller.activity, "上传失败，请检查网络", Toast.LENGTH_SHORT);
                        return;
                    }
                    this.controller.showMessageDialog("上传书签完成");
                    this.controller.activity.toaster.show(this.controller.activity, "上传书签完成", Toast.LENGTH_SHORT);
                    return;
                }
                if (message.arg1 == 1) {
                    if (message.arg2 == -1) {
                        // Same as the upload case: the callback reruns the download once login
                        // completes.
                        this.controller.activity.completeListener = new DownloadBookmarkRetryCallback(this);
                        this.controller.activity.requireLogin();
                        return;
                    }
                    if (message.arg2 == -2) {
                        this.controller.activity.toaster.show(this.controller.activity, "下载失败，请检查网络", Toast.LENGTH_SHORT);
                        return;
                    }
                    // 0 means the server holds no bookmark for this book.
                    if (message.arg2 == 0) {
                        this.controller.activity.toaster.show(this.controller.activity, "本书没有书签", Toast.LENGTH_SHORT);
                        return;
                    }
                    // Any other value is taken as the chapter id and passed to jumpToPosition with
                    // 0 and 1; e.g. arg2 37 jumps to chapter 37.
                    this.controller.jumpToPosition(message.arg2, 0, 1);
                    this.controller.activity.toaster.show(this.controller.activity, "下载书签完成", Toast.LENGTH_SHORT);
                    return;
                }
                return;
            // For chapter downloads, arg1 0 is success, and each of -1 to -4 closes the loading
            // dialog before its own action. Any other arg1 is ignored and leaves the dialog open.
            case 7:
                if (message.arg1 == 0) {
                    Object result = message.obj;
                    ContentHelper.lookup(this.controller.activity.getDataAccess(), "SettingAutoDownloadNextChapter", "1").equalsIgnoreCase("1");
                    // arg2 0 rebuilds the pager, puts frontBitmap on both sides of the page view
                    // and posts message 1 to finish opening. Other arg2 values only close the
                    // loading dialog.
                    if (message.arg2 == 0) {
                        ReaderView.initPageLoaderOf(this.controller);
                        this.controller.pageView.setBitmaps(this.controller.frontBitmap, this.controller.frontBitmap);
                        this.controller.handler.sendEmptyMessage(1);
                    }
                    ReaderView.dismissDialogOf(this.controller, this.controller.loadingDialog);
                    return;
                }
                if (message.arg1 == -1) {
                    ReaderView.dismissDialogOf(this.controller, this.controller.loadingDialog);
                    this.controller.activity.requireLogin();
                    return;
                }
                if (message.arg1 == -2) {
                    ReaderView.dismissDialogOf(this.controller, this.controller.loadingDialog);
                    this.controller.activity.toaster.show(this.controller.activity, "下载失败，请检查网络", Toast.LENGTH_SHORT);
                    return;
                }
                if (message.arg1 == -3) {
                    ReaderView.dismissDialogOf(this.controller, this.controller.loadingDialog);
                    this.controller.activity.toaster.show(this.controller.activity, "下载用户和当前用户不匹配，无法更新", Toast.LENGTH_LONG);
                    return;
                }
                if (message.arg1 == -4) {
                    ReaderView.dismissDialogOf(this.controller, this.controller.loadingDialog);
                    this.controller.activity.toaster.show(this.controller.activity, "目前没有更新的章节", Toast.LENGTH_LONG);
                    return;
                }
                return;
            case 5:
                this.controller.activity.toaster.show(this.controller.activity, "电子书不存在", Toast.LENGTH_SHORT);
                return;
            case 3:
                // The redraw is skipped while a page-turn animation runs or when the front bitmap
                // is missing or recycled, so this path never draws into a recycled bitmap.
                if ((this.controller.pageView != null) && (this.controller.frontBitmap != null) && (!this.controller.pageView.isAnimating()) && (!this.controller.frontBitmap.isRecycled())) {
                    ReaderView.redrawOf(this.controller);
                    return;
                }
                return;
            // Finishes opening a book: it closes the loading dialog, shows help and applies
            // brightness and keep-screen-on. Then it may open the chapter list, logs an OpenBook
            // event and starts the automatic bookmark download.
            case 1:
                ReaderView.dismissDialogOf(this.controller, this.controller.loadingDialog);
                this.controller.showReaderHelpPopup();
                // When systemBrightness is 0 the reader's stored brightness is applied to the
                // window and button brightness is cleared; otherwise the window is left alone.
                if (this.controller.systemBrightness == 0) {
                    this.controller.brightnessHelper.setBrightness(this.controller.activity, this.controller.brightness);
                    BrightnessController.clearButtonBrightness(this.controller.activity.getWindow());
                }
                if (this.controller.wakeLock == 1) {
                    // The keep-screen-on flag is set or cleared to match the wakeLock setting.
                    this.controller.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    this.controller.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                this.controller.pageView.postInvalidate();
                // The chapter list opens only for a MappedTextPager at position [0, 0], and only
                // when no alert dialog is showing, so it doesn't stack on top of another dialog.
                if ((this.controller.pageLoader != null) && (this.controller.pageLoader instanceof MappedTextPager) && (this.controller.pageLoader != null)) {
                    int[] positions = this.controller.pageLoader.getPosition();
                    if ((positions != null) && (positions[0] == 0) && (positions[1] == 0) && ((this.controller.alertDialog == null) || (!this.controller.alertDialog.isShowing()))) {
                        this.controller.openChapterList();
                    }
                }
                this.controller.activity.trackEvent("OpenBook", String.valueOf(this.controller.activity.book.qdBookId), "", "OpenBook", String.valueOf(this.controller.activity.book.position), this.controller.activity.app.source);
                this.controller.autoDownloadBookmarks();
                return;
            // Sent by AutoScrollTask once per interval while auto-scroll is on.
            case 4:
                ReaderView.autoScrollStep(this.controller);
                return;
        }
    }
}
