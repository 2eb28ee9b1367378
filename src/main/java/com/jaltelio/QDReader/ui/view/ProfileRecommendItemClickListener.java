package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class ProfileRecommendItemClickListener implements
		AdapterView.OnItemClickListener {
	
	final BookStore_UserCenter_Profile profile;

	ProfileRecommendItemClickListener(BookStore_UserCenter_Profile profile) {
		super();
		this.profile = profile;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		int bookId = 0;
		try {
			JSONObject headerInfo = profile.buttonList
					.getJSONObject(position);
			bookId = headerInfo.getInt("BookId");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (bookId > 0) {
			profile.openBook(bookId);
		}
		profile.activity.trackEvent("GetUserRecommend", "",
				"", "GetBook", String.valueOf(bookId),
				profile.activity.app.userId);
	}
}
