package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookRecord;

/**
 * Opens the bound book through the owner's opener when a row's button is tapped.
 */
final class BookItemClickListener
  implements View.OnClickListener
{
  final BookListAdapter adapter;
  private final BookRecord book;

  BookItemClickListener(BookListAdapter paramAdapter, BookRecord paramBookRecord)
  {
    this.adapter = paramAdapter;
    this.book = paramBookRecord;
  }

  @Override
  public final void onClick(View paramView)
  {
    BookListAdapter.getOwner(this.adapter).activity.bookOpener
        .openBook(BookListAdapter.getOwner(this.adapter).controller, this.book);
  }
}
