/*
 * Routes clicks on the buy-chapter panel to its owning BuyChapterView according to the clicked
 * view's id. Buy buttons open dialogs through the view's static helpers. The charge link starts
 * ChargeMainActivity with a Source extra. The auto-buy text flips the owner's checkbox, and the
 * update-notify text toggles notifications.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.bookmenu.ChargeMainActivity;
import com.jaltelio.QDReader_C2851753.R;

final class BuyChapterClickListener implements View.OnClickListener {
	final BuyChapterView owner;
BuyChapterClickListener(BuyChapterView view){ owner = view;}
@Override
public final void onClick(final View view){
	
	switch(view.getId()){
	case R.id.btnBuyChapterForward:
		BuyChapterView.showSubscribeCountDialog(owner);
		break;
	// The some-chapter and single-chapter buttons both open the same batch-buy dialog.
	case R.id.btnBuySomeChapter:
		BuyChapterView.showBatchBuyDialog(owner);
		break;
	case R.id.btnBuyChapter:
		BuyChapterView.showBatchBuyDialog(owner);
		break;
	case R.id.btnBuyAllChapter:
		BuyChapterView.showBuyAllDialog(owner);
		break;
	case R.id.txtCharge:
		Intent intent = new Intent(owner.activity, ChargeMainActivity.class);
		intent.putExtra("Source", "BuyChapter");
		owner.activity.startActivity(intent);
		break;
	case R.id.buychapter_main_autobuy_txt:
		owner.autoBuyCheck.setChecked(!owner.autoBuyCheck.isChecked());
		break;
	case R.id.buychapter_main_updatenotify_txt:
		BuyChapterView.toggleUpdateNotify(owner);
		break;
	default:
		break;
	}
}}
