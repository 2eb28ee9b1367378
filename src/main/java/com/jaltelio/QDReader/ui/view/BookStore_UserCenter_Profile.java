/*
 * Builds the user-centre profile panel: it inflates a layout, wires one shared click listener to
 * its controls, and fills nickname, balance, ticket counts, level badge and server-defined buttons
 * from the JSON in userInfo. The constructor shows the layout's first child and hides the second;
 * updateUserInfo swaps them once userInfo is set, so userInfo must be assigned before it is
 * called. initAd starts the background user-info work and the ad view, while the show/load methods
 * push log views into the title view or open popups. Both popups share the popupWindow field,
 * which dismissPopup and onTouchEvent close.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltelio.QDReader.api.BookApi;
import com.jaltelio.QDReader.stat.ImageLoader;
import com.jaltelio.QDReader.support.ActionDispatcher;
import com.jaltelio.QDReader.support.DateFormatter;
import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;
import com.jaltelio.QDReader.ui.bookmenu.VipUpgradeView;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.view.BookStoreView;
import com.jaltelio.QDReader.ui.v3.view.DownLoadAppView;
import com.jaltelio.QDReader.ui.v3.view.UserCenterTitleView;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人首页积分
 *
 */
public class BookStore_UserCenter_Profile extends LinearLayout
{
	/**
	 * Cast from the activity's application; its isMmarketChannel flag decides whether the
	 * mobile-charge line is shown.
	 */
	BaseApplication application;
	
	LinearLayout profileView;
	BaseActivity activity;
	
	LayoutInflater inflater;
	ImageView avatarView;
	TextView nicknameView;
	String headImageUrl;
	TextView balanceView;
	TextView mobileChargeView;
	TextView chargeView;
	Button logoutButton;
	Button upgradeButton;
	TextView bookcaseView;
	TextView chargeLogView;
	TextView readHistoryView;
	TextView recommendView;
	TextView historyView;
	TextView bagView;

	/**
	 * Source data for RecommendAdapter; while null the gallery reports zero items.
	 */
	JSONArray buttonList;
	Gallery gallery;
	private ImageLoader imageLoader;

	/**
	 * Parsed user record; updateUserInfo and buildSuperButtons do nothing while it is null.
	 */
	public JSONObject userInfo;
	RecommendAdapter galleryAdapter;
	ImageView levelView;
	TextView monthVoteView;//月票数
	TextView mainTicketView;//主站推荐票
	TextView girlTicketView;//女生推荐票
	TextView literatureTicketView;//文学推荐票
	PopupWindow popupWindow;
	/**
	 * Defaults to true and is not read by any method of this class.
	 */
	public boolean showBanner = true;

	ActionDispatcher superButtonBuilder;
	LinearLayout superButtonContainer;
	DownLoadAppView downloadAppView;
	UserCenterTitleView titleView;
	
	/**
	 * Set by updateUserInfo from the stored setting, true only when the value is "1" ignoring
	 * case.
	 */
	boolean noImageMode;
	
	BookStoreView bookStoreView;
	
	BookApi adLoader;

	private EditText inputText;	

	/**
	 * Created during field initialisation, before the constructor body runs, so it holds this
	 * object before its views exist.
	 */
	Handler handler = new ProfileHandler(this);
	/**
	 * Gallery position drawn with the selected background; -1 means no item is highlighted.
	 */
	public int selectedIndex = -1;

	/**
	 * One listener shared by every clickable control set up in the constructor.
	 */
	View.OnClickListener clickListener = new ProfileClickListener(this);
	
	/**
	 * Static accessors let the helper classes reach the private imageLoader and inputText fields.
	 */
	static ImageLoader getImageLoader(BookStore_UserCenter_Profile profile) {
		return profile.imageLoader;
	}
	
	static EditText getInputText(BookStore_UserCenter_Profile profile) {
		return profile.inputText;
	}
	
	static void setInputText(BookStore_UserCenter_Profile profile, EditText text) {
		profile.inputText = text;
	}
	
