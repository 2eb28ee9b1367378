/*
 * Renames a book from the dialog's text field. The text becomes bookName exactly as typed, with no
 * trimming, so an empty field saves an empty name. The record is then saved, the categories reload
 * and the dialog closes with a toast.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;
import android.widget.EditText;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.support.DialogHelper2;
import android.widget.Toast;

final class RenameClickListener
	implements DialogInterface.OnClickListener
{
	final BooksView owner;
	private final BookRecord item;
	private final EditText input;

	RenameClickListener(BooksView booksView, BookRecord bookRecord, EditText editText)
	{
		super();
		owner = booksView;
		item = bookRecord;
		input = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		item.bookName = this.input.getText().toString();
		owner.activity.getDataAccess().updateBook(item);
		owner.loadCategories();
		DialogHelper2.dismissDialog(dialog);
		owner.activity.toaster.show(owner.activity, "已修改", Toast.LENGTH_SHORT);
	}
}
