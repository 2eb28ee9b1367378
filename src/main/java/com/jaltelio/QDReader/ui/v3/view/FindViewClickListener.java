/*
 * Routes taps on the find screen's entry images and shake button to the matching screen. The three
 * ranking entries first store a number on the owner FindView and then read it back into the TopId
 * parameter of the list URL, so the setter must run before the URL is built. Each activity launch
 * is followed by a trackEvent call tagged with a source name and the app's user id.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.v3.FilterActivity;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;
import com.jaltelio.QDReader.ui.v3.ShakeActivity;
import com.jaltelio.QDReader_C2851753.R;

@SuppressWarnings("javadoc")
final class FindViewClickListener implements View.OnClickListener {
	final FindView owner;

	FindViewClickListener(FindView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Ids without a case fall out of the switch and do nothing.
		switch (v.getId()) {
		case R.id.image1:
			// Example: image1 stores 24, so the URL ends in TopId=24&pageIndex=, with an empty
			// page value, and is sent along with the Title and Source extras.
			FindView.setGalleryPosition(owner, 24);
			Intent intent = new Intent(owner.activity, HotBookActivity.class);
			intent.putExtra(
					"URL",
					"http://4.if.bookstore.example/BookStoreAPI/GetTopBooks.ashx?TopId="
							+ FindView.getGalleryPosition(owner) + "&pageIndex=");
			intent.putExtra("Title", "书城神作");
			intent.putExtra("Source", "GodView");
			owner.activity.startActivity(intent);
			owner.activity.trackEvent("FindView", "", "", "GodView", "", owner.activity.app.userId);
			break;
		case R.id.image2:
			FindView.setGalleryPosition(owner, 25);
			intent = new Intent(owner.activity, HotBookActivity.class);
			intent.putExtra(
					"URL",
					"http://4.if.bookstore.example/BookStoreAPI/GetTopBooks.ashx?TopId="
							+ FindView.getGalleryPosition(owner) + "&pageIndex=");
			intent.putExtra("Title", "热销作品");
			intent.putExtra("Source", "HotView");
			owner.activity.startActivity(intent);
			owner.activity.trackEvent("FindView", "", "", "HotView", "", owner.activity.app.userId);
			break;
		case R.id.image3:
			FindView.setGalleryPosition(owner, 26);
			intent = new Intent(owner.activity, HotBookActivity.class);
			intent.putExtra(
					"URL",
					"http://4.if.bookstore.example/BookStoreAPI/GetTopBooks.ashx?TopId="
							+ FindView.getGalleryPosition(owner) + "&pageIndex=");
			intent.putExtra("Title", "免费作品");
			intent.putExtra("Source", "FreeView");
			owner.activity.startActivity(intent);
			owner.activity.trackEvent("FindView", "", "", "FreeView", "", owner.activity.app.userId);
			break;
		// The latest-updates entry uses a fixed URL and leaves the gallery position untouched.
		case R.id.image4:
			intent = new Intent(owner.activity, HotBookActivity.class);
			intent.putExtra("URL",
					"http://4.if.bookstore.example/BookStoreAPI/GetNewUpdateBooks.ashx?pageIndex=");
			intent.putExtra("Title", "最近更新");
			intent.putExtra("Source", "LatestView");
			owner.activity.startActivity(intent);
			owner.activity.trackEvent("FindView", "", "", "LatestView", "", owner.activity.app.userId);
			break;
		case R.id.image5:
			// The filter and shake entries open their activities with no extras.
			intent = new Intent(owner.activity, FilterActivity.class);
			owner.activity.startActivity(intent);
			owner.activity.trackEvent("FindView", "", "", "FilterView", "", owner.activity.app.userId);
			break;
		case R.id.shake_btn:
			intent = new Intent(owner.activity, ShakeActivity.class);
			owner.activity.startActivity(intent);
			owner.activity.trackEvent("FindView", "", "", "ShakeView", "", owner.activity.app.userId);
			break;
		case R.id.image6:
			// This entry starts no activity and tracks no event; it sets screen index 2 and the
			// pending-slide flag on the activity before calling switchScreen.
			owner.activity.mainScreen = 2;
			owner.activity.pendingSlide = true;
			owner.activity.switchScreen();
			break;
		}
	}
}
