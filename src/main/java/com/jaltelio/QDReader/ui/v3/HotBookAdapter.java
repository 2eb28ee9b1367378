/*
 * Binds each entry of the activity's bookItems JSON array to a book list row. getCount follows the
 * array length, and getView reads the entry at the position, builds and sizes a row with a
 * BookItemViewHolder only when no recycled view is given, then fills cover, name, author line,
 * latest-chapter line, extra value and word count from whichever JSON keys the entry has. Text
 * sizes and cover size come from SettingHD, read once at construction. A JSON error while filling
 * is printed and leaves the row partly filled.
 */
package com.jaltelio.QDReader.ui.v3;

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

final class HotBookAdapter extends BaseAdapter {
  final HotBookActivity activity;
  /**
   * Read once in the constructor, so changing SettingHD later does not affect this adapter; it
   * decides text and cover sizes only when rows are first created.
   */
  boolean highDefinition;

  public HotBookAdapter(HotBookActivity paramHotBookActivity) {
    this.activity = paramHotBookActivity;
    // Only a stored value matching "1" turns high definition on; the default "0" or any other
    // value leaves it off.
    this.highDefinition = ContentHelper.lookup(paramHotBookActivity.getDataAccess(), "SettingHD", "0").equalsIgnoreCase("1");
  }

  public final int getCount() {
    // A null array yields zero rows, so the list can be attached before any data arrives.
    if (this.activity.bookItems != null)
      return this.activity.bookItems.length();
    return 0;
  }

  /**
   * Rows are read straight from the activity's array in getView, so getItem and getItemId return
   * null and 0 for every position.
   */
  public final Object getItem(int paramInt) {
    return null;
  }

