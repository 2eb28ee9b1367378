/*
 * Shows a book's detail screen as a scrolling book list with an inflated header that holds the
 * book's info, stats and action buttons. loadBook records the book id and, while no bookJson is
 * held, runs a BookDetailLoader in the background; bindBookInfo fills the header from bookJson,
 * finds the user's shelf copy, saves a browse record and points the list at related books.
 * switchTab swaps the list between three server lists and marks the chosen tab. A single
 * BookDetailClickListener serves the header's clickable views, while addToBookcase and
 * showDeleteDialog hand their work to AddToBookcaseTask and RemoveCollectionDialogListener.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.model.BookPackInfo;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.api.BookApi;
import com.jaltelio.QDReader.stat.ImageLoader;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.view.DownLoadAppView;
import com.jaltelio.QDReader_C2851753.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * The only direct child is the book list, and the whole header sits inside that list, so the
 * header scrolls with the books under it.
 */
public final class BookDetailView extends LinearLayout
{
  /**
   * Created by the first loadBook call and kept for later calls.
   */
  BookApi bookFetcher;
  /**
   * Stays 0 until loadBook sets it, so anything built from it in the constructor sees 0.
   */
  int bookId = 0;
  BookStore_BookList bookList;
  private ImageLoader imageLoader;
  public TextView addBookcaseButton;
  TextView authorBooksButton;
  TextView authorText;
  ImageView coverImage;
  TextView descriptionText;
  TextView downloadButton;
  TextView similarButton;
  DownLoadAppView downloadAppView;
  TextView interactionText;
  LinearLayout interactionLayout;
  TextView shareText;
  TextView categoryText;
  TextView subCategoryText;
  TextView unitCountText;
  TextView bookNameText;
  TextView statusText;
  TextView wordCountText;
  TextView monthClicksText;
  TextView weekClicksText;
  TextView totalClicksText;
  TextView monthVotesText;
  TextView weekVotesText;
  TextView totalVotesText;
  TextView moreButton;
  AdView adView;
  LinearLayout webLayout;
  LinearLayout shareLayout;
  public TextView tipText;
  TableLayout bookInfoLayout;
  Button extendButton;
  TextView signText;
  TextView lastUpdateText;
  TextView webText;
  ImageView vipIcon;
  LinearLayout headerView;
  LayoutInflater inflater;
  public LinearLayout lookUnitButton;
  public LinearLayout rentByUnitButton;
  public LinearLayout purchaseByUnitButton;
  ShowBookActivity activity;
  /**
   * Set by bindBookInfo to the id of whichever chapter, VIP or free, was updated last.
   */
  int lastChapterId;
  boolean hasDataLoaded;
  /**
   * Stays 0 unless bindBookInfo parses a pack from the saved token, and it is used with bookId to
   * find this user's shelf record.
   */
  long userId = 0L;
  /**
   * Null when the book is not on this user's shelf; bindBookInfo uses it to pick button labels and
   * the last-read tip.
   */
  public BookRecord shelfBook;
  /**
   * Null until the book is loaded; loadBook starts a load only while it is null, and shareBook and
   * tab 2 of switchTab read it.
   */
  JSONObject bookJson;
  BookPackInfo packInfo;
  ProgressDialog progressDialog;
  /**
   * Keeps at most one fraction digit and drops a trailing zero, so 1.2345 prints as "1.2" and 2.0
   * as "2".
   */
  DecimalFormat decimalFormat = new DecimalFormat("#.#");
  /**
   * "HH" is the 0-23 hour field, so a time just after midnight prints as 00:05.
   */
  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
  /**
   * Bound to this view so background work can reach it on the UI thread.
   */
  Handler uiHandler = new AddToShelfHandler(this);

  // Cuts text longer than 60 characters and appends an ellipsis.
  private static String ellipsize(String paramString)
  {
    // The length counts UTF-16 chars, so a 60-char text is kept whole and a 61-char one becomes 60
    // chars plus "...", 63 in all.
    int i = paramString.length();
    if (i > 60)
      paramString = paramString.substring(0, 60) + "...";
    return paramString;
  }

