/*
 * Turns the JSON array of books held by a BookStore_BookList into list rows. getView inflates a
 * row once, keeps its views in a CategoryViewHolder tag and sizes them for HD or normal mode. It
 * then fills each row from that book's JSON and hides views whose keys are absent. The adapter
 * reads the list's books, inflater, image loader and display flags but does not change them.
 */
package com.jaltelio.QDReader.ui.view;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.support.DateFormatter;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONObject;

final class BookListAdapter extends BaseAdapter
{
  final BookStore_BookList list;
  boolean settingHd;

  public BookListAdapter(BookStore_BookList bookStore_BookList)
  {
    this.list = bookStore_BookList;
    // The HD flag is read once here from the "SettingHD" entry, which defaults to "0", so a later
    // change in settings only takes effect for a newly built adapter.
    this.settingHd = ContentHelper.lookup(bookStore_BookList.activity.getDataAccess(), "SettingHD", "0").equalsIgnoreCase("1");
  }

  public int getCount()
  {
    // A null array counts as zero rows.
    if (this.list.books != null)
      return this.list.books.length();
    return 0;
  }

  public Object getItem(int position)
  {
    // Always null here, and the item id below is always 0; rows are built from list.books by
    // position instead.
    return null;
  }

  public long getItemId(int position)
  {
    return 0L;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    JSONObject bookJson;
    CategoryViewHolder holder;
    try
    {
      // An entry that is missing or is not an object throws and is caught below, which returns
      // convertView unchanged, possibly null.
      bookJson = this.list.books.getJSONObject(position);
      if (bookJson == null)
        return null;
      // Sizes are applied only when a row is first inflated; recycled rows get them back through
      // the tag holder.
      if (convertView == null)
      {
        convertView = this.list.inflater.inflate(R.layout.bookstore_booklist_item, null);
        holder = new CategoryViewHolder((byte) 0);
        holder.coverView = ((ImageView)convertView.findViewById(R.id.bookstore_booklist_item_cover));
        holder.nameView = ((TextView)convertView.findViewById(R.id.bookstore_booklist_item_name));
        holder.authorView = ((TextView)convertView.findViewById(R.id.bookstore_booklist_item_author));
        holder.chapterView = ((TextView)convertView.findViewById(R.id.bookstore_booklist_item_chapter));
        holder.timeView = ((TextView)convertView.findViewById(R.id.bookstore_booklist_item_time));
        holder.extraView = ((TextView)convertView.findViewById(R.id.bookstore_booklist_item_extra));
        holder.indexView = ((TextView)convertView.findViewById(R.id.bookstore_booklist_item_index));
        holder.wordCountView = ((TextView)convertView.findViewById(R.id.bookstore_booklist_item_wordcount));
        holder.unitCountView = ((TextView)convertView.findViewById(R.id.bookstore_booklist_item_unitCount));
        holder.unitSaleView = ((TextView)convertView.findViewById(R.id.bookstore_booklist_item_unitSaleCount));
        int height;
        int width;
        // HD mode uses a larger cover and larger text
        if (this.settingHd)
        {
          width = this.list.activity.dpToPx(120.0F);
          height = this.list.activity.dpToPx(150.0F);
          holder.nameView.setTextSize(20.0F);
          holder.authorView.setTextSize(18.0F);
          holder.chapterView.setTextSize(15.0F);
          holder.unitCountView.setTextSize(15.0F);
          holder.unitSaleView.setTextSize(15.0F);
        }
        else
        {
          width = this.list.activity.dpToPx(48.0F);
          height = this.list.activity.dpToPx(60.0F);
          holder.nameView.setTextSize(17.0F);
          holder.authorView.setTextSize(14.0F);
          holder.chapterView.setTextSize(10.0F);
          holder.unitCountView.setTextSize(10.0F);
          holder.unitSaleView.setTextSize(10.0F);
        }
        // The cover gets fixed pixel sizes converted from dp, for example 48x60 dp in normal mode
        // and 120x150 dp in HD.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        holder.coverView.setLayoutParams(params);
        convertView.setTag(holder);
      }
      else
      {
        holder = (CategoryViewHolder)convertView.getTag();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return convertView;
    }
    // Any required key that is missing, such as BookName or BookId, throws here and leaves the row
    // partly filled, possibly with values from the book it last showed.
    try
    {
      // Visibility is reset first because a recycled row may carry views that were hidden for its
      // previous book.
      holder.authorView.setVisibility(View.VISIBLE);
      holder.chapterView.setVisibility(View.VISIBLE);
      holder.timeView.setVisibility(View.VISIBLE);
      // Review rows show the count in the author view and hide chapter and time.
      if (bookJson.has("ReviewPostCnt"))
      {
        holder.authorView.setText("评论数：" + bookJson.getString("ReviewPostCnt"));
        holder.chapterView.setVisibility(View.GONE);
        holder.timeView.setVisibility(View.GONE);
      }
      // Category and author text, when either key exists, replaces the review count; with neither
      // key the author view is hidden.
      if ((bookJson.has("CategoryName")) || (bookJson.has("AuthorName")))
      {
        if ((bookJson.has("CategoryName")) && (bookJson.has("AuthorName")))
          holder.authorView.setText(bookJson.getString("CategoryName") + " / " + bookJson.getString("AuthorName") + " 著");
        else if (bookJson.has("AuthorName"))
          holder.authorView.setText(bookJson.getString("AuthorName") + " 著");
        else
          holder.authorView.setText(bookJson.getString("CategoryName"));
      }
      else
        holder.authorView.setVisibility(View.GONE);
      if ((bookJson.has("LastUpdateChapterID")) || (bookJson.has("LastVipUpdateChapterId")))
      {
        // Show whichever of the free and VIP chapters was updated last
        if ((bookJson.has("LastUpdateChapterID") ? bookJson.getInt("LastUpdateChapterID") : 0)
            > (bookJson.has("LastVipUpdateChapterId") ? bookJson.getInt("LastVipUpdateChapterId") : 0))
        {
          // A missing id counts as 0, so free id 120 against VIP id 98 takes this branch, while
          // equal ids fall to the VIP branch.
          holder.chapterView.setText("最新：" + bookJson.getString("LastUpdateChapterName"));
          // getLong throws if the time key is missing, which ends the fill through the catch
          // below.
          long updateTime = bookJson.getLong("LastChapterUpdateTime");
          holder.timeView.setText(DateFormatter.formatTimeAgo(updateTime));
        }
        else
        {
          holder.chapterView.setText("最新：" + bookJson.getString("LastVipUpdateChapterName"));
          long vipUpdateTime = bookJson.getLong("LastVipChapterUpdateTime");
          holder.timeView.setText(DateFormatter.formatTimeAgo(vipUpdateTime));
        }
      }
      else
      {
        holder.chapterView.setVisibility(View.GONE);
        holder.timeView.setVisibility(View.GONE);
      }
      // In no-image mode a bundled default cover is shown and nothing is fetched.
      if (this.list.noImageMode)
        holder.coverView.setImageResource(R.drawable.defaultcover);
      else {
        // BookId serves as both the folder and the file name, so id 42 ends the path with
        // 42/42.jpg; the list's loader then loads it into the cover view.
        String str = "http://image.books.example/books/" + bookJson.getInt("BookId") + "/" + bookJson.getInt("BookId") + ".jpg";
        BookStore_BookList.getLoader(this.list).loadImage(str, holder.coverView);
      }
      // The name goes through DateFormatter.ellipsize with a limit of 7.
      holder.nameView.setText(DateFormatter.ellipsize(bookJson.getString("BookName"), 7));
      if (bookJson.has("ExtraName"))
      {
        holder.extraView.setVisibility(View.VISIBLE);
        holder.indexView.setVisibility(View.GONE);
        holder.extraView.setText(bookJson.getString("ExtraName") + bookJson.getString("ExtraValue"));
        holder.indexView.setText(String.valueOf(position + 1));
      }
      else
      {
        holder.extraView.setVisibility(View.GONE);
        holder.indexView.setVisibility(View.GONE);
      }
      int wordCount;
      // The count is shown only when the key exists and is above zero; 0 or a negative value hides
      // the view.
      if ((bookJson.has("WordsCount")) && ((wordCount = bookJson.getInt("WordsCount")) > 0)) {
        holder.wordCountView.setVisibility(View.VISIBLE);
        holder.wordCountView.setText(DateFormatter.formatWordCount(wordCount));
      }
      else
      {
        holder.wordCountView.setVisibility(View.GONE);
      }
      // optInt gives 0 for absent keys, so only an explicit 1 triggers this; it replaces the
      // chapter text set above but leaves its visibility as it was.
      if ((bookJson.optInt("EnableBookUnitBuy") == 1) || (bookJson.optInt("EnableBookUnitLease") == 1))
      {
        holder.chapterView.setText(Html.fromHtml("<font color='green'>可分册租赁、分册购买</font>"));
      }
      if (bookJson.has("UnitBuyCount"))
      {
        holder.unitSaleView.setVisibility(View.VISIBLE);
        holder.unitSaleView.setText("已销售" + bookJson.getString("UnitBuyCount") + "本");
      }
      else
      {
        holder.unitSaleView.setVisibility(View.GONE);
      }
      if (bookJson.has("UnitCount"))
      {
        holder.unitCountView.setVisibility(View.VISIBLE);
        holder.unitCountView.setText("共" + bookJson.getString("UnitCount") + "册");
      }
      else
      {
        holder.unitCountView.setVisibility(View.GONE);
      }
      // The background follows the list's fromShowBookMain flag; padding is converted from dp to
      // pixels, with no right padding.
      if (this.list.fromShowBookMain)
        convertView.setBackgroundResource(R.drawable.listitembg4);
      else
        convertView.setBackgroundResource(R.drawable.listitembg2);
      convertView.setPadding(this.list.activity.dpToPx(10.0F), this.list.activity.dpToPx(5.0F), 0, this.list.activity.dpToPx(5.0F));
      return convertView;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return convertView;
    }
  }
}
