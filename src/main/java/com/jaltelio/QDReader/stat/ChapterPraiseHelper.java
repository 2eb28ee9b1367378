/*
 * Manages chapter praise for the book open in a TextReadActivity. With no network, praiseChapter
 * stores the praise locally as a PageStat. With a network, it runs a PraiseTask in the background.
 * loadPraises reads the stored praises for this book and user into praises and, if there are any,
 * posts PraisePromptTask to the handler so that the prompt runs on the handler's thread.
 */
package com.jaltelio.QDReader.stat;

import android.os.Handler;

import com.jaltelio.QDReader.DataAccess.ReaderDataAccess;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.PageStat;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ChapterPraiseHelper {
	
	public boolean isRunning = false;
	public ChapterPraiseHelper(TextReadActivity activity) {
		this.activity = activity;
	}

	
	
	/**
	 * Returns null when offline, when the reply is null or empty, or when fetching or parsing
	 * throws; the exception is only printed.
	 */
	public final JSONObject getJson(String strUrl) {
		if (HttpUtil.isNetworkAvailable(activity)) {
			JSONObject jsonObject = null;
			try {
				String response = HttpUtil.getString(activity,
						strUrl);
				if (response != null && response.length() != 0) {
				  jsonObject = new JSONObject(response);	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jsonObject;
		}
		return null;
	}

	TextReadActivity activity;

	ReaderDataAccess dataAccess;

	ArrayList praises;

	Handler handler = new PraiseHandler(this);
	
	Runnable promptTask = new PraisePromptTask(this);


	public final void loadPraises() {
		dataAccess = activity.app.getDataAccess();

		praises = dataAccess.getPraises(activity.book.bookId,
				activity.app.getQdUserId());
		if (praises != null && praises.size() != 0) {
			if (praises != null) {
				if (praises.size() > 0) {
					handler.post(promptTask);
				}
			}
		}
	}

	public final void praiseChapter(ChapterItem chapter) {
		if (!HttpUtil.isNetworkAvailable(activity)) {
			// PageStat fields are reused here: readCount holds the chapter ID, shareCount the book
			// ID and startTime the user ID. downloadCount is 2 on this offline path and 1 on the
			// online path.
			PageStat pageStat = new PageStat();
			// 章节ID
			pageStat.readCount = Integer.valueOf(chapter.chapterId);
			pageStat.endTime = System.currentTimeMillis();
			// 书籍ID
			pageStat.shareCount = activity.book.bookId;
			pageStat.downloadCount = 2;
			pageStat.startTime = activity.app.getQdUserId();

			activity.getDataAccess().insertPraise(pageStat);
		} else {
			chapter.volume = new PageStat();
			chapter.volume.downloadCount = 1;
			activity.runInBackground(new PraiseTask(this, chapter));
		}

	}

}
