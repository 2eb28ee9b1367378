/*
 * Toggles Tencent sharing in the Interaction_tj panel, but only for a logged-in user. The icon
 * view's tag holds the drawable id that marks its state. A dark tag means off: an empty or missing
 * startName token for the current book starts authorization, and any other value switches it on
 * directly. A bright tag means on, and is reset to dark with the bound flag cleared.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader_C2851753.R;

final class TjQqListener implements View.OnClickListener {
	final Interaction_tj panel;

	TjQqListener(Interaction_tj interactionTj) {
		this.panel = interactionTj;
	}

	@Override
	public final void onClick(View view) {
		if (BaseActivity.isLoggedIn()) {
			if (((Integer) Interaction_tj.getQqView(this.panel).getTag())
					.intValue() == R.drawable.tencent_small_icon_dark) {
				// With no book pack, or a book id of 0 or below, no token is read and
				// authorization starts.
				String str = null;
				if ((this.panel.oauthHelper.bookPack != null)
						&& (this.panel.oauthHelper.bookPack.bookId > 0L)) {
					str = this.panel.activity.getDataAccess().getUserTokenInfo(
							this.panel.oauthHelper.bookPack.bookId).startName;
				}
				if ((str == null) || ("".equals(str)))
					this.panel.startTencentAuth();
				else
					this.panel.activateQq();
			} else {
				// A tag matching neither icon id leaves the view unchanged.
				if (((Integer) Interaction_tj.getQqView(this.panel).getTag())
						.intValue() != R.drawable.tencent_small_icon_bright)
					return;
				Interaction_tj.getQqView(this.panel).setTag(
						Integer.valueOf(R.drawable.tencent_small_icon_dark));
				Interaction_tj.getQqView(this.panel).setBackgroundResource(
						R.drawable.tencent_small_icon_dark);
				Interaction_tj.resetQqBound(this.panel);
			}
			return;
		}
		// Reached only when the user is not logged in.
		Toast.makeText(this.panel.activity, "你尚未登录起点账户", Toast.LENGTH_LONG)
				.show();
	}
}
