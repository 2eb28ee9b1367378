/*
 * Toggles QQ sharing on an Interaction_pj using the QQ view's tag, which holds a Tencent drawable
 * id, as the on/off state. When the icon is dark, Tencent auth starts unless a non-empty openId is
 * stored for the book, in which case the owner's activateQq runs. When it is bright, the view goes
 * dark and the owner's QQ binding is reset.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class InteractionPjTencentClickListener implements View.OnClickListener {
    final Interaction_pj owner;

    InteractionPjTencentClickListener(Interaction_pj owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (((Integer) Interaction_pj.getQqView(this.owner).getTag()).intValue() == R.drawable.tencent_small_icon_dark) {
            // The openId is fetched only in this branch, and only when bookPack has a bookId
            // greater than zero.
            String openId = null;
            if ((this.owner.oauthHelper.bookPack != null) && (this.owner.oauthHelper.bookPack.bookId > 0L))
                openId = this.owner.activity.getDataAccess().getUserTokenInfo(this.owner.oauthHelper.bookPack.bookId).startName;
            // A null or empty startName is treated as not yet authorized.
            if ((openId == null) || ("".equals(openId)))
                this.owner.startTencentAuth();
            else
                this.owner.activateQq();
        } else if (((Integer) Interaction_pj.getQqView(this.owner).getTag()).intValue() == R.drawable.tencent_small_icon_bright) {
            // The tag is updated along with the background, because it alone decides the branch
            // taken on the next click.
            Interaction_pj.getQqView(this.owner).setTag(Integer.valueOf(R.drawable.tencent_small_icon_dark));
            Interaction_pj.getQqView(this.owner).setBackgroundResource(R.drawable.tencent_small_icon_dark);
            Interaction_pj.resetQqBound(this.owner);
        }
    }
}
