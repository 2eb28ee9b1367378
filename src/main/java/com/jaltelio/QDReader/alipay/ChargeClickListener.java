package com.jaltelio.QDReader.alipay;

import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader_C2851753.R;

/**
 * The preset amounts (10 to 1000 yuan), the pay button and the back button of the charge screen.
 */
final class ChargeClickListener implements View.OnClickListener {

	final AlipayChargeActivity activity;

	ChargeClickListener(AlipayChargeActivity activity) {
		this.activity = activity;
	}

	static void clearSelection(AlipayChargeActivity activity) {
		TextView[] views = { activity.shiView, activity.sanShiView, activity.wuShiView, activity.yiBaiView,
				activity.liangBaiView, activity.wuBaiView, activity.yiQianView };
		for (TextView view : views) {
			view.setBackgroundResource(R.drawable.add_sort_btn);
			view.setTextColor(activity.getResources().getColor(R.color.black));
		}
	}

	private void select(TextView view, int yuan) {
		clearSelection(activity);
		view.setBackgroundResource(R.drawable.alipay_selected);
		view.setTextColor(activity.getResources().getColor(R.color.red));
		activity.otherAmountEdit.setText("");
		setAmount(activity, yuan);
	}

	/** Makes yuan the amount charged (1 yuan buys 100 书币) and shows it; a preset or a typed amount. */
	static void setAmount(AlipayChargeActivity activity, int yuan) {
		AlipayChargeOptions options = new AlipayChargeOptions();
		options.setBody(yuan * 100 + "点");
		options.setTotalFee(String.valueOf(yuan));
		options.setSubject(yuan * 100 + "书币");
		AlipayChargeActivity.setChargeItem(activity, options);
		activity.sumView.setText(Html.fromHtml("充值书币: <font color='red'>" + yuan * 100 + "</font>" + "书币"));
		activity.amountView.setText(Html.fromHtml("充值金额: <font color='red'>" + yuan + "</font>" + "元"));
	}

	@Override
	public final void onClick(View v) {
		if (v == activity.shiView) {
			select(activity.shiView, 10);
		} else if (v == activity.sanShiView) {
			select(activity.sanShiView, 30);
		} else if (v == activity.wuShiView) {
			select(activity.wuShiView, 50);
		} else if (v == activity.yiBaiView) {
			select(activity.yiBaiView, 100);
		} else if (v == activity.liangBaiView) {
			select(activity.liangBaiView, 200);
		} else if (v == activity.wuBaiView) {
			select(activity.wuBaiView, 500);
		} else if (v == activity.yiQianView) {
			select(activity.yiQianView, 1000);
		} else if (v == activity.payButton) {
			AlipayChargeOptions options = AlipayChargeActivity.getChargeItem(activity);
			String fee = options == null ? null : options.getTotalFee();
			int yuan = 0;
			try {
				yuan = Integer.parseInt(fee);
			} catch (Exception e) {
				yuan = 0;
			}
			if (yuan <= 0) {
				Toast.makeText(activity, "请输入正确的充值金额", Toast.LENGTH_SHORT).show();
				return;
			}
			AlipayChargeActivity.createOrder(activity);
		} else if (v == activity.backButton) {
			activity.finish();
		}
	}
}
