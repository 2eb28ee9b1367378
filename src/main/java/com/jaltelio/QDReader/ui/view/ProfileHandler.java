/*
 * Applies profile request results. what=1 carries the user-info response and what=2 the button
 * list, each as a JSONObject in obj. A null object in either case is shown as a network-error
 * toast.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

final class ProfileHandler extends Handler {

	final BookStore_UserCenter_Profile profile;

	ProfileHandler(BookStore_UserCenter_Profile profile) {
		this.profile = profile;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			JSONObject resultObj = (JSONObject) msg.obj;
			try {
				if (resultObj == null) {
					Toast.makeText(profile.activity, "加载失败，请检查网络",
							Toast.LENGTH_LONG).show();
					return;
				}
				// Result -1 hides the scan view, and Result 0 shows it and stores Data as
				// userInfo; any other value changes nothing.
				if (resultObj.getInt("Result") == -1) {
					profile.titleView.setScanVisible(false);
				} else if (resultObj.getInt("Result") == 0) {
					profile.titleView.setScanVisible(true);
					profile.userInfo = resultObj.getJSONObject("Data");
					profile.updateUserInfo();
					// A balance above the one cached in app, while chargeNotify is set, fires the
					// arrival notification once. The cached balance is then overwritten, so the
					// next response compares against the new value.
					if (profile.userInfo.getInt("Balance") > profile.activity.app.balance
							&& profile.activity.app.chargeNotify) {
						profile.activity.showNotification("您的充值已到账",
								"您的充值已经到账，详情关注充值记录");
						profile.activity.app.chargeNotify = false;
					}
					profile.activity.app.balance = profile.userInfo
							.getInt("Balance");
					profile.downloadAppView.refreshCpa("UserCenter");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case 2:
			resultObj = (JSONObject) msg.obj;
			try {
				// A null response and any Result other than 0 are both treated as a load failure,
				// and the button list is left unchanged.
				if (resultObj == null
						|| resultObj.getInt("Result") != 0) {
					Toast.makeText(profile.activity, "加载失败，请检查网络",
							Toast.LENGTH_LONG).show();
					return;
				} else {
					profile.buttonList = resultObj.getJSONArray("Data");
					profile.initGallery();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
	}
}
