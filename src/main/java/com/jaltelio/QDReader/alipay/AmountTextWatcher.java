package com.jaltelio.QDReader.alipay;

import android.text.Editable;
import android.text.TextWatcher;

import com.jaltelio.QDReader_C2851753.R;

/**
 * A typed amount (yuan) replaces the preset choice: 1 yuan buys 100 书币.
 */
final class AmountTextWatcher implements TextWatcher {

	final AlipayChargeActivity activity;

	AmountTextWatcher(AlipayChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String text = s.toString().trim();
		if (text.length() == 0) {
			return;
		}
		int yuan;
		try {
			yuan = Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return;
		}
		ChargeClickListener.clearSelection(activity);
		ChargeClickListener.setAmount(activity, yuan);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
