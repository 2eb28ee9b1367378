/*
 * Dispatches clicks on ReadStyleActivity's rows by view id: font size opens its dialog, and
 * background and line spacing show dialogs 2 and 0.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class ReadStyleClickListener implements View.OnClickListener
{
	final ReadStyleActivity activity;

	ReadStyleClickListener(ReadStyleActivity activity)
	{
		this.activity = activity;
	}

	 public final void onClick(View view)
	 {
		 if (view.getId() == R.id.font_size)
		 {
			 ReadStyleActivity.openFontSizeDialog(activity);
			 return;
		 }

		 if (view.getId() == R.id.bg)
		 {
			 activity.showDialog(2);
			 return;
		 }
		 if (view.getId() == R.id.bg_color)
		 {
			 // Both color rows share one dialog; the flag is true for font color and false for
			 // background.
			 activity.showColorDialog(false);
			 return;
		 }
		 if (view.getId() == R.id.font_color)
		 {
			 activity.showColorDialog(true);
			 return;
		 }
		 if (view.getId() == R.id.font_set)
		 {
			 activity.showFontDialog();
			 return;
		 }
		 if (view.getId() == R.id.line_spacing)
		 {
			 activity.showDialog(0);
			 return;
		 }
		 // Any id matched by none of these checks does nothing.
		 if (view.getId() == R.id.btnBack)
		   activity.finish();
	 }
}
