/*
 * Handles every click in the Interaction_yp panel by branching on the clicked view's id. Both link
 * ids open the same help URL through the panel's activity. The submit button sends a vote to the
 * panel's listener. The upgrade id starts ChargeMainActivity. The panel's fields are read at click
 * time, so the panel must set them before clicks arrive.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.bookmenu.ChargeMainActivity;
import com.jaltelio.QDReader_C2851753.R;

final class InteractionYpClickListener implements View.OnClickListener {
	final Interaction_yp panel;

	InteractionYpClickListener(Interaction_yp interactionYp) {
		this.panel = interactionYp;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.interaction_yp_link) {
			this.panel.activity
					.openUrl("http://www.reader.example/help/vipshenqin.aspx#月票");
		} else if (view.getId() == R.id.interaction_yp_btn) {
			// The spinner position indexes R.array.interaction_yp_value, so the amount sent is
			// that array's entry and not the position itself.
			int i = this.panel.getArrayIntItem(
					this.panel.spinner.getSelectedItemPosition(),
					R.array.interaction_yp_value);
			// Nothing is sent without a listener, or when voteType is neither 1 nor 0. Type 1
			// sends kind "yp" and type 0 sends "fhp", with otherwise identical arguments.
			if (this.panel.listener != null)
				if (this.panel.voteType == 1) {
					this.panel.listener.submitInteraction("yp", i, this.panel.commentEdit
							.getText().toString(), 0, 0, 0, "",
							Interaction_yp.getSinaBound(this.panel),
							Interaction_yp.getQqBound(this.panel));
				} else if (this.panel.voteType == 0) {
					this.panel.listener.submitInteraction("fhp", i, this.panel.commentEdit
							.getText().toString(), 0, 0, 0, "",
							Interaction_yp.getSinaBound(this.panel),
							Interaction_yp.getQqBound(this.panel));
				}
		} else if (view.getId() == R.id.upgrade) {
			Intent intent = new Intent(this.panel.activity,
					ChargeMainActivity.class);
			intent.putExtra("Source", "Interaction");
			this.panel.activity.startActivity(intent);
		} else if (view.getId() == R.id.interaction_yp_link1) {
			this.panel.activity
					.openUrl("http://www.reader.example/help/vipshenqin.aspx#月票");
		}
	}
}
