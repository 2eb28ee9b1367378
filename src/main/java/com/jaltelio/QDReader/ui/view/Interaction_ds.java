/*
 * Builds the DaShang panel of the interaction area. It inflates the panel's layout, fills a
 * spinner from a string array and gives the link and the button one shared click listener. It
 * shows the Sina and QQ icons bright or dark, depending on whether the stored token info for the
 * current book has a non-empty name and an expiry still in the future. The sinaBound and qqBound
 * flags (1 for bright, 0 for dark) follow the icons: the activate methods raise them and the
 * static reset helpers clear them. loadDashang later fills the balance line from the host's data.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.text.Html;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterRange;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Interaction_ds extends Interaction_base {
	LinearLayout contentView;
	Spinner spinner;
	TextView countView;
	TextView linkView;
	EditText editText;
	Button btn;
	BaseApplication app;
	private TextView sinaView;
	/**
	 * Set to 1 when the Sina icon is drawn bright and 0 when it is dark; code outside this class
	 * reads and clears it only through the static helpers.
	 */
	private int sinaBound;
	JSONObject dashangJson;
	private TextView qqView;
	private int qqBound;
	
	// 供点击监听器读写绑定状态
	static void resetSinaBound(Interaction_ds view) {
		view.sinaBound = 0;
	}
	static TextView getSinaView(Interaction_ds view) {
		return view.sinaView;
	}
	static TextView getQqView(Interaction_ds view) {
		return view.qqView;
	}
	static int getQqBound(Interaction_ds view) {
		return view.qqBound;
	}
	static int getSinaBound(Interaction_ds view) {
		return view.sinaBound;
	}
	static void resetQqBound(Interaction_ds view) {
		view.qqBound = 0;
	}
	
	public Interaction_ds(Context context,InteractionHost host) {
		super(context,host);
		// The layout is inflated with no parent, so its size comes from the layoutParams passed to
		// addView on the next lines.
		contentView = (LinearLayout) inflater.inflate(R.layout.interaction_ds, null);
		app = (BaseApplication) activity.getApplication();
		addView(contentView,layoutParams);
		spinner = (Spinner)contentView.findViewById(R.id.interaction_ds_spinner);
		// The adapter is built from the interaction_ds string array, and index 5 (the sixth entry)
		// starts out selected.
		spinner.setAdapter(createSpinnerAdapter(R.array.interaction_ds));
		spinner.setSelection(5);
		countView = (TextView)contentView.findViewById(R.id.interaction_ds_count);
        
        linkView = (TextView)contentView.findViewById(R.id.interaction_ds_link);
        editText = (EditText)contentView.findViewById(R.id.interaction_ds_edittext);
        btn = (Button)contentView.findViewById(R.id.interaction_ds_btn);
        // The same listener instance handles clicks on both the button and the link.
        InteractionDsLinkListener linkAndBtnListener = new InteractionDsLinkListener(this);
        btn.setOnClickListener(linkAndBtnListener);

		
		linkView.setOnClickListener(linkAndBtnListener);
		
		//刷新绑定状态
        sinaView = (TextView) findViewById(R.id.sina);
        String tencentName = null;
        String sinaName = null;
        long tencentExpiredTime = 0;
        long sinaExpiredTime = 0;
        // With no book pack, or a bookId of 0 or below, the names stay null and the expiries stay
        // 0, so both icons end up dark.
        if(oauthHelper.bookPack != null && oauthHelper.bookPack.bookId>0){
        	// The end fields of the returned ChapterRange supply the Sina name and expiry; the
        	// next block takes the Tencent values from the start fields.
        	ChapterRange range = activity.getDataAccess().getUserTokenInfo(oauthHelper.bookPack.bookId);
        	sinaName = range.endName;
        	sinaExpiredTime = range.endId;
        }
        if(oauthHelper.bookPack != null && oauthHelper.bookPack.bookId>0){
        	ChapterRange range = activity.getDataAccess().getUserTokenInfo(oauthHelper.bookPack.bookId);
        	tencentName = range.startName;
        	tencentExpiredTime = range.startId;
        }
        
        // The expiry is compared with System.currentTimeMillis(), so an expiry of 0 or any past
        // instant gives the dark icon, just as a null or empty name does.
        if (sinaName==null || "".equals(sinaName) || sinaExpiredTime <= System.currentTimeMillis()){ //明暗处理
        	// The tag stores the id of the drawable being shown, so the icon state can be read
        	// back from the view itself.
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
        
        // Each listener receives this instance and reaches the private icons and flags through the
        // static helpers.
        sinaView.setOnClickListener(new InteractionDsSinaClickListener(this));
        qqView.setOnClickListener(new InteractionDsTencentClickListener(this));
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
	@Override
	public final void onLoginResult(boolean result) {
		// A false result leaves the QQ icon and qqBound unchanged.
		if(result){
			activateQq();
		}
	}
	public final void activateQq(){
		qqView.setTag(R.drawable.tencent_small_icon_bright);
		qqView.setBackgroundResource(R.drawable.tencent_small_icon_bright);
		qqBound = 1;
	}
	/**
	 * 载入打赏信息
	 * 
	 * */
	public final void loadDashang() {
		try {
			// The "DaShang" object must hold an int "balance" and a string "fansLevel", or a
			// JSONException is thrown.
			JSONObject data = listener.getData();
			dashangJson = data.getJSONObject("DaShang");
			// The balance is wrapped in a red font tag, which Html.fromHtml turns into styled
			// text.
			String countHtml = "您当前的剩余" + "<font color='red'>" + dashangJson.getInt("balance")
					+ "</font> 书海币，您当前的粉丝等级为：" + dashangJson.getString("fansLevel");
			countView.setText(Html.fromHtml(countHtml));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
