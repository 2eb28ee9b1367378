/*
 * Copies a clicked option's text into the Interaction_yx panel's comment box, replacing whatever
 * was typed there.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.TextView;

final class YxOptionClickListener implements View.OnClickListener {
	final Interaction_yx panel;

	YxOptionClickListener(Interaction_yx interactionYx) {
		this.panel = interactionYx;
	}

	@Override
	public final void onClick(View view) {
		// The cast means this listener works only on TextView instances.
		TextView textView = (TextView) view;
		this.panel.commentEdit.setText(textView.getText());
	}
}
