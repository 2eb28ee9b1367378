/*
 * Shows the bookstore's recommendation screen: a banner gallery with a dot indicator heads a
 * recommendation list, and tapping a recommendation opens a paged book list on the host
 * BookStoreView. The constructor builds the views with a loading panel visible and the list
 * hidden. refresh starts background loads for whichever of bannerJson and recommendJson is still
 * null, and the static showGallery and showRecommendList helpers attach adapters and reveal the
 * content. showRecommendDetail sets bookListContainer and bookContainer, which loadBooksByChannel
 * reuses with the current channelId, so showRecommendDetail must run first.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.stat.ImageLoader;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.view.BookStoreView;
import com.jaltelio.QDReader.ui.widget.MyGallery;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONArray;

public final class RecommendView extends LinearLayout {

    /**
     * The context is cast to MainActivity, so any other context throws ClassCastException.
     */
    public RecommendView(Context context, BookStoreView pageHost) {
        super(context);
        // Twelve names paired by index with the twelve ids below; other classes read both arrays
        // through getCategoryNames and getCategoryIds.
        categoryNames = (new String[] {
            "\u5168\u90e8", "\u7384\u5e7b", "\u5947\u5e7b", "\u6b66\u4fa0", "\u4ed9\u4fa0", "\u90fd\u5e02", "\u5386\u53f2", "\u519b\u4e8b", "\u6e38\u620f", "\u7ade\u6280", 
            "\u79d1\u5e7b", "\u7075\u5f02"
        });
        categoryIds = (new String[] {
            "-1", "21", "1", "2", "22", "4", "5", "6", "7", "8", 
            "9", "10"
        });
        // Starts at "-1", the first entry of categoryIds.
        channelId = "-1";
        handler = new ResultHandler(this);
        backClickListener = new RecommendBackClickListener(this);
        // This one instance serves all three nav buttons wired below.
        navClickListener = new BookStoreNavClickListener(this);
        activity = (MainActivity)context;
        this.pageHost = pageHost;
        // Two separate loaders: helper is created from getContext(), while imageLoader is created
        // from the activity and is the one getDataManager returns.
        helper = new ImageLoader(getContext());
        imageLoader = new ImageLoader(activity);
        inflater = LayoutInflater.from(activity);
        recommendLayout = (LinearLayout)inflater.inflate(R.layout.bookstore_recommend, null);
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(recommendLayout, layoutParams);
        loadingView = (LinearLayout)recommendLayout.findViewById(R.id.bookstore_loading);
        galleryLayout = (LinearLayout)inflater.inflate(R.layout.bookstore_recommend_gallery, null);
        gallery = (MyGallery)galleryLayout.findViewById(R.id.myGallery);
        pointView = (ImageView)galleryLayout.findViewById(R.id.point);
        // The dot drawables must be bitmap-backed or the BitmapDrawable cast throws;
        // createPointBitmap draws these bitmaps.
        normalDot = ((BitmapDrawable)getResources().getDrawable(R.drawable.dot_normal)).getBitmap();
        highlightDot = ((BitmapDrawable)getResources().getDrawable(R.drawable.dot_highlight)).getBitmap();
        gallery.setOnTouchListener(new TouchFlagListener(this));
        recommendContainer = (RelativeLayout)recommendLayout.findViewById(R.id.bookstore_recommend_container);
        recommendList = (ListView)recommendLayout.findViewById(R.id.lstRecommendlist);
        // Inflated against recommendList only to get its layout params and not attached (false);
        // it is then added to recommendContainer instead.
        navLayout = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.bookstore_recommend_nav, recommendList, false);
        navLayout.findViewById(R.id.bookstore_recommend_nav_main).setOnClickListener(navClickListener);
        navLayout.findViewById(R.id.bookstore_recommend_nav_mm).setOnClickListener(navClickListener);
        navLayout.findViewById(R.id.bookstore_recommend_nav_wx).setOnClickListener(navClickListener);
        recommendContainer.addView(navLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recommendList.setOnScrollListener(new ListScrollListener(this));
        // With HD enabled the gallery header is fixed at 160dp tall; otherwise it keeps the height
        // from its layout.
        if(activity.isHdEnabled)
            galleryLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, activity.dpToPx(160.0F)));
        // The loading panel stays visible and the container stays hidden until showRecommendList
        // swaps them.
        loadingView.setVisibility(View.VISIBLE);
        TextView tvDownloading = (TextView)recommendLayout.findViewById(R.id.current_action);
        // Appends a newline and a random quote to the layout's existing loading text.
        tvDownloading.setText((new StringBuilder()).append(tvDownloading.getText()).append("\n").append(activity.getRandomQuote()).toString());
        recommendContainer.setVisibility(View.GONE);
        // The gallery becomes a list header before any adapter is set; on older Android versions
        // addHeaderView fails once an adapter is attached, and the adapter is set only in
        // showRecommendList.
        recommendList.addHeaderView(galleryLayout);
        gallery.setOnItemClickListener(new BookClickListener(this));
        gallery.setOnItemSelectedListener(new SpinnerSelectListener(this));
        recommendList.setOnItemClickListener(new RecommendItemClickListener(this));
    }

    /**
     * Reads the no-image setting again on each call but starts loads only for missing data, so
     * once both JSON arrays exist a call only re-reads the setting and reloads the ad.
     */
    public final void refresh() {
        if(dataManager == null)
            dataManager = new com.jaltelio.QDReader.stat.ImageLoader(activity);
        // Only a stored value of "1", in any letter case, turns no-image mode on; a missing
        // setting defaults to "0".
        if(ContentHelper.lookup(activity.getDataAccess(), "SettingBookStoreNoImage", "0").equalsIgnoreCase("1"))
            noImageMode = true;
        else
            noImageMode = false;
        if(bannerJson == null)
            activity.runInBackground(new CoverRecommendTask(this));
        if(recommendJson == null)
            activity.runInBackground(new RecommendListLoader(this));
        // The ad view is found and told to load on every call, whether or not any data load
        // started.
        AdView adView = (AdView)galleryLayout.findViewById(R.id.bookstore_recommend_ad);
        adView.setPositionMark("bookstore");
        adView.loadAds();
    }

    /**
     * Draws one strip of dots, 25 px per dot and 25 px high, highlighting the dot at
     * selectedPosition. For example, count 3 with selectedPosition 1 gives a 75x25 bitmap with
     * dots at x 0, 25 and 50 and the highlight at 25; a selectedPosition outside 0..count-1
     * highlights none.
     */
    public final Bitmap createPointBitmap(int count, int selectedPosition) {
        int pointSpace = 25;
        int x = 0;
        // A count of zero or less still yields a one-dot strip, so createBitmap never gets a zero
        // width.
        if (count <= 0)
            count = 1;
        int w = pointSpace * count;
        Bitmap canvasBitmap = Bitmap.createBitmap(w, pointSpace, android.graphics.Bitmap.Config.ARGB_4444);
        if (canvasBitmap != null) {
            Canvas canvas = new Canvas(canvasBitmap);
            for (int i2 = 0; i2 < count; i2++) {
                if (i2 == selectedPosition)
                    canvas.drawBitmap(highlightDot, x, 0, null);
                else
                    canvas.drawBitmap(normalDot, x, 0, null);
                x += pointSpace;
            }
        }
        return canvasBitmap;
    }

    /**
     * Rebuilds the open book list for the current channelId by appending "&channelid=" to the
     * detail URL held in bookListContainer; channelId "21", for example, gives that URL plus
     * "&channelid=21". Only showRecommendDetail sets bookListContainer and bookContainer, so it
     * must have run first.
     */
    public final void loadBooksByChannel()
    {
        StringBuffer fetchParams = new StringBuffer();
        fetchParams.append((new StringBuilder()).append("&channelid=").append(channelId).toString());
        String fetchUrl = (new StringBuilder()).append(bookListContainer).append(fetchParams.toString()).toString();
        // Clears the previous list so that only the channel-filtered one remains.
        bookContainer.removeAllViews();
        BookStore_BookList bookList = new BookStore_BookList(activity);
        bookList.setHeader("GetRecommendDetailCategory", channelId);
        bookContainer.addView(bookList);
        bookList.setFooter(fetchUrl, "PageIndex");
        bookList.setActionTag("searchfilterresult");
        bookList.loadData();
    }

    /**
     * Starts ShowBookActivity with the book id in the "QDBookId" extra.
     */
    public final void openBookDetail(int bookId)
    {
        Intent i = new Intent();
        i.putExtra("QDBookId", bookId);
        i.setClass(activity, ShowBookActivity.class);
        activity.startActivity(i);
    }

    /**
     * Opens a detail page for one recommendation group: a BookStore_BookList paged by "PageIndex"
     * from the group's detail URL, placed in a fresh layout that the host pushes as its next page.
     */
    public final void showRecommendDetail(int recommendId, String title)
    {
        BookStore_BookList bookList = new BookStore_BookList(activity);
        bookList.setHeader("GetRecommendDetail", String.valueOf(recommendId));
        // Kept in a field so that loadBooksByChannel can later append a channel filter to this
        // same URL.
        bookListContainer = (new StringBuilder()).append("http://api.bookstore.example/BookStoreAPI/GetRecommendDetail.ashx?GroupId=").append(recommendId).toString();
        bookList.setFooter(bookListContainer, "PageIndex");
        // The tag is "recommend" plus the id; group 7, for example, gives "recommend7".
        bookList.setActionTag((new StringBuilder()).append("recommend").append(recommendId).toString());
        bookList.loadData();
        LinearLayout bookListView = (LinearLayout)inflater.inflate(R.layout.bookstore_recommend_booklist, null);
        bookList_ListView = (ListView)bookListView.findViewById(R.id.lstCategorylist);
        // bookContainer now points into this new layout, replacing any earlier detail page's
        // container.
        bookContainer = (LinearLayout)bookListView.findViewById(R.id.bookstore_container);
        ((TextView)bookListView.findViewById(R.id.bookstore_back)).setOnClickListener(backClickListener);
        ((TextView)bookListView.findViewById(R.id.bookstore_title)).setText(title);
        bookContainer.addView(bookList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The view is handed to the host before showNextPage so that the next page shown is this
        // one.
        pageHost.setMoreView(bookListView);
        pageHost.showNextPage();
        bookListAdapter = new RecommendCategoryAdapter(this, (byte) 0);
        bookList_ListView.setAdapter(bookListAdapter);
        bookList_ListView.setOnItemClickListener(new ItemClickListener(this));
        // Only group 129 shows the category list; every other group hides it and shows just the
        // book list.
        if(recommendId == 129)
            bookList_ListView.setVisibility(View.VISIBLE);
        else
            bookList_ListView.setVisibility(View.GONE);
    }

    Handler handler;
    BookStoreView pageHost;
    MainActivity activity;
    ImageLoader helper;
    public MyGallery gallery;
    LinearLayout bookContainer;
    LinearLayout galleryLayout;
    public RecommendCategoryAdapter bookListAdapter;
    BookHeaderAdapter galleryAdapter;
    ListView recommendList;
    LinearLayout navLayout;
    RecommendNavAdapter listAdapter;
    String bookListContainer;
    private int selectedPosition;
    RelativeLayout recommendContainer;
    LayoutInflater inflater;
    boolean noImageMode;
    com.jaltelio.QDReader.stat.ImageLoader dataManager;
    JSONArray recommendJson;
    JSONArray bannerJson;
    private ImageView pointView;
    LinearLayout recommendLayout;
    private String categoryNames[];
    private String categoryIds[];
    LinearLayout loadingView;
    ListView bookList_ListView;
    public String channelId;
    private ImageLoader imageLoader;
    private Bitmap normalDot;
    private Bitmap highlightDot;

    OnClickListener backClickListener;
    OnClickListener navClickListener;

    /**
     * Static accessors give the package's listener and adapter classes access to private fields.
     */
    static String[] getCategoryIds(RecommendView recommendView) {
        return recommendView.categoryIds;
    }

    static String[] getCategoryNames(RecommendView recommendView) {
        return recommendView.categoryNames;
    }

    /**
     * Returns imageLoader, not the dataManager field.
     */
    static ImageLoader getDataManager(RecommendView recommendView) {
        return recommendView.imageLoader;
    }

    /**
     * Hides the loading panel and reveals the list; the adapter is created on the first call and
     * reused afterwards.
     */
    static void showRecommendList(RecommendView recommendView) {
        recommendView.loadingView.setVisibility(View.GONE);
        recommendView.recommendContainer.setVisibility(View.VISIBLE);
        if(recommendView.listAdapter == null)
            recommendView.listAdapter = new RecommendNavAdapter(recommendView, (byte) 0);
        recommendView.recommendList.setAdapter(recommendView.listAdapter);
    }

    /**
     * Creates the gallery adapter once, then reattaches and refreshes it. The dot strip starts
     * with the first banner highlighted and is left untouched when bannerJson is null or empty.
     */
    static void showGallery(RecommendView recommendView) {
        recommendView.galleryLayout.setVisibility(View.VISIBLE);
        if(recommendView.galleryAdapter == null)
            recommendView.galleryAdapter = new BookHeaderAdapter(recommendView);
        recommendView.gallery.setAdapter(recommendView.galleryAdapter);
        recommendView.galleryAdapter.notifyDataSetChanged();
        if(recommendView.bannerJson != null && recommendView.bannerJson.length() > 0)
            recommendView.pointView.setImageBitmap(recommendView.createPointBitmap(recommendView.bannerJson.length(), 0));
    }

    static void setSelectedPosition(RecommendView recommendView, int position) {
        recommendView.selectedPosition = position;
    }

    static ImageView getPointView(RecommendView recommendView) {
        return recommendView.pointView;
    }

}
