/*
 * Shows a scrolling list of books inside a RelativeLayout, inflating one of two layouts depending
 * on the fromShowBookMain flag that the three-argument constructor sets before initView runs.
 * Callers set loadUrl through setFooter before calling loadData, which resets pageIndex to 1 and
 * queues a LoadUrlTask on the activity's background runner. loadNextPage increments pageIndex and
 * queues a BookListLoader. The static showBooks, which receives the list as an argument, then
 * fires the callback, adds an ad header once, creates the adapter lazily and decides whether the
 * empty view replaces the list. books, pageIndex and bookInfo are the state these steps share.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ContentHelper;

import com.jaltelio.QDReader.stat.ImageLoader;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookStore_BookList extends RelativeLayout
{
  BaseActivity activity;
  private BookCache cachedData;
  public TextView currentActionView;
  private ImageLoader loader;
  SimpleDateFormat dateFormat;
  TextView emptyView;
  LayoutInflater inflater;
  ImageLoader dataFetcher;
  BookListAdapter adapter;
  public OnDataLoadedListener itemCallback;
  JSONArray books;

  String headerTitle;
  String headerUrl;

  String footerTitle;
  String loadUrl;
  boolean showEmpty = true;
  TextView footerNameView;
  ListView listView;
  LinearLayout rootView;
  LinearLayout footerView;
  boolean noImageMode;

  /**
   * 1 after loadData and incremented by loadNextPage; showBooks treats only 0 and 1 as a first
   * page.
   */
  int pageIndex;
  JSONObject bookInfo;
  /**
   * When true, releaseLoader keeps books, so a later loadData skips the fetch.
   */
  public boolean keepLoader = false;
  public boolean forceLoadingDialog = false;
  public boolean showLoading = false;
  public boolean fromShowBookMain = false;

  ProgressDialog loadingDialog;
  String actionTag;
  /**
   * Created during field initialisation with a reference to this list.
   */
  Handler handler = new BookListHandler(this);

  /**
   * Static accessor that takes the list as an argument and returns its private cachedData.
   */
  static BookCache getCachedData(BookStore_BookList list)
  {
    return list.cachedData;
  }

  static ImageLoader getLoader(BookStore_BookList list)
  {
    return list.loader;
  }

  static void showBooks(BookStore_BookList list)
  {
    if (list.itemCallback != null)
      list.itemCallback.onDataLoaded(list.bookInfo);
    // The ad header is added only while the list has no headers. If a caller used addHeaderView
    // before the first showBooks, no ad is added, and repeated calls never stack ads.
    if (list.listView.getHeaderViewsCount() == 0)
    {
      AdView adView = new AdView(list.activity, list.actionTag);
      adView.loadAds();
      list.listView.addHeaderView(adView);
    }
    // The adapter is created and attached once; later calls only notify it of changes.
    if (list.adapter == null)
    {
      list.adapter = new BookListAdapter(list);
      list.listView.setAdapter(list.adapter);
    }
    list.adapter.notifyDataSetChanged();
    // Example: on page 2 with an empty books array the list stays visible, and after stopLoadMore
    // the empty view never appears.
    if (list.showEmpty && (list.pageIndex == 1 || list.pageIndex == 0)
        && (list.books == null || list.books.length() == 0))
    {
      list.emptyView.setVisibility(View.VISIBLE);
      list.listView.setVisibility(View.GONE);
    }
  }

  public BookStore_BookList(Context paramContext)
  {
    super(paramContext);
    // The context must be a BaseActivity or this cast throws ClassCastException.
    this.activity = ((BaseActivity)paramContext);
    initView();
  }

  public BookStore_BookList(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.activity = ((BaseActivity)paramContext);
    initView();
  }

  public BookStore_BookList(Context paramContext,boolean isFromShowBookMain)
  {
	  super(paramContext);
	    this.activity = ((BaseActivity)paramContext);
	    this.fromShowBookMain=isFromShowBookMain;
	    initView();
  }

