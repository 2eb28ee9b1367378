package com.jaltelio.QDReader.api;

import android.content.Context;
import android.widget.ImageView;

import com.jaltelio.QDReader.stat.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Book server calls of the store and interaction screens. Every call blocks and returns the
 * reply as JSON, or null when offline or on any failure; images go through the shared loader.
 */
public final class BookApi {
	private final ImageLoader loader;

	public BookApi(Context context) {
		this.loader = new ImageLoader(context);
	}

	public final JSONObject requestJson(String url, String charset) {
		return loader.requestJson(url, charset);
	}

	public final void loadImage(String url, ImageView imageView) {
		loader.loadImage(url, imageView);
	}

	/**
	 * The signed-in user's profile (name, balance, level...).
	 */
	public final JSONObject loadUserInfo() {
		return requestJson("http://api.reader.example/api/GetUserInfo.ashx", "UTF-8");
	}

	/**
	 * Which interaction panels (TuiJian, PingJia, YuePiao, DaShang...) a channel offers, with
	 * their settings.
	 */
	public final JSONObject getInteractionConfig(int channelId) {
		return requestJson("http://api.reader.example/BookStoreAPI/GetInteraction.ashx?ChannelId="
				+ channelId, "UTF-8");
	}

	/**
	 * The interaction panels of a channel for one book, given the book's details.
	 */
	public final JSONObject fetchInteraction(int channelId, String bookName, int bookId,
			String authorName, int bookType, int sortOrder, int sourceFlag, String bookStatus,
			int count, int sourceType) {
		String url = "http://api.reader.example/BookStoreAPI/GetInteraction.ashx?ChannelId="
				+ channelId + "&BookName=" + encode(bookName) + "&BookId=" + bookId
				+ "&AuthorName=" + encode(authorName) + "&BookType=" + bookType
				+ "&SortOrder=" + sortOrder + "&SourceFlag=" + sourceFlag
				+ "&BookStatus=" + encode(bookStatus) + "&Count=" + count
				+ "&SourceType=" + sourceType;
		return requestJson(url, "UTF-8");
	}

	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return value;
		}
	}
}
