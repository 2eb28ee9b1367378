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
		BookStorePage.getCategoryButton(owner).setBackgroundResource(R.drawable.v3_main_category_btn);
		BookStorePage.getCategoryButton(owner).setTextColor(Color.BLACK);
		if (!BookStorePage.getCategoryState(owner).getValue().equals("2"))
		{
			BookStorePage.getCategoryState(owner).setValue("2");
			owner.reloadCategory();
		}
		BookStorePage.setSelectedTab(owner, "0");
	}

	final BookStorePage owner;
}
