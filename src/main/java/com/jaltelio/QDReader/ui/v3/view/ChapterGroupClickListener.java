/*
 * Handles taps on unit groups in the expandable list. If the unit at that position is not yet in
 * the activity's bookCache, it shows a progress dialog and fetches the unit's data in the
 * background.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ExpandableListView;

final class ChapterGroupClickListener implements ExpandableListView.OnGroupClickListener {
	
	ChapterGroupClickListener(BuyUnitView buyUnitView) {
		this.panel = buyUnitView;
	}
	@Override
	public final boolean onGroupClick(ExpandableListView listView, View view, int i,
			long id) {
		if (this.panel.buyActivity.dataArray != null && this.panel.buyActivity.dataArray.length()>0){
			// A missing entry or a missing UnitId gives 0, and that value is still looked up.
			long unitId = this.panel.buyActivity.dataArray.optJSONObject(i).optLong("UnitId", 0);
			if(!this.panel.buyActivity.bookCache.containsKey(unitId)){
				this.panel.progressDialog = ProgressDialog.show(this.panel.buyActivity, null, "正在提交，请稍候...\n" + this.panel.buyActivity.getRandomQuote(), true, true);
				this.panel.buyActivity.runInBackground(new JsonFetchTask(this, unitId));
			}
		}
		// Returning false lets the list expand or collapse the group as usual.
		return false;
	}

	static BuyUnitView getPanel(ChapterGroupClickListener listener) {
		return listener.panel;
	}
	final BuyUnitView panel;

}
