/*
 * Runs the screen where a user buys one or more chapters of a book. onCreate reads the book and
 * chapter ids from the intent, then loadBuyInfo resets the selection and the loaded chapter list,
 * restores the checkbox states from local storage and posts a task to the handler. updateBuyInfo
 * fills in the balance and price from a JSON reply and starts a background thread that fetches the
 * chapter list. appendChapters adds each fetched batch to the list. The purchase dialogs collect
 * ids and hand them to startBuyThread, which runs the purchase off the UI thread. Helper classes
 * reach the private state through static accessors.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.ui.v3.view.DownLoadAppView;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyChapterActivity extends BaseActivity
{
    Button buyChapterButton;  
    Button buyAllButton;  
    Button buyForwardButton;  
    Button backButton;
    private TextView priceTypeText;
    TextView chapterNameText;
    TextView priceText;
    TextView balanceText;
    TextView balanceIapText;
    TextView readCardText;
    TextView chargeText;
    TextView chargeIapText;
    CheckBox autoBuyCheck;
    CheckBox updateNotifyCheck;
    TextView updateNotifyText;
    TextView autoBuyText;
    TextView footerNameText;
    
    /**
     * Has a header row that runs BuyChapterLoadMoreListener and a footer row that runs
     * RetryClickListener, both attached in onCreate.
     */
    ListView bookListView;
    BuyChapterListAdapter chapterAdapter;
    BaseApplication app2;
    DownLoadAppView downLoadView;
    
    LayoutInflater inflater;
    /**
     * The user's stored record for this book, read in loadBuyInfo; its updateNotify flag (0 or 1)
     * backs updateNotifyCheck.
     */
    BookRecord buyInfo;
    /**
     * Chapter objects that each carry ChapterId and Price. It grows across fetch batches and is
     * emptied only by loadBuyInfo.
     */
    JSONArray chapters;
    LinearLayout contentLayout;
    LinearLayout footerView;
    LinearLayout headerView;
    LinearLayout loadingLayout;
    ProgressBar progressBar;
    
    /**
     * bookId and chapterId come from the intent, and 0 means the extra was absent, which makes
     * onCreate stop with an error message.
     */
    int bookId;
    int chapterId;
    int chapterIndex;
    /**
     * balance, price, totalPrice and mobileCharge are all filled from server JSON; until a reply
     * arrives they stay 0.
     */
    int balance = 0;
    int price = 0;
    int pendingTotal = 0;
    int autoBuyState = 0;
    int pageState = 0;
    int totalPrice = 0;
    int mobileCharge = 0;
    int maxChapters = 0;
    boolean loadingMore = false;
    boolean allSelected = false;
    boolean hasPendingUpdate = false;
    /**
     * Integer positions in chapters, not chapter ids; showBatchBuyDialog turns them into ids.
     */
    public ArrayList selectedChapters;

	private Handler handler = new BuyChapterHandler(this);
	Thread loadThread;
	Thread idleThread;
	Thread buyThread;
	
	CompoundButton.OnCheckedChangeListener checkChangeListener = new BuyChapterCheckedListener(this);

    private void showMessage(String paramString)
    {
		// Shows the message through the handler rather than building the dialog here.
		handler.post(new BuyChapterErrorDialogTask(this, paramString));
    }

    private void beginChapterLoad()
    {
        this.progressBar.setVisibility(View.VISIBLE);
        this.bookListView.setVisibility(View.GONE);
        // pageState is set back to 1 each time a chapter fetch begins.
        this.pageState = 1;
        startFetchThread();
    }

	void showBuyAllDialog()
	{
		if (isFinishing())
			return;
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
		// Picks the amount the user owns. With isMmarketChannel true, mobileCharge 50 and
		// totalPrice 120, the message says 120 needed and 50 owned. If mobileCharge is 0 it falls
		// back to balance, and a totalPrice of 0 leaves out the cost entirely.
		if ((this.app2.isMmarketChannel()) && (this.mobileCharge > 0) && (this.totalPrice > 0))
			localBuilder.setMessage("您确定订阅全部章节吗？共需" + this.totalPrice + "点,您目前拥有" + this.mobileCharge + "点");
		else if (this.totalPrice > 0)
			localBuilder.setMessage("您确定订阅全部章节吗？共需" + this.totalPrice + "点,您目前拥有" + this.balance + "点");
		else
			localBuilder.setMessage("您确定订阅全部章节吗？您目前拥有" + this.balance + "点");
		localBuilder.setTitle("提示");
		localBuilder.setPositiveButton("确认", new BuyChapterConfirmListener2(this));
		localBuilder.setNegativeButton("取消", null);
		localBuilder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{

		// Request code 103 is handled as a return from recharging. The buy info is reloaded so the
		// new balance and prices appear.
		case 103:
			toaster.show(this,"充值完成，如未到账，请退出软件后重试",Toast.LENGTH_LONG);
			loadBuyInfo();
		}
	}



	private void startFetchThread()
	{
		loadThread = new Thread(new BuyChapterDataTask(this));
		loadThread.start();
	}


	void showForwardSubscribeDialog()
	{
		if (isFinishing())
			return;
		new AlertDialog.Builder(this).setTitle("向后订阅").setIcon(android.R.drawable.ic_dialog_info).setItems(new String[] { getResources().getString(R.string.xianghoudingyue10zhang), getResources().getString(R.string.xianghoudingyue20zhang), getResources().getString(R.string.xianghoudingyue50zhang), getResources().getString(R.string.xianghoudingyue100zhang) }, new BuyChapterPriceListener(this)).setNegativeButton("取消", null).show();
	}

	void showBatchBuyDialog()
	{
		if (isFinishing())
			return;
		// Builds a comma-separated id list and a price total from the selected positions. The
		// current chapter is always added at the end.
		StringBuffer localStringBuffer = new StringBuffer();
		int i = 0;
		int j = 0;
		Iterator localIterator = this.selectedChapters.iterator();
		while (true)
		{
			if (!localIterator.hasNext())
			{
				// The current chapter is appended after the loop, so the buffer is never empty and
				// dropping the last comma is always valid. For example, selected positions 0 and 2
				// with ids 101 and 103 priced 5 and 8, plus current chapter 100 priced 6, give
				// "101,103,100", 3 chapters and 19 points.
				localStringBuffer.append(this.chapterId + ",");
				i += this.price;
				j++;
				String str = localStringBuffer.toString().substring(0, localStringBuffer.length() - 1);
				AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
				localBuilder.setMessage("订阅" + j + "个章节，共计消费" + i + "点");
				localBuilder.setTitle("批量订阅");
				localBuilder.setPositiveButton("订阅", new BuyChapterConfirmListener(this, str));
				localBuilder.setNegativeButton("取消", null);
				localBuilder.show();
				return;
			}
			int k = ((Integer)localIterator.next()).intValue();
			// A chapter whose JSON lacks ChapterId or Price is logged and skipped, so it is
			// neither counted nor billed.
			try
			{
				JSONObject localJSONObject = this.chapters.getJSONObject(k);
				localStringBuffer.append(localJSONObject.getString("ChapterId") + ",");
				i += localJSONObject.getInt("Price");
				j++;
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestFeature must come before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		setContentView(R.layout.buychapter_main);
		app2 = (BaseApplication) this.getApplication();
		inflater = LayoutInflater.from(this);
		
		buyChapterButton = (Button) findViewById(R.id.btnBuyChapter);
		buyAllButton = (Button) findViewById(R.id.btnBuyAllChapter);
		buyForwardButton = (Button) findViewById(R.id.btnBuyChapterForward);
		backButton = (Button) findViewById(R.id.btnBack);
		priceTypeText = (TextView) findViewById(R.id.price_type);
		chapterNameText = (TextView) findViewById(R.id.txtChapterName);
		priceText = (TextView) findViewById(R.id.txtPrice);
		balanceText = (TextView) findViewById(R.id.txtBalance);
		balanceIapText = (TextView) findViewById(R.id.txtBalance_iap);
		readCardText = (TextView) findViewById(R.id.readcard);
		chargeText = (TextView) findViewById(R.id.txtCharge);
		chargeIapText = (TextView) findViewById(R.id.txtCharge_iap);
		downLoadView = (DownLoadAppView) findViewById(R.id.down_load_view);
		
		autoBuyCheck = (CheckBox) findViewById(R.id.buychapter_main_autobuy);
		updateNotifyCheck = (CheckBox) findViewById(R.id.buychapter_main_updatenotify);
		updateNotifyText = (TextView) findViewById(R.id.buychapter_main_updatenotify_txt);
		autoBuyText = (TextView) findViewById(R.id.buychapter_main_autobuy_txt);
		bookListView = (ListView) findViewById(R.id.lstBooklist);
		loadingLayout = (LinearLayout) findViewById(R.id.buychapter_main_loading);
		contentLayout = (LinearLayout) findViewById(R.id.palContent);
		progressBar = (ProgressBar) findViewById(R.id.buychapter_chapterlist_progressbar);

		TextView loadTxtView = (TextView) findViewById(R.id.current_action);
		// Adds a line from getRandomQuote under the existing loading text.
		loadTxtView.setText(loadTxtView.getText() + "\n"+ getRandomQuote());
		
		footerView = (LinearLayout) inflater.inflate(R.layout.bookstore_booklist_footer, null);
		// The footer and header are added here, before appendChapters sets the adapter, since
		// older ListView versions reject header or footer views added after an adapter.
		bookListView.addFooterView(footerView);
		footerView.setOnClickListener(new RetryClickListener(this));

		footerNameText = (TextView) footerView.findViewById(R.id.bookstore_booklist_footer_name);
		headerView = (LinearLayout) inflater.inflate(R.layout.buychapter_list_header, null);
		bookListView.addHeaderView(headerView);
		headerView.setOnClickListener(new BuyChapterLoadMoreListener(this));

		Intent srcIntent = getIntent();
		BuyChapterClickListener localClickListener = new BuyChapterClickListener(this);
		buyAllButton.setOnClickListener(localClickListener);
		buyChapterButton.setOnClickListener(localClickListener);
		buyForwardButton.setOnClickListener(localClickListener);
		chargeText.setOnClickListener(localClickListener);
		chargeIapText.setOnClickListener(localClickListener);
		backButton.setOnClickListener(localClickListener);
		autoBuyText.setOnClickListener(localClickListener);
		updateNotifyText.setOnClickListener(localClickListener);
		
		this.bookId = srcIntent.getIntExtra("QDBookId", 0);
		this.chapterId = srcIntent.getIntExtra("ChapterId", 0);
		this.chapterIndex = srcIntent.getIntExtra("ChapterIndex", 0);

		// Without both ids nothing is loaded and no item click listener is attached.
		if ((bookId != 0) && (chapterId != 0))
		{
			bookListView.setOnItemClickListener(new BuyChapterItemClickListener(this));
			loadBuyInfo();
			// A missing Source extra is sent to trackEvent as an empty string.
			String source = srcIntent.hasExtra("Source")? srcIntent.getStringExtra("Source"):"";
			trackEvent(source, "", "", "BuyVipChapter", String.valueOf(bookId), app.userId);
		}
		else
		{
			showMessage("参数错误");
		}
	}

	private void loadBuyInfo()
	{
		this.loadingLayout.setVisibility(View.VISIBLE);
		this.contentLayout.setVisibility(View.GONE);
		// Both the selection and the chapter list start fresh, so a reload after recharging does
		// not keep chapters from earlier fetches.
		this.selectedChapters = new ArrayList();
		this.chapters = new JSONArray();
		this.buyInfo = getDataAccess().getBookByUser(this.bookId,app.getQdUserId());
		// The stored states are applied to the checkboxes before this method attaches
		// updateNotifyCheck's listener. The auto-buy listener is attached later, in updateBuyInfo.
		if (this.buyInfo.updateNotify == 1)
			this.updateNotifyCheck.setChecked(true);
		else
			this.updateNotifyCheck.setChecked(false);
		if (getDataAccess().getAutoBuy(this.bookId) == 1)
			this.autoBuyCheck.setChecked(true);
		else
			this.autoBuyCheck.setChecked(false);
		this.updateNotifyCheck.setOnCheckedChangeListener(this.checkChangeListener);
		this.handler.post(new BuyChapterThreadStarter(this));
	}

	/**
	 * Reuses the incoming intent, so any extras the caller sent come back along with these.
	 */
	public final void setResultAndFinish(int paramInt1, int paramInt2 , ArrayList paramIDList)
	{
		Intent localIntent = getIntent();
		localIntent.putExtra("QDBookId", this.bookId);
		localIntent.putExtra("ChapterId", this.chapterId);
		localIntent.putExtra("ChapterIndex", this.chapterIndex);
		// Type and Forward come from the caller, and ChapterIdList may be null when the caller has
		// no list.
		localIntent.putExtra("Type", paramInt1);
		localIntent.putExtra("Forward", paramInt2);
		localIntent.putIntegerArrayListExtra("ChapterIdList", paramIDList);
		setResult(RESULT_OK, localIntent);
		finish();
	}

	void toggleSelectAll()
	{
		// Works as a toggle. If not everything is selected, every position 0..length-1 is added
		// (0..29 for 30 chapters); otherwise the cleared list is left empty.
		this.selectedChapters.clear();
		if (!this.allSelected)
			for (int i = 0; i < this.chapters.length(); i++)
				this.selectedChapters.add(Integer.valueOf(i));
		this.allSelected = (!this.allSelected);
		this.chapterAdapter.notifyDataSetChanged();
	}

	void toggleUpdateNotify()
	{
		// Does nothing until loadBuyInfo has read the record.
		if (this.buyInfo != null)
		{
			if (this.buyInfo.updateNotify == 0)
			{
				this.buyInfo.updateNotify = 1;
				toaster.show(BuyChapterActivity.this, "设置更新提醒成功，您可以在更多设置中取消", Toast.LENGTH_LONG);

				trackEvent("BuyChapterView", String.valueOf(buyInfo.qdBookId), "", "SetUpdateNotify", String.valueOf(buyInfo.qdBookId), app2.userId);
				
				// The new flag is saved under buyInfo.bookId, while the tracking events use
				// qdBookId.
				getDataAccess().setUpdateNotify(this.buyInfo.bookId, this.buyInfo.updateNotify);
				
				// The listener is detached around setChecked because a programmatic state change
				// would otherwise fire checkChangeListener again.
				this.updateNotifyCheck.setOnCheckedChangeListener(null);
				this.updateNotifyCheck.setChecked(true);
				this.updateNotifyCheck.setOnCheckedChangeListener(this.checkChangeListener);
			}
			else
			{
				this.buyInfo.updateNotify = 0;
				toaster.show(BuyChapterActivity.this, "取消更新提醒成功", Toast.LENGTH_LONG);

				trackEvent("BuyChapterView", String.valueOf(buyInfo.qdBookId), "", "CancelUpdateNotify", String.valueOf(buyInfo.qdBookId), app2.userId);
				
				getDataAccess().setUpdateNotify(this.buyInfo.bookId, this.buyInfo.updateNotify);
				  
				this.updateNotifyCheck.setOnCheckedChangeListener(null);
				this.updateNotifyCheck.setChecked(false);
				this.updateNotifyCheck.setOnCheckedChangeListener(this.checkChangeListener);
			}
		}
	}

	
	void appendChapters(JSONObject paramJSONObject)
	{
		// Hides the spinner that beginChapterLoad showed and resets the footer prompt to "tap to
		// load more".
		this.progressBar.setVisibility(View.GONE);
        this.bookListView.setVisibility(View.VISIBLE);
        if (this.footerNameText != null)
        	this.footerNameText.setText("点击加载更多");
		try
		{
			JSONArray localJSONArray = paramJSONObject.getJSONArray("Chapter");
			for (int j = 0; j < localJSONArray.length(); j++)
			{
				// Chapters are appended, not replaced, so each batch extends the list. If parsing
				// fails partway, the chapters already put are kept.
				this.chapters.put(localJSONArray.getJSONObject(j));
			}
			// totalPrice is replaced by each batch's value, not summed.
			this.totalPrice = paramJSONObject.getInt("TotalPrice");
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		
		// The adapter is created once, on the first batch. Later batches only call
		// notifyDataSetChanged, since the adapter reads the shared chapters array.
		if (this.chapterAdapter == null)
		{
			this.chapterAdapter = new BuyChapterListAdapter(this);
			this.bookListView.setAdapter(this.chapterAdapter);
		}
		this.chapterAdapter.notifyDataSetChanged();
	}

	void updateBuyInfo(JSONObject paramJSONObject)
	{
		try
		{
			this.mobileCharge = paramJSONObject.getInt("MobileCharge");
			// The Mmarket coin wording and mobileCharge are used only when mobileCharge is
			// positive. The price line always reads Price; only its label changes.
			if ((this.app2.isMmarketChannel()) && (this.mobileCharge > 0))
			{
				this.balanceText.setText(Html.fromHtml("您目前拥有移动币：<font color='red'>" + this.mobileCharge + "</font> 点"));
				this.priceText.setText(Html.fromHtml("所需移动币：<font color='red'>" + paramJSONObject.getInt("Price") + "</font> 点"));
			}
			else
			{
				this.balanceText.setText(Html.fromHtml("您目前拥有起点币：<font color='red'>" + paramJSONObject.getInt("Balance") + "</font> 点"));
				this.priceText.setText(Html.fromHtml("所需起点币：<font color='red'>" + paramJSONObject.getInt("Price") + "</font> 点"));
			}
			this.chapterNameText.setText(paramJSONObject.getString("ChapterName"));
			this.balance = paramJSONObject.getInt("Balance");
			this.price = paramJSONObject.getInt("Price");
			// AddPrice equal to 1 shows the author-set price label; any other value hides it.
			if (paramJSONObject.getInt("AddPrice") == 1)
			{
				this.priceTypeText.setVisibility(View.VISIBLE);
				this.priceTypeText.setText("作者自主定价");
			}
			else
			{
				this.priceTypeText.setVisibility(View.GONE);
			}
			this.autoBuyState = paramJSONObject.getInt("IsAutoBuy");
			// The auto-buy listener is attached only after a successful reply. A missing key
			// throws earlier, and then this line, the chapter fetch and the refreshCpa call are
			// all skipped.
			this.autoBuyCheck.setOnCheckedChangeListener(this.checkChangeListener);
			beginChapterLoad(); 
			this.downLoadView.refreshCpa("BuyChapter");
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}

	void startBuyThread(int buyType, int forward, String chapters)
	{
        // A new thread is created for each purchase request; earlier ones are not stopped.
        this.buyThread = new Thread(new BuyChapterRunnable(this, buyType, forward, chapters));
        this.buyThread.start();
    }

	/**
	 * Static accessors so the handler, listeners and tasks of this screen can reach its methods.
	 */
	static void postMessage(BuyChapterActivity activity, String message)
	{
		activity.showMessage(message);
	}

	static void startBuyThread(BuyChapterActivity activity, int buyType, int forward, String chapters)
	{
		activity.startBuyThread(buyType, forward, chapters);
	}

	static void toggleUpdateNotify(BuyChapterActivity activity)
	{
		activity.toggleUpdateNotify();
	}

	static void toggleSelectAll(BuyChapterActivity activity)
	{
		activity.toggleSelectAll();
	}

	static void showBatchBuyDialog(BuyChapterActivity activity)
	{
		activity.showBatchBuyDialog();
	}

	static void showBuyAllDialog(BuyChapterActivity activity)
	{
		activity.showBuyAllDialog();
	}

	static void showForwardSubscribeDialog(BuyChapterActivity activity)
	{
		activity.showForwardSubscribeDialog();
	}

	static void appendChapters(BuyChapterActivity activity, JSONObject json)
	{
		activity.appendChapters(json);
	}

	static void updateBuyInfo(BuyChapterActivity activity, JSONObject json)
	{
		activity.updateBuyInfo(json);
	}

	static void reloadChapters(BuyChapterActivity activity)
	{
		activity.beginChapterLoad();
	}

	/**
	 * Gives helpers the same handler that showMessage posts through.
	 */
	static Handler getHandler(BuyChapterActivity activity)
	{
		return activity.handler;
	}

	static void reloadBuyInfo(BuyChapterActivity activity)
	{
		// Repeats the whole load: it clears the state, rereads the stored flags and posts the
		// starter task again.
		activity.loadBuyInfo();
	}
}
