/*
 * When the network is available, asks in a dialog whether to submit the praises stored offline,
 * quoting a cost of two per stored chapter (3 chapters give 6). Each button gets this task through
 * PraiseSendListener or CancelPraiseAction.
 */
package com.jaltelio.QDReader.stat;

import com.jaltelio.QDReader.support.DialogHelper2;

final class PraisePromptTask implements Runnable {
	final ChapterPraiseHelper chapterPraise;

	static ChapterPraiseHelper getChapterPraise(PraisePromptTask task) {
		return task.chapterPraise;
	}

	PraisePromptTask(final ChapterPraiseHelper helper)
	  {
	    this.chapterPraise = helper;
	  }

	@Override
	public final void run() {
		if (HttpUtil.isNetworkAvailable(chapterPraise.activity)) {
			int kdNums = chapterPraise.praises.size() * 2;

			String msg = "您之前离线赞过" + chapterPraise.praises.size()
					+ "个章节,共消耗" + kdNums + "书币,是否提交?";
			DialogHelper2.showDialog(chapterPraise.activity, "提示", msg, "赞", "不赞",
					new PraiseSendListener(this), new CancelPraiseAction(this));
		}

	}
}
