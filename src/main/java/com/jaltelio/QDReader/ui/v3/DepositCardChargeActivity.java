/*
 * Sets up a screen for choosing a charge amount and paying it. onCreate reads the "url" and "key"
 * intent extras, binds the amount tiles, the custom amount field and the pay and back buttons, and
 * seeds the payment options with a default fee of 50. It also highlights the matching tile and
 * shows either the stored account or a login prompt. The static accessors give other classes in
 * the package read and write access to the private payment object, which loadUrlWithAmount reads
 * when it builds the address to open.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader_C2851753.R;

public class DepositCardChargeActivity extends BaseActivity{
	
	/**
	 * The current charge selection; its total fee is what replaces the {amount} placeholder in
	 * loadUrlWithAmount.
	 */
	private com.jaltelio.QDReader.alipay.AlipayChargeOptions payment;
	/**
	 * The target address from the "url" extra; when it is null or empty, loadUrlWithAmount does
	 * nothing.
	 */
	public String url;
	public String key;
	
	TextView userText;
	TextView wushiAmount;
	TextView yibaiAmount;
	TextView qianAmount;
	TextView shiAmount;
	TextView sanshiAmount;
	TextView liangbaiAmount;
	TextView wubaiAmount;
	TextView coinsText;
	TextView qidianbiText;
	EditText otherAmount;
	Button payButton;
	Button backButton;
	private InputMethodManager inputMethodManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestFeature has to run before setContentView, otherwise Android throws once content
		// has been added.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Keeps the keyboard closed when the screen opens, even though the layout holds an
		// EditText.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		this.setContentView(R.layout.alipay_layout);
		
		url = getIntent().getStringExtra("url");
		key = getIntent().getStringExtra("key");
		
		userText = (TextView)findViewById(R.id.user);
		coinsText = (TextView)findViewById(R.id.sum);
		otherAmount = (EditText)findViewById(R.id.other);
		payButton = (Button)findViewById(R.id.pay);
		shiAmount = (TextView)findViewById(R.id.shi);
		sanshiAmount = (TextView)findViewById(R.id.sanshi);
		wushiAmount = (TextView)findViewById(R.id.wushi);
		yibaiAmount = (TextView)findViewById(R.id.yibai);
		liangbaiAmount = (TextView)findViewById(R.id.liangbai);
		wubaiAmount = (TextView)findViewById(R.id.wubai);
		qianAmount = (TextView)findViewById(R.id.yiqian);
		qidianbiText = (TextView)findViewById(R.id.qidianbi);
		backButton = (Button) findViewById(R.id.back);
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// The default selection before any tap is a fee of "50" for 5000 coins, so wushiAmount is
		// drawn as selected and each of the other six tiles is reset to the unselected background
		// and black text.
		payment = new com.jaltelio.QDReader.alipay.AlipayChargeOptions();
		payment.setBody("5000点");
		payment.setTotalFee("50");
		payment.setSubject("5000起点币");
		
		this.wushiAmount.setBackgroundResource(R.drawable.alipay_selected);
		this.wushiAmount.setTextColor(this.getResources().getColor(R.color.red));
		this.shiAmount.setBackgroundResource(R.drawable.add_sort_btn);
		this.sanshiAmount.setBackgroundResource(R.drawable.add_sort_btn);
		this.yibaiAmount.setBackgroundResource(R.drawable.add_sort_btn);
		this.liangbaiAmount.setBackgroundResource(R.drawable.add_sort_btn);
		this.wubaiAmount.setBackgroundResource(R.drawable.add_sort_btn);
		this.qianAmount.setBackgroundResource(R.drawable.add_sort_btn);
		this.shiAmount.setTextColor(this.getResources().getColor(R.color.black));
		this.sanshiAmount.setTextColor(this.getResources().getColor(R.color.black));
		this.yibaiAmount.setTextColor(this.getResources().getColor(R.color.black));
		this.liangbaiAmount.setTextColor(this.getResources().getColor(R.color.black));
		this.wubaiAmount.setTextColor(this.getResources().getColor(R.color.black));
		this.qianAmount.setTextColor(this.getResources().getColor(R.color.black));
		// The field is cleared before the text watcher is attached at the end of onCreate, so this
		// reset does not fire it.
		otherAmount.setText("");
		
		// Both summary lines render the amount in red through Html.fromHtml and start at the
		// 5000-coin default.
		coinsText.setText(Html.fromHtml("充值起点币: <font color='red'>5000</font>起点币"));
		qidianbiText.setText(Html.fromHtml("充值金额: <font color='red'>5000</font>起点币"));
		
		// The login prompt appears when the "SettingUserToken" setting is null or empty, or when
		// the token parses to an md5 field that is null or empty; otherwise that md5 field is
		// shown as the account.
		String userToken = ContentHelper.lookup(this.getDataAccess(), "SettingUserToken", "");
		if(userToken == null || userToken.length() == 0) {
			showUserPrompt();
		} else {
			com.jaltelio.QDReader.model.BookPackInfo userBook = com.jaltelio.QDReader.model.BookPackInfo.parse(userToken); 
			if(userBook.md5 == null || userBook.md5.length() == 0) {
				showUserPrompt();
			} else {
				userText.setText("充值账户:" + userBook.md5);
			}
		}
		
		// A single listener instance is shared by all seven amount tiles and both buttons.
		ChargeClickListener clickListener = new ChargeClickListener(this);
		this.shiAmount.setOnClickListener(clickListener);
		this.sanshiAmount.setOnClickListener(clickListener);
		this.wushiAmount.setOnClickListener(clickListener);
		this.yibaiAmount.setOnClickListener(clickListener);
		this.liangbaiAmount.setOnClickListener(clickListener);
		this.wubaiAmount.setOnClickListener(clickListener);
		this.qianAmount.setOnClickListener(clickListener);
		this.payButton.setOnClickListener(clickListener);
		this.backButton.setOnClickListener(clickListener);

		// Edits to the custom amount field go to a separate watcher, which is given this activity.
		otherAmount.addTextChangedListener(new DepositChargeTextWatcher(this));
	}

	/**
	 * Shown instead of the account name when no logged-in user token is stored.
	 */
	private void showUserPrompt() {
		userText.setText("充值账户:未登录，请先登录");
	}

	/**
	 * Example: with a url of "pay?fee={amount}" and a fee of "50", this opens "pay?fee=50".
	 * String.replace swaps every occurrence of the placeholder, and a url without it is opened
	 * unchanged.
	 */
	static void loadUrlWithAmount(DepositCardChargeActivity depositCardChargeActivity) {
		String url = depositCardChargeActivity.url;
		if(url == null || "".equals(url)) {
			return;
		}
		
		// The URL may carry an {amount} placeholder for the selected charge amount
		String amount = depositCardChargeActivity.payment.getTotalFee();
		if(url.contains("{amount}")) {
			url = url.replace("{amount}", amount);
		}
			
		depositCardChargeActivity.openUrl(url);
	}

	/**
	 * Replaces the whole payment object; static and package-visible so that code outside the
	 * activity can set the selection.
	 */
	static void setPayment(DepositCardChargeActivity depositCardChargeActivity,
			com.jaltelio.QDReader.alipay.AlipayChargeOptions charge) {
		depositCardChargeActivity.payment = charge;
	}

	/**
	 * Returns the live payment object itself, so changes made through it affect what
	 * loadUrlWithAmount reads.
	 */
	static com.jaltelio.QDReader.alipay.AlipayChargeOptions getPayment(DepositCardChargeActivity depositCardChargeActivity) {
		return depositCardChargeActivity.payment;
	}
}
