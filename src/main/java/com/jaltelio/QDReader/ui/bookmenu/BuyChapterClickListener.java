/*
 * Routes clicks on the buy-chapter screen, by view id, to actions of the BuyChapterActivity it
 * holds. These actions open charge screens, show the batch, buy-all or forward-subscribe dialogs,
 * toggle selection and settings, or leave the screen. Ids not listed fall to the default case and
 * do nothing.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class BuyChapterClickListener implements android.view.View.OnClickListener
{
	BuyChapterClickListener( BuyChapterActivity buychapteractivity ) {
		buyChapterActivity = buychapteractivity;
	}

	public final void onClick( View view ) {
		switch( view.getId() )
		{
		case R.id.txtCharge:
            Intent gcapi = new Intent(buyChapterActivity, ChargeMainActivity.class);
            // Source BuyChapter tells the charge screen where it was opened from; the event is
            // tracked after the screen is started.
            gcapi.putExtra("Source", "BuyChapter");
            buyChapterActivity.startActivity(gcapi);
            buyChapterActivity.trackEvent("BuyChapterView", "", "", "GetCharge", "", buyChapterActivity.app.userId);
            break;
		// Both buttons open the same batch-buy dialog.
		case R.id.btnBuySomeChapter:
		case R.id.btnBuyChapter:
			BuyChapterActivity.showBatchBuyDialog( buyChapterActivity );
			break;
		case R.id.btnBuyAllChapter:
			BuyChapterActivity.showBuyAllDialog(buyChapterActivity);
			break;
		case R.id.btnBuyChapterForward:
			BuyChapterActivity.showForwardSubscribeDialog(buyChapterActivity);
			break;
		case R.id.txtCharge_iap:
			Intent chargeIntent = new Intent(buyChapterActivity, IAPActivity.class);
	        buyChapterActivity.startActivity(chargeIntent);
			
			break;
		case R.id.buychapter_main_autobuy_txt:
			// Tapping the label flips the auto-buy checkbox to the opposite of its current state.
			buyChapterActivity.autoBuyCheck.setChecked(!buyChapterActivity.autoBuyCheck.isChecked());
			break;
		case R.id.btnSelectAll:
			BuyChapterActivity.toggleSelectAll(buyChapterActivity); break;
		case R.id.btnBack:
			Intent _i = buyChapterActivity.getIntent();
			// The incoming intent is returned as the result data.
			buyChapterActivity.setResult(Activity.RESULT_CANCELED, _i);
			// Finishing after setResult hands RESULT_CANCELED and the original intent back to the
			// caller.
			buyChapterActivity.finish();
			break;
		case R.id.buychapter_main_updatenotify_txt:
			BuyChapterActivity.toggleUpdateNotify(buyChapterActivity);
			break;
		default:
			break;
		}
	}

	final BuyChapterActivity buyChapterActivity;
}
