/*
 * Toggles Tencent sharing in the Interaction_yp panel, with no login check. The icon tag records
 * the drawable id in use. A dark tag looks up the book's startName token: if it is empty or null,
 * authorization starts, and otherwise Tencent is selected. A bright tag goes back to dark and
 * resets the bound flag.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class YpTencentToggleListener implements View.OnClickListener {
	final Interaction_yp panel;

	YpTencentToggleListener(Interaction_yp interactionYp) {
		this.panel = interactionYp;
	}

	@Override
	public final void onClick(View view) {
		if (((Integer) Interaction_yp.getQqView(this.panel).getTag())
				.intValue() == R.drawable.tencent_small_icon_dark) {
			String str = null;
			// The token is only read on a dark tag, and only for a book id above 0.
			if ((this.panel.oauthHelper.bookPack != null)
					&& (this.panel.oauthHelper.bookPack.bookId > 0L)) {
				str = this.panel.activity.getDataAccess().getUserTokenInfo(
						this.panel.oauthHelper.bookPack.bookId).startName;
			}
			if ((str == null) || ("".equals(str)))
				this.panel.startTencentAuth();
			else
				this.panel.selectQq();
		} else if (((Integer) Interaction_yp.getQqView(this.panel).getTag())
				.intValue() == R.drawable.tencent_small_icon_bright) {
			Interaction_yp.getQqView(this.panel).setTag(
					Integer.valueOf(R.drawable.tencent_small_icon_dark));
			Interaction_yp.getQqView(this.panel).setBackgroundResource(
					R.drawable.tencent_small_icon_dark);
			Interaction_yp.resetQqBound(this.panel);
		}
	}
}
