package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * A tap on a row toggles its index in selectedBooks and redraws the check boxes.
 */
final class AutoBuyItemClickListener implements AdapterView.OnItemClickListener
{
	AutoBuyItemClickListener(AutoBuyActivity autobuyactivity)
	{
		activity = autobuyactivity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		if (activity.selectedBooks == null)
			activity.selectedBooks = new ArrayList();
		Integer index = Integer.valueOf(position);
		if (activity.selectedBooks.contains(index))
			activity.selectedBooks.remove(index);
		else
			activity.selectedBooks.add(index);
		if (activity.adapter != null)
			activity.adapter.notifyDataSetChanged();
	}

	final AutoBuyActivity activity;
}
