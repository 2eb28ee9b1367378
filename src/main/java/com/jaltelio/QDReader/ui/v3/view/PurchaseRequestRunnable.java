/*
 * Performs a chapter purchase for the current book and reports the outcome to BuyChapterView's
 * handler as a Message. It first compares the user id from getUserId with the user stored on the
 * book, storing it when none is stored yet. It then fills in a starting chapter, calls
 * buyChapters, syncs the auto-buy setting with the checkbox, and posts one what-3 message whose
 * arg1 is the server Result and whose obj depends on requestType. Early failures post a what-6
 * message carrying error text instead.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import java.util.ArrayList;

import org.json.JSONObject;

import com.jaltelio.QDReader.stat.BookDownloader;

final class PurchaseRequestRunnable implements Runnable {
	final BuyChapterView chapterView;

	PurchaseRequestRunnable(BuyChapterView chapterView,
			String chapterIdList, int requestType, int extra) {
		this.chapterView = chapterView;
		this.chapterIdList = chapterIdList;
		this.requestType = requestType;
		this.extra = extra;
	}
	private final String chapterIdList;
	private final int requestType;
	private final int extra;

	@Override
	public final void run() {
		BookDownloader request = new BookDownloader(
				this.chapterView.activity.app, this.chapterView.activity.qdBookId);
		long uid = request.getUserId();
		// getUserId gives 0 when not logged in and a negative value when the network call failed.
		if (uid == 0L) {
			Message msg = new Message();
			msg.what = 6;
			msg.obj = "未登录，请重新登录";
			BuyChapterView.getHandler(this.chapterView).sendMessage(msg);
			return;
		}
		if (uid < 0L) {
			Message msg = new Message();
			msg.what = 6;
			msg.obj = "联网失败，请检查网络";
			BuyChapterView.getHandler(this.chapterView).sendMessage(msg);
			return;
		}
		// A book with no stored owner (zero or negative id) adopts the current user and is saved,
		// so the mismatch check below passes for it.
		if (this.chapterView.activity.unitInfo.qdUserId <= 0L) {
			this.chapterView.activity.unitInfo.qdUserId = uid;
			this.chapterView.activity.getDataAccess()
					.updateBook(this.chapterView.activity.unitInfo);
		}
		if (this.chapterView.activity.unitInfo.qdUserId != uid) {
			Message msg = new Message();
			msg.what = 6;
			msg.obj = "当前用户与下载用户不匹配，请删除本书后重新下载";
			BuyChapterView.getHandler(this.chapterView).sendMessage(msg);
			return;
		}
		// Without a current chapter, take the first id of the list
		if (this.chapterView.activity.chapterId == 0) {
			String[] ids = chapterIdList.split(",");
			if (ids.length > 0) {
				// For example, "12,15" sets chapterId to 12.
				this.chapterView.activity.chapterId = Integer
						.parseInt(ids[0]);
			}
		}
		JSONObject config = request.buyChapters(
				this.chapterView.activity.chapterId, requestType,
				extra, chapterIdList);
		// Auto-buy changes on the server only when the activity's state and the checkbox disagree:
		// state 0 with the box ticked turns it on, and state 1 with it cleared turns it off. This
		// runs whatever the purchase result was.
		if ((this.chapterView.activity.autoBuyState == 0)
				&& (this.chapterView.autoBuyCheck.isChecked())) {
			request.setAutoBuy(this.chapterView.activity.qdBookId, 1);
		} else if ((this.chapterView.activity.autoBuyState == 1)
				&& (!this.chapterView.autoBuyCheck.isChecked())) {
			request.setAutoBuy(this.chapterView.activity.qdBookId, 0);
		}
		Message msg = new Message();
		msg.what = 3;
		// A null response and any exception while reading the JSON both report arg1 -1 with the
		// same text.
		if (config == null) {
			msg.arg1 = -1;
			msg.obj = "访问网络失败,请检查网络";
		} else
			try {
				msg.arg1 = config.getInt("Result");
				msg.arg2 = requestType;
				if (msg.arg1 >= 0) {
					ArrayList<Integer> result = new ArrayList<Integer>();
					result.add(Integer.valueOf(this.chapterView.activity.chapterId));
					// Type 2 returns extra as obj. Type 3 appends each listed id not already
					// present after the current chapter, so "12,15,12" with current chapter 12
					// gives [12, 15]. Other types leave obj null.
					if (requestType == 2) {
						msg.obj = Integer.valueOf(extra);
					} else if (requestType == 3) {
						if ((chapterIdList != null)
								&& (chapterIdList.length() > 0)) {
							String[] ids = chapterIdList.split(",");
							int size = ids.length;
							for (int i = 0; i < size; i++) {
								Integer chapterId = Integer.valueOf(ids[i]);
								if (!result.contains(chapterId)) {
									result.add(chapterId);
								}
							}
						}
						msg.obj = result;
					}
				} else {
					// A negative Result carries the server's Message text instead of chapter data.
					msg.obj = config.getString("Message");
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.arg1 = -1;
				msg.obj = "访问网络失败,请检查网络";
			}
		BuyChapterView.getHandler(this.chapterView).sendMessage(msg);
	}
}
