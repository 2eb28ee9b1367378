/*
 * Builds the chapter purchase screen for a book and runs its buying flows: loading the chapter
 * list, pricing the selection, and confirming batch, buy-all and forward purchases. Chapter data
 * is kept in one JSONArray, and each chapter's IsChecked flag is stored on its JSONObject, so
 * updatePriceText and showBatchBuyDialog read the same selection. loadChaptersIfEmpty and
 * reloadChapters start background loads, and onChaptersLoaded appends each page and refreshes the
 * adapter and totals. Each confirm dialog hands off to a listener, and submitBuy shows a progress
 * dialog before running the purchase request in the background.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.bookmenu.BuyActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BuyChapterView extends LinearLayout {

	static void refreshPriceText(BuyChapterView view) {
		view.updatePriceText();
	}

	static Handler getHandler(BuyChapterView view) {
		return view.handler;
	}

	JSONArray chapters;
	LayoutInflater inflater;
	BuyActivity activity;
	int pendingCount = 0;
	/**
	 * Set to 1 by loadChaptersIfEmpty before the first load starts.
	 */
	int chaptersLoaded = 0;

	/**
	 * Book-wide total reported by the server in TotalPrice and shown by the buy-all dialog; it is
	 * separate from the sum of checked chapters.
	 */
	int totalPrice = 0;

	/**
	 * Shown instead of the activity balance only on the channel checked in showBuyAllDialog, and
	 * only when it and totalPrice are both positive.
	 */
	int accountBalance = 0;
	boolean ready = false;
	CompoundButton.OnCheckedChangeListener checkListener;
	private Handler handler;

	LinearLayout contentLayout;
	Button buyChapterButton;
	Button buyAllButton;
	Button buyForwardButton;
	Button backButton;
	TextView priceTypeText;
	TextView priceText;
	TextView balanceText;
	TextView readCardText;
	TextView chargeText;
	DownLoadAppView downloadView;
	CheckBox autoBuyCheck;
	CheckBox updateNotifyCheck;
	TextView updateNotifyText;
	TextView autoBuyText;

	ListView chapterList;
	ProgressBar loadingBar;
	LinearLayout footerView;
	LinearLayout headerView;
	TextView footerText;
	ProgressDialog progressDialog;
	ChapterListAdapter chapterAdapter;

	/**
	 * One listener is shared by the three buy buttons and the charge, auto-buy and update-notify
	 * labels.
	 */
	OnClickListener clickListener = new BuyChapterClickListener(this);

	public BuyChapterView(Context context) {
		super(context);
		this.checkListener = new AutoBuyCheckListener(this);
		this.handler = new ChapterHandler(this);
		// The cast requires the view to be created with a BuyActivity as its context.
		this.activity = (BuyActivity) context;
		this.inflater = LayoutInflater.from(this.activity);
		this.contentLayout = (LinearLayout) this.inflater.inflate(R.layout.buy_chapter_view, null);
		this.addView(this.contentLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		this.buyChapterButton = (Button) this.contentLayout.findViewById(R.id.btnBuyChapter);
		this.buyAllButton = (Button) this.contentLayout.findViewById(R.id.btnBuyAllChapter);
		this.buyForwardButton = (Button) this.contentLayout.findViewById(R.id.btnBuyChapterForward);
		this.backButton = (Button) this.contentLayout.findViewById(R.id.btnBack);
		this.priceTypeText = (TextView) this.contentLayout.findViewById(R.id.price_type);
		this.priceText = (TextView) this.contentLayout.findViewById(R.id.txtPrice);
		this.balanceText = (TextView) this.contentLayout.findViewById(R.id.txtBalance);
		this.readCardText = (TextView) this.contentLayout.findViewById(R.id.readcard);
		this.chargeText = (TextView) this.contentLayout.findViewById(R.id.txtCharge);
		this.downloadView = (DownLoadAppView) this.contentLayout.findViewById(R.id.down_load_view);
		this.autoBuyCheck = (CheckBox) this.contentLayout.findViewById(R.id.buychapter_main_autobuy);
		this.updateNotifyCheck = (CheckBox) this.contentLayout.findViewById(R.id.buychapter_main_updatenotify);
		this.updateNotifyText = (TextView) this.contentLayout.findViewById(R.id.buychapter_main_updatenotify_txt);
		this.autoBuyText = (TextView) this.contentLayout.findViewById(R.id.buychapter_main_autobuy_txt);
		this.chapterList = (ListView) this.contentLayout.findViewById(R.id.lstBooklist);
		this.loadingBar = (ProgressBar) this.contentLayout.findViewById(R.id.buychapter_chapterlist_progressbar);
		this.footerView = (LinearLayout) this.inflater.inflate(R.layout.bookstore_booklist_footer, null);
		this.chapterList.addFooterView(this.footerView);
		this.footerView.setOnClickListener(new LoadMoreClickListener(this));

		this.footerText = (TextView) this.footerView.findViewById(R.id.bookstore_booklist_footer_name);
		this.headerView = (LinearLayout) this.inflater.inflate(R.layout.buychapter_list_header, null);
		this.chapterList.addHeaderView(this.headerView);

		this.headerView.setOnClickListener(new PagingClickListener(this));
		this.buyAllButton.setOnClickListener(this.clickListener);
		this.buyChapterButton.setOnClickListener(this.clickListener);
		this.buyForwardButton.setOnClickListener(this.clickListener);
		this.chargeText.setOnClickListener(this.clickListener);
		this.autoBuyText.setOnClickListener(this.clickListener);
		this.updateNotifyText.setOnClickListener(this.clickListener);
		// The checkboxes are set before their listener is attached below, so their starting state
		// does not trigger a toggle or a saved change.
		if (this.activity.unitInfo != null) {
			if (this.activity.unitInfo.updateNotify == 1)
				this.updateNotifyCheck.setChecked(true);
			else
				this.updateNotifyCheck.setChecked(false);
			
			// The auto-buy setting comes from the data access store for this book, not from
			// unitInfo.
			if (this.activity.getDataAccess().getAutoBuy(this.activity.qdBookId)== 1)
				this.autoBuyCheck.setChecked(true);
			else
				this.autoBuyCheck.setChecked(false);
		} else {
			// With no unit info there is nothing to bind these settings to, so both checkboxes are
			// hidden.
			this.updateNotifyCheck.setVisibility(View.GONE);
			this.autoBuyCheck.setVisibility(View.GONE);
		}
		
		this.updateNotifyCheck.setOnCheckedChangeListener(this.checkListener);
		this.autoBuyCheck.setOnCheckedChangeListener(this.checkListener);
		this.chapterList.setOnItemClickListener(new ChapterCheckClickListener(this));
		
	}

	/**
	 * Flips unitInfo.updateNotify between 0 and 1, shows a toast, logs an event and saves the new
	 * value. A value of 0 becomes 1, and any other value becomes 0. Nothing happens when unitInfo
	 * is null.
	 */
	static void toggleUpdateNotify(BuyChapterView view) {

		if (view.activity.unitInfo != null) {
			if(view.activity.unitInfo.updateNotify == 0){
				//设为提醒
				view.activity.unitInfo.updateNotify = 1;
				view.activity.toaster.show(view.activity, "设置更新提醒成功，您可以在更多设置中取消", Toast.LENGTH_LONG);
				view.activity.trackEvent("BuyChapterView", String.valueOf(view.activity.unitInfo.qdBookId),  "", "SetUpdateNotify", String.valueOf(view.activity.unitInfo.qdBookId), view.activity.app.userId);
				view.activity.getDataAccess().setUpdateNotify(view.activity.unitInfo.bookId, view.activity.unitInfo.updateNotify);
				// The listener is detached while the box is set, so this programmatic change does
				// not call checkListener and flip the setting a second time.
				view.updateNotifyCheck.setOnCheckedChangeListener(null);
				view.updateNotifyCheck.setChecked(true);
				view.updateNotifyCheck.setOnCheckedChangeListener(view.checkListener);
			}else{
				//取消提醒
				view.activity.unitInfo.updateNotify = 0;
				view.activity.toaster.show(view.activity, "取消更新提醒成功", Toast.LENGTH_LONG);
				view.activity.trackEvent("BuyChapterView", String.valueOf(view.activity.unitInfo.qdBookId),  "", "CancelUpdateNotify", String.valueOf(view.activity.unitInfo.qdBookId), view.activity.app.userId);
				view.activity.getDataAccess().setUpdateNotify(view.activity.unitInfo.bookId, view.activity.unitInfo.updateNotify);
				view.updateNotifyCheck.setOnCheckedChangeListener(null);
				view.updateNotifyCheck.setChecked(false);
				view.updateNotifyCheck.setOnCheckedChangeListener(view.checkListener);
			}
			
		} 
	}

	/**
	 * Sums the Price of every chapter whose IsChecked is 1. For example, with prices 10, 15 and 20
	 * and the first and third checked, the sum is 30. Requires chapters to be non-null. A chapter
	 * that throws while being read is skipped.
	 */
	private void updatePriceText() {
		int totalPrice = 0;

		for (int i = 0; i < this.chapters.length(); ++i) {
			try {
				JSONObject chapter = this.chapters.getJSONObject(i);
				// The chapter being read is always marked as checked, so it stays in the total
				// even if the user unticked it.
				if (chapter.optInt("ChapterId", 0) == this.activity.chapterId)
					chapter.put("IsChecked", 1);
				int isChecked = chapter.optInt("IsChecked", 0);
				if (isChecked == 1)
					totalPrice += chapter.getInt("Price");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		this.balanceText.setText(Html.fromHtml("余额：<font color='red'>" + this.activity.balance + "</font> 点"));
		this.priceText.setText(Html.fromHtml("所需：<font color='red'>" + totalPrice + "</font> 点"));
	}

	/**
	 * Offers four forward-subscribe choices, and DirectionDialogListener handles the one picked.
	 * Nothing is shown while the activity is finishing.
	 */
	static void showSubscribeCountDialog(BuyChapterView view) {
		if (!view.activity.isFinishing()) {
			new AlertDialog.Builder(view.activity).setTitle("向后订阅").setIcon(android.R.drawable.ic_dialog_info).setItems(new String[] { view.getResources().getString(R.string.xianghoudingyue10zhang),
					view.getResources().getString(R.string.xianghoudingyue20zhang), view.getResources().getString(R.string.xianghoudingyue50zhang), view.getResources().getString(R.string.xianghoudingyue100zhang) },
					new DirectionDialogListener(view)).setNegativeButton("取消", null).show();
		}
	}

	/**
	 * Loads only when no chapters are held yet. The spinner replaces the list until
	 * onChaptersLoaded swaps them back.
	 */
	public final void loadChaptersIfEmpty() {
		if ((this.chapters == null) || (this.chapters.length() == 0)) {
			this.loadingBar.setVisibility(View.VISIBLE);
			this.chapterList.setVisibility(View.GONE);
			this.chaptersLoaded = 1;
			loadChapters();

			this.downloadView.refreshCpa("BuyChapter");
		}
	}

	static void reloadChapters(BuyChapterView view) {
		view.loadChapters();
	}
	

	/**
	 * The load runs off the UI thread through the activity, and LoadDataRunnable is given this
	 * view.
	 */
	private void loadChapters() {
		this.activity.runInBackground(new LoadDataRunnable(this));
	}

	/**
	 * Collects the checked chapters into a comma-separated ID list and a price sum, then asks the
	 * user to confirm. As in updatePriceText, the current chapter is forced to checked before it
	 * is counted.
	 */
	static void showBatchBuyDialog(BuyChapterView view) {
		if (!view.activity.isFinishing()) {
			StringBuffer sb = new StringBuffer();
			int count = 0;
			int price = 0;

			for (int i = 0; i < view.chapters.length(); ++i) {
				try {
					JSONObject chapter = view.chapters.getJSONObject(i);
					if (chapter.optInt("ChapterId", 0) == view.activity.chapterId)
						chapter.put("IsChecked", 1);
					int isChecked = chapter.optInt("IsChecked", 0);
					if (isChecked == 1) {
						sb.append(chapter.getString("ChapterId") + ",");
						price += chapter.getInt("Price");
						++count;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Returning here also keeps the substring below from running on an empty buffer, where
			// the end index would be -1.
			if (count == 0) {
				Toast.makeText(view.activity, "请选择章节", Toast.LENGTH_SHORT).show();
				return;
			}

			// Removes the trailing comma. For example, IDs 101 and 102 build "101,102," which
			// becomes "101,102".
			String chapterIdString = sb.toString().substring(0, sb.length() - 1);

			AlertDialog.Builder builder = new AlertDialog.Builder(view.activity);
			builder.setMessage("订阅" + count + "个章节，共计消费" + price + "点");
			builder.setTitle("批量订阅");
			builder.setPositiveButton("订阅", new DialogConfirmListener(view, chapterIdString));
			builder.setNegativeButton("取消", null);
			builder.show();
		}
	}

	static void showBuyAllDialog(BuyChapterView view) {
		if (!view.activity.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(view.activity);
			// Three messages are possible: the channel-specific account balance with the total,
			// the activity balance with the total, or a plain confirmation when the server total
			// is 0 or less.
			if ((view.activity.app.isMmarketChannel()) && (view.accountBalance > 0) && (view.totalPrice > 0)) {
				builder.setMessage("共计消费" + view.totalPrice + "点,目前账户余额" + (view.accountBalance) + "点");
			} else if (view.totalPrice > 0) {
				builder.setMessage("共计消费" + view.totalPrice + "点,目前账户余额" + (view.activity.balance) + "点");
			} else {
				builder.setMessage("您确定订阅全部章节吗？目前账户余额" + (view.activity.balance) + "点");
			}

			builder.setTitle("订阅全部");
			builder.setPositiveButton("订阅", new DialogClickListener2(view));
			builder.setNegativeButton("取消", null);
			builder.show();
		}

	}

	static void showForwardBuyDialog(BuyChapterView view, int chapterCount) {
		if (!view.activity.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(view.activity);
			builder.setMessage("向后订阅" + chapterCount + "章");
			builder.setTitle("向后订阅");
			builder.setPositiveButton("订阅", new BuyChapterDialogListener(view, chapterCount));
			builder.setNegativeButton("取消", null);
			builder.show();
		}
	}

	/**
	 * The progress dialog is kept on the view so it can be closed later. It is indeterminate and
	 * can be cancelled. The purchase then runs in the background with the given cost type,
	 * auto-buy flag and chapter IDs.
	 */
	static void submitBuy(BuyChapterView view, int costType, int autoBuy, String chapterId) {
		view.progressDialog = ProgressDialog.show(view.activity, null, "正在提交，请稍候...\n" + view.activity.getRandomQuote(), true, true);
		view.activity.runInBackground(new PurchaseRequestRunnable(view, chapterId, costType, autoBuy));
	}

	/**
	 * Entries from each response are appended, so later pages build onto the chapters already
	 * loaded and the footer offers the next page again.
	 */
	static void onChaptersLoaded(BuyChapterView view, JSONObject json) {
		view.loadingBar.setVisibility(View.GONE);
		view.chapterList.setVisibility(View.VISIBLE);
		if (view.footerText != null)
			view.footerText.setText("点击加载更多");

		try {
			// The array is created before any parsing, so a failed or empty response still leaves
			// an empty, non-null list for updatePriceText.
			if (view.chapters == null)
				view.chapters = new JSONArray();

			JSONArray chapters = json.getJSONArray("Chapter");
			for (int i = 0; i < chapters.length(); ++i) {
				view.chapters.put(chapters.getJSONObject(i));
			}
			// If parsing fails partway, the chapters appended so far are kept and totalPrice keeps
			// its earlier value.
			view.totalPrice = json.getInt("TotalPrice");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (view.chapters != null) {
			// The adapter is created once, and later pages only notify it.
			if (view.chapterAdapter == null) {
				view.chapterAdapter = new ChapterListAdapter(view);
				view.chapterList.setAdapter(view.chapterAdapter);
			}
			view.updatePriceText();
			view.chapterAdapter.notifyDataSetChanged();
		}
	}

	
	
}
