/*
 * Dispatches clicks on the book's last page by view id. Clicks on the cover image are ignored. Two
 * ids open interactions, three switch to tabs 0, 1 and 2, the category link opens the main page,
 * the update-notice text toggles notification, and the auto-buy text starts loading.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONException;

final class ShowBookClickListener implements View.OnClickListener
{
	final ShowBookLastPageView owner;

	ShowBookClickListener(ShowBookLastPageView lastPageView)
	{
		super();
		owner = lastPageView;
	}

	@Override
	public final void onClick(View view)
	{
		if (view.getId() != R.id.bookstore_showbook_img)
		{
			if (view.getId() == R.id.showbook_lastpage_dashang)
				owner.openInteraction("ds");
			else if (view.getId() == R.id.showbook_lastpage_toupiao)
				owner.openInteraction("yp");
			else if (view.getId() == R.id.bookstore_showbook_more)
				ShowBookLastPageView.switchTab(owner, 0);
			else if (view.getId() == R.id.bookstore_author_writed_books)
				ShowBookLastPageView.switchTab(owner, 1);
			else if (view.getId() == R.id.bookstore_showbook_similar)
				ShowBookLastPageView.switchTab(owner, 2);
			else if (view.getId() == R.id.bookstore_showbook_category)
			{
				try
				{
					// bookInfo must already be bound and hold CategoryId and ChannelId; if either
					// key is missing, the JSONException is only logged and nothing opens.
					owner.activity.openMainPage(owner.bookInfo.getString("CategoryId"), owner.bookInfo.getString("ChannelId"));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else if (view.getId() == R.id.update_notice_txt)
			{
				// The flag, the checkbox and the server call change together so they stay in step.
				if (owner.updateNotify)
				{
					owner.updateNotify = false;
					owner.updateNoticeCheckBox.setChecked(false);
					owner.cancelUpdateNotify();
				} else
				{
					owner.updateNotify = true;
					owner.updateNoticeCheckBox.setChecked(true);
					owner.setUpdateNotify();
				}
			}
			else if (view.getId() == R.id.auto_buy_txt)
				ShowBookLastPageView.startLoading(owner);
		}
	}
}