	/**
	 * The context must be a BaseActivity, otherwise the cast throws ClassCastException.
	 */
	public BookStore_UserCenter_Profile(Context context, UserCenterTitleView parent) {
		super(context);
		activity = (BaseActivity) context;
		titleView = parent;
		bookStoreView = new BookStoreView(activity);
		application = (BaseApplication) activity.getApplication();
		
		imageLoader = new ImageLoader(activity);
		inflater = LayoutInflater.from(activity);
		profileView = (LinearLayout) inflater.inflate(R.layout.bookstore_usercenter_profile, null);
		addView(profileView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				
		downloadAppView = (DownLoadAppView) profileView.findViewById(R.id.down_load_view);

		avatarView = (ImageView) profileView.findViewById(R.id.bookstore_usercenter_img);
		nicknameView = (TextView) profileView.findViewById(R.id.bookstore_usercenter_nickname);
		balanceView = (TextView) profileView.findViewById(R.id.bookstore_usercenter_balance);
		mobileChargeView = (TextView) profileView.findViewById(R.id.bookstore_usercenter_mobilecharge);
		chargeView = (TextView) profileView.findViewById(R.id.bookstore_usercenter_charge);
		logoutButton = (Button) profileView.findViewById(R.id.bookstore_usercenter_logout);
		upgradeButton = (Button)profileView.findViewById(R.id.upgrade);
		bookcaseView = (TextView) profileView.findViewById(R.id.bookstore_usercenter_profile_bookcase);
		chargeLogView = (TextView) profileView.findViewById(R.id.bookstore_usercenter_chargelog);
		historyView = (TextView)profileView.findViewById(R.id.bookstore_usercenter_history);
		gallery = (Gallery) profileView.findViewById(R.id.gallery);
		monthVoteView = (TextView)profileView.findViewById(R.id.bookstore_usercenter_monthvote);
		levelView = (ImageView) profileView.findViewById(R.id.bookstore_usercenter_level);
		mainTicketView = (TextView)profileView.findViewById(R.id.main_ticket);
		girlTicketView = (TextView)profileView.findViewById(R.id.girl_ticket);
		literatureTicketView = (TextView)profileView.findViewById(R.id.literature_ticket);

		superButtonContainer = (LinearLayout)profileView.findViewById(R.id.bookstore_usercenter_container);
		bagView = (TextView) profileView.findViewById(R.id.bookstore_usercenter_bag);
		readHistoryView = (TextView) profileView.findViewById(R.id.usercenter_read_history);
		
		recommendView = (TextView) profileView.findViewById(R.id.bookstore_gexingtuijian);
		
		
		// The level badge stays hidden until updateUserInfo has a user type to show.
		levelView.setVisibility(View.GONE);
		
		chargeView.setOnClickListener(clickListener);
		logoutButton.setOnClickListener(clickListener);
		avatarView.setOnClickListener(clickListener);
		upgradeButton.setOnClickListener(clickListener);
		bookcaseView.setOnClickListener(clickListener);
		chargeLogView.setOnClickListener(clickListener);
		historyView.setOnClickListener(clickListener);
		recommendView.setOnClickListener(clickListener);
		readHistoryView.setOnClickListener(clickListener);
		profileView.findViewById(R.id.read_card_layout).setOnClickListener(clickListener);
		gallery.setOnItemClickListener(new ProfileRecommendItemClickListener(this));
		// The gallery starts hidden; initGallery only attaches an adapter and does not make it
		// visible.
		gallery.setVisibility(View.GONE);
		// First child visible and second hidden is the state before user info arrives;
		// updateUserInfo reverses it.
		profileView.getChildAt(0).setVisibility(View.VISIBLE);
		profileView.getChildAt(1).setVisibility(View.GONE);
	}
	
	/**
	 * 以弹窗形式显示修改昵称
	 */
	public final void showBottomPopup() {
		// A popup cannot be attached to a finishing activity, so the call becomes a no-op.
		if(activity.isFinishing())
			return;
		
		NicknameChangeView popview  = new NicknameChangeView(activity, BookStore_UserCenter_Profile.this);
		
		int h = activity.getWindowManager().getDefaultDisplay().getHeight();
		int w = activity.getWindowManager().getDefaultDisplay().getWidth();
		// Created at full screen size, then resized below to full width and content height so it
		// sits at the bottom.
		popupWindow = new PopupWindow(popview, w, h);

		popupWindow.setWidth(LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		
		// ADJUST_RESIZE together with focusable lets the soft keyboard push the popup up and send
		// input to the nickname field.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		 popupWindow.setFocusable(true);
		// A background drawable is set, which PopupWindow needs on older platforms to react to
		// outside touches and the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchInterceptor(new ProfilePopupTouchListener(this, popupWindow));
		
		
		popupWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
		popupWindow.showAtLocation(this, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
	}
	
	/**
	 * 异步获取,弹出消耗记录列表
	 */

	public final void showOptionDialog()
	{
		// The consume-log view is shown first and refreshed after, so its content loads into a
		// view that is already on screen.
		ConsumeLogView dailog = new ConsumeLogView(activity, titleView);
		titleView.showContent(dailog);
		bookStoreView.showNextPage();
		dailog.refresh();
	}
	
	/**
	 * Shows the VIP upgrade view in a full-screen popup anchored to the top, replacing any popup
	 * reference held before.
	 */
	public final void showTopPopup() {
		if(activity.isFinishing())
			return;
		
		VipUpgradeView popview  = new VipUpgradeView(activity, BookStore_UserCenter_Profile.this);
		
		int h = activity.getWindowManager().getDefaultDisplay().getHeight();
		int w = activity.getWindowManager().getDefaultDisplay().getWidth();
		popupWindow = new PopupWindow(popview, w, h);
		
		popupWindow.setWidth(LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchInterceptor(new ProfileMenuTouchListener(this, popupWindow));
		
		
		popupWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
		popupWindow.showAtLocation(this, Gravity.TOP, 0, 0);
		popupWindow.update();
	}
	
	public final void loadData() {
		// The loader runs on a background thread; the view's api is created lazily so it exists
		// before ChargeLogLoader uses it.
		ChargeLogView dailog = new ChargeLogView(activity, titleView);
		titleView.showContent(dailog);
		if(dailog.api == null) {
			dailog.api = new BookApi(dailog.activity);
		}
		dailog.activity.runInBackground(dailog.new ChargeLogLoader());
	}

	public final void initAd() {
		// adLoader is created once and reused on later calls.
		if(adLoader == null) {
			adLoader = new BookApi(activity);
		}
		activity.runInBackground(new ProfileUserInfoRunnable(this));
		
		AdView ad = (AdView) profileView.findViewById(R.id.bookstore_usercenter_ad);
		// The position mark is set before loadAds, which uses it to pick the ads for this screen.
		ad.setPositionMark("usercenter");
		ad.loadAds();		
		
	}
	
	/**
	 * 打开推荐书
	 * @param recommendBookId
	 */
	public final void openBook(int recommendBookId)
	{
		Intent intent = new Intent();
		// The target activity reads the book id from the "QDBookId" extra.
		intent.putExtra("QDBookId", recommendBookId);
		intent.setClass(activity, ShowBookActivity.class);
		activity.startActivity(intent);
	}
	
	/**释放popupwindow*/
	public final void dismissPopup() {
		// Exceptions from dismiss are swallowed; the field is not cleared here, unlike in
		// onTouchEvent.
		try {
			if(popupWindow != null)
				popupWindow.dismiss();
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch on this panel closes an open popup and drops the reference, then normal touch
		// handling continues.
		if(popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}

		return super.onTouchEvent(event);
	}
	
	/**
	 * 首次调用时为推荐列表设置适配器
	 */
	void initGallery() {
		if(galleryAdapter == null) {
			galleryAdapter = new RecommendAdapter();
			gallery.setAdapter(galleryAdapter);
			// Selection moves to index 2 only when there are at least three entries; with two or
			// fewer the default position stays.
			if(buttonList != null && buttonList.length() > 2)
				gallery.setSelection(2);
		}
	}
	
	void updateUserInfo()
	{
		
		if(userInfo != null) {
			try {
				// getString and getInt throw when a key is missing, so a missing NickName,
				// Balance, HeadImage or UserType skips every later step in the try, including
				// buildSuperButtons.
				profileView.getChildAt(0).setVisibility(View.GONE);
				profileView.getChildAt(1).setVisibility(View.VISIBLE);
				
				nicknameView.setText(DateFormatter.ellipsize(userInfo.getString("NickName"), 9));
				balanceView.setText("书币:" + userInfo.getString("Balance"));
				String avatar = userInfo.getString("HeadImage");
				// The server's default head-image path is swapped for a fixed default avatar URL;
				// any other value is loaded as given.
				if (avatar != null && avatar.equals("/Images/head100x100.gif"))
				{
					imageLoader.loadImage("http://me.novel.example/Images/UserImages/100x100/1.jpg", avatarView);
				}
				else
					imageLoader.loadImage(avatar, avatarView);
				if(application.isMmarketChannel()) {
					mobileChargeView.setVisibility(View.VISIBLE);
					mobileChargeView.setText("移动币:" + userInfo.getInt("MobileCharge"));
				} else
					mobileChargeView.setVisibility(View.GONE);
				
				// Ticket fields are optional: a missing key shows 0 rather than failing the whole
				// update.
				if(userInfo.has("MonthTicket"))
					monthVoteView.setText("月票数:"+userInfo.getInt("MonthTicket"));
				else
					monthVoteView.setText("月票数:0");
				if(userInfo.has("ticketAvailableMain"))
					mainTicketView.setText("主站推荐票:"+userInfo.getInt("ticketAvailableMain"));
				else
					mainTicketView.setText("主站推荐票:0");
				if(userInfo.has("ticketAvallableMM"))
					girlTicketView.setText("女生推荐票:"+userInfo.getInt("ticketAvallableMM"));
				else
					girlTicketView.setText("女生推荐票:0");
				if(userInfo.has("ticketAvallableWX"))
					literatureTicketView.setText("文学推荐票:"+userInfo.getInt("ticketAvallableWX"));
				else
					literatureTicketView.setText("文学推荐票:0");
				bagView.setVisibility(View.GONE);
				
				// UserType picks the badge: 1 shows user_level_5 and hides the upgrade button; 2,
				// 4, 3 and 0 show levels 4, 3, 2 and 1 with the button visible. For example
				// UserType 4 gives user_level_3 plus the upgrade button.
				if(userInfo.getInt("UserType") == 1) {
					levelView.setVisibility(View.VISIBLE);
					levelView.setImageResource(R.drawable.user_level_5);
					upgradeButton.setVisibility(View.GONE);
				} else if(userInfo.getInt("UserType") == 2) {
					levelView.setVisibility(View.VISIBLE);
					levelView.setImageResource(R.drawable.user_level_4);
					upgradeButton.setVisibility(View.VISIBLE);
				} else if(userInfo.getInt("UserType") == 4) {
					levelView.setVisibility(View.VISIBLE);
					levelView.setImageResource(R.drawable.user_level_3);
					upgradeButton.setVisibility(View.VISIBLE);
				} else if(userInfo.getInt("UserType") == 3) {
					levelView.setVisibility(View.VISIBLE);
					levelView.setImageResource(R.drawable.user_level_2);
					upgradeButton.setVisibility(View.VISIBLE);
				} else if(userInfo.getInt("UserType") == 0) {
					levelView.setVisibility(View.VISIBLE);
					levelView.setImageResource(R.drawable.user_level_1);
					upgradeButton.setVisibility(View.VISIBLE);
				}
				
				
				levelView.setVisibility(View.VISIBLE);
				
				buildSuperButtons();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			// This setting is read outside the try, so it is updated even when parsing the user
			// fields failed.
			if(ContentHelper.lookup(activity.getDataAccess(), "SettingBookStoreNoImage", "0").equalsIgnoreCase("1")) {
				noImageMode = true;
			} else {
				noImageMode = false;
			}
		}
		
	}
	
	/**
	 * SuperButtonList is an array of rows, each an array of button objects; each row becomes a
	 * horizontal LinearLayout with a 10dp top margin.
	 */
	private void buildSuperButtons() {
		if(userInfo == null)
			return;
		if(!userInfo.has("SuperButtonList")) {
			superButtonContainer.setVisibility(View.GONE);
			return;
		}
		superButtonContainer.setVisibility(View.VISIBLE);
		// Old rows are removed first so repeated updates do not stack duplicate buttons.
		superButtonContainer.removeAllViews();
		JSONArray array = userInfo.optJSONArray("SuperButtonList");
		
		// The dispatcher is created once and reused to bind text and actions for every button.
		if(superButtonBuilder == null)
			superButtonBuilder = new ActionDispatcher(activity);
		
		if(array == null)
			return;
		
		for(int i=0; i<array.length(); i++) {
			LinearLayout row = new LinearLayout(activity);
			LayoutParams lps = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
			lps.setMargins(0, activity.dpToPx(10.0F), 0, 0);
			superButtonContainer.addView(row, lps);
			row.setOrientation(HORIZONTAL);
			
			// One weight-1 params object is shared by every child in the row, so the row's width
			// is split evenly, e.g. three entries take a third each.
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
			
			JSONArray rowArray = array.optJSONArray(i);
			
			for(int j=0; j<rowArray.length(); j++) {
				JSONObject btnObj = rowArray.optJSONObject(j);
				// An entry with both ImageUrl and Text becomes a centred black text view; Text
				// alone becomes a white-text button; entries without Text are skipped.
				if(btnObj.has("ImageUrl") && btnObj.has("Text")) {
					TextView view = new TextView(activity);
					row.addView(view, params);
					superButtonBuilder.bindText(view, btnObj);
					view.setTextColor(0xFF000000);
					view.setGravity(Gravity.CENTER);
				} else if(btnObj.has("Text")) {
					Button btn = new Button(activity);
					btn.setBackgroundResource(R.drawable.v3_usercenter_btn1_xml);
					row.addView(btn, params);
					superButtonBuilder.bindButton(btn, btnObj, null);
					btn.setTextColor(0xFFFFFFFF);
				}	
				
			}
		}
		
	}

	/**
	 * Adapter over buttonList that draws each recommendation entry with its text, an optional icon
	 * and a background based on selectedIndex.
	 */
	private class RecommendAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			if(buttonList != null)
				return buttonList.length();
			else
				return 0;
		}

		@Override
		public Object getItem(int i)
		{
			return buttonList.optJSONObject(i);
		}

		@Override
		public long getItemId(int i)
		{
			return i;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			// A new item is inflated on every call; convertView is not reused.
			LayoutInflater inflater = LayoutInflater.from(activity);
			LinearLayout item = (LinearLayout) inflater.inflate(R.layout.bookstore_usercenter_button, null);
			
			JSONObject obj = (JSONObject) getItem(position);
			TextView txt = (TextView) item.findViewById(R.id.bookstore_usercenter_button_txt);
			try {
				String txtStr = obj.getString("Text");
				// Text starting with a literal or escaped <br> tag is cut to 11 characters,
				// otherwise to 21.
				if(txtStr != null && (txtStr.startsWith("<br>") || txtStr.startsWith("&lt;br&gt;"))) {
					txt.setText(DateFormatter.ellipsize(txtStr, 11));
				} else {
					txt.setText(DateFormatter.ellipsize(txtStr, 21));
				}
				
				ImageView icon = (ImageView) item.findViewById(R.id.bookstore_usercenter_button_img);
				// The icon is shown only as a marker that ImageUrl exists; no image is loaded into
				// it here.
				if(obj.has("ImageUrl"))
					icon.setVisibility(View.VISIBLE);
				else
					icon.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only the item at selectedIndex gets the selected background, so the initial -1
			// highlights nothing.
			if(position != selectedIndex)
				item.setBackgroundResource(R.drawable.bottom_bg_v2);
			else
				item.setBackgroundResource(R.drawable.bottom_bg_v2_selected);
			return item;
		}
		
		
	}
}
