/*
 * Turns replies and status messages for BuyChapterActivity into UI changes, reading and writing
 * that activity's fields directly. Cases 1, 4 and 5 take a JSONObject in msg.obj, where null means
 * no reply, and check its integer Result and its Message first. Case 3 reads a purchase status
 * from arg1 and arg2, and case 2 sets the activity result and finishes.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class BuyChapterHandler extends Handler {
	
	
	final BuyChapterActivity activity;

	static BuyChapterActivity getActivity(BuyChapterHandler handler) {
		return handler.activity;
	}

	BuyChapterHandler(BuyChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // buy info loaded
			if (msg.obj == null) {
				BuyChapterActivity.postMessage(activity, "网络连接失败,请检查网络");
				return;
			}
			JSONObject json = (JSONObject) msg.obj;
			int result, price, balance;
			String message;
			// If Result or Message is missing, the generic error text is posted and nothing else
			// changes.
			try {
				result = json.getInt("Result");
				message = json.getString("Message");
			} catch (JSONException e) {
				e.printStackTrace();
				BuyChapterActivity.postMessage(activity, "获取章节信息出错");
				return;
			}

			// Result 0 swaps the loading view for the content view first, so the page shows even
			// if the checks below fail.
			if (result == 0) {
				activity.loadingLayout.setVisibility(View.GONE);
				activity.contentLayout.setVisibility(View.VISIBLE);
				// The catch only logs, so a missing Price, Balance or AddPrice skips the rest of
				// these checks while updateBuyInfo still runs.
				try {
					price = json.getInt("Price");
					balance = json.getInt("Balance");
					json.getInt("AddPrice");
					// Example: with a stored balance of 100, a reply of 150 and chargeNotify true,
					// the top-up notice is posted once and the flag is cleared; the stored balance
					// then becomes 150.
					if (balance > activity.app.balance
							&& activity.app.chargeNotify) {
						BuyChapterActivity.postMessage(activity, "您的充值已经到账，详情关注充值记录");
						activity.app.chargeNotify = false;
					}
					activity.app.balance = json.getInt("Balance");// 每次加载完成都设置一下balance
					activity.app.balance = json.getInt("Balance");
					activity.downLoadView.refreshCpa("BuyChapter");
					// Here the mobile charge allowance also counts: price 50, balance 30 and
					// MobileCharge 60 give no prompt, while MobileCharge 40 gives one and sets
					// hasPendingUpdate.
					if (activity.app2.isMmarketChannel()) {
						activity.mobileCharge = json.getInt("MobileCharge");
						if (price > balance && price > activity.mobileCharge)
						{
							BuyChapterActivity.postMessage(activity, "余额不足，是否充值？");
							activity.hasPendingUpdate = true;
						}
					} else if (price > balance) {
						BuyChapterActivity.postMessage(activity, "余额不足，是否充值？");
						activity.hasPendingUpdate = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				BuyChapterActivity.updateBuyInfo(activity, json);
			} else if (result == -1) {
				BuyChapterActivity.postMessage(activity, message);
			} else if (result == -2) {
				activity.toaster.show(activity, "登录已失效，请重新登录",
						Toast.LENGTH_SHORT);
				// The login-complete callback wraps this handler and is stored before requireLogin
				// is called.
				activity.completeListener = new BuyChapterCallback(this);
				activity.requireLogin();
			} else if (result == -3) {
				BuyChapterActivity.postMessage(activity, message);
			} else if (result == 1) {
				ArrayList<Integer> purchaseChapters = new ArrayList<Integer>();
				purchaseChapters.add(activity.chapterId);
				activity.setResultAndFinish(0, 0, purchaseChapters);
			} else {
				BuyChapterActivity.postMessage(activity, "获取章节信息出错");
			}
			break;
		case 4: // more chapters loaded
			if (msg.obj == null) {
				BuyChapterActivity.postMessage(activity, "网络连接失败,请检查网络");
				return;
			}
			json = (JSONObject) msg.obj;
			try {
				result = json.getInt("Result");
				message = json.getString("Message");
				// A non-zero Result returns silently, leaving the loading view as it was.
				if (result != 0)
					return;
			} catch (JSONException e) {
				e.printStackTrace();
				BuyChapterActivity.postMessage(activity, "获取章节信息出错");
				return;
			}
			activity.loadingLayout.setVisibility(View.GONE);
			activity.contentLayout.setVisibility(View.VISIBLE);
			BuyChapterActivity.appendChapters(activity, json);
			break;
		case 5: // auto subscribe set
			// Views are restored before the null check, so a failed request still leaves the
			// content showing.
			activity.loadingLayout.setVisibility(View.GONE);
			activity.contentLayout.setVisibility(View.VISIBLE);
			if (msg.obj == null) {
				BuyChapterActivity.postMessage(activity, "网络连接失败,请检查网络");
				return;
			}
			json = (JSONObject) msg.obj;
			try {
				result = json.getInt("Result");
				message = json.getString("Message");
				// Result 0 returns without a message; any other Result posts the server's Message
				// text.
				if (result == 0)
					return;
			} catch (JSONException e) {
				e.printStackTrace();
				BuyChapterActivity.postMessage(activity, "设置自动订阅出错");
				return;
			}
			BuyChapterActivity.postMessage(activity, message);
			break;
		case 3: // purchase finished or failed
			ArrayList<Integer> purchaseChapters = new ArrayList<Integer>();
			purchaseChapters.add(activity.chapterId);
			switch (msg.arg1) {
			case 0:
				activity.setResultAndFinish(0, 0, purchaseChapters);
				break;
			case 1:
				activity.setResultAndFinish(0, 0, purchaseChapters);
				break;
			case 2:
				// arg2 picks the result mode and fixes msg.obj's type: 1 needs nothing, 2 an
				// Integer, 3 an ArrayList of Integer; other values leave the activity open.
				int addPrice = msg.arg2;
				if (addPrice == 1) {
					activity.setResultAndFinish(addPrice, 0, null);
				} else if (addPrice == 2) {
					activity.setResultAndFinish(addPrice,
							((Integer) msg.obj).intValue(), null);
				} else if (addPrice == 3) {
					activity.setResultAndFinish(addPrice, 0, (ArrayList<Integer>) msg.obj);
				}
				break;
			// Negative statuses restore the content view and post msg.obj's text, so msg.obj must
			// be non-null; arg1 values not listed here do nothing.
			case -5:
				activity.loadingLayout.setVisibility(View.GONE);
				activity.contentLayout.setVisibility(View.VISIBLE);
				BuyChapterActivity.postMessage(activity, msg.obj.toString());
				break;
			case -4:
				activity.loadingLayout.setVisibility(View.GONE);
				activity.contentLayout.setVisibility(View.VISIBLE);
				BuyChapterActivity.postMessage(activity, msg.obj.toString());
				break;
			case -3:
				activity.loadingLayout.setVisibility(View.GONE);
				activity.contentLayout.setVisibility(View.VISIBLE);
				BuyChapterActivity.postMessage(activity, msg.obj.toString());
				break;
			case -2:
				activity.loadingLayout.setVisibility(View.GONE);
				activity.contentLayout.setVisibility(View.VISIBLE);
				BuyChapterActivity.postMessage(activity, msg.obj.toString());
				break;
			case -1:
				activity.loadingLayout.setVisibility(View.GONE);
				activity.contentLayout.setVisibility(View.VISIBLE);
				BuyChapterActivity.postMessage(activity, msg.obj.toString());
				break;
			}
			break;
		case 2: // finish with result
			activity.getIntent();// intent of current activity
			// The launching intent is reused, so its existing extras go back with the result.
			Intent intent = activity.getIntent();
			// arg1 -1 cancels; anything else returns OK with the book id, chapter id, chapter
			// index and msg.obj as ChapterIdList. Either way the activity finishes.
			if (msg.arg1 == -1) {
				activity.setResult(Activity.RESULT_CANCELED, intent);
			} else {
				intent.putExtra("QDBookId", activity.bookId);
				intent.putExtra("ChapterId", activity.chapterId);
				intent.putExtra("ChapterIndex", activity.chapterIndex);
				intent.putIntegerArrayListExtra("ChapterIdList",
						(ArrayList<Integer>) msg.obj);
				activity.setResult(Activity.RESULT_OK, intent);
			}
			activity.finish();
			break;
		}
	}
}