  // Counts above ten thousand are shown in units of 万.
  private String formatCount(long paramLong)
  {
    // The test is strictly greater, so 10000 prints as "10000", while 15600 gives 1.56 and prints
    // as "1.6" followed by 万.
    if (paramLong > 10000L)
      return this.decimalFormat.format(paramLong / 10000.0D) + "万";
    return String.valueOf(paramLong);
  }

  /**
   * Static wrapper over the private ellipsize, used for the description and the sign status.
   */
  static String shortenText(String paramString)
  {
    return ellipsize(paramString);
  }

  // Fills the header views from the loaded book JSON and starts loading the related books list.
  static void bindBookInfo(BookDetailView paramBookDetailView)
  {
    // With no JSON loaded the method does nothing.
    JSONObject localJSONObject = paramBookDetailView.bookJson;
    // A missing key makes getString, getLong or getInt throw, which is caught below; views set
    // before that key keep their new values and later ones keep their old ones.
    try
    {
      if (localJSONObject != null)
      {
        // The token is parsed only when non-empty; when it is empty packInfo keeps whatever an
        // earlier call set.
        String str1 = ContentHelper.lookup(paramBookDetailView.activity.getDataAccess(), "SettingUserToken", "");
        if ((str1 != null) && (str1.length() != 0))
          paramBookDetailView.packInfo = BookPackInfo.parse(str1);
        if (paramBookDetailView.packInfo != null)
          paramBookDetailView.userId = paramBookDetailView.packInfo.bookId;
        // Looked up by book id and user id, so with no pack the search uses user 0.
        paramBookDetailView.shelfBook = paramBookDetailView.activity.getDataAccess().getBookByUser(paramBookDetailView.bookId, paramBookDetailView.userId);
        if (paramBookDetailView.shelfBook != null)
        {
          paramBookDetailView.downloadButton.setText("已收藏");
          // The last-read tip appears only when a chapter name is recorded, not merely when the
          // book is shelved.
          if ((paramBookDetailView.shelfBook.lastReadChapter != null) && (!"".equals(paramBookDetailView.shelfBook.lastReadChapter)))
          {
            // For activity type 999 both action buttons are hidden and no tip is shown.
            if (paramBookDetailView.activity.type != 999)
            {
              paramBookDetailView.tipText.setVisibility(View.VISIBLE);
              paramBookDetailView.tipText.setText("最近阅读：" + paramBookDetailView.shelfBook.lastReadChapter);
              paramBookDetailView.addBookcaseButton.setText("继续阅读");
            }
            else
            {
              paramBookDetailView.downloadButton.setVisibility(View.GONE);
              paramBookDetailView.addBookcaseButton.setVisibility(View.GONE);
            }
          }
        }
        paramBookDetailView.bookNameText.setText(localJSONObject.getString("BookName"));
        paramBookDetailView.authorText.setText("作者:" + localJSONObject.getString("AuthorName"));
        // "<br>" becomes a CRLF and "&nbsp;" a space before the text is cut to 60 chars; neither
        // pattern holds regex metacharacters.
        String str8 = localJSONObject.getString("Description").replaceAll("<br>", "\r\n").replaceAll("&nbsp;", " ");
        paramBookDetailView.descriptionText.setText(shortenText(str8));
        // Both times are epoch milliseconds, as handed to Date below.
        long l1 = localJSONObject.getLong("LastVipChapterUpdateTime");
        long l2 = localJSONObject.getLong("LastChapterUpdateTime");
        localJSONObject.getString("BookStatus");
        // Resolves the inline img tag in the update text to a drawable.
        IconImageGetter localIconImageGetter = new IconImageGetter(paramBookDetailView);
        // Show whichever of the VIP and free chapters was updated last
        if (l1 > l2)
        {
          Date localDate2 = new Date(l1);
          // Chapter name, the inline icon, a line break, then the update time in yyyy-MM-dd HH:mm.
          String str7 = localJSONObject.getString("LastVipUpdateChapterName") + " <img src='icon_new_bottom' /><br />" + paramBookDetailView.dateFormat.format(localDate2);
          paramBookDetailView.lastUpdateText.setText(Html.fromHtml(str7, localIconImageGetter, null));
          paramBookDetailView.lastChapterId = localJSONObject.getInt("LastVipUpdateChapterId");
        }
        else
        {
          // Also taken when both times are equal; note this chapter id key ends in "ID" while the
          // VIP one ends in "Id".
          paramBookDetailView.lastUpdateText.setText(Html.fromHtml(localJSONObject.getString("LastUpdateChapterName") + " <img src='icon_new_bottom' /><br />" + paramBookDetailView.dateFormat.format(new Date(l2)), localIconImageGetter, null));
          paramBookDetailView.lastChapterId = localJSONObject.getInt("LastUpdateChapterID");
        }
        // With image status 1 the cover path uses BookId both as folder and as file name; any
        // other status shows the bundled default cover.
        if (localJSONObject.getInt("ImageStatus") == 1)
        {
          String str6 = "http://image.coverhost.example/books/" + localJSONObject.getInt("BookId") + "/" + localJSONObject.getInt("BookId") + ".jpg";
          paramBookDetailView.imageLoader.loadImage(str6, paramBookDetailView.coverImage);
        }
        else
        {
          paramBookDetailView.coverImage.setImageResource(R.drawable.defaultcover);
        }
        if (localJSONObject.getInt("IsVip") == 1)
          paramBookDetailView.vipIcon.setVisibility(View.VISIBLE);
        else
          paramBookDetailView.vipIcon.setVisibility(View.GONE);
        paramBookDetailView.categoryText.setText(localJSONObject.getString("CategoryName"));
        // Each stat below is a label followed by its value in a colored font tag, rendered through
        // Html.fromHtml.
        paramBookDetailView.subCategoryText.setText(Html.fromHtml("类别:<font color='#336699'>" + localJSONObject.getString("SubCategoryName") + "</font>"));
        paramBookDetailView.statusText.setText(Html.fromHtml("进程:<font color='#336699'>" + localJSONObject.getString("BookStatus") + "</font>"));
        // Word counts, clicks and votes all pass through formatCount, so large numbers show in
        // units of 万.
        paramBookDetailView.wordCountText.setText(Html.fromHtml("字数:<font color='#336699'>" + paramBookDetailView.formatCount(localJSONObject.getLong("WordsCnt")) + "</font>"));
        paramBookDetailView.totalClicksText.setText(Html.fromHtml("总点击:<font color='#336699'>" + paramBookDetailView.formatCount(localJSONObject.getLong("ClickAll")) + "</font>"));
        paramBookDetailView.monthClicksText.setText(Html.fromHtml("月点击:<font color='#336699'>" + paramBookDetailView.formatCount(localJSONObject.getLong("ClickMonth")) + "</font>"));
        paramBookDetailView.weekClicksText.setText(Html.fromHtml("周点击:<font color='#336699'>" + paramBookDetailView.formatCount(localJSONObject.getLong("ClickWeek")) + "</font>"));
        paramBookDetailView.totalVotesText.setText(Html.fromHtml("总推荐:<font color='#336699'>" + paramBookDetailView.formatCount(localJSONObject.getLong("VoteAll")) + "</font>"));
        paramBookDetailView.monthVotesText.setText(Html.fromHtml("月推荐:<font color='#336699'>" + paramBookDetailView.formatCount(localJSONObject.getLong("VoteMonth")) + "</font>"));
        paramBookDetailView.weekVotesText.setText(Html.fromHtml("周推荐:<font color='#336699'>" + paramBookDetailView.formatCount(localJSONObject.getLong("VoteWeek")) + "</font>"));
        // optString yields an empty string for a missing key, so a book without sign status hides
        // the row instead of throwing.
        String str5 = localJSONObject.optString("SignStatus");
        if ((str5 != null) && (!"".equals(str5)))
        {
          paramBookDetailView.signText.setVisibility(View.VISIBLE);
          paramBookDetailView.signText.setText(Html.fromHtml("签约:<font color='#336699'>" + shortenText(str5) + "</font>"));
        }
        else
        {
          paramBookDetailView.signText.setVisibility(View.GONE);
        }
        // Same list request as tab 0 of switchTab, but the loader is not released and the tab
        // buttons keep their state.
        paramBookDetailView.bookList.setFooter("http://4.if.novelsite.example/BookStoreAPI/GetRelatedBooks.ashx?BookId=" + paramBookDetailView.bookId, null);
        paramBookDetailView.bookList.stopLoadMore();
        paramBookDetailView.bookList.loadData();
        int i = paramBookDetailView.bookId;
        String bookName = localJSONObject.getString("BookName");
        String authorName = localJSONObject.getString("AuthorName");
        String categoryName = localJSONObject.getString("CategoryName");
        String subCategoryName = localJSONObject.getString("SubCategoryName");
        int j = localJSONObject.getInt("IsVip");
        long l3 = System.currentTimeMillis();
        // Saves a browse record with the book's name, author, categories, VIP flag and the current
        // time.
        paramBookDetailView.activity.getDataAccess().saveScanRecord(i, bookName, authorName, categoryName, subCategoryName, j, l3);
        paramBookDetailView.downloadAppView.refreshCpa("ShowBook");
        // optInt gives 0 when the key is absent.
        paramBookDetailView.activity.removeExtraPage(localJSONObject.optInt("IsCanDaShang"));
        // has() is checked first so a missing flag hides the buttons instead of throwing.
        if ((localJSONObject.has("EnableBookUnitBuy")) && (localJSONObject.getInt("EnableBookUnitBuy") != 0))
        {
          paramBookDetailView.purchaseByUnitButton.setVisibility(View.VISIBLE);
          paramBookDetailView.lookUnitButton.setVisibility(View.VISIBLE);
        }
        else
        {
          paramBookDetailView.purchaseByUnitButton.setVisibility(View.GONE);
          paramBookDetailView.lookUnitButton.setVisibility(View.GONE);
        }
        if ((localJSONObject.has("EnableBookUnitLease")) && (localJSONObject.getInt("EnableBookUnitLease") != 0))
        {
          paramBookDetailView.rentByUnitButton.setVisibility(View.VISIBLE);
          paramBookDetailView.lookUnitButton.setVisibility(View.VISIBLE);
        }
        else
        {
          paramBookDetailView.rentByUnitButton.setVisibility(View.GONE);
          paramBookDetailView.lookUnitButton.setVisibility(View.GONE);
        }
        // Without a UnitCount key the unit count view keeps its previous text.
        if (localJSONObject.has("UnitCount"))
        {
          String unitCount = localJSONObject.getString("UnitCount");
          paramBookDetailView.unitCountText.setText(Html.fromHtml("(<font color='#336699'>" + unitCount + "</font>册)"));
        }
        // Runs last so, for type 999, it overrides every visibility set above.
        if (paramBookDetailView.activity.type == 999)
        {
          paramBookDetailView.tipText.setVisibility(View.GONE);
          paramBookDetailView.lookUnitButton.setVisibility(View.GONE);
          paramBookDetailView.rentByUnitButton.setVisibility(View.GONE);
          paramBookDetailView.purchaseByUnitButton.setVisibility(View.GONE);
          paramBookDetailView.addBookcaseButton.setVisibility(View.GONE);
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  // Tab 0: related books, 1: books by the same author, 2: recommendations of the category.
  static void switchTab(BookDetailView paramBookDetailView, int paramInt)
  {
    // Only tabs 0 to 2 do anything, and other values leave the list untouched. forceLoadingDialog
    // is set before the branch, so it stays true even then. Tab 2 is ignored until bookJson holds
    // a CategoryId, so the current tab stays selected.
    if ((paramInt == 2) && ((paramBookDetailView.bookJson == null) || (!paramBookDetailView.bookJson.has("CategoryId"))))
      return;
    // With no list nothing changes, not even the tab buttons.
    if (paramBookDetailView.bookList != null)
    {
      paramBookDetailView.bookList.forceLoadingDialog = true;
      // Tab 0 marks moreButton as current, tab 1 authorBooksButton, tab 2 similarButton.
      if (paramInt == 0)
      {
        // Each branch releases the current loader before setting the new footer and reloading.
        paramBookDetailView.bookList.releaseLoader();
        paramBookDetailView.bookList.setFooter("http://4.if.novelsite.example/BookStoreAPI/GetRelatedBooks.ashx?BookId=" + paramBookDetailView.bookId, null);
        paramBookDetailView.bookList.stopLoadMore();
        paramBookDetailView.bookList.loadData();
        paramBookDetailView.moreButton.setEnabled(false);
        paramBookDetailView.similarButton.setEnabled(true);
        paramBookDetailView.authorBooksButton.setEnabled(true);
        // The current tab is disabled and black, while the other two stay enabled and dark gray.
        paramBookDetailView.moreButton.setTextColor(Color.BLACK);
        paramBookDetailView.similarButton.setTextColor(Color.DKGRAY);
        paramBookDetailView.authorBooksButton.setTextColor(Color.DKGRAY);
      }
      else if (paramInt == 1)
      {
        paramBookDetailView.bookList.releaseLoader();
        // A failure here is printed, and the list still reloads with whatever footer it holds.
        try
        {
          paramBookDetailView.bookList.setFooter("http://4.if.novelsite.example/BookStoreAPI/GetAuthorBooks.ashx?BookId=" + paramBookDetailView.bookId, null);
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
        paramBookDetailView.bookList.stopLoadMore();
        paramBookDetailView.bookList.loadData();
        paramBookDetailView.moreButton.setEnabled(true);
        paramBookDetailView.similarButton.setEnabled(true);
        paramBookDetailView.authorBooksButton.setEnabled(false);
        paramBookDetailView.moreButton.setTextColor(Color.DKGRAY);
        paramBookDetailView.similarButton.setTextColor(Color.DKGRAY);
        paramBookDetailView.authorBooksButton.setTextColor(Color.BLACK);
      }
      else if (paramInt == 2)
      {
        paramBookDetailView.bookList.releaseLoader();
        try
        {
          // bookJson holds a CategoryId here, as checked at the top.
          paramBookDetailView.bookList.setFooter("http://4.if.novelsite.example/BookStoreAPI/GetRecommendDetail.ashx?GroupId=129&ChannelId=" + paramBookDetailView.bookJson.getString("CategoryId"), null);
        }
        catch (Exception localException2)
        {
          localException2.printStackTrace();
        }
        paramBookDetailView.bookList.stopLoadMore();
        paramBookDetailView.bookList.loadData();
        paramBookDetailView.moreButton.setEnabled(true);
        paramBookDetailView.similarButton.setEnabled(false);
        paramBookDetailView.authorBooksButton.setEnabled(true);
        paramBookDetailView.moreButton.setTextColor(Color.DKGRAY);
        paramBookDetailView.similarButton.setTextColor(Color.BLACK);
        paramBookDetailView.authorBooksButton.setTextColor(Color.DKGRAY);
      }
    }
  }

  public BookDetailView(Context paramContext)
  {
    super(paramContext);
    // The context must be a ShowBookActivity, or the cast throws ClassCastException.
    this.activity = ((ShowBookActivity)paramContext);
    this.imageLoader = new ImageLoader(this.activity);
    // The list is built and added first because the header is attached to its ListView further
    // down.
    this.bookList = new BookStore_BookList(this.activity, true);
    // bookId is still 0 here, since loadBook has not run yet.
    this.bookList.setHeader("GetBook", String.valueOf(this.bookId));
    addView(this.bookList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    this.inflater = LayoutInflater.from(this.activity);
    // Inflated without a parent so it can be added as a ListView header.
    this.headerView = ((LinearLayout)this.inflater.inflate(R.layout.v3_showbook_main, null));
    this.bookList.listView.addHeaderView(this.headerView);
    // Every lookup below searches the header, and each cast must match the view type in that
    // layout.
    this.coverImage = ((ImageView)this.headerView.findViewById(R.id.bookstore_showbook_img));
    this.bookNameText = ((TextView)this.headerView.findViewById(R.id.bookstore_showbook_bookname));
    this.authorText = ((TextView)this.headerView.findViewById(R.id.bookstore_showbook_author));
    this.lastUpdateText = ((TextView)this.headerView.findViewById(R.id.bookstore_showbook_other));
    this.interactionLayout = ((LinearLayout)this.headerView.findViewById(R.id.bookstore_showbook_interaction));
    this.addBookcaseButton = ((TextView)this.headerView.findViewById(R.id.bookstore_showbook_addbookcase));
    this.downloadButton = ((TextView)this.headerView.findViewById(R.id.bookstore_showbook_download));
    this.descriptionText = ((TextView)this.headerView.findViewById(R.id.bookstore_showbook_description));
    this.extendButton = ((Button)this.headerView.findViewById(R.id.bookstore_showbook_extend));
    this.categoryText = ((TextView)this.headerView.findViewById(R.id.bookstore_showbook_category));
    this.vipIcon = ((ImageView)this.headerView.findViewById(R.id.bookstore_showbook_vip));
    this.subCategoryText = ((TextView)this.headerView.findViewById(R.id.showbook_main_tv1));
    this.statusText = ((TextView)this.headerView.findViewById(R.id.showbook_main_tv2));
    this.wordCountText = ((TextView)this.headerView.findViewById(R.id.showbook_main_tv3));
    this.totalClicksText = ((TextView)this.headerView.findViewById(R.id.showbook_main_tv4));
    this.monthClicksText = ((TextView)this.headerView.findViewById(R.id.showbook_main_tv5));
    this.weekClicksText = ((TextView)this.headerView.findViewById(R.id.showbook_main_tv6));
    this.totalVotesText = ((TextView)this.headerView.findViewById(R.id.showbook_main_tv7));
    this.monthVotesText = ((TextView)this.headerView.findViewById(R.id.showbook_main_tv8));
    this.weekVotesText = ((TextView)this.headerView.findViewById(R.id.showbook_main_tv9));
    this.signText = ((TextView)this.headerView.findViewById(R.id.showbook_main_tv10));
    this.moreButton = ((TextView)this.headerView.findViewById(R.id.bookstore_showbook_more));
    this.similarButton = ((TextView)this.headerView.findViewById(R.id.bookstore_showbook_similar));
    this.authorBooksButton = ((TextView)this.headerView.findViewById(R.id.bookstore_author_writed_books));
    this.interactionText = ((TextView)this.headerView.findViewById(R.id.bookstore_showbook_interaction_txt));
    this.shareText = ((TextView)this.headerView.findViewById(R.id.bookstore_showbook_share_txt));
    this.webText = ((TextView)this.headerView.findViewById(R.id.bookstore_showbook_web_txt));
    this.unitCountText = ((TextView)this.headerView.findViewById(R.id.v3_bookstore_showbook_unitBuyCount));
    this.downloadAppView = ((DownLoadAppView)this.headerView.findViewById(R.id.down_load_view));
    this.adView = ((AdView)this.headerView.findViewById(R.id.bookstore_showbook_ad));
    // Tags the ad slot for this screen before loadBook calls loadAds.
    this.adView.setPositionMark("showbook");
    this.webLayout = ((LinearLayout)this.headerView.findViewById(R.id.bookstore_showbook_web));
    this.shareLayout = ((LinearLayout)this.headerView.findViewById(R.id.bookstore_showbook_share));
    this.tipText = ((TextView)this.headerView.findViewById(R.id.tip));
    this.lookUnitButton = ((LinearLayout)this.headerView.findViewById(R.id.bookstore_showbook_look_unit_btn));
    this.rentByUnitButton = ((LinearLayout)this.headerView.findViewById(R.id.btn_rent_by_unit));
    this.purchaseByUnitButton = ((LinearLayout)this.headerView.findViewById(R.id.btn_purchase_by_unit));
    this.bookInfoLayout = ((TableLayout)this.headerView.findViewById(R.id.bookstore_showbook_info_layout));
    // One listener built with this view serves every clickable header view below.
    BookDetailClickListener localBookDetailClickListener = new BookDetailClickListener(this);
    this.webText.setOnClickListener(localBookDetailClickListener);
    this.shareText.setOnClickListener(localBookDetailClickListener);
    this.interactionText.setOnClickListener(localBookDetailClickListener);
    this.interactionLayout.setOnClickListener(localBookDetailClickListener);
    this.addBookcaseButton.setOnClickListener(localBookDetailClickListener);
    this.downloadButton.setOnClickListener(localBookDetailClickListener);
    this.extendButton.setOnClickListener(localBookDetailClickListener);
    this.categoryText.setOnClickListener(localBookDetailClickListener);
    this.moreButton.setOnClickListener(localBookDetailClickListener);
    this.similarButton.setOnClickListener(localBookDetailClickListener);
    this.authorBooksButton.setOnClickListener(localBookDetailClickListener);
    this.coverImage.setOnClickListener(localBookDetailClickListener);
    this.lastUpdateText.setOnClickListener(localBookDetailClickListener);
    this.shareLayout.setOnClickListener(localBookDetailClickListener);
    this.webLayout.setOnClickListener(localBookDetailClickListener);
    this.lookUnitButton.setOnClickListener(localBookDetailClickListener);
    this.rentByUnitButton.setOnClickListener(localBookDetailClickListener);
    this.purchaseByUnitButton.setOnClickListener(localBookDetailClickListener);
    // Starts false for each new view.
    this.hasDataLoaded = false;
  }

  public final void shareBook()
  {
    // optString gives an empty string for a missing name or author, so the text is still built.
    String str1 = this.bookJson.optString("BookName");
    String str2 = this.bookJson.optString("AuthorName");
    // Share text holds the book name, author, a book page link made from bookId and a client
    // download link.
    String str3 = "我在 墨卷阅读了" + str1 + "，由" + str2 + " 著，更多点击http://www.novelsite.example/Book/" + this.bookId + ".aspx ，下载#墨卷#客户端http://c.novelsite.example";
    // A plain-text ACTION_SEND shown through a chooser, so the user picks the app that shares it.
    Intent localIntent = new Intent("android.intent.action.SEND");
    localIntent.setType("text/plain");
    localIntent.putExtra("android.intent.extra.SUBJECT", "分享");
    localIntent.putExtra("android.intent.extra.TEXT", str3);
    this.activity.startActivity(Intent.createChooser(localIntent, "墨卷分享"));
  }

  public final void loadBook(int paramInt)
  {
    // Each call updates bookId, but once bookJson is set no new load starts, so the header keeps
    // the loaded book.
    this.bookId = paramInt;
    if (this.bookFetcher == null)
      this.bookFetcher = new BookApi(this.activity);
    if (this.bookJson == null)
      this.activity.runInBackground(new BookDetailLoader(this));
    // Ads are requested on every call, loaded or not.
    this.adView.loadAds();
  }

  public final void showDeleteDialog(BookRecord paramBookRecord)
  {
    // Skips the dialog when the activity is closing, since a dialog cannot be shown on a window
    // that is going away.
    if (!this.activity.isFinishing())
    {
      LinearLayout localLinearLayout = new LinearLayout(this.activity);
      localLinearLayout.setOrientation(LinearLayout.VERTICAL);
      localLinearLayout.setPadding(10, 10, 10, 10);
      TextView localTextView = new TextView(this.activity);
      localTextView.setText("真的要删除这本书吗？");
      localTextView.setTextSize(18.0F);
      localLinearLayout.addView(localTextView);
      CheckBox localCheckBox = new CheckBox(this.activity);
      // Records of type "qd", in any letter case, get the web shelf option; every other type gets
      // the local file option.
      if (paramBookRecord.type.equalsIgnoreCase("qd"))
      {
        localCheckBox.setText("同时从网站书架中删除");
        localLinearLayout.addView(localCheckBox);
      }
      else
      {
        localCheckBox.setText("同时删除本地文件");
        localLinearLayout.addView(localCheckBox);
      }
      AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);
      localBuilder.setTitle("删除书籍");
      localBuilder.setIcon(android.R.drawable.ic_dialog_info);
      // The checkbox and the record go to the listener so the confirm action can act on both.
      RemoveCollectionDialogListener localRemoveCollectionDialogListener = new RemoveCollectionDialogListener(this, localCheckBox, paramBookRecord);
      localBuilder.setView(localLinearLayout);
      localBuilder.setPositiveButton("确认", localRemoveCollectionDialogListener);
      // A null listener means cancel only closes the dialog.
      localBuilder.setNegativeButton("取消", null);
      localBuilder.show();
    }
  }

  public final void addToBookcase(boolean paramBoolean)
  {
    // Both buttons show a wait label while the task runs.
    this.addBookcaseButton.setText("请稍候...");
    this.downloadButton.setText("请稍候...");
    // Indeterminate and not cancelable, so the user waits until it is dismissed.
    this.progressDialog = ProgressDialog.show(this.activity, "", "正在加入书架请稍候\n" + this.activity.getRandomQuote(), true, false);
    // The flag is passed through to the background task unchanged.
    this.activity.runInBackground(new AddToBookcaseTask(this, paramBoolean));
  }
}
