/*
 * Toggles the selection of every book. When not all books are selected, it fills selectedPositions
 * with each index of bookList and labels the button quxiao. Otherwise it leaves the positions
 * empty and labels the button quanxuan.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class SelectAllClickListener implements View.OnClickListener {
	public final void onClick(View v) {
		// Clearing first makes the positions exactly 0 to size-1 on select and empty on deselect.
		// With a null bookList the positions are still cleared, but the flag and the button label
		// stay unchanged.
		batchBookActivity.selectedPositions.clear();
		if (batchBookActivity.bookList != null) {
			if (!batchBookActivity.allSelected) {
				for (int i = 0; i < batchBookActivity.bookList.size(); i++) {
					batchBookActivity.selectedPositions.add(i);
				}
				batchBookActivity.selectAllButton.setText(batchBookActivity.getResources().getString(R.string.quxiao));
			} else {
				batchBookActivity.selectAllButton.setText(batchBookActivity.getResources().getString(R.string.quanxuan));
			}
			batchBookActivity.allSelected = !batchBookActivity.allSelected;
			batchBookActivity.bookAdapter.notifyDataSetChanged();
		}
	}
	
	SelectAllClickListener(BatchBookActivity activity) {
		this.batchBookActivity = activity;
	}
	
	final BatchBookActivity batchBookActivity;
}
