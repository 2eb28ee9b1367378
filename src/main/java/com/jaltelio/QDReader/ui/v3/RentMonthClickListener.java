/*
 * Handles a tap on one rental-term radio button in RentMonthActivity. It first resets every button
 * in radioButtons, then marks the tapped one as selected. Next it fills the price and expiry lines
 * from the JSON tag on that button. Last, it shows or hides the submit button, depending on the
 * user's balance.
 */
package com.jaltelio.QDReader.ui.v3;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.RadioButton;

import com.jaltelio.QDReader.support.DateFormatter;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONObject;

final class RentMonthClickListener implements View.OnClickListener {
    final RentMonthActivity activity;

    RentMonthClickListener(final RentMonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The loop only leaves through the i >= size branch, which runs once, after every listed
        // button has been unchecked and given the unselected look.
        for (int i = 0; ; i++) {
            if (i >= activity.radioButtons.size()) {
                RadioButton button = (RadioButton) view;
                // If the tapped button is in radioButtons, the loop has just unchecked it, so this
                // branch checks it again.
                if (button.isChecked()) {
                    button.setChecked(false);
                } else {
                    button.setChecked(true);
                }
                button.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.v3_rent_month_radio_bg_selected));
                // The padding matches the unselected buttons, so switching backgrounds keeps the
                // text in place.
                button.setPadding(activity.dpToPx(40.0F), activity.dpToPx(5.0F), activity.dpToPx(5.0F), activity.dpToPx(5.0F));
                // The tag must be a JSONObject set on the button; a missing tag makes tag.has
                // throw NullPointerException.
                JSONObject tag = (JSONObject) button.getTag();
                // With AddAmount, the expiry shown is the activity's stored expiredTime; without
                // it, the term is counted from the current time.
                if (tag.has("AddAmount")) {
                    activity.priceText.setText(Html.fromHtml("所需：<font color='red'>" + tag.optInt("Price", 0) + "</font> 点"));
                    activity.expireText.setText(Html.fromHtml("到期时间：<font color='red'>" + DateFormatter.formatDate(activity.expiredTime) + "</font>"));
                } else {
                    activity.priceText.setText(Html.fromHtml("所需：<font color='red'>" + tag.optInt("Price", 0) + "</font> 点"));
                    // 30 days from now
                    activity.expireText.setText(Html.fromHtml("到期时间：<font color='red'>" + DateFormatter.formatDate(System.currentTimeMillis() + 2592000000L) + "</font>"));
                }
                activity.submitButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.v3_bookstore_showbook_unit_buy));
                activity.submitButton.setTextColor(Color.WHITE);
                // A tag without Price counts as 0. A short balance hides the button and
                // replaces the expiry line with a top-up notice.
                if (activity.balance < tag.optInt("Price", 0)) {
                    // Example: a balance of 80 with Price 100 hides the button, while a balance of
                    // 100 with Price 100 keeps it.
                    activity.submitButton.setVisibility(View.GONE);
                    activity.expireText.setText("阅币不足,请先充值");
                    activity.expireText.setTextSize(18.0F);
                    return;
                }
                // VISIBLE restores the button after an earlier short-balance click.
                activity.submitButton.setVisibility(View.VISIBLE);
                return;
            }
            RadioButton button = (RadioButton) activity.radioButtons.get(i);
            button.setChecked(false);
            button.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.v3_rent_month_radio_bg_unselect));
            button.setPadding(activity.dpToPx(40.0F), activity.dpToPx(5.0F), activity.dpToPx(5.0F), activity.dpToPx(5.0F));
        }
    }
}
