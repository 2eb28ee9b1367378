/*
 * Sends the Interaction_yx comment to the panel's listener as kind "yx", with the amount fixed at
 * 0 and both bound flags included. Nothing is sent when no listener is set.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class YxSubmitClickListener implements View.OnClickListener {
	final Interaction_yx panel;

	YxSubmitClickListener(Interaction_yx interactionYx) {
		this.panel = interactionYx;
	}

	@Override
	public final void onClick(View view) {
		// Here the text goes in the seventh argument, while the third stays empty.
		if (this.panel.listener != null)
			this.panel.listener.submitInteraction("yx", 0, "", 0, 0, 0, this.panel.commentEdit
					.getText().toString(), Interaction_yx
					.getSinaBound(this.panel), Interaction_yx
					.getQqBound(this.panel));
	}
}
