/*
 * Handles replies from the background search request and turns them into rows for the book list.
 * Both cases first hide the list view's first child and reset the footer to its load-more text. On
 * success they show the second child and ask the owner to redraw. Results go into the owner's
 * shared fields (resultList, dataArray, searchResults, filterInfo, authorInfo), and the item click
 * listener reads dataArray when a row is tapped.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;
import android.view.View;

/**
 * Turns search responses into list data. Message 1 appends a page of results. Message 2 replaces
 * the shown rows (dataArray) with the Data array of recommendations.
 */
final class SearchBookHandler extends Handler
{
  final SearchBookView_BookStore_BookList owner;

  SearchBookHandler(SearchBookView_BookStore_BookList paramSearchBookView_BookStore_BookList)
  {
    this.owner = paramSearchBookView_BookStore_BookList;
  }

  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      return;
    case 1:
      this.owner.bookListView.getChildAt(0).setVisibility(View.GONE);
      this.owner.footerNameView.setText("点击加载更多");
      JSONObject localJSONObject1 = (JSONObject)paramMessage.obj;
      try
      {
        // A null reply means the request failed. The list stays as it was and the second child is
        // not shown.
        if (localJSONObject1 == null)
        {
          Toast.makeText(this.owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
          return;
        }
        // A reply without Data throws here and reaches the catch, which shows the same
        // load-failure toast.
        JSONObject localJSONObject2 = localJSONObject1.getJSONObject("Data");
        if ((localJSONObject2 != null) && (localJSONObject2.has("ListSearchBooks")))
        {
          // Each page is appended to tempArray, and dataArray points at that same array, so pages
          // accumulate. Two pages of 20 give 40 rows. Page 0 (a new or refiltered search) starts
          // over.
          if (this.owner.pageIndex == 0)
            this.owner.resultList = new JSONArray();
          // searchResults holds only the latest page, while resultList holds every page since page
          // 0.
          this.owner.searchResults = localJSONObject2.getJSONArray("ListSearchBooks");
          for (int j = 0; j < this.owner.searchResults.length(); j++)
          {
            JSONObject localJSONObject3 = this.owner.searchResults.optJSONObject(j);
            this.owner.resultList.put(localJSONObject3);
          }
          this.owner.dataArray = this.owner.resultList;
        }
        // FilterInfo and MatchAld replace the stored values only when present; otherwise the
        // values from an earlier reply stay.
        if ((localJSONObject2 != null) && (localJSONObject2.has("FilterInfo")))
        {
          this.owner.filterInfo = localJSONObject2.getJSONArray("FilterInfo");
        }
        if ((localJSONObject2 != null) && (localJSONObject2.has("MatchAld")))
        {
          this.owner.authorInfo = localJSONObject2.getJSONObject("MatchAld");
        }
        this.owner.bookListView.getChildAt(1).setVisibility(View.VISIBLE);
        SearchBookView_BookStore_BookList.showSearchResults(this.owner);
        return;
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
        Toast.makeText(this.owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
        return;
      }
    case 2:
    }
    this.owner.bookListView.getChildAt(0).setVisibility(View.GONE);
    if (this.owner.footerNameView != null)
      this.owner.footerNameView.setText("点击加载更多");
    JSONObject localJSONObject4 = (JSONObject)paramMessage.obj;
    try
    {
      // A null reply or any Result other than 0 leaves dataArray unchanged and shows the failure
      // toast.
      if ((localJSONObject4 != null) && (localJSONObject4.getInt("Result") == 0))
      {
        // Replaces the rows the adapter shows (dataArray) with the recommendations instead of
        // appending.
        this.owner.dataArray = new JSONArray();
        // Entries are copied in the order the server sends them. An entry that is not an object
        // throws, and the catch reports it.
        for (int k = 0; k < localJSONObject4.getJSONArray("Data").length(); k++)
          this.owner.dataArray.put(localJSONObject4.getJSONArray("Data").getJSONObject(k));
        this.owner.bookListView.getChildAt(1).setVisibility(View.VISIBLE);
        SearchBookView_BookStore_BookList.showNoResultHeader(this.owner);
        return;
      }
      Toast.makeText(this.owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
    }
    catch (Exception localException2)
    {
      localException2.printStackTrace();
      Toast.makeText(this.owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
    }
  }
}
