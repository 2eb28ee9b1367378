/*
 * Hosts the book interaction panels in a draggable tab control with a loading overlay. The
 * constructor inflates the layout and starts a background init thread. setBookInfo stores the book
 * fields, swaps the tabs for the loading view and starts a second load thread; waitForThreads
 * joins both. loadInteractions builds the tabs from the enable flags in config, with the forum tab
 * always first, and refreshPanels asks each created panel to reload. Activity results are
 * forwarded to whichever tab is selected.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.view.DragableTabCenter;
import com.jaltelio.QDReader.ui.view.Interaction_base;
import com.jaltelio.QDReader.ui.view.Interaction_cg;
import com.jaltelio.QDReader.ui.view.Interaction_ds;
import com.jaltelio.QDReader.ui.view.Interaction_pj;
import com.jaltelio.QDReader.ui.view.Interaction_tj;
import com.jaltelio.QDReader.ui.view.Interaction_yp;
import com.jaltelio.QDReader.ui.view.Interaction_yx;
import com.jaltelio.QDReader.ui.view.ForumCommentView;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONObject;

public final class InteractionLayout extends LinearLayout {
	BaseActivity activity;
	LayoutInflater inflater;
	DragableTabCenter tabCenter;
	int interactionType;
	LinearLayout loadingLayout;
	public Interaction_yx yinXiangView;
	public Interaction_cg cuiGengView;
	public Interaction_pj commentPanelView;
	public Interaction_ds daShangView;
	public Interaction_yp ticketView;
	public Interaction_tj recommendView;
	/**
	 * buyCount holds a tab position computed in loadInteractions, just as dashangTabIndex does.
	 */
	int bookId, pageStart, chapterLimit, chapterCount, buyCount;
	public int price, paidChapterCount;
	String bookName,bookAuthor,infoText;
    int dashangTabIndex;
    public ForumCommentView forumView;
	Thread loadThread,initThread;
    public String pageTitle;
    public JSONObject config;
    
    /**
     * Created with the no-argument Handler constructor during field initialisation, so it posts to
     * the Looper of the thread that builds this view; refreshPanels uses it for a delayed task.
     */
    Handler uiHandler = new ResultHandler(this);
    Runnable refreshRunnable = new LoadBookmarksRunnable(this);
    Runnable loadRunnable = new MessageSendRunnable(this);
    OnActionListener listener;
    
    private GestureDetector gestureDetector;
    
    /**
     * Expects config to hold an object with an Enable int for each of the seven panel keys, and
     * only the value 1 adds that tab. A missing key or a null config throws, which the catch only
     * prints, so tabs added before the failure stay and later ones are never created.
     */
    public final void loadInteractions(){
    	try{
        	forumView= new ForumCommentView(activity, interactionType);
    		tabCenter.addTab("书 评", forumView);
    		// index is the position of the latest tab among the first four optional panels. With
    		// recommend and monthly ticket enabled and pink ticket off, index goes 1 then 2, so
    		// buyCount is 2: the monthly ticket's position after forum 0 and recommend 1.
    		int index=0;
    		ChapterDataBridge dataBridge = new ChapterDataBridge(this);
    		if(config.getJSONObject("TuiJian").getInt("Enable")==1)
    		{
    			recommendView=new Interaction_tj(activity,dataBridge);//推荐
    			tabCenter.addTab("推 荐",recommendView);
    			index++;
    		}
    		if(config.getJSONObject("YuePiao").getInt("Enable")==1)
    		{
    			ticketView=new Interaction_yp(activity,dataBridge);//月票
    			ticketView.setVoteType(1);
    			tabCenter.addTab("月 票", ticketView);
    			index++;
    			buyCount=index;
    		}
    		if(config.getJSONObject("FenHongPiao").getInt("Enable")==1)
    		{
    			// ticketView is reassigned here, so when both ticket kinds are enabled it refers
    			// to the pink-ticket panel and buyCount to that panel's position.
    			ticketView=new Interaction_yp(activity,dataBridge);//粉红票
    			ticketView.setVoteType(0);
    			tabCenter.addTab("粉红票", ticketView);
    			index++;
    			buyCount=index;
    			
    		}
    		if(config.getJSONObject("DaShang").getInt("Enable")==1)
    		{
    			daShangView=new Interaction_ds(activity,dataBridge);//打赏
    			tabCenter.addTab("打 赏", daShangView);
    			index++;
    			dashangTabIndex=index;
    		}
    		// The panels below do not advance index; being added after the reward tab, they leave
    		// dashangTabIndex pointing at it.
    		if(config.getJSONObject("PingJia").getInt("Enable")==1)
    		{
    			commentPanelView=new Interaction_pj(activity,dataBridge);//评价
    			tabCenter.addTab("评 价", commentPanelView);
    		}
    		if(config.getJSONObject("CuiGeng").getInt("Enable")==1)
    		{
    			cuiGengView = new Interaction_cg(activity, dataBridge); // 催更
    			tabCenter.addTab("催 更", cuiGengView);
    		}
    		if(config.getJSONObject("YinXiang").getInt("Enable")==1)
    		{
    			yinXiangView = new Interaction_yx(activity, dataBridge); // 印象
    			tabCenter.addTab("印 象", yinXiangView);
    		}
    		
        }catch(Exception e)
        {
        	e.printStackTrace();
        }
    }
    
    /**
     * Votes directly through setBookInfo when the stored SettingAutoMonthTicket value equals 1,
     * ignoring case (0 when absent). Otherwise it shows a dialog with the title text and a
     * checkbox, whose confirm listener receives ticketCount.
     */
    public final void showTicketPrompt(int ticketCount, String title, String cbText)
    {
    	boolean directPrompt=true;
    	// with automatic monthly-ticket voting enabled, vote without asking
    	if(ContentHelper.lookup(activity.getDataAccess(), "SettingAutoMonthTicket", "0").equalsIgnoreCase("1"))
    		directPrompt=false;
        if (!directPrompt)
        {
            int voteCount = ticketCount;
            String str="世界上最快乐的事情，莫过于写书有订阅，天天有打赏，时时有月票，猫吃鱼，狗吃肉，奥特曼打小怪兽。在此鞠躬感谢同学的支持，谢谢您的月票，弱弱的再问一句，还有么？";
            if(activity.app.loginInfo != null)
            {
            	// Prefixes each 同学 in the message with the nickname, so a nickname N gives N同学;
            	// without login info the text is unchanged.
            	str=str.replace("同学", activity.app.loginInfo.nickName + "同学");
            }
            // Reuses setBookInfo to carry the vote: "yp" fills the book-name slot, the ticket
            // count the id slot and the message the author slot, with zero paging values. The
            // stored price and paid count are passed back unchanged. This also hides the tabs and
            // starts a new load thread.
            setBookInfo("yp",voteCount, str, 0, 0, 0, 
            		"", this.price,  this.paidChapterCount);
        }else
        {
        	
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(10, 10, 10, 10);
            TextView preTV = new TextView(activity);
            preTV.setText(title);
            preTV.setTextSize(18.0f);
            layout.addView(preTV);
            CheckBox cb = new CheckBox(activity);
            cb.setText(cbText);
            layout.addView(cb);
            // Checkbox changes go to AutoMonthTicketListener, while the confirm and cancel buttons
            // get their own listeners holding this layout.
            cb.setOnCheckedChangeListener(new AutoMonthTicketListener(this));
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setTitle("提示");
            dialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
            MonthTicketDialogListener dl = new MonthTicketDialogListener(this, ticketCount);
            DialogClickListener cl = new DialogClickListener(this);
            dialogBuilder.setView(layout);
            dialogBuilder.setPositiveButton("确认", dl);
            dialogBuilder.setNegativeButton("取消", cl);
            dialogBuilder.show();
        }
    }
    
    /**
     * Blocks the calling thread until the given thread ends; a null or finished thread returns at
     * once, and an interruption is printed rather than rethrown.
     */
    private static void joinThread(Thread thread){
		if(thread==null) return;
		if(thread.isAlive()){
    		try {
				thread.join();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
	
	/**
	 * Joins the init thread first, then the load thread currently referenced; earlier load threads
	 * that setBookInfo replaced are not waited for.
	 */
	public final void waitForThreads(){
		joinThread(initThread);
		joinThread(this.loadThread);
	}

	/**
	 * Position 0 always holds the forum tab, so that tab gets the Tencent auth result directly.
	 * Any other selected tab receives it only if it is an Interaction_base, and nothing happens
	 * while tabCenter is null.
	 */
	public final void dispatchActivityResult(int requestCode, int resultCode, Intent intent)
	{
	    if (tabCenter != null)
		{
			int selIndex = tabCenter.getCurrentPosition();
			if(selIndex==0)
			{
			    if(this.forumView!=null)
			    {
			        forumView.onTencentAuthResult(requestCode, resultCode, intent);
			    }
			}else
			{
				View view = tabCenter.getTabView(selIndex);
				if(view instanceof Interaction_base)
				{
					final Interaction_base iv = (Interaction_base) view;
					if(iv!=null)
					{
						iv.onTencentActivityResult(requestCode, resultCode, intent);
					}
				}
			}
		}
	}
	
	/**
	 * Same routing as dispatchActivityResult, but delivers the Weibo callbacks instead.
	 */
	public final void dispatchActivityResultToPanel(int requestCode, int resultCode, Intent intent)
    {
	    if (tabCenter != null)
		{
			int selIndex = tabCenter.getCurrentPosition();
			if(selIndex==0)
			{
			    if(this.forumView!=null)
			    {
			        forumView.onWeiboResult(requestCode, resultCode, intent);
			    }
			}else
			{
				View view = tabCenter.getTabView(selIndex);
				if(view instanceof Interaction_base)
				{
					final Interaction_base iv = (Interaction_base) view;
					if(iv!=null)
					{
						iv.onWeiboActivityResult(requestCode, resultCode, intent);
					}
				}
			}
		}
    }
	
	
	/**
	 * Requires loadInteractions to have created forumView, which is called without a null check;
	 * every other panel reloads only if its tab was enabled. Only the last ticket panel built
	 * receives updateVoteInfo. PayTypeCheckRunnable is posted on uiHandler 100 ms later.
	 */
	static void refreshPanels(InteractionLayout layout){
	    layout.forumView.loadForumData();
		if(layout.recommendView!=null)
		{
		    layout.recommendView.loadTuiJian();
		}
		if(layout.ticketView!=null)
		{
		    layout.ticketView.updateVoteInfo();
		}
		if(layout.daShangView!=null)
		{
		    layout.daShangView.loadDashang();
		}
		if(layout.commentPanelView!=null)
		{
		    layout.commentPanelView.loadPingJia();
		}
		if(layout.cuiGengView!=null)
		{
		    layout.cuiGengView.loadCuiGengInfo();
		}
		if(layout.yinXiangView!=null)
		{
		    layout.yinXiangView.loadLabels();
		}
		layout.uiHandler.postDelayed(new PayTypeCheckRunnable(layout), 100);
	}
	
	public final void startLoadThread(){
		initThread=new Thread(refreshRunnable);
		initThread.start();
	}
	
	/**
	 * Hides the tabs and shows the loading view before storing the fields, then starts a fresh
	 * load thread on each call; a previous load thread is neither stopped nor joined, only its
	 * reference is replaced.
	 */
	public final void setBookInfo(String bookName,int bookId,String bookAuthor,int pageStart,int chapterLimit,int chapterCount,String infoText,
			int price,int paidChapterCount)
	{
		if(tabCenter!=null){
			tabCenter.setVisibility(View.GONE);
		}
		if(loadingLayout!=null){
			loadingLayout.setVisibility(View.VISIBLE);
		}
		
		this.bookName=bookName;
		this.bookId=bookId;
		this.bookAuthor=bookAuthor;
		this.pageStart=pageStart;
		this.chapterLimit=chapterLimit;
		this.chapterCount=chapterCount;
		this.infoText=infoText;
		
		this.price=price;
		this.paidChapterCount=paidChapterCount;
    	loadThread=new Thread(loadRunnable);
		loadThread.start();
	}
	
	/**
	 * The context must be a BaseActivity or the cast throws. The init thread is started as the
	 * last step, so every field set here is assigned before that thread runs.
	 */
	public InteractionLayout(Context context,int interactionType,OnActionListener listener){
		super(context);
        activity=(BaseActivity) context;
        this.interactionType=interactionType;
        this.listener=listener;
        setBackgroundColor(0xeeeeee);
        setClickable(true);
        //加载布局文件
        inflater =LayoutInflater.from(activity);
		RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.interaction, null);
		addView(layout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		TextView currentAction=(TextView)layout.findViewById(R.id.current_action);
		// Appends a random quote on a new line under the caption's existing text.
		currentAction.setText(currentAction.getText()+"\n"+activity.getRandomQuote());
		
		loadingLayout = (LinearLayout)layout.findViewById(R.id.interaction_loading);
		tabCenter = (DragableTabCenter)layout.findViewById(R.id.interaction_main);
        
		tabCenter.setOnTabChangeListener(new ReaderCallbackImpl(this));
		gestureDetector=new GestureDetector(new FlingListener(this));
        //加载信息
        startLoadThread();
	}
	/**
	 * On the forum tab only, a gesture the detector consumes turns the event into ACTION_CANCEL
	 * before it is passed on, so child views see a cancel instead of that gesture. Other tabs get
	 * events unchanged.
	 */
	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev) {
		if(tabCenter.getCurrentPosition()==0)
			if(gestureDetector.onTouchEvent(ev)) ev.setAction(MotionEvent.ACTION_CANCEL);
		return super.dispatchTouchEvent(ev);
	}
}
