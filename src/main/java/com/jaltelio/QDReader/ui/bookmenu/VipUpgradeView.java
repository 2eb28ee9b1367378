/*
 * Builds the VIP upgrade panel: it inflates its layout into itself, loads an info page in the web
 * view, and on creation shows a progress dialog while LoadCallback runs in the background through
 * the activity. The charge, upgrade and close controls share one click listener. startUpgrade runs
 * UpgradeCallback the same way under its own dialog, and updateButtons styles the upgrade button
 * from the JSON in result. Both jobs share one UpgradeRequest, made on first need.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.support.UpgradeRequest;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.view.BookStore_UserCenter_Profile;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class VipUpgradeView extends LinearLayout {
	BookStore_UserCenter_Profile profile;
	BaseActivity activity;
	LayoutInflater inflater;
	LinearLayout.LayoutParams layoutParams;
	public LinearLayout rootLayout;
	WebView webView;
	LinearLayout chargeLayout, updateLayout;
	ImageView cancelImage;
	TextView chargeText, updateText;
	UpgradeRequest request;
	public ProgressDialog upgradeDialog, loadDialog;
	JSONObject result;
	JSONObject userInfo;
	long firstTime = 0, lastTime = 0;

	private android.view.View.OnClickListener clickListener = new UpgradeClickListener(
			this);
	Handler handler = new PraiseDialogHandler(this);

	/**
	 * Does nothing while an upgrade dialog is showing, so repeated taps cannot start a second job;
	 * the dialog cannot be cancelled by the user, and the request is tracked with the current user
	 * id.
	 */
	static void startUpgrade(VipUpgradeView vipUpgradeView) {

		if ((vipUpgradeView.upgradeDialog == null)
				|| !vipUpgradeView.upgradeDialog.isShowing()) {
			vipUpgradeView.upgradeDialog = ProgressDialog.show(
					vipUpgradeView.activity, null, "正在升级，请稍候...\n"
							+ vipUpgradeView.activity.getRandomQuote(), true,
					false);

			if (vipUpgradeView.request == null) {
				vipUpgradeView.request = new UpgradeRequest(
						vipUpgradeView.activity);
			}

			vipUpgradeView.activity.runInBackground(new UpgradeCallback(
					vipUpgradeView));
			vipUpgradeView.activity.trackEvent("VIPDialog", "", "",
					"GetUpgrade", "", vipUpgradeView.activity.app.userId);
		}
	}

	public VipUpgradeView(Context context,
			BookStore_UserCenter_Profile profile) {
		super(context);

		// The context must be a BaseActivity or this cast throws; dialogs, background work and
		// resources all go through it.
		activity = (BaseActivity) context;
		this.profile = profile;

		inflater = LayoutInflater.from(activity);
		rootLayout = (LinearLayout) inflater.inflate(
				R.layout.vip_upgrade_layout, null);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(rootLayout, layoutParams);

		cancelImage = (ImageView) rootLayout.findViewById(R.id.cancel_img);
		webView = (WebView) rootLayout
				.findViewById(R.id.vip_upgrade_webview);
		webView
				.loadUrl("http://api.novel.example/VipUpgrade.htm");

		chargeLayout = (LinearLayout) rootLayout
				.findViewById(R.id.charge_layout);
		updateLayout = (LinearLayout) rootLayout
				.findViewById(R.id.update_layout);
		chargeText = (TextView) rootLayout.findViewById(R.id.charge_text);
		updateText = (TextView) rootLayout.findViewById(R.id.update_text);
		userInfo = this.profile.userInfo;
		if ((loadDialog == null) || !loadDialog.isShowing()) {
			loadDialog = ProgressDialog.show(activity, null, new StringBuilder(
					String.valueOf(activity.getRandomQuote())).append("")
					.toString(), true, false);

			if (request == null) {
				request = new UpgradeRequest(activity);
			}

			activity.runInBackground(new LoadCallback(this));
		}

		chargeLayout.setOnClickListener(clickListener);
		updateLayout.setOnClickListener(clickListener);
		cancelImage.setOnClickListener(clickListener);
	}

	public final void updateButtons() {
		try {
			// result must already be set. A missing key throws JSONException, which is printed and
			// leaves the button as it was.
			int result_code = result.getInt("Result");
			String message = result.getString("Message");

			String s = (new StringBuilder("result==")).append(result_code)
					.toString();
			s = (new StringBuilder("message==")).append(message).toString();
			// Code -8 greys the button and makes it unclickable; 0 and every other code leave it
			// orange and clickable, and the message becomes its text in each case.
			switch (result_code) {
			case 0:
				updateLayout.setBackgroundColor(activity.getResources()
						.getColor(R.color.deep_orange));
				updateText.setText((new StringBuilder(String.valueOf(message))
						.toString()));
				updateLayout.setClickable(true);
				break;

			case -8:
				updateLayout.setBackgroundColor(activity.getResources()
						.getColor(R.color.gray));
				updateText.setText((new StringBuilder(String.valueOf(message))
						.toString()));
				updateLayout.setClickable(false);
				break;

			default:
				updateLayout.setBackgroundColor(activity.getResources()
						.getColor(R.color.deep_orange));
				updateText.setText((new StringBuilder(String.valueOf(message))
						.toString()));
				updateLayout.setClickable(true);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
