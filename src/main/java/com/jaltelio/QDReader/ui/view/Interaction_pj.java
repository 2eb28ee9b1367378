/*
 * Builds the PingJia panel of the interaction area. It inflates its layout, fills two spinners
 * from string arrays and shares one click listener between the link and the button. At
 * construction it sets the Sina and QQ icons bright or dark, using the stored token info for the
 * current book: a non-empty name with an expiry later than now means bright. The sinaBound and
 * qqBound flags follow the icons as 1 or 0; activateSina and activateQq raise them, and the static
 * reset helpers set them back to 0. loadPingJia fills the ticket and balance line from the host's
 * data.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.text.Html;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterRange;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Interaction_pj extends Interaction_base {
	LinearLayout contentView;
	Spinner spinner;
	Spinner spinnerCount;
	TextView ticketText;
	TextView linkView;
	Button btn;
	BaseApplication app;
	private TextView sinaView;
	/**
	 * Holds 1 while the Sina icon is bright and 0 while it is dark; the listener classes read and
	 * clear it only through the static helpers.
	 */
	private int sinaBound;
	JSONObject pingJiaJson;
	private TextView qqView;
	private int qqBound;
	
	// 供点击监听器读写绑定状态
	static void resetSinaBound(Interaction_pj view) {
		view.sinaBound = 0;
	}
	static TextView getSinaView(Interaction_pj view) {
		return view.sinaView;
	}
	static TextView getQqView(Interaction_pj view) {
		return view.qqView;
	}
	static int getQqBound(Interaction_pj view) {
		return view.qqBound;
	}
	static int getSinaBound(Interaction_pj view) {
		return view.sinaBound;
	}
	static void resetQqBound(Interaction_pj view) {
		view.qqBound = 0;
	}
	
	public Interaction_pj(Context context,InteractionHost host) {
		super(context,host);
		// Inflated without a parent, so the layoutParams given to addView decide the panel's size.
		contentView = (LinearLayout) inflater.inflate(R.layout.interaction_pj, null);
		app = (BaseApplication) activity.getApplication();
		this.addView(contentView,layoutParams);
		spinner = (Spinner)contentView.findViewById(R.id.interaction_pj_spinner);
		spinner.setAdapter(createSpinnerAdapter(R.array.interaction_pj));
		// Index 4 (the fifth entry of interaction_pj) starts selected; spinnerCount keeps the
		// adapter's default first position.
		spinner.setSelection(4);
		spinnerCount = (Spinner)contentView.findViewById(R.id.interaction_pj_spinner_count);
		spinnerCount.setAdapter(createSpinnerAdapter(R.array.interaction_pj_count));
		ticketText = (TextView)contentView.findViewById(R.id.interaction_pj_count);
        
        linkView = (TextView)contentView.findViewById(R.id.interaction_pj_link);
        btn = (Button)contentView.findViewById(R.id.interaction_pj_btn);
        // A single listener instance serves both the button and the link.
        InteractionPjLinkListener linkAndBtnListener = new InteractionPjLinkListener(this);
        btn.setOnClickListener(linkAndBtnListener);

		
		linkView.setOnClickListener(linkAndBtnListener);
		
		//刷新绑定状态
        sinaView = (TextView) findViewById(R.id.sina);
        String tencentName = null;
        String sinaName = null;
        long tencentExpiredTime = 0;
        long sinaExpiredTime = 0;
        // Without a book pack, or with a bookId that is not positive, the names stay null and the
        // expiries stay 0, which leads to dark icons.
        if(oauthHelper.bookPack != null && oauthHelper.bookPack.bookId>0){
        	// The Sina name and expiry come from the range's end fields; the Tencent block below
        	// reads the start fields instead.
        	ChapterRange range = activity.getDataAccess().getUserTokenInfo(oauthHelper.bookPack.bookId);
        	sinaName = range.endName;
        	sinaExpiredTime = range.endId;
        }
        if(oauthHelper.bookPack != null && oauthHelper.bookPack.bookId>0){
        	ChapterRange range = activity.getDataAccess().getUserTokenInfo(oauthHelper.bookPack.bookId);
        	tencentName = range.startName;
        	tencentExpiredTime = range.startId;
        }
        
        // Dark when the name is null or empty, or when the expiry is not after
        // System.currentTimeMillis(); for example, an expiry of 0 always gives dark.
        if (sinaName==null || "".equals(sinaName) || sinaExpiredTime <= System.currentTimeMillis()){ //明暗处理
        	// The tag carries the id of the drawable being shown, so the view records which icon
        	// it currently displays.
        	sinaView.setTag(R.drawable.sina_small_icon_dark);
        	sinaView.setBackgroundResource(R.drawable.sina_small_icon_dark);
        	sinaBound = 0; //未绑定
        }else{
        	sinaView.setTag(R.drawable.sina_small_icon_bright);
        	sinaView.setBackgroundResource(R.drawable.sina_small_icon_bright);
        	sinaBound = 1; //绑定
        }
        
        qqView = (TextView)findViewById(R.id.qq);
        if(tencentName==null || "".equals(tencentName) || tencentExpiredTime <= System.currentTimeMillis()){
        	qqView.setTag(R.drawable.tencent_small_icon_dark);
        	qqView.setBackgroundResource(R.drawable.tencent_small_icon_dark);
        	qqBound = 0; //未绑定
        }else{
        	qqView.setTag(R.drawable.tencent_small_icon_bright);
        	qqView.setBackgroundResource(R.drawable.tencent_small_icon_bright);
        	qqBound = 1; //绑定
        }
        
        // The listeners receive this instance so they can reach the private icons and flags
        // through the static helpers.
        sinaView.setOnClickListener(new InteractionPjSinaClickListener(this));
        qqView.setOnClickListener(new InteractionPjTencentClickListener(this));
	}
	/**
	 * 载入评价信息
	 * 
	 * */
	public final void loadPingJia() {
		try {
			// The "PingJia" object must contain int values "ticketAvailable" and "balance"; getInt
			// throws if either is missing or not numeric.
			JSONObject data = listener.getData();
			pingJiaJson = data.getJSONObject("PingJia");
			// Both numbers are wrapped in red font tags, and Html.fromHtml renders them as colored
			// spans.
			String countHtml = "您有" + " <font color='red'>"+pingJiaJson.getInt("ticketAvailable")+"</font> "+"张评价票，" + "您有"+" <font color='red'>" +pingJiaJson.getInt("balance") +"</font> " + "书海币";
			ticketText.setText(Html.fromHtml(countHtml));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	@Override
	public final void refreshSinaBadge() {
		activateSina();
	}
	public final void activateSina() {
		sinaView.setTag(R.drawable.sina_small_icon_bright);
		sinaView.setBackgroundResource(R.drawable.sina_small_icon_bright);
		sinaBound = 1;
	}
	public final void activateQq(){
		qqView.setTag(R.drawable.tencent_small_icon_bright);
		qqView.setBackgroundResource(R.drawable.tencent_small_icon_bright);
		qqBound = 1;
	}
	@Override
	public final void onLoginResult(boolean result) {
		// A false result leaves the QQ icon and flag as they were.
		if(result){
			activateQq();
		}
	}
}
