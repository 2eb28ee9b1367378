package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.service.remote.DownloadTask;
import com.jaltelio.QDReader.support.DateFormatter;
import com.jaltelio.QDReader_C2851753.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * List adapter for the book case; each row is bound from owner.books, which is read on every call.
 */
final class BookCaseListAdapter extends BaseAdapter
{
  final BookCaseView owner;
  private Context context;
  final LayoutInflater inflater;
  SimpleDateFormat dateFormat;
  HashMap itemCache;

  /**
   * Static accessor so BookCaseMoreClickListener can reach the owning view.
   */
  static BookCaseView getOwner(BookCaseListAdapter paramAdapter)
  {
    return paramAdapter.owner;
  }

  public BookCaseListAdapter(BookCaseView paramOwner, Context paramContext)
  {
    this.owner = paramOwner;
    this.context = paramContext;
    this.inflater = LayoutInflater.from(this.context);
    this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    this.itemCache = new HashMap();
  }

  @Override
  public final int getCount()
  {
    // A null book list shows as an empty list rather than failing.
    if (this.owner.displayBooks == null)
      return 0;
    return this.owner.displayBooks.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return null;
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return 0L;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    BookRecord book = (BookRecord) this.owner.displayBooks.get(position);
    BookCaseView.formatBookItem(book);

    // Only new rows are inflated and sized. Recycled rows keep these widgets and text sizes, so
    // everything below must reset all state it changes.
    if (convertView == null) {
      convertView = this.inflater.inflate(R.layout.booksview_list_item, null);

      BookCaseViewHolder holder = new BookCaseViewHolder();
      holder.progressBar = ((ProgressBar) convertView
          .findViewById(R.id.downloadprogress));
      // Task progress is treated as a percentage of 0..100.
      holder.progressBar.setMax(100);

      holder.nameText = ((TextView) convertView
          .findViewById(R.id.bookName));

      holder.coverImage = ((ImageView) convertView
          .findViewById(R.id.bookListIcon));
      holder.typeIcon = ((ImageView) convertView
          .findViewById(R.id.icon_book));

      holder.percentText = ((TextView) convertView
          .findViewById(R.id.bookPercent));
      holder.checkBox = ((CheckBox) convertView
          .findViewById(R.id.booksview_list_item_cbx));
      holder.newIcon = ((TextView) convertView
          .findViewById(R.id.bookNewIcon));
      holder.authorText = ((TextView) convertView
          .findViewById(R.id.book_author));
      holder.latestText = ((TextView) convertView
          .findViewById(R.id.book_latest));

      holder.moreButton = ((ImageView) convertView
          .findViewById(R.id.book_list_button));

      int w = 0;
      int h = 0;
      // Covers keep a 4:5 shape on both sizes: 120x150 dp or 60x75 dp.
      if (this.owner.activity.isHdEnabled) {
        w = this.owner.activity.dpToPx(120.0F);
        h = this.owner.activity.dpToPx(150.0F);

        holder.nameText.setTextSize(21.0F);
        holder.percentText.setTextSize(18.0F);
        holder.authorText.setTextSize(18.0F);
        holder.latestText.setTextSize(18.0F);
      } else {
        w = this.owner.activity.dpToPx(60.0F);
        h = this.owner.activity.dpToPx(75.0F);

        holder.nameText.setTextSize(15.0F);
        holder.percentText.setTextSize(12.0F);
        holder.authorText.setTextSize(12.0F);
        holder.latestText.setTextSize(12.0F);
      }
      holder.coverImage.setLayoutParams(new LinearLayout.LayoutParams(w, h));

      convertView.setTag(holder);
    }

    BookCaseViewHolder holder = (BookCaseViewHolder) convertView.getTag();
    holder.nameText.setText(book.bookName);

    // Reset to VISIBLE first, because the qd branch hides it and the row may be reused.
    holder.typeIcon.setVisibility(View.VISIBLE);
    if (book.type.equalsIgnoreCase("umd")) {
      holder.moreButton.setVisibility(View.VISIBLE);
      holder.typeIcon.setImageResource(R.drawable.icon_book_umd);
    }
    else if (book.type.equalsIgnoreCase("qd")) {
      // INVISIBLE rather than GONE keeps the icon's space, so qd rows line up with the others.
      holder.typeIcon.setVisibility(View.INVISIBLE);
    } else if (book.type.equalsIgnoreCase("epub")) {
      holder.moreButton.setVisibility(View.VISIBLE);
      holder.typeIcon.setImageResource(R.drawable.icon_book_epub);
    } else if (book.type.equalsIgnoreCase("chm")) {
      holder.typeIcon.setImageResource(R.drawable.icon_book_chm);
      holder.moreButton.setVisibility(View.VISIBLE);
    } else {
      holder.typeIcon.setImageResource(R.drawable.icon_book_txt);
      holder.moreButton.setVisibility(View.VISIBLE);
    }

    if ((book.cover == null) || (book.cover.length() <= 0))
      holder.coverImage.setImageResource(R.drawable.defaultcover);
    else {
      Bitmap coverBM = this.owner.activity.getCachedBitmap(book.cover);
      holder.coverImage.setImageBitmap(coverBM);
    }
    // Hidden on every bind. The download loop below shows it again only for rows with a running
    // task.
    holder.progressBar.setVisibility(View.GONE);

    String extra = "";
    if (book.unReadChapter > 0) {
      // For example, 3 unread gives "3章未读". It stays empty for zero or less.
      extra = book.unReadChapter + "章未读";
    }
    if ((book.type.equalsIgnoreCase("qd")) && (book.localLastChapterTime > 0L)) {
      holder.moreButton.setVisibility(View.VISIBLE);
      holder.percentText.setVisibility(View.VISIBLE);
      // Show whichever latest chapter, free or VIP, has the higher id.
      if (book.localLastChapterId > book.localLastVipChapterId) {
        Date date = new Date(book.localLastChapterTime);

        holder.authorText.setText(book.author);
        holder.latestText.setText("最新 " + book.localLastChapterName);

        if ((book.bookStatus != null) && (book.bookStatus.equalsIgnoreCase("已经完本")))
          holder.percentText.setText("已经完本      " + book.extra + "     " + extra);
        else
          holder.percentText.setText("更新 " + DateFormatter.formatDate(book.localLastChapterTime) + "     " + book.extra + "     " + extra);
      }
      else {
        Date date = new Date(book.localLastVipChapterTime);

        holder.authorText.setText(book.author);
        holder.latestText.setText("最新 " + book.localLastVipChapterName);
        if ((book.bookStatus != null) && (book.bookStatus.equalsIgnoreCase("已经完本")))
          holder.percentText.setText("已经完本      " + book.extra + "     " + extra);
        else {
          holder.percentText.setText("更新 " + DateFormatter.formatDate(book.localLastVipChapterTime) + "     " + book.extra + "     " + extra);
        }
      }

    }
    else
    {
      holder.authorText.setText(book.author);

      holder.latestText.setText(book.remark + "     " + book.extra);

      holder.percentText.setVisibility(View.GONE);
    }

    // Runs after the type-specific text, so the discount label replaces percentText. If a rent
    // expiry is set, latestText is replaced too.
    if ((book.enableBookUnitBuy == 1) || (book.enableBookUnitLease == 1)) {
      holder.percentText.setVisibility(View.VISIBLE);

      holder.percentText.setText(Html.fromHtml("<font color='green'>完本折扣</font> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + book.extra + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + extra));

      if (book.lastRentExpiredTime > 0L) {
        holder.latestText.setText(Html.fromHtml("过期时间:<font color='green'>" + DateFormatter.formatDateTime(book.lastRentExpiredTime) + "</font>"));
      }

    }

    // show download progress for every running task of this book
    List downloadBooks = BookCaseView.getBookList(this.owner);
    // Runs after the discount block, so the download status wins. If several tasks match this
    // book, the last one's progress is shown.
    if ((downloadBooks != null) && (downloadBooks.size() > 0)) {
      Iterator it = downloadBooks.iterator();
      while (it.hasNext()) {
        DownloadTask t = (DownloadTask)it.next();
        if (book.qdBookId == t.bookId) {
          holder.progressBar.setVisibility(View.VISIBLE);
          holder.progressBar.setProgress(t.progress);
          holder.percentText.setText("下载中...");
        }
      }
    }

    convertView.setBackgroundResource(R.drawable.listitembg2);
    // Setting a background can replace the view's padding with the drawable's, so padding is
    // applied after it.
    convertView.setPadding(this.owner.activity.dpToPx(10.0F), this.owner.activity.dpToPx(5.0F), 0, this.owner.activity.dpToPx(5.0F));

    if (this.owner.controller.isSearchVisible()) {
      holder.checkBox.setVisibility(View.VISIBLE);
      // The row position is stored on the checkbox so its handler can find the book.
      holder.checkBox.setTag(Integer.valueOf(position));
      if (this.owner.controller.selectedBooks.contains(book))
        holder.checkBox.setChecked(true);
      else
        holder.checkBox.setChecked(false);
    }
    else {
      holder.checkBox.setVisibility(View.GONE);
    }

    // The new marker shows when the stored lastChapterId is below the newest local id. For
    // example, 100 against max(105, 90) = 105 shows it.
    if (book.lastChapterId < Math.max(book.localLastVipChapterId, book.localLastChapterId))
      holder.newIcon.setVisibility(View.VISIBLE);
    else {
      holder.newIcon.setVisibility(View.GONE);
    }
    // A fresh listener is set on each bind, so a recycled row opens its current book, not the
    // previous one.
    holder.moreButton.setOnClickListener(new BookCaseMoreClickListener(this, book));
    return convertView;
  }
}
