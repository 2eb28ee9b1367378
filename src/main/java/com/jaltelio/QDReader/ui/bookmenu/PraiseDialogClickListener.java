/*
 * Routes praise dialog clicks by view id: help opens SubjectActivity with a Url extra, while
 * cancel and OK forward to the owner's listener.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.v3.SubjectActivity;
import com.jaltelio.QDReader_C2851753.R;

final class PraiseDialogClickListener implements View.OnClickListener {

	final ChapterPraiseView owner;

	PraiseDialogClickListener(ChapterPraiseView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.praise_dialog_help_btn) {
			Intent intent = new Intent(owner.activity, SubjectActivity.class);
			intent.putExtra("Url", "http://api.novel.example/subject/zansubject.txt");
			owner.activity.startActivity(intent);
			
		} else if (v.getId() == R.id.praise_dialog_cancel_btn) {
			// With no listener set, cancel and OK clicks do nothing.
			if (owner.listener != null) {
				owner.listener.onCancelClicked();
			}
			
		} else if (v.getId() == R.id.praise_dialog_ok_btn) {
			if (owner.listener != null) {
				owner.listener.onUpgradeClicked();
			}
			
		}
	}
}
