/*
 * Builds the bookstore channel screen and fills it with loaded channel data. The constructor
 * inflates the layout and takes the default channel from the first ConfigLoader entry. It wires a
 * grouped channel list with a header and footer, a category list, an image gallery with a dot
 * indicator and an ad view, showing only the loading view at first. loadChannels reads the
 * no-image setting, logs the request, starts ChannelBookLoader in the background and loads ads.
 * The static methods give the listener, adapter, handler and task classes access to private state.
 * bindChannelData is the step that attaches the adapters and reveals the list and its footer.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.api.BookApi;
import com.jaltelio.QDReader.stat.ImageLoader;
import com.jaltelio.QDReader.model.AdvChannelElement;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.view.BookStoreView;
import com.jaltelio.QDReader.ui.widget.MyGallery;
import com.jaltelio.QDReader.support.ConfigLoader;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BookstoreChannelView extends RelativeLayout
{
  private int currentPosition;
  public TextView actionText;
  public CategoryAdapter bookAdapter;
  /**
   * Dot for unselected gallery items; createDotsBitmap draws it in every slot except the selected
   * one.
   */
  private Bitmap btDot;
  public ChannelGroupAdapter channelAdapter;
  ListView categoryList;
  /**
   * Starts as null and is not assigned anywhere in this class.
   */
  JSONArray channelArray = null;
  ArrayList channels;
  /**
   * Default channel id, and the genderLabel below is the default label; both are replaced by the
   * first entry when ConfigLoader returns any channels.
   */
  public String channelId = "41";
  GroupListView channelList;
  LinearLayout containerView;
  JSONObject dataJson;
  int channelIndex = 0;

  public String genderLabel = "女生";
  private String[] tabTitles = null;

  BookStoreView bookStoreView;
  MainActivity activity;
  AdView adView;
  private ChannelHeaderAdapter galleryAdapter;
  JSONArray galleryItems;
  public MyGallery gallery;
  private ImageLoader dataCache;
  LinearLayout footerView;
  TextView footerName;
  View headerView;
  Handler handler;
  LayoutInflater inflater;
  BookApi bookApi;
  LinearLayout loadingView;
  TextView moreText;
  boolean noImage;

  private ImageView pointView;
  LinearLayout rootView;
  /**
   * Dot for the selected gallery item, used in the selected slot by createDotsBitmap.
   */
  private Bitmap ziDot;

  public BookstoreChannelView(Context paramContext, BookStoreView paramBookStoreView)
  {
    super(paramContext);
    handler = new CategoryDataHandler(this);

    tabTitles = new String[] { "新书精选", "重点推荐", "分类强推" };
    // The context must be a MainActivity, or this cast throws ClassCastException.
    activity = ((MainActivity)paramContext);
    bookStoreView = paramBookStoreView;
    inflater = LayoutInflater.from(activity);
    bookApi = new BookApi(activity);
    dataCache = new ImageLoader(activity);
    // Inflated without a parent; the addView below supplies its layout params.
    rootView = ((LinearLayout)inflater.inflate(R.layout.bookstore_channel, null));

    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    addView(rootView, localLayoutParams);

    // When the list is null or empty, the default channelId and genderLabel stay in effect.
    channels = new ConfigLoader(activity).getChannelList();

    if ((channels != null) && (channels.size() > 0))
    {
      AdvChannelElement localCategoryInfo = (AdvChannelElement)channels.get(0);
      genderLabel = localCategoryInfo.key;
      channelId = localCategoryInfo.value;
    }

    loadingView = ((LinearLayout)rootView.findViewById(R.id.bookstore_loading));
    containerView = ((LinearLayout)rootView.findViewById(R.id.bookstore_container));
    // Only the loading view shows until bindChannelData runs.
    loadingView.setVisibility(View.VISIBLE);
    containerView.setVisibility(View.GONE);
    actionText = ((TextView)rootView.findViewById(R.id.current_action));
    TextView localTextView = actionText;
    // Keeps the layout's existing text and appends a random quote from the activity on a new line.
    StringBuilder localStringBuilder = new StringBuilder().append(actionText.getText()).append("\n");
    String str = activity.getRandomQuote();
    localTextView.setText(localStringBuilder.append(str).toString());
    categoryList = ((ListView)rootView.findViewById(R.id.lstCategorylist));
    channelList = ((GroupListView)rootView.findViewById(R.id.channelist));
    // Inflated without a parent because addHeaderView supplies the list's own layout params.
    headerView = ((LinearLayout)inflater.inflate(R.layout.channel_header_layout, null));
    channelList.addHeaderView(headerView);

    LayoutInflater localLayoutInflater = LayoutInflater.from(activity);
    GroupListView localGroupListView = channelList;
    // The list is passed as parent only to resolve layout params; attachToRoot is false, so
    // setHeaderView receives the view unattached.
    View localView = localLayoutInflater.inflate(R.layout.channel_item_title, localGroupListView, false);
    channelList.setHeaderView(localView);

    // Searched from this view, which already holds rootView, so ids in rootView's subtree resolve
    // here.
    gallery = ((MyGallery)findViewById(R.id.myGallery));
    pointView = ((ImageView)findViewById(R.id.point));
    // getDrawable must return a BitmapDrawable for this cast to succeed; the same holds for the
    // highlight dot below.
    btDot = ((BitmapDrawable)getResources().getDrawable(R.drawable.dot_normal)).getBitmap();
    moreText = ((TextView)findViewById(R.id.more));
    moreText.setVisibility(View.VISIBLE);
    adView = ((AdView)findViewById(R.id.bookstore_channel_ad));
    adView.setPositionMark("channel");
    ziDot = ((BitmapDrawable)getResources().getDrawable(R.drawable.dot_highlight)).getBitmap();
    footerView = ((LinearLayout)inflater.inflate(R.layout.bookstore_booklist_footer, null));

    channelList.addFooterView(footerView);

    footerName = ((TextView)footerView.findViewById(R.id.bookstore_booklist_footer_name));
    // The footer keeps its space but stays hidden until bindChannelData shows it.
    footerView.setVisibility(View.INVISIBLE);
    bookAdapter = new CategoryAdapter(this, (byte)0);
    categoryList.setAdapter(bookAdapter);
    categoryList.setOnItemClickListener(new CategoryItemClickListener(this));
    gallery.setOnItemSelectedListener(new SpinnerSelectionListener(this));
    gallery.setOnItemClickListener(new ChannelHeaderClickListener(this));
    gallery.setOnTouchListener(new GalleryTouchListener(this));
    channelList.setOnItemClickListener(new FinishedBookItemClickListener(this));
    footerView.setOnClickListener(new LoadMoreClickListener(this));
    moreText.setOnClickListener(new MoreClickListener(this));
  }

  // Accessors used by the listener, adapter and handler classes of this package
  static ImageView getPointView(BookstoreChannelView paramView)
  {
    return paramView.pointView;
  }

  static String[] getTabTitles(BookstoreChannelView paramView)
  {
    return paramView.tabTitles;
  }

  static void startChannelDataTask(BookstoreChannelView paramView)
  {
    // Runs RecommendDetailTask on the activity's background executor instead of the calling
    // thread.
    paramView.activity.runInBackground(new RecommendDetailTask(paramView));
  }

  static ImageLoader getDataCache(BookstoreChannelView paramView)
  {
    return paramView.dataCache;
  }

  // Shows the channel list and binds the loaded data to the list and the gallery
  static void bindChannelData(BookstoreChannelView paramView)
  {
    paramView.channelList.setVisibility(View.VISIBLE);
    // Adapters are created on the first call only; later calls just notify them, so the list and
    // gallery keep their adapter instances.
    if (paramView.channelAdapter == null)
    {
      paramView.channelAdapter = new ChannelGroupAdapter(paramView);
      // Set before setAdapter, so the adapter knows about the header from its first binding.
      paramView.channelAdapter.hasHeader = true;
      paramView.channelList.requestLayout();
      paramView.channelList.setAdapter(paramView.channelAdapter);
    }
    paramView.channelAdapter.notifyDataSetChanged();
    if (paramView.galleryAdapter == null)
    {
      paramView.galleryAdapter = new ChannelHeaderAdapter(paramView);
      paramView.gallery.setAdapter(paramView.galleryAdapter);
    }
    paramView.galleryAdapter.notifyDataSetChanged();
    // Dots are drawn only for a non-empty gallery, with the first item (index 0) highlighted.
    if ((paramView.galleryItems != null) && (paramView.galleryItems.length() > 0))
      paramView.pointView.setImageBitmap(paramView.createDotsBitmap(paramView.galleryItems.length(), 0));
    paramView.footerView.setVisibility(View.VISIBLE);
  }

  static void setCurrentPosition(BookstoreChannelView paramView, int paramInt)
  {
    paramView.currentPosition = paramInt;
  }

  /**
   * Draws one 25-pixel-wide slot per item in a 25-pixel-high ARGB_4444 bitmap and highlights slot
   * paramInt2. For example, 4 items with 2 selected gives a 100x25 bitmap with dots at x = 0, 25,
   * 50 and 75, and the highlight at x = 50. A count of zero or less still gives one slot. A
   * selected index outside 0..count-1 leaves every slot unhighlighted.
   */
  public final Bitmap createDotsBitmap(int paramInt1, int paramInt2)
  {
    int i = paramInt1;
    if (i <= 0)
      i = 1;
    Bitmap localBitmap = Bitmap.createBitmap(i * 25, 25, Bitmap.Config.ARGB_4444);
    // Skips drawing when the bitmap is null and returns that null to the caller.
    if (localBitmap != null)
    {
      Canvas localCanvas = new Canvas(localBitmap);
      int j = 0;
      int k = 0;
      while (j < i)
      {
        if (j == paramInt2)
          localCanvas.drawBitmap(ziDot, k, 0.0F, null);
        else
          localCanvas.drawBitmap(btDot, k, 0.0F, null);
        k += 25;
        j += 1;
      }
    }
    return localBitmap;
  }

  public final void loadChannels()
  {
    // The setting defaults to "0", and only "1" (in any case) turns images off.
    if (ContentHelper.lookup(activity.getDataAccess(), "SettingBookStoreNoImage", "0").equalsIgnoreCase("1"))
      noImage = true;
    else
      noImage = false;
    // Logs the channel id and the current user id with the request.
    activity.trackEvent("GetChannelView", "", "", "Channel", channelId, activity.app.userId);
    activity.runInBackground(new ChannelBookLoader(this));
    adView.loadAds();
  }

  /**
   * Opens ShowBookActivity with the book id passed as an int extra under "QDBookId".
   */
  public final void openBook(int paramInt)
  {
    Intent localIntent = new Intent();
    localIntent.putExtra("QDBookId", paramInt);
    localIntent.setClass(activity, ShowBookActivity.class);
    activity.startActivity(localIntent);
  }

  /**
   * Redraws the current category rows first when the adapter exists, then reloads the channel from
   * scratch through loadChannels.
   */
  public final void refreshAll()
  {
    if (bookAdapter != null)
      bookAdapter.notifyDataSetChanged();
    loadChannels();
  }
}
