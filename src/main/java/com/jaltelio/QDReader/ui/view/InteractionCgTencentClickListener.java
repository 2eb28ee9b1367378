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
        // The tag holds the current drawable id: dark is off, bright is on. Tapping dark either
        // starts authorization or switches on; tapping bright switches off.
        if (((Integer) Interaction_cg.getQqView(this.owner).getTag()).intValue() == R.drawable.tencent_small_icon_dark) {
            String openId = null;
            // A missing token or a non-positive uid leaves openId null, so authorization starts.
            if ((this.owner.tencentHelper.token != null) && (this.owner.tencentHelper.token.uid > 0L))
                openId = this.owner.activity.getDataAccess().getAccountBinding(this.owner.tencentHelper.token.uid).openId;
            if ((openId == null) || ("".equals(openId)))
                this.owner.startTencentAuth();
            else
                this.owner.activateQq();
        } else if (((Integer) Interaction_cg.getQqView(this.owner).getTag()).intValue() == R.drawable.tencent_small_icon_bright) {
            Interaction_cg.getQqView(this.owner).setTag(Integer.valueOf(R.drawable.tencent_small_icon_dark));
            Interaction_cg.getQqView(this.owner).setBackgroundResource(R.drawable.tencent_small_icon_dark);
            Interaction_cg.resetQqState(this.owner);
        }
    }
}
