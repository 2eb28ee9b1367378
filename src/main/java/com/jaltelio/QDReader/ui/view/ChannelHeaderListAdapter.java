/*
 * Supplies header rows for BookStorePage from the page's gallery JSON array, one row per object.
 * Each row view is inflated once and then reused through a BookHeaderViewHolder stored in its tag.
 * Description, title and author come from the object's fields, and the cover is loaded through the
 * page's image loader with a path built from BookId.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONObject;

final class ChannelHeaderListAdapter extends BaseAdapter
{
  final BookStorePage owner;

  private ChannelHeaderListAdapter(BookStorePage paramBookStorePage)
  {
    this.owner = paramBookStorePage;
  }

  /**
   * The byte argument is unused; this constructor only forwards to the private one.
   */
  ChannelHeaderListAdapter(BookStorePage paramBookStorePage, byte paramByte)
  {
    this(paramBookStorePage);
  }

  public final int getCount()
  {
    // The gallery array is fetched on every call, so a null array yields 0 rows.
    if (BookStorePage.getGalleryData(this.owner) != null)
      return BookStorePage.getGalleryData(this.owner).length();
    return 0;
  }

  public final Object getItem(int paramInt)
  {
    return Integer.valueOf(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    JSONObject localJSONObject;
    try
    {
      // An index past the array's end or a non-object entry throws here. The exception is printed,
      // and getView then returns null instead of a view.
      localJSONObject = BookStorePage.getGalleryData(this.owner).getJSONObject(paramInt);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localJSONObject = null;
    }
    View localView;
    if (localJSONObject == null)
    {
      localView = null;
    }
    else
    {
      localView = paramView;
      // A holder is created only for a newly inflated view; a recycled view already carries one in
      // its tag.
      if (paramView == null)
      {
        localView = BookStorePage.getInflater(this.owner).inflate(R.layout.channel_header_item, null);
        BookHeaderViewHolder localBookHeaderViewHolder = new BookHeaderViewHolder(this.owner, (byte) 0);
        localBookHeaderViewHolder.coverView = ((ImageView)localView.findViewById(R.id.channel_header_cover));
        localBookHeaderViewHolder.inforView = ((TextView)localView.findViewById(R.id.channel_header_infor));
        localBookHeaderViewHolder.bookNameView = ((TextView)localView.findViewById(R.id.channel_header_bookname));
        localBookHeaderViewHolder.authorView = ((TextView)localView.findViewById(R.id.channel_header_author));
        localView.setTag(localBookHeaderViewHolder);
      }
      BookHeaderViewHolder localBookHeaderViewHolder1 = (BookHeaderViewHolder)localView.getTag();
      // optString gives empty text for missing fields. The text is prefixed with two spaces and
      // "<br>" tags are dropped, e.g. "A<br>B" becomes "  AB".
      localBookHeaderViewHolder1.inforView.setText("  " + localJSONObject.optString("Description").replaceAll("<br>", ""));
      localBookHeaderViewHolder1.bookNameView.setText(localJSONObject.optString("BookName"));
      localBookHeaderViewHolder1.authorView.setText(localJSONObject.optString("AuthorName") + "/著");
      // The same BookId is used as folder and file name, e.g. 1234/1234.jpg. A missing id becomes
      // 0/0.jpg, since optInt defaults to 0.
      String str = "http://images.bookstore.example/books/" + localJSONObject.optInt("BookId") + "/" + localJSONObject.optInt("BookId") + ".jpg";
      BookStorePage.getImageLoader(this.owner).loadImage(str, localBookHeaderViewHolder1.coverView);
    }
    return localView;
  }
}
