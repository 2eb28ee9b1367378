/*
 * Builds a book-store category screen from a layout: a header with a filter toggle, an ad slot,
 * and a container holding one book list made from the current filter fields. The filter state
 * lives in public string fields. loadFilterResult turns them into a query and a slash-joined
 * label, replaces the list, reloads ads and sends a tracking event. showFilterPopup opens a
 * full-screen popup whose content starts below the top bar. dismissFilterPopup closes it and
 * reloads only when the popup content reports a change.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.support.DialogHelper2;
import com.jaltelio.QDReader_C2851753.R;

public final class BookStoreCategoryView extends LinearLayout
{
  /**
   * Display labels: these are joined by slashes into filterText, while the query is built from the
   * id fields instead.
   */
  public String articleFilter = "不限";
  /**
   * Static, so one popup reference is shared by every instance, and each showFilterPopup call
   * replaces it.
   */
  public static PopupWindow popupWindow = null;
  public String statusFilter = "默认";
  public String timeFilter = "不限";
  public String wordcountFilter = "不限";
  Rect bounds = new Rect();
  /**
   * Both arrays hold 15 entries. The first pair ("-1" and the first name) matches the defaults of
   * channelId and categoryFilter.
   */
  private String[] categoryIds = { "-1", "21", "1", "2", "22", "4", "41", "5", "6", "7", "8", "9", "10", "12", "31" };
  private String[] categoryNames = { "全部", "玄幻", "奇幻", "武侠", "仙侠", "都市", "女生", "历史", "军事", "游戏", "竞技", "科幻", "灵异", "同人", "文学" };
  /**
   * With every query field at its default, loadFilterResult sends
   * channel=-1&size=-1&action=-1&order=6&update=-1&vipBoutiqueSignstatus=-1a-1a-1&p=all.
   */
  public String channelId = "-1";
  public String childFilter = "全部";
  public MarqueeTextView filterText;
  public TextView filterView;
  public CategoryFilterView popupContent;
  public String actionId = "-1";
  LinearLayout bookContainer;
  public String categoryFilter = "全部";
  public String orderFilter = "6";
  public boolean pendingRefresh = false;
  LinearLayout screeningConditionsView;
  public String signStatus = "-1a-1a-1";
  public String sizeFilter = "-1";
  LinearLayout topLayout;
  AdView adView = null;
  BaseActivity activity;
  LayoutInflater inflater;
  public boolean loading = false;
  RelativeLayout rootView;
  public String updateId = "-1";

  public BookStoreCategoryView(Context paramContext)
  {
    super(paramContext);
    // The context must be a BaseActivity or this cast throws. Its app field and window manager are
    // used later.
    this.activity = ((BaseActivity)paramContext);
    this.inflater = LayoutInflater.from(this.activity);
    this.rootView = ((RelativeLayout)this.inflater.inflate(R.layout.bookstore_category, null));
    addView(this.rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    this.adView = ((AdView)this.rootView.findViewById(R.id.bookstore_category_ad));
    this.adView.setPositionMark("category");
    this.bookContainer = ((LinearLayout)this.rootView.findViewById(R.id.bookstore_container));
    this.filterView = ((TextView)this.rootView.findViewById(R.id.bookstore_category_filter));
    this.filterText = ((MarqueeTextView)this.rootView.findViewById(R.id.bookstore_category_text));
    this.screeningConditionsView = ((LinearLayout)this.rootView.findViewById(R.id.screening_conditions));
    this.topLayout = ((LinearLayout)this.rootView.findViewById(R.id.bookstore_category_top));
    this.filterView.setOnClickListener(new ActionClickListener(this));
    this.screeningConditionsView.setOnClickListener(new ButtonClickListener(this));
  }

  public final void loadFilterResult()
  {
    this.loading = true;
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("channel=" + this.channelId);
    localStringBuffer.append("&size=" + this.sizeFilter);
    localStringBuffer.append("&action=" + this.actionId);
    localStringBuffer.append("&order=" + this.orderFilter);
    localStringBuffer.append("&update=" + this.updateId);
    localStringBuffer.append("&vipBoutiqueSignstatus=" + this.signStatus);
    localStringBuffer.append("&p=all");
    this.filterText.setText(this.categoryFilter + "/" + this.childFilter + "/" + this.wordcountFilter + "/" + this.statusFilter + "/" + this.timeFilter + "/" + this.articleFilter);
    Log.e("strShaixuan", String.valueOf(this.categoryFilter));
    Log.e("筛选条件", this.categoryFilter + "/" + this.childFilter + "/" + this.wordcountFilter + "/" + this.statusFilter + "/" + this.timeFilter + "/" + this.articleFilter);
    String str = "http://api.bookstore.example/BookStoreAPI/GetBookStore.ashx?" + localStringBuffer.toString();
    Log.e("筛选url", str);
    // The old list is removed, so each call builds a fresh BookStore_BookList rather than
    // reloading the previous one.
    this.bookContainer.removeAllViews();
    BookStore_BookList localBookStore_BookList = new BookStore_BookList(this.activity);
    // setHeader gets the bare query string, while setFooter gets the full request URL together
    // with the PageIndex key.
    localBookStore_BookList.setHeader("GetBookStore", localStringBuffer.toString());
    this.bookContainer.addView(localBookStore_BookList);
    localBookStore_BookList.setFooter(str, "PageIndex");
    localBookStore_BookList.setActionTag("searchfilterresult");
    // The list is added to the container before loadData runs.
    localBookStore_BookList.loadData();
    this.adView.loadAds();
    BaseActivity localBaseActivity = this.activity;
    // Tracking key built from the same query fields joined by underscores, e.g.
    // -1_-1_-1_6_-1_-1a-1a-1 with defaults.
    String str2 = this.channelId + "_" + this.sizeFilter + "_" + this.actionId + "_" + this.orderFilter + "_" + this.updateId + "_" + this.signStatus;
    localBaseActivity.trackEvent("", "", "", "FilterResult", str2, this.activity.app.userId);
  }

  public final void refresh()
  {
    // Reruns the whole query with the current field values; nothing is reset first.
    loadFilterResult();
  }

  public final void dismissFilterPopup()
  {
    // Does nothing unless the shared popup is currently showing.
    if ((popupWindow != null) && (popupWindow.isShowing()))
    {
      DialogHelper2.dismissPopup(popupWindow);
      this.filterView.setText("筛选");
      // reload only when the filter conditions were changed in the popup
      if (this.popupContent.changed)
        loadFilterResult();
    }
  }

  public final void showFilterPopup()
  {
    // The toggle shows its collapse label while the popup is open; dismissFilterPopup puts the
    // filter label back.
    this.filterView.setText("收起");
    // The filter content is created once per view and then reused, but refreshItems runs on every
    // show.
    if (this.popupContent == null)
      this.popupContent = new CategoryFilterView(this.activity, this);
    this.popupContent.refreshItems();
    // The content's top margin is set to the top bar's visible bottom edge, so the bar stays
    // visible above it. For example, a bar ending at y=180 px gives a 180 px margin.
    this.topLayout.getGlobalVisibleRect(this.bounds);
    CategoryFilterView localCategoryFilterView = this.popupContent;
    int i = this.bounds.bottom;
    localCategoryFilterView.layoutParams.setMargins(0, i, 0, 0);
    CategoryFilterView localCategoryFilterView1 = this.popupContent;
    int j = this.activity.getWindowManager().getDefaultDisplay().getHeight();
    int k = this.activity.getWindowManager().getDefaultDisplay().getWidth();
    // The popup covers the whole display (the constructor takes width, then height), so the margin
    // alone decides where the content begins.
    popupWindow = new PopupWindow(localCategoryFilterView1, k, j);
    // Focusable, so the content's key listener set below can receive key events.
    popupWindow.setFocusable(true);
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setOutsideTouchable(false);
    popupWindow.setTouchInterceptor(new CategoryTouchListener(this, localCategoryFilterView1));
    localCategoryFilterView1.setOnKeyListener(new BackKeyListener(this));
    PopupWindow localPopupWindow = popupWindow;
    localPopupWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
    try
    {
      localPopupWindow.dismiss();
      // No offset. A failure here is only logged, and the popup stays hidden.
      localPopupWindow.showAtLocation(this, Gravity.TOP, 0, 0);
      localPopupWindow.update();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
