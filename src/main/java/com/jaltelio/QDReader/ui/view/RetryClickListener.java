/*
 * Shows a loading label in the footer and asks the owner list to load its next page again.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class RetryClickListener implements View.OnClickListener
{
	RetryClickListener(BookStore_BookList booklist)
	{
		owner = booklist;
	}

	public final void onClick(View view)
	{
		owner.footerNameView.setText("加载中...");
		owner.loadNextPage();
	}

	final BookStore_BookList owner;
}
