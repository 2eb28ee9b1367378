/*
 * Builds a book store page whose list shows a header (image gallery, page dots, an ad and a
 * category and sort filter bar) above a paged book list. The constructor inflates the layouts,
 * looks up the filter views, attaches click, selection and touch listeners, and fills four groups
 * of three category filters. refreshBooks must run before the category popup is shown, because it
 * creates the list and looks up the ad that showSortPopup hides. Helper classes in the same
 * package reach the private state through the static accessors, which also set categoryId, the
 * gallery data, the selected index and the loaded flag.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.view.BookStoreView;
import com.jaltelio.QDReader.ui.widget.MyGallery;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class BookStorePage extends LinearLayout {
	private final MainActivity mainActivity;
	private final LayoutInflater inflater;	
	
	private LinearLayout parentLayout;
	private RelativeLayout finishBookLayout;
	private com.jaltelio.QDReader.api.BookApi bookApi;
	private com.jaltelio.QDReader.stat.ImageLoader imageLoader;

	/**
	 * Four filter groups, each holding the FilterItem entries built in the constructor.
	 */
	private List groupOneItems = new ArrayList();
	private List groupTwoItems = new ArrayList();
	private List groupThreeItems = new ArrayList();
	private List groupFourItems = new ArrayList();
    /**
     * Category sent in the list request. It starts as "-1" until setCategoryId replaces it, and
     * refreshBooks reads it on every rebuild.
     */
    private String categoryId = "-1";
	private List extraItems = new ArrayList();
	private List tagItems = new ArrayList();
	private boolean loaded = false;
	private boolean filterEnabled = true;
	private boolean sortEnabled = true;
	private LinearLayout finishBookContainer;
	private LinearLayout galleryLayout;
	private LinearLayout checkLayout;
	private RelativeLayout sortLayout;
	private RelativeLayout finishTimeLayout;
	private RelativeLayout finishTime;
	private RelativeLayout itemCountLayout;
	private RelativeLayout unitCountLayout;
	private LinearLayout sortPopupLayout;	
	private TextView saleNumText;
	private TextView finishBookTimeText;
	private TextView itemCountText;
	private ImageView finishTimeIcon;
	private ImageView itemCountIcon;
	private PopupWindow sortPopupWindow;
	private GridView gridOne;
	private GridView gridTwo;
	private GridView gridThree;
	private GridView gridFour;
	private PageParams pageParams;
	private BookStore_BookList bookList;
	private JSONArray galleryData;
	private LinearLayout checkTitleLayout;
	public MyGallery gallery;
	private ChannelHeaderListAdapter galleryAdapter;
	private int selectedIndex;
	private ImageView pointView;
	private Bitmap highlightDot;
	private Bitmap normalDot;
	private Handler handler;
	private AdView adView;
	private BookStoreView bookStoreView;	
	
	public BookStorePage(Context context, LinearLayout linearLayout, BookStoreView bookStoreView) {
		super(context);
		// The context is cast to MainActivity, so creating the page from any other context throws
		// ClassCastException.
		mainActivity = (MainActivity)context;
		parentLayout = linearLayout;
		this.bookStoreView = bookStoreView;
		pageParams = new PageParams(this, (byte) 0);
		inflater = LayoutInflater.from((android.content.Context)mainActivity);		
		bookApi = new com.jaltelio.QDReader.api.BookApi(mainActivity);
		
		// Inflated with a null parent, so the root's XML layout params are ignored and the params
		// passed to addView below apply instead.
		finishBookLayout = (RelativeLayout)inflater.inflate(R.layout.bookstore_finished_layout, null);
		addView(finishBookLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		finishBookContainer = (LinearLayout)finishBookLayout.findViewById(R.id.finishBookContainer);
		
		// The gallery layout is not added here; refreshBooks attaches it as the list header each
		// time it rebuilds the list.
		galleryLayout = (LinearLayout)inflater.inflate(R.layout.bookstore_finish_gallerylayout, null);
		checkLayout = (LinearLayout)galleryLayout.findViewById(R.id.finishBookCheckLayout);
		checkLayout.setVisibility(View.VISIBLE);
		
		sortLayout = (RelativeLayout)checkLayout.findViewById(R.id.sortLayout);
		finishTimeLayout = (RelativeLayout)checkLayout.findViewById(R.id.finishTimeLayout);
		finishTime = (RelativeLayout)checkLayout.findViewById(R.id.finishTime);
		itemCountLayout = (RelativeLayout)checkLayout.findViewById(R.id.itemCountLayout);
		unitCountLayout = (RelativeLayout)checkLayout.findViewById(R.id.unitCountLayout);
		saleNumText = (TextView)checkLayout.findViewById(R.id.saleNumText);
		// The sale tab starts with this background, while resetOtherTabs gives tabs the _xml
		// variant when another tab is chosen.
		saleNumText.setBackgroundResource(R.drawable.v3_main_category_btn);
		finishBookTimeText = (TextView)checkLayout.findViewById(R.id.finishBookTimeText);
		itemCountText = (TextView)checkLayout.findViewById(R.id.itemCountText);
		finishTimeIcon = (ImageView)checkLayout.findViewById(R.id.finishTimeIcon);
		itemCountIcon = (ImageView)checkLayout.findViewById(R.id.itemCountIcon);
		checkTitleLayout = (LinearLayout)checkLayout.findViewById(R.id.checkTitleLayout);
		
		gallery = (MyGallery)galleryLayout.findViewById(R.id.myGallery);
		pointView = (ImageView)galleryLayout.findViewById(R.id.point);
		// Both dot images are read once as bitmaps, so these drawables must be bitmap drawables or
		// the casts throw ClassCastException.
		highlightDot = ((BitmapDrawable)getResources().getDrawable(R.drawable.dot_highlight)).getBitmap();
		normalDot = ((BitmapDrawable)getResources().getDrawable(R.drawable.dot_normal)).getBitmap();
		
		saleNumText.setOnClickListener(new CategoryTabClickListener(this));
		sortLayout.setOnClickListener(new ViewClickListener(this));
		finishTimeLayout.setOnClickListener(new TimeClickListener(this));
		itemCountLayout.setOnClickListener(new SortOrderClickListener(this));
		gallery.setOnItemSelectedListener(new DelayedItemSelectedListener(this));
		gallery.setOnItemClickListener(new BookItemClickListener(this));
		gallery.setOnTouchListener(new TouchFlagListener2(this));
		
		// Four groups of three, each pairing a label with an id string; showSortPopup builds four
		// grid adapters numbered 0 to 3.
		groupOneItems.add(new FilterItem(this, "玄幻", "21"));
		groupOneItems.add(new FilterItem(this, "奇幻", "1"));
		groupOneItems.add(new FilterItem(this, "武侠", "2"));
		groupTwoItems.add(new FilterItem(this, "仙侠", "22"));
		groupTwoItems.add(new FilterItem(this, "都市", "4"));
		groupTwoItems.add(new FilterItem(this, "青春", "15"));
		groupThreeItems.add(new FilterItem(this, "历史", "5"));
		groupThreeItems.add(new FilterItem(this, "军事", "6"));
		groupThreeItems.add(new FilterItem(this, "游戏", "7"));
		groupFourItems.add(new FilterItem(this, "竞技", "8"));
		groupFourItems.add(new FilterItem(this, "科幻", "9"));
		groupFourItems.add(new FilterItem(this, "灵异", "10"));

		handler = new FilterResultHandler(this);
	}
	
	/**
	 * Draws one 25-pixel slot per entry in a single row, using the highlight dot at selectedIndex
	 * and the normal dot elsewhere. A length of 0 or less still gives one slot. For example,
	 * length 4 and selectedIndex 1 give a 100 by 25 bitmap with the highlight at x = 25. An index
	 * outside 0 to length-1 leaves every dot normal.
	 */
	public final Bitmap createDotsBitmap(int length, int selectedIndex)  {
        Bitmap bitmap = null;
        if(length <= 0)
            length = 1;
        bitmap = Bitmap.createBitmap(25 * length, 25, android.graphics.Bitmap.Config.ARGB_4444);
        if(bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            int xPos = 0;
            for(int i = 0; i < length; i++)
            {
                if(i == selectedIndex)
                    canvas.drawBitmap(highlightDot, xPos, 0.0F, null);
                else
                    canvas.drawBitmap(normalDot, xPos, 0.0F, null);
                xPos += 25;
            }
        }
        return bitmap;
    }

	/**
	 * Rebuilds the book list from scratch on each call, using the current categoryId and the sort
	 * type from pageParams. It then reloads the ad and logs a tracking event.
	 */
	public final void refreshBooks() {
        finishBookContainer.removeAllViews();
        if(imageLoader == null) 
            imageLoader = new com.jaltelio.QDReader.stat.ImageLoader(mainActivity);
    	// The background gallery load starts only while no gallery data is stored, so once
    	// setGalleryData has stored a value, later refreshes skip it.
    	if(galleryData == null)
            mainActivity.runInBackground(new BookUnitTopLoader(this));
        if(bookList != null)
            bookList = null;
        bookList = new BookStore_BookList(mainActivity);
        finishBookContainer.addView(bookList);
        // A view can have only one parent, so the header is detached from the previous list before
        // being added to the new one; adding it while still attached would throw.
        if(galleryLayout.getParent() instanceof android.view.ViewGroup)
            ((android.view.ViewGroup)galleryLayout.getParent()).removeViewInLayout(galleryLayout);
        bookList.addHeaderView(galleryLayout);
    	// The footer gets a request address built from categoryId and the sort type, together with
    	// the parameter name pageIndex.
    	bookList.setFooter("http://api.example/BookUnit/GetUnitBookList.ashx?categoryId=" + categoryId + "&order=" + pageParams.getSortType(), "pageIndex");
    	bookList.setActionTag("searchfilterresult");
    	bookList.loadData();
    	
    	// adView is assigned only here, so showSortPopup, which hides it, depends on refreshBooks
    	// having run first.
    	adView = (AdView)galleryLayout.findViewById(R.id.bookstore_finish_ad);
        adView.setPositionMark("bookUnit");
        adView.loadAds();
    	
    	// Logged on every refresh, with the user id taken from the activity's app.
    	mainActivity.trackEvent("GetfinishedBook", "", "", "finishedBook", "", mainActivity.app.userId);
    }
	
	/**
	 * Starts ShowBookActivity with the book id as an int extra under QDBookId.
	 */
	public final void openBook(int bookId) {
    	Intent intent = new Intent();
        intent.putExtra("QDBookId", bookId);
        intent.setClass(mainActivity, ShowBookActivity.class);
        mainActivity.startActivity(intent);
    }

	/**
	 * Package-level static accessors like this one let the listener, adapter and loader classes
	 * read and change the page's private fields.
	 */
	static List getGroupThreeItems(BookStorePage page) {
		return page.groupThreeItems;
	}

	static MainActivity getMainActivity(BookStorePage page) {
		return page.mainActivity;
	}

	static List getExtraItems(BookStorePage page) {
		return page.extraItems;
	}

	static JSONArray getGalleryData(BookStorePage page) {
		return page.galleryData;
	}

	static com.jaltelio.QDReader.stat.ImageLoader getImageLoader(BookStorePage page) {
		return page.imageLoader;
	}

	static ImageView getPointView(BookStorePage page) {
		return page.pointView;
	}

	static AdView getAdView(BookStorePage page) {
		return page.adView;
	}

	static TextView getFinishBookTimeText(BookStorePage page) {
		return page.finishBookTimeText;
	}

	static List getGroupTwoItems(BookStorePage page) {
		return page.groupTwoItems;
	}

	static ImageView getItemCountIcon(BookStorePage page) {
		return page.itemCountIcon;
	}

	static BookStoreView getBookStoreView(BookStorePage page) {
		return page.bookStoreView;
	}

	static ImageView getFinishTimeIcon(BookStorePage page) {
		return page.finishTimeIcon;
	}

	static TextView getSaleNumText(BookStorePage page) {
		return page.saleNumText;
	}

	static String getCategoryId(BookStorePage page) {
		return page.categoryId;
	}

	static List getGroupFourItems(BookStorePage page) {
		return page.groupFourItems;
	}

	// Shows the header gallery and draws the page dots for the loaded entries
	static void showGallery(BookStorePage page) {
		page.galleryLayout.setVisibility(View.VISIBLE);
		// The adapter is created once and reused; later calls only rebind it and notify it, so
		// newly stored gallery data is shown.
		if (page.galleryAdapter == null)
			page.galleryAdapter = new ChannelHeaderListAdapter(page, (byte) 0);
		page.gallery.setAdapter(page.galleryAdapter);
		page.galleryAdapter.notifyDataSetChanged();
		// Dots are drawn only for non-empty data, with the first entry lit; for example, 5 entries
		// give a 125 by 25 row with dot 0 highlighted.
		if (page.galleryData != null && page.galleryData.length() > 0)
			page.pointView.setImageBitmap(page.createDotsBitmap(page.galleryData.length(), 0));
	}

	static TextView getItemCountText(BookStorePage page) {
		return page.itemCountText;
	}

	static RelativeLayout getFinishTime(BookStorePage page) {
		return page.finishTime;
	}

	static PageParams getPageParams(BookStorePage page) {
		return page.pageParams;
	}

	static com.jaltelio.QDReader.api.BookApi getBookApi(BookStorePage page) {
		return page.bookApi;
	}

	static List getGroupOneItems(BookStorePage page) {
		return page.groupOneItems;
	}

	static void setCategoryId(BookStorePage page, String categoryId) {
		page.categoryId = categoryId;
	}

	static RelativeLayout getUnitCountLayout(BookStorePage page) {
		return page.unitCountLayout;
	}

	static LayoutInflater getInflater(BookStorePage page) {
		return page.inflater;
	}

	static void setSelectedIndex(BookStorePage page, int index) {
		page.selectedIndex = index;
	}

	// Builds the category popup with its four grids and shows it below the filter bar
	static void showSortPopup(BookStorePage page, View anchor) {
		if (page.sortPopupWindow != null)
			page.sortPopupWindow = null;
		// The popup layout, its four grids and their adapters are inflated and created fresh on
		// every call, replacing the previous ones.
		page.sortPopupLayout = (LinearLayout)page.inflater.inflate(R.layout.bookstore_sort_populayout, null);
		page.gridOne = (GridView)page.sortPopupLayout.findViewById(R.id.gridViewOne);
		page.gridTwo = (GridView)page.sortPopupLayout.findViewById(R.id.gridViewTwo);
		page.gridThree = (GridView)page.sortPopupLayout.findViewById(R.id.gridViewThree);
		page.gridFour = (GridView)page.sortPopupLayout.findViewById(R.id.gridViewFoure);
		FilterGridAdapter firstAdapter = new FilterGridAdapter(page, 0);
		FilterGridAdapter secondAdapter = new FilterGridAdapter(page, 1);
		FilterGridAdapter thirdAdapter = new FilterGridAdapter(page, 2);
		FilterGridAdapter fourthAdapter = new FilterGridAdapter(page, 3);
		page.gridOne.setAdapter(firstAdapter);
		page.gridTwo.setAdapter(secondAdapter);
		page.gridThree.setAdapter(thirdAdapter);
		page.gridFour.setAdapter(fourthAdapter);
		LinearLayout layout = page.sortPopupLayout;
		// Width is the filter bar minus 20px and height is five parent heights plus 8px; a 720px
		// bar and a 100px parent give a 700 by 508 popup.
		int width = page.checkLayout.getWidth() - 20;
		int height = page.parentLayout.getHeight() * 5 + 8;
		page.sortPopupWindow = new PopupWindow(layout, width, height);
		// Focusable so the popup receives key events, such as back, while it is open.
		page.sortPopupWindow.setFocusable(true);
		page.sortPopupWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
		page.sortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		page.sortPopupWindow.setOnDismissListener(new CategoryDismissListener(page));
		if (page.sortPopupWindow.isShowing()) {
			page.sortPopupWindow.dismiss();
		} else {
			// The gallery and ad are hidden and the list header refreshed so the header
			// shrinks while the popup is open.
			page.gallery.setPadding(0, 0, 0, 0);
			page.gallery.setVisibility(View.GONE);
			page.adView.setVisibility(View.GONE);
			page.bookList.applyAdapter();
			// The y offset places the popup below the parent and the filter
			// bar, plus 40px.
			page.sortPopupWindow.showAtLocation(anchor, Gravity.TOP, 0, page.parentLayout.getHeight() + page.checkLayout.getHeight() + 40);
		}
	}

	// Gives the tabs other than the chosen one their unselected background and white text
	static void resetOtherTabs(BookStorePage page, String selected) {
		// "0" marks the sale tab, "1" the finish-time tab and "2" the item-count tab. Any other
		// value changes nothing.
		if (selected.equals("1")) {
			// The chosen tab's own views are left unchanged here; for "1", the sale tab and the
			// item-count layout are reset. A null argument throws NullPointerException at the
			// equals calls.
			page.saleNumText.setBackgroundResource(R.drawable.v3_main_category_btn_xml);
			page.unitCountLayout.setBackgroundResource(R.drawable.v3_main_category_btn_xml);
			page.saleNumText.setTextColor(Color.WHITE);
			page.itemCountText.setTextColor(Color.WHITE);
		} else if (selected.equals("0")) {
			page.finishTime.setBackgroundResource(R.drawable.v3_main_category_btn_xml);
			page.unitCountLayout.setBackgroundResource(R.drawable.v3_main_category_btn_xml);
			page.finishBookTimeText.setTextColor(Color.WHITE);
			page.itemCountText.setTextColor(Color.WHITE);
		} else if (selected.equals("2")) {
			page.saleNumText.setBackgroundResource(R.drawable.v3_main_category_btn_xml);
			page.finishTime.setBackgroundResource(R.drawable.v3_main_category_btn_xml);
			page.saleNumText.setTextColor(Color.WHITE);
			page.finishBookTimeText.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Once this is non-null, refreshBooks no longer starts the background gallery load.
	 */
	static void setGalleryData(BookStorePage page, JSONArray data) {
		page.galleryData = data;
	}

	static Handler getResultHandler(BookStorePage page) {
		return page.handler;
	}

	static void markLoaded(BookStorePage page) {
		page.loaded = true;
	}
}
