/*
 * Builds the book's last-page screen: a BookStore_BookList whose list view carries an inflated
 * header with book details, the update-notice and auto-buy checkboxes, reward and vote entries,
 * and three recommendation tabs. setBookId hands LastPageInfoTask and AutoBuyInfoTask to the
 * activity's background runner for whichever result is still missing. bindBookInfo fills the
 * header only once both bookInfo and autoBuyInfo are set, then loads the related-books list.
 * LastPageCheckListener and ShowBookClickListener send user input back through the package-private
 * fields and the static switchTab and startLoading helpers. The update-notice choice lives on
 * activity.book and is saved through the activity's data access object.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.api.BookApi;
import com.jaltelio.QDReader.stat.ImageLoader;
import com.jaltelio.QDReader.ui.bookmenu.InteractionActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookLastPageActivity;
import com.jaltelio.QDReader.ui.v3.view.DownLoadAppView;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONObject;
import android.widget.Toast;

public final class ShowBookLastPageView extends LinearLayout{  
	/**
	 * Set by the constructor and setBookId; used in the list request URLs and sent as "qdbookid"
	 * by openInteraction.
	 */
	int bookId =0 ;
	ShowBookLastPageActivity activity;
    private BookApi dataLoader;
	BookStore_BookList bookList;
	LayoutInflater inflater;
	LinearLayout lastPageView;
	/**
	 * Written by LastPageCheckListener on each update-notice toggle; the saved value is
	 * activity.book.updateNotify.
	 */
	boolean updateNotify = false;
	
	
	LinearLayout updateNotifyLayout;
	LinearLayout noticeLayout;
	LinearLayout daShangLayout;    
	LinearLayout touPiaoLayout; 
	LinearLayout autoBuyLayout; 
	DownLoadAppView downloadView; 
	TextView  bookNameText;
	TextView  kindText;
	TextView  authorText;
	TextView  urgeTodayText;
	TextView  urgeYesterdayText;
	TextView  daShangWeekText;
	TextView  daShangTodayText;
	TextView  touPiaoWeekText;
	TextView  touPiaoTodayText;
	TextView  moreText;
	TextView  similarText;
	TextView  authorBooksText;
	TextView  categoryText;
	LinearLayout daShangEntry;
	LinearLayout touPiaoEntry;
	ImageView coverImage;
	ImageView vipImage;
	CheckBox  updateNoticeCheckBox;
	CheckBox  autoBuyCheckBox;
	TextView titleText;
	TextView updateNoticeText;
	TextView autoBuyText;
	AdView adView;
	
	/**
	 * Both stay null until the background tasks set them; setBookId re-queues only a task whose
	 * result is null, and bindBookInfo waits for both.
	 */
	JSONObject bookInfo;
	JSONObject autoBuyInfo;
	
	/**
	 * 0 is related books, 1 is the author's books, 2 is category recommendations; only switchTab
	 * changes it.
	 */
	int tabIndex=0;
    /**
     * Copied from autoBuyInfo's IsAutoBuy; a value of 1 checks the auto-buy box.
     */
    int autoBuyState;
    ImageLoader dataManager;
    
	/**
	 * Holds the thread from the latest startLoading call; each toggle replaces it without waiting
	 * for the previous one.
	 */
	Thread loadThread;
	
	CompoundButton.OnCheckedChangeListener checkedChangeListener=new LastPageCheckListener(this);
	OnClickListener clickListener=new ShowBookClickListener(this);
	
    Handler handler=new ShowBookHandler(this);
	
	/**
	 * The context must be a ShowBookLastPageActivity, or the cast throws ClassCastException.
	 */
	public ShowBookLastPageView(Context context ,int aBookId){
		super(context);
		activity = (ShowBookLastPageActivity)context;
		bookId= aBookId;
		dataLoader = new BookApi(activity);
		bookList =new BookStore_BookList(activity);
		bookList.setHeader("LastPage", String.valueOf(bookId));
		addView(bookList,new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		inflater = LayoutInflater.from(activity);
		lastPageView = (LinearLayout)inflater.inflate(R.layout.showbook_lastpage_view, null);
		// The inflated layout becomes a list header, so it scrolls above the recommendation rows
		// rather than sitting beside them.
		bookList.listView.addHeaderView(lastPageView);
		updateNotifyLayout = (LinearLayout)lastPageView.findViewById(R.id.lastpage_update_notify_layout);
		noticeLayout = (LinearLayout)lastPageView.findViewById(R.id.showbook_notice);
	    daShangLayout=(LinearLayout)lastPageView.findViewById(R.id.dashang_layout);
	    touPiaoLayout=(LinearLayout)lastPageView.findViewById(R.id.toupiao_layout);
	    autoBuyLayout=(LinearLayout)lastPageView.findViewById(R.id.auto_buy_layout);
	    downloadView=(DownLoadAppView)lastPageView.findViewById(R.id.down_load_view);
	    bookNameText=(TextView)lastPageView.findViewById(R.id.bookstore_showbook_bookname);
	    kindText=(TextView)lastPageView.findViewById(R.id.bookstore_showbook_kind);
	    authorText=(TextView)lastPageView.findViewById(R.id.bookstore_showbook_author);
	    urgeTodayText=(TextView)lastPageView.findViewById(R.id.cuigeng_persons_today);
	    urgeYesterdayText=(TextView)lastPageView.findViewById(R.id.cuigeng_persons_yestoday);
		daShangWeekText=(TextView)lastPageView.findViewById(R.id.dashang_persons_week);
		daShangTodayText=(TextView)lastPageView.findViewById(R.id.dashang_persons_today);
		touPiaoWeekText=(TextView)lastPageView.findViewById(R.id.toupiao_persons_week);
		touPiaoTodayText=(TextView)lastPageView.findViewById(R.id.toupiao_persons_today);
		moreText=(TextView)lastPageView.findViewById(R.id.bookstore_showbook_more);
		similarText=(TextView)lastPageView.findViewById(R.id.bookstore_showbook_similar);
		authorBooksText=(TextView)lastPageView.findViewById(R.id.bookstore_author_writed_books);
		categoryText=(TextView)lastPageView.findViewById(R.id.bookstore_showbook_category);
	    daShangEntry=(LinearLayout)lastPageView.findViewById(R.id.showbook_lastpage_dashang);
	    touPiaoEntry=(LinearLayout)lastPageView.findViewById(R.id.showbook_lastpage_toupiao);
	    coverImage=(ImageView)lastPageView.findViewById(R.id.bookstore_showbook_img);
	    vipImage=(ImageView)lastPageView.findViewById(R.id.bookstore_showbook_vip);
	    updateNoticeCheckBox=(CheckBox)lastPageView.findViewById(R.id.update_notice_cbx);
	    autoBuyCheckBox=(CheckBox)lastPageView.findViewById(R.id.auto_buy_cbx);
	    titleText=(TextView)lastPageView.findViewById(R.id.lastpage_title);
	    updateNoticeText=(TextView)lastPageView.findViewById(R.id.update_notice_txt);
	    autoBuyText=(TextView)lastPageView.findViewById(R.id.auto_buy_txt);
	    adView=(AdView)lastPageView.findViewById(R.id.bookstore_showbook_ad);
	    adView.setPositionMark("lastpage");

        coverImage.setOnClickListener(clickListener);
        daShangEntry.setOnClickListener(clickListener);
        touPiaoEntry.setOnClickListener(clickListener);
        moreText.setOnClickListener(clickListener);
        similarText.setOnClickListener(clickListener);
        authorBooksText.setOnClickListener(clickListener);
        categoryText.setOnClickListener(clickListener);
        updateNoticeCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        autoBuyCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        updateNoticeText.setOnClickListener(clickListener);
        autoBuyText.setOnClickListener(clickListener);

   	    // The listener is already attached, so setChecked may call back into setUpdateNotify or
   	    // cancelUpdateNotify. Both return early when the stored value already matches, so the box
   	    // is synced without a toast or a write.
   	    if (activity.book.updateNotify==1)
		{
	 	     updateNoticeCheckBox.setChecked(true);
   	    }else{
	     updateNoticeCheckBox.setChecked(false);
	    }
	}
	

 	 /**
 	  * Acts only when the stored value is 1: sets it to 0, shows a toast, logs an event keyed by
 	  * qdBookId, then saves the new value under book.bookId.
 	  */
 	 public final  void cancelUpdateNotify() {
   	 	if (activity.book.updateNotify == 1) {
   	 		activity.book.updateNotify = 0;
   	 		activity.toaster.show(activity, "取消更新提醒成功", Toast.LENGTH_LONG);
   	 		activity.trackEvent("LastPageView",
					 String.valueOf(this.activity.book.qdBookId), "", "CancelUpdateNotify",String.valueOf(this.activity.book.qdBookId) ,"");
   	 		activity.getDataAccess().setUpdateNotify(
   	 				activity.book.bookId, activity.book.updateNotify);
   	 	}
   	 }
  	 /**
  	  * Mirror of cancelUpdateNotify: acts only when the stored value is 0 and saves 1.
  	  */
  	 public final void setUpdateNotify() {
   	 	if (activity.book.updateNotify == 0) {
   	 		activity.book.updateNotify = 1;
   	 		activity.toaster.show(activity, "设置更新提醒成功，您可以在更多设置中取消", Toast.LENGTH_LONG);
	 		activity.trackEvent("LastPageView",
					 String.valueOf(this.activity.book.qdBookId), "", "SetUpdateNotify",String.valueOf(this.activity.book.qdBookId) ,"");
   	 		activity.getDataAccess().setUpdateNotify(
   	 				activity.book.bookId, activity.book.updateNotify);
   	 	}
   	 }
  	 /**
  	  * The ImageLoader is created once, and tasks are queued only for missing results. A second
  	  * call after both have loaded just reloads ads.
  	  */
  	 public final void setBookId(int aBookId){
  		this.bookId=aBookId;
  		if(dataManager==null)
  			dataManager=new ImageLoader(activity);
  		if(bookInfo==null)
   			activity.runInBackground(new LastPageInfoTask(this));
   	    if(autoBuyInfo==null)
   	    	activity.runInBackground(new AutoBuyInfoTask(this));
   	    adView.loadAds();
  	 }
   	 
   	  public final void openInteraction(String requestPage) {
   		  Intent intent = new Intent(activity, InteractionActivity.class);
   		  intent.putExtra("qdbookid", bookId);
   		  intent.putExtra("requestPage", requestPage);
   		  activity.startActivity(intent);
   	  }
   	  
   	  /**
   	   * For example, switchTab(v, 2) before bookInfo holds CategoryId returns before touching
   	   * tabIndex or the list. Any index other than 0 to 2 sets tabIndex and showLoading but loads
   	   * nothing.
   	   */
   	  static void switchTab(ShowBookLastPageView v,int atabIndex){
   		if(atabIndex==2&&(v.bookInfo==null||!v.bookInfo.has("CategoryId")))
   			return;
   		v.tabIndex=atabIndex;
   		v.bookList.showLoading=true;
 		// Each branch releases the current loader, points the footer at a new URL, stops load-more
 		// and reloads. It then disables the selected tab's text and blackens it, leaving the other
 		// two enabled in dark gray.
 		if(v.tabIndex==0){
 			v.bookList.releaseLoader();
 		    v.bookList.setFooter("http://api.reader.example/BookStoreAPI/GetRelatedBooks.ashx?BookId="+v.bookId, null);
	 	    v.bookList.stopLoadMore();
	 	    v.bookList.loadData();
	 	    v.moreText.setEnabled(false);
	 	    v.similarText.setEnabled(true);
	 	    v.authorBooksText.setEnabled(true);
	 	    v.moreText.setTextColor(Color.BLACK);
	 	    v.similarText.setTextColor(Color.DKGRAY);
	 	    v.authorBooksText.setTextColor(Color.DKGRAY);
	 	}else if(v.tabIndex==1){
	 		v.bookList.releaseLoader();
	 		try {
	 			v.bookList.setFooter("http://api.reader.example/BookStoreAPI/GetAuthorBooks.ashx?BookId="+v.bookId, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
 	    	v.bookList.stopLoadMore();
 	    	v.bookList.loadData();
 	    	v.moreText.setEnabled(true);
 	    	v.similarText.setEnabled(true);
 	    	v.authorBooksText.setEnabled(false);
 	    	v.moreText.setTextColor(Color.DKGRAY);
 	    	v.similarText.setTextColor(Color.DKGRAY);
 	    	v.authorBooksText.setTextColor(Color.BLACK);
	 	}else if(v.tabIndex==2){
	 		v.bookList.releaseLoader();
	 		try {
	 			// Needs bookInfo with "CategoryId"; switchTab returns early without it, so the
	 			// current tab stays selected.
	 			v.bookList.setFooter("http://api.reader.example/BookStoreAPI/GetRecommendDetail.ashx?GroupId=129" + "&ChannelId=" + v.bookInfo.getString("CategoryId"), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
	 		v.bookList.stopLoadMore();
	 		v.bookList.loadData();
	 		v.moreText.setEnabled(true);
 	    	v.similarText.setEnabled(false);
 	    	v.authorBooksText.setEnabled(true);
 	    	v.moreText.setTextColor(Color.DKGRAY);
 	    	v.similarText.setTextColor(Color.BLACK);
 	    	v.authorBooksText.setTextColor(Color.DKGRAY);
	 	}
   	  }
   	  
   	 /**
   	  * Does nothing until both JSON objects are set. A missing or mistyped key throws, and the
   	  * exception is caught at the end, so every step after it is skipped. For example, if
   	  * HasDaShang is absent, the names, cover, checkbox and list load are all left unbound.
   	  */
   	 static void bindBookInfo(ShowBookLastPageView v){
   		 if(v.bookInfo!=null&&v.autoBuyInfo!=null){
   			try {
   				// The status branch runs only when BookStatus exists. A finished book hides the
   				// update-notify row; any other status shows it with the new-book title.
   				if(v.bookInfo.has("BookStatus"))
   	   			if(v.bookInfo.getString("BookStatus").equals("已经完本")){
   	   				v.updateNotifyLayout.setVisibility(View.GONE);
   	   				v.titleText.setText(v.activity.getResources().getString(R.string.lastpage_bookstatus_finished));
   	   			}else{
   	   			v.updateNotifyLayout.setVisibility(View.VISIBLE);
   	   			v.titleText.setText(v.activity.getResources().getString(R.string.lastpage_bookstatus_newbook));
   	   			}
   				 if(v.bookInfo.getBoolean("HasDaShang")){
   					v.daShangLayout.setVisibility(View.VISIBLE);
   				}else{
    					v.daShangLayout.setVisibility(View.GONE);
    				}
    				if(v.bookInfo.getBoolean("HasMonthTicket")){
    					v.touPiaoLayout.setVisibility(View.VISIBLE);
    				}else{
    					v.touPiaoLayout.setVisibility(View.GONE);
    				}
    				v.bookNameText.setText(v.bookInfo.getString("BookName"));
    				v.kindText.setText(v.bookInfo.getString("ChannelName"));
    				v.authorText.setText("作者:"+v.bookInfo.getString("AuthorName"));
    				// ImageStatus 1 builds the cover URL from BookId for both the folder and the
    				// file name; for example, 42 gives books/42/42.jpg.
    				if(v.bookInfo.getInt("ImageStatus")==1){
	 					String imgUrl = "http://image.reader.example/books/"+v.bookInfo.getInt("BookId")+
	 					"/"+v.bookInfo.getInt("BookId") + ".jpg";
	 					v.dataLoader.loadImage(imgUrl,v.coverImage);
	 				}else{
	 					v.coverImage.setImageResource(R.drawable.defaultcover);
	 				}
    				if(v.bookInfo.getInt("IsVip")==1){
    					v.vipImage.setVisibility(View.VISIBLE);
    				}else{
    					v.vipImage.setVisibility(View.GONE);
    				}
    				// VIP books show the auto-buy row, and the notice label text changes to lead
    				// into it.
    				if(v.bookInfo.getInt("IsVip")==1){
    					v.autoBuyLayout.setVisibility(View.VISIBLE);
    					v.updateNoticeText.setText("请通知我，或");
    				}else{
    					v.autoBuyLayout.setVisibility(View.GONE);
    					v.updateNoticeText.setText("请通知我");
    				}
    				
   	            		v.autoBuyState=v.autoBuyInfo.getInt("IsAutoBuy");
   	            		// The listener is detached so that setting the saved state does not fire
   	            		// LastPageCheckListener and start AutoBuySwitchTask; it is reattached
   	            		// right after.
   	            		v.autoBuyCheckBox.setOnCheckedChangeListener(null);
   	            		v.autoBuyCheckBox.setChecked(v.autoBuyState==1);
   	            		v.autoBuyCheckBox.setOnCheckedChangeListener(v.checkedChangeListener);
    				
    				v.categoryText.setText(v.bookInfo.getString("CategoryName"));
    				
    				// A negative count is shown as 0. For example, DaShangWeek -1 renders the zero
    				// form, while 5 renders 5 inside the colored font tag.
    				if(v.bookInfo.getLong("DaShangWeek")>=0)
    					v.daShangWeekText.setText(Html.fromHtml("本周打赏:"+"<font color='#336699'>"+v.bookInfo.getLong("DaShangWeek")+"</font>"+"人"));
    				else
    					v.daShangWeekText.setText(Html.fromHtml("本周打赏:"+"<font color='#336699'>0</font>"+"人"));
    				
    				if(v.bookInfo.getLong("DaShangToday")>=0)
    					v.daShangTodayText.setText(Html.fromHtml("昨日:"+"<font color='#336699'>"+v.bookInfo.getLong("DaShangToday")+"</font>"+"人"));
    				else
    					v.daShangTodayText.setText(Html.fromHtml("昨日:"+"<font color='#336699'>0</font>"+"人"));
    				
    				if(v.bookInfo.getLong("UpdateTicketYesterday")>=0)
    					v.touPiaoWeekText.setText(Html.fromHtml("本周投票:"+"<font color='#336699'>"+v.bookInfo.getLong("UpdateTicketYesterday")+"</font>"+"人"));
    				else
    					v.touPiaoWeekText.setText(Html.fromHtml("本周投票:"+"<font color='#336699'>0</font>"+"人"));
    				
    				if(v.bookInfo.getLong("UpdateTicketYesterday")>=0)
    					v.touPiaoTodayText.setText(Html.fromHtml("今日:"+"<font color='#336699'>"+v.bookInfo.getLong("UpdateTicketYesterday")+"</font>"+"人"));
    				else
    					v.touPiaoTodayText.setText(Html.fromHtml("今日:"+"<font color='#336699'>0</font>"+"人"));
    				
   	            	// Loads the tab 0 list directly instead of through switchTab, so tabIndex and
   	            	// the tab text states are left as they are.
   	            	v.bookList.setFooter("http://api.reader.example/BookStoreAPI/GetRelatedBooks.ashx?BookId="+v.bookId, null);
   	            	v.bookList.stopLoadMore();
   	            	v.bookList.loadData();
    				v.downloadView.refreshCpa("LastPage");
			} catch (Exception e) {
				e.printStackTrace();
			}
   		 }
   	 }
   	 
	/**
	 * Starts a new thread on every call, running AutoBuySwitchTask off the UI thread.
	 */
	static void startLoading(ShowBookLastPageView v){
		v.loadThread = new Thread(new AutoBuySwitchTask(v));
        v.loadThread.start();
    }
}
