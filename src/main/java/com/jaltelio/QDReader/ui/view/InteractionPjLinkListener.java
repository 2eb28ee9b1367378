/*
 * Dispatches clicks from two views of an Interaction_pj by view id. The link opens
 * ChargeMainActivity with the "Source" extra set to "Interaction". The button maps two spinner
 * selections through integer resource arrays and submits "pj" to the owner's listener with both
 * share bind flags.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.bookmenu.ChargeMainActivity;
import com.jaltelio.QDReader_C2851753.R;

final class InteractionPjLinkListener implements View.OnClickListener {
    final Interaction_pj owner;

    InteractionPjLinkListener(Interaction_pj owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.interaction_pj_link) {
            Intent intent = new Intent(this.owner.activity, ChargeMainActivity.class);
            intent.putExtra("Source", "Interaction");
            this.owner.activity.startActivity(intent);
        } else if (view.getId() == R.id.interaction_pj_btn) {
            // spinnerCount feeds the count argument, and spinner feeds the recommend argument, in
            // fifth position.
            int count = this.owner.getArrayIntItem(this.owner.spinnerCount.getSelectedItemPosition(), R.array.interaction_pj_count);
            int value = this.owner.getArrayIntItem(this.owner.spinner.getSelectedItemPosition(), R.array.interaction_pj_value);
            // If no listener is attached, the submission is dropped without notice.
            if (this.owner.listener != null)
                this.owner.listener.submitInteraction("pj", count, "", 0, value, 0, "", Interaction_pj.getSinaBound(this.owner), Interaction_pj.getQqBound(this.owner));
        }
    }
}
