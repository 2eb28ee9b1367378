package com.jaltelio.QDReader.ui.v3;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.alipay.AlipayChargeOptions;
import com.jaltelio.QDReader_C2851753.R;

/**
 * Serves the preset amount buttons, the pay button and the back button of the deposit card
 * screen. A preset becomes the current payment, is highlighted, and clears the typed amount; one
 * yuan buys 100 coins.
 */
final class ChargeClickListener implements View.OnClickListener {
	final DepositCardChargeActivity activity;

	ChargeClickListener(DepositCardChargeActivity activity) {
		this.activity = activity;
	}

	private void selectAmount(TextView selected, int amount) {
		int coins = amount * 100;
		AlipayChargeOptions payment = new AlipayChargeOptions();
		payment.setBody(coins + "点");
		payment.setTotalFee(String.valueOf(amount));
		payment.setSubject(coins + "起点币");
		DepositCardChargeActivity.setPayment(activity, payment);
		TextView[] presets = { activity.shiAmount, activity.sanshiAmount, activity.wushiAmount,
				activity.yibaiAmount, activity.liangbaiAmount, activity.wubaiAmount, activity.qianAmount };
		for (int i = 0; i < presets.length; i++) {
			if (presets[i] == selected) {
				presets[i].setBackgroundResource(R.drawable.alipay_selected);
				presets[i].setTextColor(activity.getResources().getColor(R.color.red));
			} else {
				presets[i].setBackgroundResource(R.drawable.add_sort_btn);
				presets[i].setTextColor(activity.getResources().getColor(R.color.black));
			}
		}
		activity.otherAmount.setText("");
		activity.coinsText.setText(Html.fromHtml("充值起点币: <font color='red'>" + coins + "</font>起点币"));
		activity.qidianbiText.setText(Html.fromHtml("充值金额: <font color='red'>" + coins + "</font>起点币"));
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		if (id == R.id.shi) {
			selectAmount(activity.shiAmount, 10);
		} else if (id == R.id.sanshi) {
			selectAmount(activity.sanshiAmount, 30);
		} else if (id == R.id.wushi) {
			selectAmount(activity.wushiAmount, 50);
		} else if (id == R.id.yibai) {
			selectAmount(activity.yibaiAmount, 100);
		} else if (id == R.id.liangbai) {
			selectAmount(activity.liangbaiAmount, 200);
		} else if (id == R.id.wubai) {
			selectAmount(activity.wubaiAmount, 500);
		} else if (id == R.id.yiqian) {
			selectAmount(activity.qianAmount, 1000);
		} else if (id == R.id.pay) {
			DepositCardChargeActivity.loadUrlWithAmount(activity);
		} else if (id == R.id.back) {
			activity.finish();
		}
	}
}
