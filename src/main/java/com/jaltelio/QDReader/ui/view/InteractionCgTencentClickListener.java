/*
 * Toggles QQ sharing on an Interaction_cg, keeping the state in the QQ view's Integer tag, which
 * holds either the dark or the bright Tencent drawable id. Turning on starts Tencent auth when no
 * stored openId exists, and otherwise brightens the icon. Turning off restores the dark drawable
 * in both the tag and the background, then resets the owner's QQ state.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class InteractionCgTencentClickListener implements View.OnClickListener {
    final Interaction_cg owner;

    InteractionCgTencentClickListener(Interaction_cg owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (((Integer) Interaction_cg.getQqView(this.owner).getTag()).intValue() == R.drawable.tencent_small_icon_dark) {
            // Unlike the Sina handler, the openId is read only in the turning-on branch, and only
            // when bookPack has a positive bookId.
            String openId = null;
            if ((this.owner.oauthHelper.bookPack != null) && (this.owner.oauthHelper.bookPack.bookId > 0L))
                openId = this.owner.activity.getDataAccess().getUserTokenInfo(this.owner.oauthHelper.bookPack.bookId).startName;
            // A null or empty startName counts as no binding, so authorization runs before the
            // icon can turn bright.
            if ((openId == null) || ("".equals(openId)))
                this.owner.startTencentAuth();
            else
                this.owner.setQqBright();
        } else if (((Integer) Interaction_cg.getQqView(this.owner).getTag()).intValue() == R.drawable.tencent_small_icon_bright) {
            // The tag is updated along with the background because the next click's branch is
            // chosen from the tag.
            Interaction_cg.getQqView(this.owner).setTag(Integer.valueOf(R.drawable.tencent_small_icon_dark));
            Interaction_cg.getQqView(this.owner).setBackgroundResource(R.drawable.tencent_small_icon_dark);
            Interaction_cg.resetQqState(this.owner);
        }
    }
}
