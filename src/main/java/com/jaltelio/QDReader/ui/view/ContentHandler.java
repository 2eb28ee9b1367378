/*
 * Applies updates posted to BooksView as messages: 0 refreshes the items, 14 dismisses any open
 * progress dialog and reloads categories, and 15 updates whichever bookcase view the dragable
 * space currently shows.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import com.jaltelio.QDReader.support.DialogHelper2;

final class ContentHandler extends Handler
{
	final BooksView owner;

	ContentHandler(BooksView booksView)
	{
		super();
		owner = booksView;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 0:
			owner.refreshItems();
			return;
		case 14:
			if (owner.activity.progressDialog != null)
				DialogHelper2.dismissDialog(owner.activity.progressDialog);
			owner.loadCategories();
			return;
		case 15:
			// arg1 0 hands the ArrayList in obj to the current view, and arg1 1 makes it show all
			// books again; other arg1 values and other view types are ignored.
			if (message.arg1 == 0)
			{
				View currentView = owner.dragableSpace.getCurrentView();
				ArrayList books = (ArrayList)message.obj;
				if ((currentView instanceof BookcaseThumbView))
				{
					((BookcaseThumbView)currentView).setItems(books);
					return;
				}
				if ((currentView instanceof BookCaseView))
					((BookCaseView)currentView).setDisplayBooks(books);
				return;
			}
			if (message.arg1 == 1)
			{
				View currentView = owner.dragableSpace.getCurrentView();
				if ((currentView instanceof BookcaseThumbView))
				{
					((BookcaseThumbView)currentView).refresh();
					return;
				}
				if ((currentView instanceof BookCaseView))
					((BookCaseView)currentView).showAllBooks();
			}
			return;
		default:
			return;
		}
	}
}
