/*
 * Handles a pick in a volume-choice dialog: the chosen VolumeRecord's volumeId becomes the book's
 * categoryId, the record is saved, the categories reload and the dialog closes with a toast.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

import java.util.ArrayList;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.support.DialogHelper2;
import android.widget.Toast;

final class ChoiceClickListener
	implements DialogInterface.OnClickListener
{
	final BooksView owner;
	private final ArrayList list;
	private final BookRecord item;

	ChoiceClickListener(BooksView booksView, ArrayList volumeList, BookRecord bookRecord)
	{
		super();
		owner = booksView;
		list = volumeList;
		item = bookRecord;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// which is the clicked row index, so list must hold the volumes in the same order as the
		// dialog's rows.
		VolumeRecord volume = (VolumeRecord)list.get(which);
		item.categoryId = volume.volumeId;
		owner.activity.getDataAccess().updateBook(item);
		owner.loadCategories();
		DialogHelper2.dismissDialog(dialog);
		owner.activity.toaster.show(owner.activity, "已修改", Toast.LENGTH_SHORT);
	}
}
