/*
 * Handles a click on the getSaleNumText tab. It restyles that text, switches the sort type to 2
 * and reloads the books, then resets the other tabs.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.Color;
import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class CategoryTabClickListener implements View. OnClickListener
{

	CategoryTabClickListener(BookStorePage page)
	{
		owner = page;
	}

	public final void onClick(View view)
	{
		BookStorePage.getSaleNumText(owner).setBackgroundResource(R.drawable.v3_main_category_btn);
		BookStorePage.getSaleNumText(owner).setTextColor(Color.BLACK);
		// This check skips the reload when sort type 2 is already set, as on a second click.
		if (!BookStorePage.getPageParams(owner).getSortType().equals("2"))
		{
			BookStorePage.getPageParams(owner).setSortType("2");
			owner.refreshBooks();
		}
		BookStorePage.resetOtherTabs(owner, "0");
	}

	final BookStorePage owner;
}
