/*
 * Starts a ranked search from a tapped entry: the entry's SearchHolder value becomes the keyword
 * and a ranker parameter, and the results are shown.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class SearchRankerClickListener implements View.OnClickListener
{
	final SearchMainActivity activity;

	SearchRankerClickListener(SearchMainActivity activity)
	{
		this.activity = activity;
	}

	 public final void onClick(View view)
	 {
		 SearchHolder holder = (SearchHolder)view.getTag();
		 activity.searchKeyword = holder.searchValue;
		 activity.extraParams = ("&ranker=" + activity.searchKeyword);
		 // When requestUrl is set, it is appended after the ranker parameter; when null, it is
		 // left off rather than adding "null".
		 if (activity.requestUrl == null)
		   activity.showSearchResult("http://api.reader.example/api/SearchBooksRmt.ashx" + activity.keyQuery + activity.extraParams);
		 else
		   activity.showSearchResult("http://api.reader.example/api/SearchBooksRmt.ashx" + activity.keyQuery + activity.extraParams + activity.requestUrl);
		 activity.updateSortTabs();
	}
}
