package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class SearchLoadMoreClickListener
  implements View.OnClickListener
{
  final SearchBookView_BookStore_BookList owner;

  SearchLoadMoreClickListener(SearchBookView_BookStore_BookList paramSearchBookView_BookStore_BookList)
  {
    this.owner = paramSearchBookView_BookStore_BookList;
  }

  public final void onClick(View paramView)
  {
    this.owner.footerNameView.setText("加载中...");

    SearchBookView_BookStore_BookList localSearchBookView_BookStore_BookList = this.owner;
    // pageIndex is incremented before search runs again with the same searchUrl. The footer text
    // reverts when the handler gets the response.
    localSearchBookView_BookStore_BookList.pageIndex = (1 + localSearchBookView_BookStore_BookList.pageIndex);

    this.owner.search(this.owner.searchUrl);
  }
}
