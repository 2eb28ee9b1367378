/*
 * Handles the three navigation buttons above the recommend gallery by moving its selection. The
 * main button goes to position 1. The other two jump to the first recommendJson entry whose
 * SiteType is 1 or 2.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class BookStoreNavClickListener implements View.OnClickListener
{
	BookStoreNavClickListener(RecommendView view)
	{
		owner = view;
	}

	public final void onClick(View view)
	{
		if (view.getId() == R.id.bookstore_recommend_nav_main)
		{
			owner.gallery.setSelection(1);
		}
		else if (view.getId() == R.id.bookstore_recommend_nav_mm)
		{
			try
			{
				// jump to the first entry of site type 1
				for (int i = 0; i < owner.recommendJson.length(); i++)
				{
					if (owner.recommendJson.getJSONObject(i).getInt("SiteType") != 1)
						continue;
					owner.gallery.setSelection(i);
					return;
				}
			}
			catch (Exception e)
			{
			}
		}
		else if (view.getId() == R.id.bookstore_recommend_nav_wx)
		{
			try
			{
				// jump to the first entry of site type 2
				for (int j = 0; j < owner.recommendJson.length(); j++)
				{
					if (owner.recommendJson.getJSONObject(j).getInt("SiteType") != 2)
						continue;
					owner.gallery.setSelection(j);
					return;
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	final RecommendView owner;
}