private void initView()
  {
    this.showEmpty = true;
    this.loader = new ImageLoader(this.activity);
    this.inflater = LayoutInflater.from(this.activity);
    String isFromShowBookMainListview="isFromShowBookMainListview==="+fromShowBookMain;
    if(fromShowBookMain){
    	this.rootView = ((LinearLayout)this.inflater.inflate(R.layout.v3_bookstore_showbook_booklist, null));
    }else{
    	this.rootView = ((LinearLayout)this.inflater.inflate(R.layout.bookstore_booklist, null));   
    } 
    LinearLayout.LayoutParams layoutparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    addView(this.rootView, layoutparams);
    this.listView = ((ListView)this.rootView.findViewById(R.id.lstBooklist));
    this.emptyView = ((TextView)this.rootView.findViewById(R.id.txtEmpty));
    this.currentActionView = ((TextView)this.rootView.findViewById(R.id.current_action));
    // Appends a newline and a random quote from the activity to the text already set in the
    // layout.
    this.currentActionView.setText(this.currentActionView.getText() + "\n" + this.activity.getRandomQuote());
    // rootView needs at least two children: the first is shown and the second hidden until
    // something else switches them.
    this.rootView.getChildAt(0).setVisibility(View.VISIBLE);
    this.rootView.getChildAt(1).setVisibility(View.GONE);
    // Pattern letter kk gives hours 1 to 24, so midnight prints as 24.
    this.dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm");
    this.listView.setOnItemClickListener(new BookListItemClickListener(this));
    this.listView.setOnScrollListener(new BookListScrollListener(this));
    this.listView.setOnTouchListener(new BookListTouchListener(this));
  }

  final public void loadData()
  {
    // The dialog is indeterminate and cannot be cancelled by the user.
    if ((this.showLoading) || (this.forceLoadingDialog))
      this.loadingDialog = ProgressDialog.show(this.activity, "", "正在加载数据,请稍候\n" + this.activity.getRandomQuote(), true, false);
    this.emptyView.setVisibility(View.GONE);
    if (this.dataFetcher == null)
      this.dataFetcher = new ImageLoader(this.activity);
    this.pageIndex = 1;
    
    // The setting defaults to "0"; only "1", in any case, turns on noImageMode.
    if (ContentHelper.lookup(this.activity.getDataAccess(), "SettingBookStoreNoImage", "0").equalsIgnoreCase("1"))
      this.noImageMode = true;
    else
      this.noImageMode = false;
    // Fetches only when no books are held. After releaseLoader clears them, the next loadData
    // fetches again. loadUrl must already be set through setFooter or the indexOf call throws
    // NullPointerException.
    if (this.books == null)
    {
      this.activity.runInBackground(new LoadUrlTask(this));
      // The parsed URL parts are not used here.
      if (this.loadUrl.indexOf("?") >= 0)
      {
        this.loadUrl.substring(this.loadUrl.lastIndexOf("/") + 1, this.loadUrl.indexOf("?"));
        this.loadUrl.substring(this.loadUrl.indexOf("?") + 1, this.loadUrl.length());
      }
      else
      {
        this.loadUrl.substring(this.loadUrl.lastIndexOf("/") + 1, this.loadUrl.length());
      }
    }
  }

  final public void openBook(int paramInt)
  {
    Intent localIntent = new Intent();
    localIntent.putExtra("QDBookId", paramInt);
    localIntent.setClass(this.activity, ShowBookActivity.class);
    this.activity.startActivity(localIntent);
  }

  final public void releaseLoader()
  {
    if (!this.keepLoader)
      this.books = null;
  }

  final public void addHeaderView(View paramView)
  {
    this.listView.addHeaderView(paramView);
  }

  /**
   * Re-attaches the current adapter, which is still null before the first showBooks.
   */
  final public void applyAdapter()
  {
    this.listView.setAdapter(this.adapter);
  }

  final public void loadNextPage()
  {
    this.emptyView.setVisibility(View.GONE);
    // Incremented before the loader is queued so it sees the new page: 1 after loadData becomes 2.
    this.pageIndex = (1 + this.pageIndex);
    this.activity.runInBackground(new BookListLoader(this));
  }
  
  final public void setFooter(String paramString1, String paramString2)
  {
    // loadUrl is stored even when no footer is built.
    this.loadUrl = paramString1;
    this.footerTitle = paramString2;
    // Each call with a non-empty title adds another footer view, and that footer gets a
    // RetryClickListener.
    if ((this.footerTitle != null) && (this.footerTitle.length() > 0))
    {
      RetryClickListener localRetryClickListener = new RetryClickListener(this);
      this.footerView = ((LinearLayout)this.inflater.inflate(R.layout.bookstore_booklist_footer, null));
      this.listView.addFooterView(this.footerView);
      this.footerView.setOnClickListener(localRetryClickListener);
      this.footerNameView = ((TextView)this.footerView.findViewById(R.id.bookstore_booklist_footer_name));
    }
  }
  
  final public void setActionTag(String paramString)
  {
    this.actionTag = paramString;
  }

  final public void setHeader(String paramString1, String paramString2)
  {
    this.headerTitle = paramString1;
    this.headerUrl = paramString2;
  }

  final public void stopLoadMore()
  {
    // Nothing shown here resets this flag except initView, so loadData does not bring the empty
    // view back.
    this.showEmpty = false;
  }

}
