/*
 * Runs on the thread whose Looper it was created on, turning integer message codes from the
 * activity and its background tasks into work on TextReadActivity. That work covers finishing book
 * setup, redrawing pages, reporting chapter downloads and bookmark sync, stepping auto paging and
 * showing a prepared alert. In these messages arg1 carries a status and arg2 a count or chapter
 * index. Codes not listed in the switch are ignored.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.paging.ChapterHost;
import com.jaltelio.QDReader.support.BrightnessController;

final class ReadHandler extends Handler {
	final TextReadActivity activity;

	/**
	 * Lets RetryDownloadBookmark and RetryUploadBookmark reach the activity through the handler
	 * they hold.
	 */
	static TextReadActivity getActivity(ReadHandler handler) {
		return handler.activity;
	}

	ReadHandler(TextReadActivity actvity) {
		activity = actvity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {

		// Code 1 finishes page setup. It closes the wait dialog, shows the reader help until a
		// ShowHelpReader setting exists, applies brightness when statusBarHeight is 0, applies the
		// keep-screen-on choice and redraws.
		case 1: {
			TextReadActivity.dismissDialog(activity.waitDialog);
			if (activity.getDataAccess().getSetting("ShowHelpReader") == null)
				activity.showHelpReader();

			if (activity.statusBarHeight == 0) {
				activity.windowHelper.setBrightness(activity, activity.brightness);
				BrightnessController.clearButtonBrightness(activity.getWindow());
			}

			// The keep-screen-on flag is cleared explicitly so that turning the setting off takes
			// effect.
			if (activity.wakeLock == 1)
				activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			else
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			activity.pageView.postInvalidate();

			// A book with no chapter to show yet offers the update check. The dialog is skipped
			// while another dialog is already visible.
			if (activity.pager != null
					&& activity.pager instanceof ChapterHost
					&& activity.pager != null) {
				// A book with no chapter to show yet offers the update check. The dialog is
				// skipped while another dialog is already visible.
				if (((ChapterHost) activity.pager).getCurrentChapter() == null) {
					if (activity.alertDialog == null
							|| !activity.alertDialog.isShowing()) {
						activity.showEmptyPageDialog();
					}
				}
			}
			break;
		}

		// Code 3 redraws only when the view is idle and the background bitmap is present and not
		// recycled; a skipped refresh is not retried here.
		case 3: {
			if ((activity.pageView != null)
					&& (activity.backgroundBitmap != null)
					&& !activity.pageView.isAnimating()
					&& !activity.backgroundBitmap.isRecycled()) {
				TextReadActivity.refreshPage(activity);
			}

			break;
		}

		case 5: {
			activity.toaster.show(activity, "电子书不存在", Toast.LENGTH_SHORT);
			break;
		}

		// Code 7 reports a chapter fetch. With arg1 0 the chapter is in obj and its index in arg2;
		// -1 asks for login, and -2, -3 and -4 show a network, user-mismatch or no-update toast.
		// Every listed branch closes the wait dialog.
		case 7: {
			if (message.arg1 == 0) {
				ChapterItem chapterItem = (ChapterItem) message.obj;
				// Downloads only when the stored setting, which defaults to "1", holds "1".
				if (ContentHelper.lookup(activity.getDataAccess(),
						"SettingAutoDownloadNextChapter", "1")
						.equalsIgnoreCase("1")) {
					activity.downloadChapter(
							activity.bookRecord.qdBookId, chapterItem,
							message.arg2);
				}
				// For index 0 the book is opened, both page bitmaps are set to the background, and
				// code 1 is queued, so setup finishes in a later message.
				if (message.arg2 == 0) {
					TextReadActivity.openBook(activity);

					activity.pageView.setBitmaps(activity.backgroundBitmap, activity.backgroundBitmap);
					activity.handler.sendEmptyMessage(1);
				}
				TextReadActivity.dismissDialog(activity.waitDialog);
			} else if (message.arg1 == -1) {
				TextReadActivity.dismissDialog(activity.waitDialog);
				activity.requireLogin();
			} else if (message.arg1 == -2) {
				TextReadActivity.dismissDialog(activity.waitDialog);
				activity.toaster.show(activity, "下载失败，请检查网络", Toast.LENGTH_SHORT);
			} else if (message.arg1 == -3) {
				TextReadActivity.dismissDialog(activity.waitDialog);
				activity.toaster.show(activity, "下载用户和当前用户不匹配，无法更新", Toast.LENGTH_LONG);
			} else if (message.arg1 == -4) {
				TextReadActivity.dismissDialog(activity.waitDialog);
				activity.toaster.show(activity, "目前没有更新的章节", Toast.LENGTH_LONG);
			}
			break;
		}

		// Code 8 reports bookmark sync, with arg1 0 for upload and 1 for download. An arg2 of -1
		// stores a listener that repeats the operation and asks for login, and -2 is a network
		// failure. For download, 0 means no bookmarks and any other value is passed to
		// goToPosition.
		case 8: {
			if (message.arg1 == 0) {
				if (message.arg2 == -1) {
					activity.completeListener = new RetryUploadBookmark(this);
					activity.requireLogin();
				} else if (message.arg2 == -2) {
					activity.toaster.show(activity, "上传失败，请检查网络", Toast.LENGTH_SHORT);
				} else {
					activity.showMessage("上传书签完成");
					activity.toaster.show(activity, "上传书签完成", Toast.LENGTH_SHORT);
				}
			} else if (message.arg1 == 1) {
				if (message.arg2 == -1) {
					activity.completeListener = new RetryDownloadBookmark(this);
					activity.requireLogin();
				} else if (message.arg2 == -2) {
					activity.toaster.show(activity, "下载失败，请检查网络", Toast.LENGTH_SHORT);
				} else if (message.arg2 == 0) {
					activity.toaster.show(activity, "本书没有书签", Toast.LENGTH_SHORT);
				} else {
					activity.goToPosition(message.arg2, 0, 1);
					activity.toaster.show(activity, "下载书签完成", Toast.LENGTH_SHORT);
				}
			}
			break;
		}

		// Code 9 follows LoadChapterTask. On arg1 0 the pager moves to the index in arg2 and draws
		// into pageCanvas, and the view shows the background bitmap for both pages; otherwise a
		// failure toast appears.
		case 9: {
			TextReadActivity.dismissDialog(activity.waitDialog);
			if (message.arg1 == 0) {
				activity.pager.setCurrentPage(message.arg2);
				activity.pager.drawTo(activity.pageCanvas);

				activity.pageView.setBitmaps(activity.backgroundBitmap, activity.backgroundBitmap);
				activity.pageView.postInvalidate();
			} else {
				activity.toaster.show(activity, "下载章节失败，请检查网络", Toast.LENGTH_SHORT);
			}
			break;
		}

		// Code 4 advances automatic paging by one step.
		case 4: {
			TextReadActivity.advanceAutoPage(activity);
			break;
		}

		// Code 6 creates the dialog from alertBuilder only while the activity is not finishing,
		// since showing a dialog for a finishing activity can throw.
		case 6: {
			if (!activity.isFinishing()) {
				activity.alertDialog = activity.alertBuilder.create();
				activity.alertDialog.show();
			}

			break;
		}
		}
	}
}
