/*
 * Toggles Sina sharing in the Interaction_tj panel, but only for a logged-in user. The icon's tag
 * holds its drawable id as state. The book's endName token is looked up first, whatever the state.
 * On a dark tag, an empty or null token starts Weibo SSO, and otherwise sharing is switched on. A
 * bright tag is reverted to dark and the bound flag is reset.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader_C2851753.R;

final class TjSinaListener implements View.OnClickListener {
	final Interaction_tj panel;

	TjSinaListener(Interaction_tj interactionTj) {
		this.panel = interactionTj;
	}

	@Override
	public final void onClick(View view) {
		if (BaseActivity.isLoggedIn()) {
			String str;
			// A missing book pack or a book id of 0 or below leaves the token null, which forces
			// SSO on a dark tag.
			if ((this.panel.oauthHelper.bookPack != null)
					&& (this.panel.oauthHelper.bookPack.bookId > 0L)) {
				str = this.panel.activity.getDataAccess()
						.getUserTokenInfo(this.panel.oauthHelper.bookPack.bookId).endName;
			} else {
				str = null;
			}
			if (((Integer) Interaction_tj.getSinaView(this.panel).getTag())
					.intValue() == R.drawable.sina_small_icon_dark) {
				if ((str == null) || ("".equals(str)))
					this.panel.initWeiboSso();
				else
					this.panel.activateSina();
			} else if (((Integer) Interaction_tj.getSinaView(this.panel)
					.getTag()).intValue() == R.drawable.sina_small_icon_bright) {
				Interaction_tj.getSinaView(this.panel).setTag(
						Integer.valueOf(R.drawable.sina_small_icon_dark));
				Interaction_tj.getSinaView(this.panel).setBackgroundResource(
						R.drawable.sina_small_icon_dark);
				Interaction_tj.resetSinaBound(this.panel);
			}
			return;
		}
		// Reached only when the user is not logged in.
		Toast.makeText(this.panel.activity, "你尚未登录起点账户", Toast.LENGTH_LONG)
				.show();
	}
}
