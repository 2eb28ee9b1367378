package com.jaltelio.QDReader.stat;

import android.content.DialogInterface;

/**
 * "赞" in the offline-praise prompt: sends the stored praises in one batch.
 */
final class PraiseSendListener implements DialogInterface.OnClickListener {
	final PraisePromptTask task;

	PraiseSendListener(PraisePromptTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ChapterPraiseHelper helper = PraisePromptTask.getChapterPraise(task);
		helper.isRunning = true;
		helper.activity.runInBackground(new BatchPraiseTask(helper, helper.praises));
	}
}
