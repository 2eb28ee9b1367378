/*
 * Toggles Sina sharing on an Interaction_cg, using the Sina view's tag (a drawable id) as the
 * on/off state. The dark icon means off: a click either starts Weibo SSO or brightens the icon,
 * depending on whether a stored token exists. The bright icon means on: a click switches the view
 * back to dark and resets the owner's Sina state.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class InteractionCgSinaClickListener implements View.OnClickListener {
    final Interaction_cg owner;

    InteractionCgSinaClickListener(Interaction_cg owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        String accessToken = null;
        // The token is looked up only for a pack with a positive bookId; otherwise it stays null
        // and the sign-in path runs.
        if ((this.owner.oauthHelper.bookPack != null) && (this.owner.oauthHelper.bookPack.bookId > 0L))
            accessToken = this.owner.activity.getDataAccess().getUserTokenInfo(this.owner.oauthHelper.bookPack.bookId).endName;
        // The tag must already hold an Integer drawable id; tags with any other value fall through
        // both branches unchanged.
        if (((Integer) Interaction_cg.getSinaView(this.owner).getTag()).intValue() == R.drawable.sina_small_icon_dark) {
            if ((accessToken == null) || ("".equals(accessToken)))
                this.owner.initWeiboSso();
            else
                this.owner.setSinaBright();
        } else if (((Integer) Interaction_cg.getSinaView(this.owner).getTag()).intValue() == R.drawable.sina_small_icon_bright) {
            // The tag and the background are set to the same dark drawable, so later clicks read
            // the new state.
            Interaction_cg.getSinaView(this.owner).setTag(Integer.valueOf(R.drawable.sina_small_icon_dark));
            Interaction_cg.getSinaView(this.owner).setBackgroundResource(R.drawable.sina_small_icon_dark);
            Interaction_cg.resetSinaState(this.owner);
        }
    }
}
