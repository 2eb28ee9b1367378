/*
 * Handles clicks inside a BuyUnitView. The charge button or charge text opens ChargeMainActivity,
 * tagged with a "Source" extra of "BuyChapter". The buy-chapter button starts the batch subscribe
 * confirmation, and other ids are ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.bookmenu.ChargeMainActivity;
import com.jaltelio.QDReader_C2851753.R;

final class ChargeClickListener implements android.view.View.OnClickListener {
	final BuyUnitView owner;
	
	ChargeClickListener(BuyUnitView view) {
		owner = view;
	}
	
	public void onClick(View v) {
		if (v.getId() == R.id.btnCharge || v.getId() == R.id.txtCharge) {// 充值
			Intent intent = new Intent(owner.buyActivity, ChargeMainActivity.class);
			intent.putExtra("Source", "BuyChapter");
			owner.buyActivity.startActivity(intent);
		} else if (v.getId() == R.id.btnBuyChapter) {
			BuyUnitView.confirmBatchSubscribe(owner);
		}
	}
}
