/*
 * Routes each click in the reader menu by view id to the controller or its reader. Covered actions
 * are display changes (night colors, orientation, full screen, font size, line height, colors,
 * backgrounds, page-flip mode), exit, chapter list, progress jump, bookmarks, book updates and
 * text-to-speech. Some actions hide the menu first and others leave it open. The bookmark action
 * builds its own dialog, whose checkbox and buttons get small listener objects that hold this
 * instance.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.paging.ChapterHost;
import com.jaltelio.QDReader_C2851753.R;

final class ReaderMenuClickListener implements View.OnClickListener {

    final ReaderMenuController controller;

    ReaderMenuClickListener(ReaderMenuController controller) {
        this.controller = controller;
    }

    /**
     * Returns the controller held by the given listener.
     */
    static ReaderMenuController getController(ReaderMenuClickListener listener) {
        return listener.controller;
    }

    @Override
	public final void onClick(View clickView) {
        // An id with no matching case does nothing.
        switch (clickView.getId()) {
		
		case R.id.readermenu_back:	// 退出
			// Exit is intercepted only when the stored SettingNoticeUpdate value is "1" (also the
			// default when absent), the book's updateNotify is 0 and its qdBookId is positive. In
			// that case the update-notify prompt appears; otherwise the reader closes at once.
			if (ContentHelper.lookup(controller.activity.getDataAccess(), "SettingNoticeUpdate", "1").equalsIgnoreCase("1") && controller.activity.book.updateNotify == 0 && controller.activity.book.qdBookId > 0) {
				controller.showUpdateNotify();
			} else {
				controller.reader.closeReader();
			}
			break;
	
		case R.id.readermenu_offlight:   // 关灯
			// Night colors and full screen hide the menu first, while orientation, font size and
			// spacing keep it open.
			controller.hideMenu();
			controller.reader.setNightModeColors();
			break;
	
		case R.id.readermenu_orientation:	// 横屏、竖屏
			controller.reader.toggleOrientation();
			break;
	
		case R.id.btnFullscreen:	// 全屏
			controller.hideMenu();
			controller.reader.toggleFullScreen();
			break;
	
		case R.id.btnFontsizeDecrease:	// 字号 -
			controller.reader.changeFontSize(false);
			break;
	
		case R.id.btnFontsizeIncrease:	// 字号 +
			controller.reader.changeFontSize(true);
			break;
	
		case R.id.btnVerticalSpacingReduce:	// 行间距 减小
			controller.reader.changeLineHeight(false);
			break;
	
		case R.id.btnVerticalSpacingIncrease:	// 行间距 加大
			controller.reader.changeLineHeight(true);
			break;
	
		case R.id.stylebgcolor:	// 背景颜色
			controller.reader.showColorPicker(false);
			break;
	
		case R.id.stylefontcolor:	// 字体颜色
			controller.reader.showColorPicker(true);
			break;
	
		case R.id.stylebg1:	// 背景风格 1
			controller.reader.setBackgroundImage(1);
			break;
	
		case R.id.stylebg2:	// 背景风格 2
			controller.reader.setBackgroundImage(2);
			break;
	
		case R.id.stylebg3:	// 背景风格 3
			controller.reader.setBackgroundImage(3);
			break;
	
		case R.id.stylebg4:	// 背景风格 4
			controller.reader.setBackgroundImage(4);
			break;
	
		case R.id.stylebg5:	// 背景风格 5
			controller.reader.setBackgroundImage(5);
			break;
	
		case R.id.stylebg6:	// 背景风格 6
			controller.reader.setBackgroundImage(6);
			break;
	
		case R.id.stylebgimage:	// 背景选取图片
			controller.reader.pickBackgroundImage();
			break;
	
		case R.id.readermenu_pageflip:	// 翻页效果
			// Each page-flip button passes the same index, 0 to 5, to both
			// ReaderMenuController.setPageFlip and the reader's setPageSwitchMode.
			ReaderMenuController.setPageFlip(controller, 0);
			controller.reader.setPageSwitchMode(0);
			break;
	
		case R.id.readermenu_pageflip1:	// 翻页效果1
			ReaderMenuController.setPageFlip(controller, 1);
			controller.reader.setPageSwitchMode(1);
			break;
	
		case R.id.readermenu_pageflip2:	// 翻页效果2
			ReaderMenuController.setPageFlip(controller, 2);
			controller.reader.setPageSwitchMode(2);
			break;
	
		case R.id.readermenu_pageflip3:	// 翻页效果3
			ReaderMenuController.setPageFlip(controller, 3);
			controller.reader.setPageSwitchMode(3);
			break;
	
		case R.id.readermenu_pageflip4:	// 翻页效果4
			ReaderMenuController.setPageFlip(controller, 4);
			controller.reader.setPageSwitchMode(4);
			break;
	
		case R.id.readermenu_pageflip5:	// 翻页效果5
			ReaderMenuController.setPageFlip(controller, 5);
			controller.reader.setPageSwitchMode(5);
			break;
	
		case R.id.btnAutoScroll:	// 自动滚屏
			controller.reader.startAutoScroll();
			break;
	
		case R.id.btnRestoreSetting:	// 恢复默认
			controller.reader.showResetSettingsDialog();
			break;
	
		case R.id.readermenu_settingcenter:	// 软件设置
			controller.reader.openMoreSettings();
			break;
	
		case R.id.readermenu_bookmark:	// 书签
			// The menu is hidden in both branches. ChapterHost sources get the upload/download
			// dialog, and all other sources add a bookmark at the current page.
			controller.hideMenu();
			if (controller.reader.pageLoader instanceof ChapterHost) {
				AlertDialog.Builder builder = new AlertDialog.Builder(controller.activity);
				builder.setTitle("\u64cd\u4f5c\u4e66\u7b7e");
				LinearLayout ll = new LinearLayout(controller.activity);
				ll.setOrientation(LinearLayout.VERTICAL);
				ll.setPadding(10, 10, 10, 10);
		
				TextView tip = new TextView(controller.activity);
				tip.setText("\u8bf7\u9009\u62e9\u64cd\u4f5c");
				tip.setTextSize(18);
				ll.addView(tip);

				CheckBox autoDownloadSetting = new CheckBox(controller.activity);
				autoDownloadSetting.setText("\u81ea\u52a8\u4e0b\u8f7d\u7f51\u7edc\u4e66\u7b7e");
				ll.addView(autoDownloadSetting);

				// The checkbox starts checked only when SettingAutoDownloadBookMark is stored as
				// "1". A missing value falls back to "0", so it then starts unchecked.
				if (ContentHelper.lookup(controller.activity.getDataAccess(), "SettingAutoDownloadBookMark", "0").equalsIgnoreCase("1")) {
					autoDownloadSetting.setChecked(true);
				} else {
					autoDownloadSetting.setChecked(false);
				}

				// The listener is attached after setChecked, so setting the initial state does not
				// trigger it.
				autoDownloadSetting.setOnCheckedChangeListener(new AutoDownloadCheckListener(this));

				builder.setView(ll);
		
				// The positive button uploads, the neutral button downloads and the negative
				// button cancels. Each listener gets this instance and reaches the controller
				// through it.
				builder.setPositiveButton("\u4e0a\u4f20\u4e66\u7b7e", new UploadBookmarkListener(this));
				builder.setNeutralButton("\u4e0b\u8f7d\u4e66\u7b7e", new DownloadBookmarkListener(this));
				builder.setNegativeButton("\u53d6\u6d88", new BookmarkDialogCancelListener(this));
		
				builder.show();
			} else {
				controller.reader.addBookmark();
			}
			break;
	
		case R.id.readermenu_bookjump:	// 跳转
			// The reading-progress panel opens at the current progress in percent, e.g. 0.456
			// shows 45.6; its seek bar and input jump the reader.
			controller.hideMenu();
			BrightnessCheckListener percentPanel = new BrightnessCheckListener(controller.activity);
			percentPanel.setPercent(controller.reader.pageLoader.getProgress() * 100);
			Dialog percentDialog = new Dialog(controller.activity, R.style.QDDialog);
			percentDialog.setContentView(percentPanel);
			percentDialog.show();
			break;
	
		case R.id.readermenu_updatebook:	// 更新
			// Updating only posts a read task on the activity and leaves the menu open.
			controller.activity.postReadTask();
			break;
	
		case R.id.readermenu_updatenotify:	// 更新提醒
			controller.hideMenu();
			controller.showUpdateNotify();
			break;
	
		case R.id.readermenu_readsetting:	// 阅读设置
			// This toggles: while middleLayout is visible a click calls showSidePanels, otherwise
			// it calls hideSidePanels.
			if (controller.middleLayout.getVisibility() == View.VISIBLE) {
				controller.showSidePanels();
			} else {
				controller.hideSidePanels();
			}
			break;
	
		case R.id.readermenu_dir:	// 目录
			controller.reader.openChapterList();
			break;
	
		case R.id.btnTTS:	// 朗读
			// Order matters here: the menu hides, speech starts, and then the schedule dialog
			// opens over the page.
			controller.hideMenu();
			controller.reader.startTts();
			controller.showScheduleDialog();
			break;
			
		case R.id.readermenu_interaction:	// 互动
			controller.reader.showReaderMenu();
			break;
	    }	
    }

}
