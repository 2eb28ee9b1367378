/*
 * Handles clicks from two views of an Interaction_cg and tells them apart by view id. The link
 * view opens ChargeMainActivity with the extra "Source" set to "Interaction". The button view maps
 * the selected positions of two spinners through integer resource arrays, then submits "cg" with
 * those values and the owner's Sina and QQ states.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.bookmenu.ChargeMainActivity;
import com.jaltelio.QDReader_C2851753.R;

final class InteractionCgLinkListener implements View.OnClickListener {
    final Interaction_cg owner;

    InteractionCgLinkListener(Interaction_cg owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.interaction_cg_link) {
            Intent intent = new Intent(this.owner.activity, ChargeMainActivity.class);
            intent.putExtra("Source", "Interaction");
            this.owner.activity.startActivity(intent);
        } else if (view.getId() == R.id.interaction_cg_btn) {
            // The count goes into the second argument and the vote into the sixth; the other
            // numeric slots are zero.
            int count = this.owner.getArrayIntItem(this.owner.countSpinner.getSelectedItemPosition(), R.array.interaction_cg_count);
            int vote = this.owner.getArrayIntItem(this.owner.typeSpinner.getSelectedItemPosition(), R.array.interaction_cg_value);
            // With no listener set, the click does nothing.
            if (this.owner.listener != null)
                this.owner.listener.submitInteraction("cg", count, "", 0, 0, vote, "", Interaction_cg.getSinaState(this.owner), Interaction_cg.getQqState(this.owner));
        }
    }
}
