/*
 * Removes one book from the website bookcase in the background and toasts the outcome of
 * removeFromBookcase: code 0 is success, -1 is a network failure, and any other code is a failed
 * delete.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.stat.BookDownloader;
import android.widget.Toast;

final class DeleteBookTask
	implements Runnable
{
	final DeleteClickListener owner;
	private final BookRecord item;

	DeleteBookTask(DeleteClickListener listener, BookRecord bookRecord)
	{
		super();
		owner = listener;
		item = bookRecord;
	}

	@Override
	public final void run()
	{
		// The BooksView is reached through DeleteClickListener.getOwner, and the downloader is
		// built from the app object and the book's qdBookId.
		int i = new BookDownloader(DeleteClickListener.getOwner(owner).activity.app, this.item.qdBookId).removeFromBookcase(this.item.qdBookId);
		if (i == 0)
		{
			DeleteClickListener.getOwner(owner).activity.toaster.show(DeleteClickListener.getOwner(owner).activity, "从网站书架中成功", Toast.LENGTH_SHORT);
			return;
		}
		if (i == -1)
		{
			DeleteClickListener.getOwner(owner).activity.toaster.show(DeleteClickListener.getOwner(owner).activity, "联网失败，请检查网络", Toast.LENGTH_SHORT);
			return;
		}
		DeleteClickListener.getOwner(owner).activity.toaster.show(DeleteClickListener.getOwner(owner).activity, "从网站书架中删除失败", Toast.LENGTH_SHORT);
	}
}
