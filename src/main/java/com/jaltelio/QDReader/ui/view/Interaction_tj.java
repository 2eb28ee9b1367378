/*
 * Builds the TuiJian panel of the interaction area. It inflates its layout, fills a spinner from a
 * string array and gives the link and the button one shared click listener. It sets the Sina and
 * QQ icons bright or dark from the stored token info for the current book, requiring a non-empty
 * name and an expiry later than now for bright. The sinaBound and qqBound flags mirror the icons
 * as 1 or 0; the activate methods raise them and the static reset helpers clear them. loadTuiJian
 * reads the host's data and fills the vote count line plus three separate ticket-count views.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.text.Html;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterRange;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐
 * 
 */
public class Interaction_tj extends Interaction_base {
	LinearLayout contentView;
	Spinner spinner;
	TextView valueView;
	TextView linkView;
	Button btn;
	private TextView sinaView;
	/**
	 * Holds 1 while the Sina icon is bright and 0 while it is dark; other classes read and clear
	 * it only through the static helpers.
	 */
	private int sinaBound;
    	private TextView mmTicketView;
    	private TextView wxTicketView;
    	private TextView mainTicketView;
	JSONObject tuiJianJson;
	
	private TextView qqView;
	private int qqBound;
	
	// 供点击监听器读写绑定状态
	static void resetSinaBound(Interaction_tj view) {
		view.sinaBound = 0;
	}
	static TextView getSinaView(Interaction_tj view) {
		return view.sinaView;
	}
	static TextView getQqView(Interaction_tj view) {
		return view.qqView;
	}
	static int getQqBound(Interaction_tj view) {
		return view.qqBound;
	}
	static int getSinaBound(Interaction_tj view) {
		return view.sinaBound;
	}
	static void resetQqBound(Interaction_tj view) {
		view.qqBound = 0;
	}
	
	public Interaction_tj(Context context,InteractionHost host) {
		super(context,host);
		// Inflated with a null parent, so addView's layoutParams set the panel's layout.
		contentView = (LinearLayout) inflater.inflate(R.layout.interaction_tj, null);
		addView(contentView,layoutParams);
		// The link and the button share this one listener instance.
		InteractionTjClickListener clickListener = new InteractionTjClickListener(this);
		spinner = (Spinner)contentView.findViewById(R.id.interaction_tj_spinner);
		// No selection is set, so the spinner starts at the adapter's first entry.
		spinner.setAdapter(createSpinnerAdapter(R.array.interaction_tj));
		valueView = (TextView)contentView.findViewById(R.id.interaction_tj_value2);
        
        linkView = (TextView)contentView.findViewById(R.id.interaction_tj_link);
        btn = (Button)contentView.findViewById(R.id.interaction_tj_btn);
        mainTicketView = (TextView)contentView.findViewById(R.id.ticketAvailableMain);
        // The resource ids and the JSON keys read later use the spelling "Avallable", and both
        // must match their definitions exactly.
        mmTicketView = (TextView)contentView.findViewById(R.id.ticketAvallableMM);
        wxTicketView = (TextView)contentView.findViewById(R.id.ticketAvallableWX);
		linkView.setOnClickListener(clickListener);
        btn.setOnClickListener(clickListener);

		
		//刷新绑定状态
        sinaView = (TextView) findViewById(R.id.sina);
        String tencentName = null;
        String sinaName = null;
        long tencentExpiredTime = 0;
        long sinaExpiredTime = 0;
        // If there is no book pack or the bookId is not positive, the names stay null and the
        // expiries stay 0, so both icons come out dark.
        if(oauthHelper.bookPack != null && oauthHelper.bookPack.bookId>0){
        	// The end fields of the ChapterRange supply the Sina values; the next block reads the
        	// Tencent values from the start fields.
        	ChapterRange range = activity.getDataAccess().getUserTokenInfo(oauthHelper.bookPack.bookId);
        	sinaName = range.endName;
        	sinaExpiredTime = range.endId;
        }
        if(oauthHelper.bookPack != null && oauthHelper.bookPack.bookId>0){
        	ChapterRange range = activity.getDataAccess().getUserTokenInfo(oauthHelper.bookPack.bookId);
        	tencentName = range.startName;
        	tencentExpiredTime = range.startId;
        }
        
        // A null or empty name, or an expiry at or before System.currentTimeMillis(), selects the
        // dark icon; for example, an expiry of 0 is always dark.
        if (sinaName==null || "".equals(sinaName) || sinaExpiredTime <= System.currentTimeMillis()){ //明暗处理
        	// The tag stores the id of the drawable shown, so the icon state stays readable from
        	// the view.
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
        
        // Each listener gets this instance to reach the private icons and flags through the static
        // helpers.
        sinaView.setOnClickListener(new TjSinaListener(this));
        qqView.setOnClickListener(new TjQqListener(this));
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
		// A false result leaves the QQ icon and qqBound untouched.
		if(result){
			activateQq();
		}
	}
	
	public final void loadTuiJian() {
		try {
			// The "TuiJian" object must hold the three ticket keys and "CommendedCount" as
			// numbers, or a JSONException ends the method.
			JSONObject data = listener.getData();
			tuiJianJson = data.getJSONObject("TuiJian");
			String countHtml = "您当前的剩余书海推荐票"+" <font color='red'>"+tuiJianJson.getInt("ticketAvailableMain")+"</font> "+"张" +
					"，女生推荐票 "+"<font color='red'>"+tuiJianJson.getInt("ticketAvallableMM")+"</font> "+"张" +"，文学推荐票 <font color='red'>"+tuiJianJson.getInt("ticketAvallableWX") +"</font> 张";
			Html.fromHtml(countHtml);
			// CommendedCount is colored red through a font tag, and Html.fromHtml renders it as a
			// styled span in valueView.
			String valueHtml = "您已投当前作品 "+"<font color='red'>"+tuiJianJson.getInt("CommendedCount")+"</font> "+"张推荐票";
			valueView.setText(Html.fromHtml(valueHtml));
			
			// getString returns the numeric value as text, so each ticket view shows the bare
			// count.
			mainTicketView.setText(tuiJianJson.getString("ticketAvailableMain"));
			mmTicketView.setText(tuiJianJson.getString("ticketAvallableMM"));
			wxTicketView.setText(tuiJianJson.getString("ticketAvallableWX"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
