/*
 * Runs a coin top-up screen: the user picks an amount, an order is requested from a pay server,
 * and the signed order is passed to AlipayPayer. onCreate builds the views, preselects the 50
 * option (5000 coins) and wires one ChargeClickListener to every amount view and both buttons.
 * createOrder checks login and the partner and seller config, shows a progress dialog and hands an
 * OrderCreateTask to runInBackground. requestTrade fetches content and sign, and handleTradeResult
 * turns them into an order string and starts payment. AlipayResultHandler later parses the pay
 * result, which can lead to sendPayCallback; sign, content, chargeItem and both dialogs are state
 * shared across these steps.
 */
package com.jaltelio.QDReader.alipay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.model.AlipayAccountConfig;
import com.jaltelio.QDReader.model.BookPackInfo;
import com.jaltelio.QDReader.stat.HttpUtil;
import com.jaltelio.QDReader.support.ConfigLoader;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.View;

public class AlipayChargeActivity extends BaseActivity{
	public String url;

	/**
	 * Filled by AlipayResultHandler from the parsed pay result, then posted by sendPayCallback;
	 * both stay null until a pay result arrives.
	 */
	String sign;
	String content;

	private ProgressDialog payDialog = null;
	/**
	 * Bound to this activity so order, trade and pay messages come back to it; also passed to
	 * AlipayPayer.pay as the target for the result.
	 */
	private Handler handler = new AlipayResultHandler(this);
	/**
	 * Order-creation progress dialog; dismissProgressDialog nulls it, so calling dismiss twice
	 * does nothing the second time.
	 */
	ProgressDialog progressDialog2;
	/**
	 * Current amount selection; requestTrade reads subject, body and fee from it, and
	 * setChargeItem replaces it.
	 */
	private AlipayChargeOptions chargeItem;
	LinearLayout layout;
	TextView userView;
	TextView sumView;
	TextView amountView;
	EditText otherAmountEdit;
	Button payButton;
	TextView shiView;
	TextView sanShiView;
	TextView wuShiView;
	TextView yiBaiView;
	TextView liangBaiView;
	TextView wuBaiView;
	TextView yiQianView;
	Button backButton;
	private InputMethodManager inputMethodManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         // Window features must be requested before setContentView, or requestFeature throws.
         getWindow().requestFeature(Window.FEATURE_NO_TITLE);// 设置无标题
         getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
         getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                 WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.alipay_layout);
  		LoginChecker loginChecker = new LoginChecker(this);
		loginChecker.check();
		url = getIntent().getStringExtra("url");
		layout = (LinearLayout) findViewById(R.id.layout);
		layout.setVisibility(View.VISIBLE);

		userView = (TextView)findViewById(R.id.user);
		sumView = (TextView)findViewById(R.id.sum);
		amountView = (TextView)findViewById(R.id.qidianbi);
		otherAmountEdit = (EditText)findViewById(R.id.other);
		payButton = (Button)findViewById(R.id.pay);
		shiView = (TextView)findViewById(R.id.shi);
		sanShiView = (TextView)findViewById(R.id.sanshi);
		wuShiView = (TextView)findViewById(R.id.wushi);
		yiBaiView = (TextView)findViewById(R.id.yibai);
		liangBaiView = (TextView)findViewById(R.id.liangbai);
		wuBaiView = (TextView)findViewById(R.id.wubai);
		yiQianView = (TextView)findViewById(R.id.yiqian);
		backButton = (Button)findViewById(R.id.back);
		inputMethodManager  = (InputMethodManager)AlipayChargeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Default selection is fee 50 for 5000 coins, matching the highlighted wuShiView and the
		// summary texts set below.
		chargeItem = new AlipayChargeOptions();
		chargeItem.setBody("5000点");
		chargeItem.setTotalFee("50");
		chargeItem.setSubject("5000书币");

		// Highlight only the default option and reset every other option to the plain background
		// and black text.
		wuShiView.setBackgroundResource(R.drawable.alipay_selected);
		wuShiView.setTextColor(getResources().getColor(R.color.red));
		shiView.setBackgroundResource(R.drawable.add_sort_btn);
		sanShiView.setBackgroundResource(R.drawable.add_sort_btn);
		yiBaiView.setBackgroundResource(R.drawable.add_sort_btn);
		liangBaiView.setBackgroundResource(R.drawable.add_sort_btn);
		wuBaiView.setBackgroundResource(R.drawable.add_sort_btn);
		yiQianView.setBackgroundResource(R.drawable.add_sort_btn);
		shiView.setTextColor(getResources().getColor(R.color.black));
		sanShiView.setTextColor(getResources().getColor(R.color.black));
		yiBaiView.setTextColor(getResources().getColor(R.color.black));
		liangBaiView.setTextColor(getResources().getColor(R.color.black));
		wuBaiView.setTextColor(getResources().getColor(R.color.black));
		yiQianView.setTextColor(getResources().getColor(R.color.black));
		otherAmountEdit.setText("");
		sumView.setText(Html.fromHtml("充值书币: <font color='red'>" + "5000" +"</font>"+"书币"));
		amountView.setText(Html.fromHtml("充值金额: <font color='red'>" + "5000" +"</font>"+"书币"));

		// The stored token is parsed into a BookPackInfo whose md5 is shown as the account; an
		// empty token or an empty md5 calls requireLogin instead.
		String tokenAsString = ContentHelper.lookup(getDataAccess(), "SettingUserToken", "");
    	if (tokenAsString != null && tokenAsString.length() != 0) {
    		BookPackInfo bookpack = BookPackInfo.parse(tokenAsString);
    		if (bookpack.md5 != null && bookpack.md5.length() != 0) {
    			userView.setText("充值账户:"+bookpack.md5);
    		} else {
    			requireLogin();
    		}
    	} else {
    		requireLogin();
    	}
    	ChargeClickListener chargeClickListener = new ChargeClickListener(this);
    	shiView.setOnClickListener(chargeClickListener);
    	sanShiView.setOnClickListener(chargeClickListener);
    	wuShiView.setOnClickListener(chargeClickListener);
    	yiBaiView.setOnClickListener(chargeClickListener);
    	liangBaiView.setOnClickListener(chargeClickListener);
    	wuBaiView.setOnClickListener(chargeClickListener);
    	yiQianView.setOnClickListener(chargeClickListener);
    	payButton.setOnClickListener(chargeClickListener);
    	backButton.setOnClickListener(chargeClickListener);
    	otherAmountEdit.addTextChangedListener(new AmountTextWatcher(this));
    }

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity; other keys return false without calling super, so they are
        // reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

	@Override
    public void onDestroy(){
        super.onDestroy();
        Log.v("BookApp_Alipay", "onDestroy");
        try {
			payDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Does nothing unless the login check passes; a missing config, or an empty partnerId or
	 * sellerId, shows a message instead of creating an order.
	 */
	static void createOrder(AlipayChargeActivity activity) {
		LoginChecker loginChecker = new LoginChecker(activity);
		if (loginChecker.check()) {
			boolean isPartnerValid;

			AlipayAccountConfig alipayAccountConfig = ConfigLoader
					.createAlipayConfig();

			if (alipayAccountConfig != null) {
				String partner = alipayAccountConfig.partnerId;
				String seller = alipayAccountConfig.sellerId;
				isPartnerValid = (partner != null && partner.length() > 0)
						&& (seller != null && seller.length() > 0);
			} else {
				isPartnerValid = false;
			}

			if (!isPartnerValid) {
				AlipayDialogHelper
						.showMessage(
								activity,
								"提示",
								"缺少partner或者seller，请在src/com/alipay/android/appDemo4/PartnerConfig.java中增加。",
								R.drawable.infoicon);
			} else {
				// The dialog is indeterminate and not cancelable, so it stays until message 0 or
				// handleTradeResult dismisses it.
				activity.progressDialog2 = ProgressDialog
						.show(activity, "", "正在生成订单,请稍候...\n" + activity.getRandomQuote(),
								true, false);

				activity.runInBackground(new OrderCreateTask(activity));
			}
		}
	}

	/**
	 * Builds the order string from the server's trade data, for example content "a%3Db" and sign
	 * "x+y" give a=b&sign="x%2By"&sign_type="RSA".
	 */
	static void handleTradeResult(AlipayChargeActivity activity, TradeResult tradeResult) {
		try {
			if (tradeResult == null) {
				activity.dismissProgressDialog();
				Toast.makeText(activity, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
			} else {
				// A null sign becomes empty, so the order still carries an empty sign field.
				String sign = tradeResult.sign != null ? (String) tradeResult.sign : "";
		        String orderInfo = URLDecoder.decode((String) tradeResult.content, "utf-8") + "&sign=\"" + URLEncoder.encode(sign, "utf-8") + "\"&sign_type=\"RSA\"";

		        // On success the order dialog is replaced by a paying dialog that
		        // AlipayResultHandler closes when the result arrives; on failure both dialogs are
		        // closed.
		        boolean paySucc = new AlipayPayer().pay(orderInfo, activity.handler, activity);
		        if (paySucc) {
		        	activity.dismissPayDialog();
		        	activity.dismissProgressDialog();
					activity.payDialog = AlipayDialogHelper.showProgress(activity, "正在支付");
		        } else {
		        	activity.dismissPayDialog();
		        	activity.dismissProgressDialog();
		        }

			}
		}
		catch (Exception e) {
			// Decode, encode or payer errors end here with the same toast as a null result.
			Toast.makeText(activity, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
		}
	}

	final void dismissProgressDialog() {
		if (progressDialog2 != null) {
			progressDialog2.dismiss();
			progressDialog2 = null;
		}
	}

	final void dismissPayDialog() {
		try {
			if (payDialog != null) {
				payDialog.dismiss();
				payDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a TradeResult only when the response parses as JSON with Result 0; a null response,
	 * another Result or a parse error yields null.
	 */
	final TradeResult requestTrade() {
		String url = "https://pay.bookapp.example/Alipay/Trade.ashx?subject="
				+ chargeItem.getSubject() + "&body=" + chargeItem.getBody()
				+ "&total_fee=" + chargeItem.getTotalFee();
		String result = HttpUtil.getString(this, url);
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);
				// optInt gives 0 when Result is absent, so a reply without that key also counts as
				// success.
				if (json.optInt("Result") == 0) {
					String content = json.optString("Content");
					String sign = json.optString("Sign");
					// Message 0 makes the handler close the order progress dialog.
					handler.sendEmptyMessage(0);
					return new TradeResult(content, sign);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Posts the HTML-escaped sign and content from the last pay result; the success toast appears
	 * only when the reply's Result is 0 or absent, and nothing is shown otherwise.
	 */
	static void sendPayCallback(AlipayChargeActivity activity) {
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>(2);
		pairs.add(new BasicNameValuePair("sign", TextUtils.htmlEncode(activity.sign)));
		pairs.add(new BasicNameValuePair("content", TextUtils.htmlEncode(activity.content)));
		String result = HttpUtil.postString(activity, "https://pay.bookapp.example/Alipay/CallBack.ashx", pairs);
		if (result != null) {
			Log.v("BookApp_Alipay", "defrayComplete-CallBack-Res:" + result);
			try {
				JSONObject json = new JSONObject(result);
				if (json.optInt("Result") == 0)
					Toast.makeText(activity, "支付成功,5分钟内到账,稍后请刷新账户查看余额", Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Static accessors let the package's helper classes read and replace the selection and reach
	 * the handler.
	 */
	static AlipayChargeOptions getChargeItem(AlipayChargeActivity activity) {
		return activity.chargeItem;
	}

	static Handler getHandler(AlipayChargeActivity activity) {
		return activity.handler;
	}

	static void setChargeItem(AlipayChargeActivity activity, AlipayChargeOptions options) {
		activity.chargeItem = options;
	}
}
