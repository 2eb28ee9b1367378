/*
 * Toggles QQ sharing on an Interaction_ds, keyed on the QQ view's tag, which holds the dark or
 * bright Tencent drawable id. From dark, a missing or empty stored openId starts Tencent auth, and
 * otherwise the owner's activateQq runs. From bright, the view goes back to dark and the owner's
 * QQ binding flag is reset.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class InteractionDsTencentClickListener implements View.OnClickListener {
    final Interaction_ds owner;

    InteractionDsTencentClickListener(Interaction_ds owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (((Integer) Interaction_ds.getQqView(this.owner).getTag()).intValue() == R.drawable.tencent_small_icon_dark) {
            // The openId lookup happens only in the turning-on branch, and only for a pack whose
            // bookId is positive.
            String openId = null;
            if ((this.owner.oauthHelper.bookPack != null) && (this.owner.oauthHelper.bookPack.bookId > 0L))
                openId = this.owner.activity.getDataAccess().getUserTokenInfo(this.owner.oauthHelper.bookPack.bookId).startName;
            // A null or empty openId sends the user through authorization instead of switching the
            // icon directly.
            if ((openId == null) || ("".equals(openId)))
                this.owner.startTencentAuth();
            else
                this.owner.activateQq();
        } else if (((Integer) Interaction_ds.getQqView(this.owner).getTag()).intValue() == R.drawable.tencent_small_icon_bright) {
            // The tag and the background are kept in step, because the next click chooses its
            // branch from the tag.
            Interaction_ds.getQqView(this.owner).setTag(Integer.valueOf(R.drawable.tencent_small_icon_dark));
            Interaction_ds.getQqView(this.owner).setBackgroundResource(R.drawable.tencent_small_icon_dark);
            Interaction_ds.resetQqBound(this.owner);
        }
    }
}
