/*
 * Toggles a tapped row's selection: its position is added to or removed from the activity's
 * selected list, and the row's checkbox is set to match.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;
import android.widget.AdapterView;

final class UpdateNotifyItemClickListener implements AdapterView.OnItemClickListener {
	final UpdateNotifyActivity activity;
	UpdateNotifyItemClickListener(UpdateNotifyActivity activity){
		this.activity = activity;
	}
	@SuppressWarnings("rawtypes")
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		
        BookItemViewHolder viewHolder = (BookItemViewHolder) view.getTag();
        
        if (activity.selectedItems.contains(position)) {
        	// The cast makes remove delete the Integer value rather than the element at that
        	// index.
        	activity.selectedItems.remove((Integer)position);
            viewHolder.selectBox.setChecked(false);
        } else {
        	activity.selectedItems.add(position);
            viewHolder.selectBox.setChecked(true);
        }

    }
}
