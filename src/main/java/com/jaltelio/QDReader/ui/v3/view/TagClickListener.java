/*
 * Puts the clicked view's tag text into the activity's keyword field and starts a search; a null
 * view or a view without a tag does nothing.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

final class TagClickListener implements View.OnClickListener {

	final SearchDependentView owner;
	
    TagClickListener(SearchDependentView view)
    {
    	this.owner = view;
    }
    public void onClick(View view)
    {
        if (view != null && view.getTag() != null)
        {
            String key = view.getTag().toString();
            owner.activity.keywordEdit.setText(key);
            owner.activity.doSearch();
        }
    }
}
