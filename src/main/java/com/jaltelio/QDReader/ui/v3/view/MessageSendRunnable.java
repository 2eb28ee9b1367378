/*
 * Its run method calls BookApi.fetchInteraction with the InteractionLayout's book fields and
 * stores the result in owner.config. Only then does it send uiHandler a message with what 2 and
 * the book name, so the handler sees the stored config.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.api.BookApi;

final class MessageSendRunnable implements Runnable {
	final InteractionLayout owner;

	MessageSendRunnable(InteractionLayout i) {
		owner = i;
	}

	@Override
	public final void run() {
		BookApi api = new BookApi(owner.activity);
		owner.config = api.fetchInteraction(owner.interactionType, owner.bookName,
		        owner.bookId, owner.bookAuthor, owner.pageStart,
		        owner.chapterLimit, owner.chapterCount, owner.infoText,
		        owner.price, owner.paidChapterCount);
		Message message = new Message();
		message.what = 2;
		message.obj = owner.bookName;
		owner.uiHandler.sendMessage(message);
	}
}
