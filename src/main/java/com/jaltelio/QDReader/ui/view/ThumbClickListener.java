/*
 * Handles the empty-state button and the sync button of a BookcaseThumbView, told apart by view
 * id.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader_C2851753.R;

final class ThumbClickListener implements View.OnClickListener {
	
	ThumbClickListener(BookcaseThumbView view){
		this.thumbView = view;
	}
	
	private final BookcaseThumbView thumbView;
	@Override
	public final void onClick(View v) {
		if( v.getId()==R.id.booksview_thumb_empty_button ){
			// For category -2 it opens MainActivity with MainScreen 2 and ViewIndex 3. Any other
			// category opens the file browser for that category id.
			if( this.thumbView.category.volumeId==-2 ){
				Intent intent = new Intent();
				intent.setClass(this.thumbView.activity, MainActivity.class);
				intent.putExtra("MainScreen", 2);
				intent.putExtra("ViewIndex", 3);
				this.thumbView.activity.startActivity(intent);
			}else
				this.thumbView.viewModel.openFileBrowser(this.thumbView.category.volumeId);
		}else if( v.getId()==R.id.booksview_syncbookcase_btn ){
			this.thumbView.viewModel.showAutoSyncDialog();
		}
	}

}
