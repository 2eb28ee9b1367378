/*
 * Loads user info as JSON through the profile's adLoader on whatever thread runs it, then posts it
 * to the profile's handler as a message with what 1 and the JSON as obj.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

final class ProfileUserInfoRunnable implements Runnable {
	final BookStore_UserCenter_Profile profile;
	ProfileUserInfoRunnable(BookStore_UserCenter_Profile profile){
		this.profile = profile;
	}

	@Override
	public final void run() {
		JSONObject json = this.profile.adLoader.loadUserInfo();
		String logText = "用户信息===" + json;
		Message msg = new Message();
		msg.what = 1;
		msg.obj = json;
		this.profile.handler.sendMessage(msg);
	}

}
