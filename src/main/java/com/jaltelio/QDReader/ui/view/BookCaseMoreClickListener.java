package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookRecord;

/**
 * Opens the bound book through the owner's opener when a row's button is tapped.
 */
final class BookCaseMoreClickListener
  implements View.OnClickListener
{
  final BookCaseListAdapter adapter;
  private final BookRecord book;

  BookCaseMoreClickListener(BookCaseListAdapter paramAdapter, BookRecord paramBookRecord)
  {
    this.adapter = paramAdapter;
    this.book = paramBookRecord;
  }

  @Override
  public final void onClick(View paramView)
  {
    BookCaseListAdapter.getOwner(this.adapter).activity.openBook(this.book.bookId, 0);
  }
}
