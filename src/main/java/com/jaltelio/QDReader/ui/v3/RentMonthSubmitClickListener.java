package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.bookmenu.ChargeMainActivity;
import com.jaltelio.QDReader_C2851753.R;

final class RentMonthSubmitClickListener implements View.OnClickListener
{
   final RentMonthActivity activity;

   RentMonthSubmitClickListener(RentMonthActivity activity)
   {
	   this.activity = activity;
   }

   public final void onClick(View view)
   {
	   // Only the submit button and the charge link are handled; clicks on other views do nothing.
	   if (view.getId() == R.id.btnSubmit)
	   {
		   RentMonthActivity.submitResult(activity);
			return;
	   }
	   if (view.getId() == R.id.txtCharge)
		{
			Intent intent = new Intent(activity, ChargeMainActivity.class);
			intent.putExtra("Source", "BuyChapter");
			activity.startActivity(intent);
			// Finishing after the charge screen starts removes this screen from the back stack.
			activity.finish();
		}
   }
}
