package com.jaltelio.QDReader.stat;

import android.content.DialogInterface;

import com.jaltelio.QDReader.model.PageStat;

/**
 * "不赞" in the offline-praise prompt: drops the stored praises, so they are not offered again.
 */
final class CancelPraiseAction implements DialogInterface.OnClickListener {
	final PraisePromptTask task;

	CancelPraiseAction(PraisePromptTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ChapterPraiseHelper helper = PraisePromptTask.getChapterPraise(task);
		String[] chapters = new String[helper.praises.size()];
		for (int i = 0; i < chapters.length; i++) {
			chapters[i] = String.valueOf(((PageStat) helper.praises.get(i)).readCount);
		}
		helper.dataAccess.deletePraises(helper.activity.book.bookId, chapters,
				helper.activity.app.getQdUserId());
	}
}
