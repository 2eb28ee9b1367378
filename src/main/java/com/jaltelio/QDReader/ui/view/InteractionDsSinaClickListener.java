/*
 * Toggles Sina sharing on an Interaction_ds through the Integer drawable id stored in the Sina
 * view's tag. If the icon is dark and a stored token exists for a valid book, the owner's
 * activateSina runs; with no token, Weibo SSO starts. If the icon is bright, the view returns to
 * dark and the owner's Sina binding flag is reset.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class InteractionDsSinaClickListener implements View.OnClickListener {
    final Interaction_ds owner;

    InteractionDsSinaClickListener(Interaction_ds owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        String accessToken = null;
        // The stored token is read only when bookPack is non-null with a bookId above zero;
        // otherwise it is treated as absent.
        if ((this.owner.oauthHelper.bookPack != null) && (this.owner.oauthHelper.bookPack.bookId > 0L))
            accessToken = this.owner.activity.getDataAccess().getUserTokenInfo(this.owner.oauthHelper.bookPack.bookId).endName;
        // A tag that matches neither drawable id leaves both the view and the state untouched.
        if (((Integer) Interaction_ds.getSinaView(this.owner).getTag()).intValue() == R.drawable.sina_small_icon_dark) {
            if ((accessToken == null) || ("".equals(accessToken)))
                this.owner.initWeiboSso();
            else
                this.owner.activateSina();
        } else if (((Integer) Interaction_ds.getSinaView(this.owner).getTag()).intValue() == R.drawable.sina_small_icon_bright) {
            // The tag, not the background, is what this handler compares, so both must change
            // together.
            Interaction_ds.getSinaView(this.owner).setTag(Integer.valueOf(R.drawable.sina_small_icon_dark));
            Interaction_ds.getSinaView(this.owner).setBackgroundResource(R.drawable.sina_small_icon_dark);
            Interaction_ds.resetSinaBound(this.owner);
        }
    }
}
