/*
 * Runs a chapter purchase off the UI thread and reports the result to BuyChapterActivity's handler
 * as a message with what 3. It first resolves the logged-in user id and binds a not-yet-owned book
 * to that user. It refuses if the book belongs to another user. Otherwise it buys, syncs the
 * auto-buy switch, and fills arg1 with the server Result, arg2 with the purchase type, and obj
 * with either the purchased ids or an error text.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import com.jaltelio.QDReader.stat.BookDownloader;

import java.util.ArrayList;

import org.json.JSONObject;

final class BuyChapterRunnable implements Runnable {
	final BuyChapterActivity activity;

	private final int type;
	
	private final int bookId;
	
	private final String ids;

	BuyChapterRunnable(BuyChapterActivity activity, int type, int bookId,
			String ids) {
		super();
		this.activity = activity;
		this.type = type;
		this.bookId = bookId;
		this.ids = ids;
	}

	@Override
	public final void run() {
		BookDownloader downloader = new BookDownloader(activity.app,
				activity.bookId);
		// 0 means not logged in and a negative value means a network failure; both post a text to
		// the activity and send no purchase message.
		long userId = downloader.getUserId();
		if (userId == 0) {
			BuyChapterActivity.postMessage(activity, "未登录，请重新登录");
		} else if (userId < 0) {
			BuyChapterActivity.postMessage(activity, "联网失败，请检查网络");
		} else {
			// A book with no owner yet (0 or less) is claimed by the current user and saved, so
			// the ownership check below passes.
			if (activity.buyInfo.qdUserId <= 0) {
				activity.buyInfo.qdUserId = userId;
				activity.getDataAccess().updateBook(activity.buyInfo);
			}
			if (activity.buyInfo.qdUserId != userId) {// 不是同一用户下载的书，不允许购买
				BuyChapterActivity.postMessage(activity, "当前用户与下载用户不匹配，请删除本书后重新下载");
			} else {
				JSONObject obj = downloader.buyChapters(activity.chapterId,
						type, bookId, ids);
				// 处理自动购买开关的修改
				if (activity.autoBuyState == 0 && activity.autoBuyCheck.isChecked()) {
					// The switch is pushed only when the checkbox differs from autoBuyState, and
					// it is pushed even when the purchase request itself failed.
					downloader.setAutoBuy(activity.bookId, 1);
				} else if (activity.autoBuyState == 1
						&& !activity.autoBuyCheck.isChecked()) {
					downloader.setAutoBuy(activity.bookId, 0);
				}
				Message msg = new Message();
				msg.what = 3;
				if (obj == null) {
					msg.arg1 = -1;
					msg.obj = "访问网络失败,请检查网络";
				} else {
					try {
						msg.arg1 = obj.getInt("Result");
						msg.arg2 = type;
						// For type 2, obj is the bookId; for type 3, it is the chapter list; for
						// other non-negative types, obj stays null.
						if (msg.arg1 >= 0) {
							ArrayList<Integer> chapterList = new ArrayList<Integer>();
							chapterList.add(activity.chapterId);
							if (type == 2) {
								msg.obj = bookId;
							} else if (type == 3) {
								// Example: chapterId 12 and ids "12,13,13" give [12, 13], in
								// first-seen order. A non-numeric id throws and is reported below
								// as a network failure.
								if (ids != null && ids.length() > 0) {
									String[] subStr = ids.split(",");
									int size = subStr.length;
									for (int i = 0; i < size; ++i) {
										Integer cid = Integer
												.valueOf(subStr[i]);
										if (!chapterList.contains(cid))
											chapterList.add(cid);
									}
								}
								msg.obj = chapterList;
							}
						} else {
							String error = obj.getString("Message");
							msg.obj = error;
						}
					} catch (Exception e) {
						e.printStackTrace();
						msg.arg1 = -1;
						msg.obj = "访问网络失败,请检查网络";
					}
				}
				BuyChapterActivity.getHandler(activity).sendMessage(msg);
			}
		}
	}
}
