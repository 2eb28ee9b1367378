/*
 * Routes check changes from the last-page checkboxes back to the owning ShowBookLastPageView,
 * either toggling the book's update notice or starting the auto-buy switch thread.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.CompoundButton;

import com.jaltelio.QDReader_C2851753.R;

final class LastPageCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ShowBookLastPageView owner;

	LastPageCheckListener(ShowBookLastPageView v) {
		owner=v;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
			if(button.getId()==R.id.update_notice_cbx){
				// The owner's methods act only when the book's stored value differs, so a repeated
				// event shows no toast and writes nothing.
				if(!isChecked){
					owner.updateNotify=false;
					owner.cancelUpdateNotify();
				}else if(isChecked){
					owner.setUpdateNotify();
					owner.updateNotify=true;
				}
			}else if(button.getId()==R.id.auto_buy_cbx){
				// The new check state is not passed along here.
				ShowBookLastPageView.startLoading(owner);
			}
	}

}
