/*
 * Toggles Sina sharing in the Interaction_yp panel, with no login check. The icon's tag stores the
 * current drawable id. A dark tag with an empty or null endName token for the book starts Weibo
 * SSO, and a dark tag with a token selects Sina. A bright tag returns to dark and clears the bound
 * flag.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class YpSinaToggleListener implements View.OnClickListener {
	final Interaction_yp panel;

	YpSinaToggleListener(Interaction_yp interactionYp) {
		this.panel = interactionYp;
	}

	@Override
	public final void onClick(View view) {
		String str;
		// The token is read on every click, even though only the dark branch uses it.
		if ((this.panel.oauthHelper.bookPack != null)
				&& (this.panel.oauthHelper.bookPack.bookId > 0L)) {
			str = this.panel.activity.getDataAccess()
					.getUserTokenInfo(this.panel.oauthHelper.bookPack.bookId).endName;
		} else {
			str = null;
		}
		// The tag must be an Integer, because the cast fails on any other type or on null.
		if (((Integer) Interaction_yp.getSinaView(this.panel).getTag())
				.intValue() == R.drawable.sina_small_icon_dark) {
			if ((str == null) || ("".equals(str)))
				this.panel.initWeiboSso();
			else
				this.panel.selectSina();
		} else if (((Integer) Interaction_yp.getSinaView(this.panel).getTag())
				.intValue() == R.drawable.sina_small_icon_bright) {
			Interaction_yp.getSinaView(this.panel).setTag(
					Integer.valueOf(R.drawable.sina_small_icon_dark));
			Interaction_yp.getSinaView(this.panel).setBackgroundResource(
					R.drawable.sina_small_icon_dark);
			Interaction_yp.resetSinaBound(this.panel);
		}
	}
}
