/*
 * Applies load results to the shared BookStore_BookList on the handler's thread. A message with
 * what 1 carries the JSON reply: the loading dialog is dismissed and the first two root children
 * swap visibility. A successful page's Data entries are then added to books before showBooks
 * redraws; other codes are ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

final class BookListHandler extends Handler
{
  final BookStore_BookList list;

  BookListHandler(BookStore_BookList bookList)
  {
    this.list = bookList;
  }

  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
      if ((this.list.showLoading) || (this.list.forceLoadingDialog))
      {
        if (this.list.loadingDialog != null)
          this.list.loadingDialog.dismiss();
      }
      this.list.rootView.getChildAt(0).setVisibility(View.GONE);
      this.list.rootView.getChildAt(1).setVisibility(View.VISIBLE);
      if (this.list.footerNameView != null)
        this.list.footerNameView.setText("点击加载更多");

      this.list.bookInfo = ((JSONObject)message.obj);
      try
      {
        // books is created on first use and never cleared here, so each page adds to the earlier
        // ones.
        if (this.list.books == null)
          this.list.books = new JSONArray();
        // A null reply or a nonzero Result counts as failure and shows a toast; showBooks still
        // runs unless keepLoader is set.
        if ((this.list.bookInfo != null) && (this.list.bookInfo.getInt("Result") == 0))
        {
          // Append the newly loaded page to the existing list
          if (this.list.bookInfo.has("Data"))
            for (int i = 0; i < this.list.bookInfo.getJSONArray("Data").length(); i++)
              this.list.books.put(this.list.bookInfo.getJSONArray("Data").getJSONObject(i));
          BookStore_BookList.showBooks(this.list);
        }
        else
        {
          Toast.makeText(this.list.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
          if (!this.list.keepLoader)
            BookStore_BookList.showBooks(this.list);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        Toast.makeText(this.list.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
      }
      break;
    default:
      break;
    }
  }
}
