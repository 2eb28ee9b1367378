/*
 * Keeps the coin-recharge screen in step with the custom amount typed into the activity's
 * otherAmount field. After each edit it turns the amount into a coin count and shows it in two
 * labels. It copies the amount into the activity's payment object as total fee, body and subject.
 * It also resets the four preset amount buttons to one shared background.
 */
package com.jaltelio.QDReader.ui.v3;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

import com.jaltelio.QDReader_C2851753.R;

final class DepositChargeTextWatcher implements TextWatcher {
    final DepositCardChargeActivity activity;

    DepositChargeTextWatcher(DepositCardChargeActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
        // Any text that starts with a zero is wiped, whether it is "0" or "05". Clearing is itself
        // an edit, so onTextChanged runs again on the empty text and resets the coin label.
        if (s.toString().startsWith("0")) {
            s.clear();
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The amount is read from the activity's field, not from the callback's own text argument.
        String amount = this.activity.otherAmount.getText().toString();
        if (amount == null || "".equals(amount)) {
            this.activity.coinsText.setText("充值阅读币:");
            return;
        }
        // Each unit of amount is worth 100 coins, so "30" gives 3000. The payment total fee keeps
        // the raw text "30".
        int coins = Integer.parseInt(amount) * 100;
        this.activity.coinsText.setText(Html.fromHtml("充值阅读币: <font color='red'>" + coins + "</font>阅读币"));
        this.activity.qidianbiText.setText(Html.fromHtml("充值金额: <font color='red'>" + coins + "</font>阅读币"));
        DepositCardChargeActivity.getPayment(this.activity).setBody(new StringBuilder(String.valueOf(coins)).append("点").toString());
        DepositCardChargeActivity.getPayment(this.activity).setTotalFee(amount);
        DepositCardChargeActivity.getPayment(this.activity).setSubject(new StringBuilder(String.valueOf(coins)).append("阅读币").toString());
        // All four preset buttons get the same background once a custom amount is entered.
        this.activity.shiAmount.setBackgroundResource(R.drawable.add_sort_btn);
        this.activity.sanshiAmount.setBackgroundResource(R.drawable.add_sort_btn);
        this.activity.wushiAmount.setBackgroundResource(R.drawable.add_sort_btn);
        this.activity.yibaiAmount.setBackgroundResource(R.drawable.add_sort_btn);
    }
}
