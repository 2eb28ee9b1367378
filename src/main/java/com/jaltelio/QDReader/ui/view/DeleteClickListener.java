/*
 * Confirms deletion of a bookcase entry. If the checkbox is ticked, a book of type qd is also
 * removed from the website bookcase by DeleteBookTask in the background and tracked, while any
 * other type has the file at filePath deleted. Whether or not it is ticked,
 * BookCaseHelper.deleteBookFiles runs, the categories reload and the dialog closes.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;
import android.widget.CheckBox;

import java.io.File;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.BookCaseHelper;
import com.jaltelio.QDReader.support.DialogHelper2;
import android.widget.Toast;

final class DeleteClickListener
	implements DialogInterface.OnClickListener
{
	final BooksView owner;
	private final CheckBox checkBox;
	private final BookRecord item;

	/**
	 * Static accessor that DeleteBookTask uses to reach the BooksView.
	 */
	static BooksView getOwner(DeleteClickListener listener)
	{
		return listener.owner;
	}

	DeleteClickListener(BooksView booksView, CheckBox box, BookRecord bookRecord)
	{
		super();
		owner = booksView;
		checkBox = box;
		item = bookRecord;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if (this.checkBox.isChecked())
		{
			// The type match ignores case, so QD is treated the same as qd.
			if (item.type.equalsIgnoreCase("qd"))
			{
				owner.activity.runInBackground(new DeleteBookTask(this, item));
				owner.activity.trackEvent("", "", "", "DeleteBookCase", String.valueOf(item.qdBookId), owner.activity.app.userId);
			}
			else
			{
				File file = new File(item.filePath);
				try
				{
					file.delete();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		BookCaseHelper.deleteBookFiles(item, owner.activity.getDataAccess());
		owner.loadCategories();
		if (dialog != null)
			DialogHelper2.dismissDialog(dialog);
		owner.activity.toaster.show(owner.activity, "已删除", Toast.LENGTH_SHORT);
	}
}