  public final long getItemId(int paramInt) {
    return 0L;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    JSONObject localJSONObject;
    try {
      // A failed lookup is printed and becomes a null entry instead of an exception.
      localJSONObject = this.activity.bookItems.getJSONObject(paramInt);
    } catch (Exception localException) {
      localException.printStackTrace();
      localJSONObject = null;
    }
    if (localJSONObject == null)
      return null;
    // Only a new row is inflated and sized; a recycled view keeps the holder and sizes set when it
    // was built, which still fit because highDefinition never changes after construction.
    if (paramView == null) {
      paramView = this.activity.inflater.inflate(R.layout.bookstore_booklist_item,
              null);
      BookItemViewHolder localBookItemViewHolder1 = new BookItemViewHolder();
      // The holder fields are filled by position in the layout: descriptionView later shows the
      // book name, categoryView the author or review line, titleView the latest chapter,
      // wordCountView its update time, authorView the extra value, scoreView the rank and
      // statusView the word count.
      localBookItemViewHolder1.coverView = ((ImageView) paramView
              .findViewById(R.id.bookstore_booklist_item_cover));
      localBookItemViewHolder1.descriptionView = ((TextView) paramView
              .findViewById(R.id.bookstore_booklist_item_name));
      localBookItemViewHolder1.categoryView = ((TextView) paramView
              .findViewById(R.id.bookstore_booklist_item_author));
      localBookItemViewHolder1.titleView = ((TextView) paramView
              .findViewById(R.id.bookstore_booklist_item_chapter));
      localBookItemViewHolder1.wordCountView = ((TextView) paramView
              .findViewById(R.id.bookstore_booklist_item_time));
      localBookItemViewHolder1.authorView = ((TextView) paramView
              .findViewById(R.id.bookstore_booklist_item_extra));
      localBookItemViewHolder1.scoreView = ((TextView) paramView
              .findViewById(R.id.bookstore_booklist_item_index));
      localBookItemViewHolder1.statusView = ((TextView) paramView
              .findViewById(R.id.bookstore_booklist_item_wordcount));
      if (this.highDefinition) {
        // Covers are 120 by 150 dp in high definition and 48 by 60 dp otherwise, converted to
        // pixels through dpToPx.
        int i = this.activity.dpToPx(120.0F);
        int j = this.activity.dpToPx(150.0F);
        localBookItemViewHolder1.descriptionView.setTextSize(20.0F);
        localBookItemViewHolder1.categoryView.setTextSize(18.0F);
        localBookItemViewHolder1.titleView.setTextSize(15.0F);
        localBookItemViewHolder1.coverView
      .setLayoutParams(new RelativeLayout.LayoutParams(i, j));
      } else {
        int k = this.activity.dpToPx(48.0F);
        int m = this.activity.dpToPx(60.0F);
        localBookItemViewHolder1.descriptionView.setTextSize(17.0F);
        localBookItemViewHolder1.categoryView.setTextSize(14.0F);
        localBookItemViewHolder1.titleView.setTextSize(10.0F);
        localBookItemViewHolder1.coverView.setLayoutParams(new RelativeLayout.LayoutParams(k, m));
      }
      // The holder is stored as the tag so getTag below returns it for both new and recycled
      // views.
      paramView.setTag(localBookItemViewHolder1);

    }

    BookItemViewHolder localBookItemViewHolder2 = (BookItemViewHolder) paramView
            .getTag();
    // Any key read with getString, getInt or getLong that is absent throws and jumps to the catch,
    // so steps after it are skipped for this row.
    try {
      String str1;

      // Entries with ReviewPostCnt show a count line and hide the chapter and time views; other
      // entries show an author line and may fill those views.
      if (localJSONObject.has("ReviewPostCnt")) {
        str1 = "评论数：" + localJSONObject.getString("ReviewPostCnt");
        localBookItemViewHolder2.categoryView.setText(str1);
        localBookItemViewHolder2.titleView.setVisibility(View.GONE);
        localBookItemViewHolder2.wordCountView.setVisibility(View.GONE);
      } else {
        if (localJSONObject.has("CategoryName")) {
          String str6 = localJSONObject.getString("CategoryName");
          String localObject2 = localJSONObject.getString("AuthorName");
          // Example: CategoryName A and AuthorName B give "A / B" plus the suffix; without
          // CategoryName only the author name and suffix appear.
          str1 = str6 + " / " + localObject2 + " 著";
        } else {
          str1 = localJSONObject.getString("AuthorName") + " 著";
        }
        localBookItemViewHolder2.categoryView.setText(str1);
        localBookItemViewHolder2.titleView.setVisibility(View.VISIBLE);
        // Both views are cleared first because a recycled row may still hold text from another
        // book.
        localBookItemViewHolder2.titleView.setText("");
        localBookItemViewHolder2.wordCountView.setVisibility(View.VISIBLE);
        localBookItemViewHolder2.wordCountView.setText("");

        // A missing LastUpdateChapterID counts as 0, and equal ids choose the VIP chapter, so with
        // a missing free id a VIP id of 0 or more wins.
        int lastChapterId = localJSONObject.has("LastUpdateChapterID")
                ? localJSONObject.getInt("LastUpdateChapterID") : 0;
        if (localJSONObject.has("LastVipUpdateChapterId")) {
          int lastVipChapterId = localJSONObject.getInt("LastVipUpdateChapterId");
          localBookItemViewHolder2.titleView.setVisibility(View.VISIBLE);
          // Show whichever of the free and VIP chapters is newer.
          if (lastChapterId > lastVipChapterId) {
            localBookItemViewHolder2.titleView.setText("最新："
                    + localJSONObject.getString("LastUpdateChapterName"));
            long updateTime = localJSONObject.getLong("LastChapterUpdateTime");
            localBookItemViewHolder2.wordCountView.setText(DateFormatter.formatTimeAgo(updateTime));
          } else {
            localBookItemViewHolder2.titleView.setText("最新："
                    + localJSONObject.getString("LastVipUpdateChapterName"));
            long updateTime = localJSONObject.getLong("LastVipChapterUpdateTime");
            localBookItemViewHolder2.wordCountView.setText(DateFormatter.formatTimeAgo(updateTime));
          }
        } else if (localJSONObject.has("EnableBookUnitBuy") && localJSONObject.has("EnableBookUnitLease")
                && (localJSONObject.optInt("EnableBookUnitBuy") == 1
                || localJSONObject.optInt("EnableBookUnitLease") == 1)) {
          // Reached only without LastVipUpdateChapterId, when both unit keys exist and at least
          // one equals 1; optInt gives 0 for a value that is not a number.
          localBookItemViewHolder2.titleView.setVisibility(View.VISIBLE);
          localBookItemViewHolder2.titleView.setText(Html.fromHtml("<font color='green'>可分册租赁、分册购买</font>"));
        }
      }

      // The cover address uses BookId twice, as folder and as file name, and is loaded into the
      // cover view through the activity's data helper.
      String str5 = "http://image.bookcover.example/books/"
              + localJSONObject.getInt("BookId") + "/"
              + localJSONObject.getInt("BookId") + ".jpg";
      HotBookActivity.getDataHelper(this.activity).loadImage(str5,
              localBookItemViewHolder2.coverView);
      // The book name is passed to ellipsize with a limit of 7 before it is shown.
      String localObject1 = DateFormatter.ellipsize(
              localJSONObject.getString("BookName"), 7);
      localBookItemViewHolder2.descriptionView.setText(localObject1);

      if (localJSONObject.has("ExtraName")) {
        // The extra line depends on the activity title: the first two titles hide both views, the
        // third shows ExtraValue after a fixed label, and any other title joins ExtraName and
        // ExtraValue.
        if ((this.activity.title.equals("起点神作"))
                || (this.activity.title.equals("热销作品"))) {
          localBookItemViewHolder2.authorView.setVisibility(View.GONE);
          localBookItemViewHolder2.scoreView.setVisibility(View.GONE);
        }

        else if (this.activity.title.equals("免费作品")) {
          localBookItemViewHolder2.authorView.setVisibility(View.VISIBLE);
          localBookItemViewHolder2.scoreView.setVisibility(View.GONE);
          localBookItemViewHolder2.authorView.setText("点击:"
                  + localJSONObject.getString("ExtraValue"));
          // scoreView gets the 1-based position, so position 0 shows 1, while its visibility is
          // set to GONE in both branches that set it.
          localBookItemViewHolder2.scoreView.setText(String
                  .valueOf(paramInt + 1));
        } else {
          String str4 = localJSONObject.getString("ExtraName");
          String str3 = localJSONObject.getString("ExtraValue");
          localBookItemViewHolder2.authorView.setVisibility(View.VISIBLE);
          localBookItemViewHolder2.scoreView.setVisibility(View.GONE);
          localBookItemViewHolder2.authorView.setText(str4 + str3);
          localBookItemViewHolder2.scoreView.setText(String
                  .valueOf(paramInt + 1));
        }
      } else {
        localBookItemViewHolder2.authorView.setVisibility(View.GONE);
        localBookItemViewHolder2.scoreView.setVisibility(View.GONE);
      }

      // A missing or non-positive WordsCount hides the view, so a recycled row does not keep
      // another book's count.
      if ((localJSONObject.has("WordsCount"))
              && (localJSONObject.getInt("WordsCount") > 0)) {
        localBookItemViewHolder2.statusView.setVisibility(View.VISIBLE);
        String str2 = DateFormatter.formatWordCount(localJSONObject
                .getInt("WordsCount"));
        localBookItemViewHolder2.statusView.setText(str2);
      } else {
        localBookItemViewHolder2.statusView.setVisibility(View.GONE);
      }

      // Background and padding are set on every bind: 10 dp left, 5 dp top and bottom, none on the
      // right.
      paramView.setBackgroundResource(R.drawable.listitembg2);
      paramView.setPadding(this.activity.dpToPx(10.0F), this.activity.dpToPx(5.0F), 0, this.activity.dpToPx(5.0F));
    } catch (Exception localException) {
      localException.printStackTrace();
    }
    // The view is returned even after an exception, so a row may show partly filled data.
    return paramView;
  }
}
