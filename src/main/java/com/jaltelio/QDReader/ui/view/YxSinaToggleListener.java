/*
 * Toggles Sina sharing in the Interaction_yx panel, with no login check. The icon tag stores its
 * drawable id. The book's endName token is read first. On a dark tag, an empty or null token
 * starts Weibo SSO, and otherwise Sina is selected. A bright tag switches back to dark and resets
 * the bound flag.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class YxSinaToggleListener implements View.OnClickListener {
	final Interaction_yx panel;

	YxSinaToggleListener(Interaction_yx interactionYx) {
		this.panel = interactionYx;
	}

	@Override
	public final void onClick(View view) {
		String str;
		// Without a book pack, or with a book id of 0 or below, the token stays null and SSO is
		// chosen.
		if ((this.panel.oauthHelper.bookPack != null)
				&& (this.panel.oauthHelper.bookPack.bookId > 0L)) {
			str = this.panel.activity.getDataAccess()
					.getUserTokenInfo(this.panel.oauthHelper.bookPack.bookId).endName;

		} else {
			str = null;
		}
		if (((Integer) Interaction_yx.getSinaView(this.panel).getTag())
				.intValue() == R.drawable.sina_small_icon_dark) {
			if ((str == null) || ("".equals(str)))
				this.panel.initWeiboSso();
			else
				this.panel.selectSina();
		} else if (((Integer) Interaction_yx.getSinaView(this.panel).getTag())
				.intValue() == R.drawable.sina_small_icon_bright) {
			Interaction_yx.getSinaView(this.panel).setTag(
					Integer.valueOf(R.drawable.sina_small_icon_dark));
			Interaction_yx.getSinaView(this.panel).setBackgroundResource(
					R.drawable.sina_small_icon_dark);
			Interaction_yx.resetSinaBound(this.panel);
		}
	}
}
