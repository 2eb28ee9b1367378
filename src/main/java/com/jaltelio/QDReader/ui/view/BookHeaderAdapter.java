/*
 * Fills a list-style view with rows from the owner RecommendView's bannerJson array, one header
 * row per JSON object. Each row view is inflated once and then reused, with its child views cached
 * in a BookHeaderHolder kept in the view's tag. Text comes from the object's fields, and the cover
 * is handed to the owner's data manager through a path built from BookId.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONObject;

public final class BookHeaderAdapter extends BaseAdapter
{
  final RecommendView owner;

  public BookHeaderAdapter(RecommendView paramRecommendView)
  {
    this.owner = paramRecommendView;
  }

  /**
   * bannerJson is read again on every call, so a null array gives 0 rows.
   */
  public final int getCount()
  {
    if (this.owner.bannerJson != null)
      return this.owner.bannerJson.length();
    return 0;
  }

  /**
   * Returns the boxed position, not the row's JSON object.
   */
  public final Object getItem(int paramInt)
  {
    return Integer.valueOf(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  /**
   * If the row can't be read (index out of range, or the entry is not an object), the exception is
   * printed and the method returns null instead of a view.
   */
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    JSONObject localJSONObject;
    try
    {
      localJSONObject = this.owner.bannerJson.getJSONObject(paramInt);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localJSONObject = null;
    }
    if (localJSONObject == null)
    {
      paramView = null;
    }
    else
    {
      // Only a freshly inflated view gets a new holder. A recycled view already carries one in its
      // tag, and the cast below relies on that.
      if (paramView == null)
      {
        paramView = this.owner.inflater.inflate(R.layout.channel_header_item, null);
        BookHeaderHolder localBookHeaderHolder = new BookHeaderHolder(this.owner, (byte) 0);
        localBookHeaderHolder.coverView = ((ImageView)paramView.findViewById(R.id.channel_header_cover));
        localBookHeaderHolder.descView = ((TextView)paramView.findViewById(R.id.channel_header_infor));
        localBookHeaderHolder.titleView = ((TextView)paramView.findViewById(R.id.channel_header_bookname));
        localBookHeaderHolder.authorView = ((TextView)paramView.findViewById(R.id.channel_header_author));
        paramView.setTag(localBookHeaderHolder);
      }
      BookHeaderHolder localBookHeaderHolder1 = (BookHeaderHolder)paramView.getTag();
      // optString yields empty text for missing fields. The description gets two leading spaces
      // and loses its "<br>" tags, e.g. "A<br>B" is shown as "  AB".
      localBookHeaderHolder1.descView.setText("  " + localJSONObject.optString("Description").replaceAll("<br>", ""));
      localBookHeaderHolder1.titleView.setText(localJSONObject.optString("BookName"));
      localBookHeaderHolder1.authorView.setText(localJSONObject.optString("AuthorName") + "/著");
      // BookId is used as both the folder and the file name, e.g. 1234 gives 1234/1234.jpg. A
      // missing BookId gives 0/0.jpg, since optInt defaults to 0.
      String str = "http://images.bookstore.example/books/" + localJSONObject.optInt("BookId") + "/" + localJSONObject.optInt("BookId") + ".jpg";
      RecommendView.getDataManager(this.owner).loadImage(str, localBookHeaderHolder1.coverView);
    }
    return paramView;
  }
}
