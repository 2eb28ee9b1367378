/*
 * Toggles Sina sharing on an Interaction_pj, storing the state as a drawable id in the Sina view's
 * tag. A click on the dark icon starts Weibo SSO when no token is stored for the book, and
 * otherwise calls the owner's activateSina. A click on the bright icon sets the view back to dark
 * and resets the owner's Sina binding.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class InteractionPjSinaClickListener implements View.OnClickListener {
    final Interaction_pj owner;

    InteractionPjSinaClickListener(Interaction_pj owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        String accessToken = null;
        // The token stays null unless bookPack exists and its bookId is positive, which forces the
        // sign-in path.
        if ((this.owner.oauthHelper.bookPack != null) && (this.owner.oauthHelper.bookPack.bookId > 0L))
            accessToken = this.owner.activity.getDataAccess().getUserTokenInfo(this.owner.oauthHelper.bookPack.bookId).endName;
        // The tag is cast to Integer, so it must already be set to one of the two drawable ids
        // before any click.
        if (((Integer) Interaction_pj.getSinaView(this.owner).getTag()).intValue() == R.drawable.sina_small_icon_dark) {
            if ((accessToken == null) || ("".equals(accessToken)))
                this.owner.initWeiboSso();
            else
                this.owner.activateSina();
        } else if (((Integer) Interaction_pj.getSinaView(this.owner).getTag()).intValue() == R.drawable.sina_small_icon_bright) {
            // The tag and the background change together, so that the next click reads the
            // matching state.
            Interaction_pj.getSinaView(this.owner).setTag(Integer.valueOf(R.drawable.sina_small_icon_dark));
            Interaction_pj.getSinaView(this.owner).setBackgroundResource(R.drawable.sina_small_icon_dark);
            Interaction_pj.resetSinaBound(this.owner);
        }
    }
}
