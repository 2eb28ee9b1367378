/*
 * Panel that shows the user's remaining update tickets and reading-coin balance, with type and
 * count spinners, a link and a confirm button. It also shows Sina and Tencent badges that are
 * bright when the account is linked and dark otherwise. The constructor inflates the layout, gives
 * the link and the button one shared listener, and sets each badge from the stored ChapterRange
 * for the current book. loadCuiGengInfo fills the two counters from the host's JSON data, and they
 * stay unset until it is called. Successful login results from the base class turn a badge bright.
 * The static accessors expose the badge views and state flags to other classes in the package.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterRange;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Interaction_cg extends Interaction_base {
	JSONObject cuiGengInfo;
	BaseApplication app;
	LinearLayout contentView;
	Spinner typeSpinner;
	Spinner countSpinner;
	TextView ticketText;
	TextView balanceText;
	TextView linkText;
	Button confirmButton;
	private TextView sinaView;
	private int sinaState;
	private TextView qqView;
	private int qqState;
	
	public Interaction_cg(Context context, InteractionHost listener) {
		super(context, listener);
		app = (BaseApplication) activity.getApplication();

		contentView = (LinearLayout) inflater.inflate(R.layout.interaction_cg, null);
		this.addView(contentView, layoutParams);

		// Init Type Spinner
		typeSpinner = (Spinner) contentView.findViewById(R.id.interaction_cg_spinner);
		typeSpinner.setAdapter(this.createSpinnerAdapter(R.array.interaction_cg));

		// Init Count Spinner
		countSpinner = (Spinner) contentView.findViewById(R.id.interaction_cg_spinner_count);
		countSpinner.setAdapter(this.createSpinnerAdapter(R.array.interaction_cg_count));

		// Init UI elements
		ticketText = (TextView) contentView.findViewById(R.id.interaction_cg_count);
		balanceText = (TextView) contentView.findViewById(R.id.interaction_cg_balance);
		linkText = (TextView) contentView.findViewById(R.id.interaction_cg_link);
		confirmButton = (Button) contentView.findViewById(R.id.interaction_cg_btn);
		InteractionCgLinkListener linkListener = new InteractionCgLinkListener(this);
		linkText.setOnClickListener(linkListener);
		confirmButton.setOnClickListener(linkListener);
		
		// Searching from this reaches the badge because contentView was added as a child above.
		sinaView = (TextView)this.findViewById(R.id.sina);
		String expiresAtNameFlag = null;
		long expiresAtFlag=0;
		String startAtNameFlag = null;
		long startAtFlag = 0;
		// Without a book pack that has a positive id, the names stay null and both badges start
		// dark.
		if(oauthHelper.bookPack != null &&oauthHelper.bookPack.bookId>0){
			ChapterRange range = activity.getDataAccess().getUserTokenInfo(oauthHelper.bookPack.bookId);
			expiresAtFlag = range.endId;
			expiresAtNameFlag = range.endName;
		}
		if(oauthHelper.bookPack != null && oauthHelper.bookPack.bookId >0){
			ChapterRange range = activity.getDataAccess().getUserTokenInfo(oauthHelper.bookPack.bookId);
			startAtFlag = range.startId;
			startAtNameFlag = range.startName;
		}
		
		// The badge is bright only with a non-empty end name and an endId greater than
		// System.currentTimeMillis(). The tag records which drawable is shown, and sinaState
		// mirrors it as 1 for bright and 0 for dark.
		if(expiresAtNameFlag != null  && !"".equals(expiresAtNameFlag) && expiresAtFlag>System.currentTimeMillis()){
			sinaView.setTag(R.drawable.sina_small_icon_bright);
			sinaView.setBackgroundResource(R.drawable.sina_small_icon_bright);
 			sinaState = 1;
		} else {
			sinaView.setTag(R.drawable.sina_small_icon_dark);
			sinaView.setBackgroundResource(R.drawable.sina_small_icon_dark);
			sinaState = 0;
		}
		
		qqView = (TextView)this.findViewById(R.id.qq);
		// The Tencent badge follows the same rule, using the start name and startId.
		if(startAtNameFlag != null && !"".equals(startAtNameFlag) && startAtFlag >System.currentTimeMillis()){
			qqView.setTag(R.drawable.tencent_small_icon_bright);
			qqView.setBackgroundResource(R.drawable.tencent_small_icon_bright);
			qqState = 1;
		} else {
			qqView.setTag(R.drawable.tencent_small_icon_dark);
			qqView.setBackgroundResource(R.drawable.tencent_small_icon_dark);
			qqState = 0;
		}
		
		sinaView.setOnClickListener(new InteractionCgSinaClickListener(this));
		qqView.setOnClickListener(new InteractionCgTencentClickListener(this));
	}

	/**
	 * Reads the "CuiGeng" object's ticketAvailable and balance ints into HTML with the numbers in
	 * red. On a JSONException the stack trace is printed and the remaining steps are skipped, so a
	 * missing balance leaves the ticket line already updated.
	 */
	public final void loadCuiGengInfo() {
		try {
			this.cuiGengInfo = this.listener.getData().getJSONObject("CuiGeng");
			Spanned label = Html.fromHtml("您当前的剩余更新票 <font color='red'>" + cuiGengInfo.getInt("ticketAvailable") + "</font> 票");
			ticketText.setText(label);
			label = Html.fromHtml("您当前的剩余阅读币 <font color='red'>" + cuiGengInfo.getInt("balance") + "</font> 点");
			balanceText.setText(label);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Resets only the flag; the badge drawable and tag are left as they are.
	 */
	static void resetSinaState(Interaction_cg pack){
		pack.sinaState=0;
	}
	@Override
	public final void refreshSinaBadge() {
		setSinaBright();
	}
	
	public final void setSinaBright(){
		sinaView.setTag(R.drawable.sina_small_icon_bright);
		sinaView.setBackgroundResource(R.drawable.sina_small_icon_bright);
		sinaState=1;
	}
	
	static TextView getSinaView(Interaction_cg pack){
		return pack.sinaView;
	}
	
	static TextView getQqView(Interaction_cg pack){
		return pack.qqView;
	}
	@Override
	public final void onLoginResult(boolean succeed) {
		if (succeed) {
			setQqBright();
		}
	}
	
	public final void setQqBright(){
		qqView.setTag(R.drawable.tencent_small_icon_bright);
		qqView.setBackgroundResource(R.drawable.tencent_small_icon_bright);
		qqState=1;
	}
	
	static int getQqState(Interaction_cg pack){
		return pack.qqState;
	}
	
	static int getSinaState(Interaction_cg pack){
		return pack.sinaState;
	}

	static void resetQqState(Interaction_cg pack) {
		pack.qqState = 0;
	}
}
