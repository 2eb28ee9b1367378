/*
 * Routes clicks from two views of an Interaction_ds by view id. The link opens ChargeMainActivity
 * with "Source" set to "Interaction". The button maps the spinner's selected position to an
 * integer and submits "ds" with the typed note, that value and both bind flags to the owner's
 * listener.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.bookmenu.ChargeMainActivity;
import com.jaltelio.QDReader_C2851753.R;

final class InteractionDsLinkListener implements View.OnClickListener {
    final Interaction_ds owner;

    InteractionDsLinkListener(Interaction_ds owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.interaction_ds_link) {
            Intent intent = new Intent(this.owner.activity, ChargeMainActivity.class);
            intent.putExtra("Source", "Interaction");
            this.owner.activity.startActivity(intent);
        } else if (view.getId() == R.id.interaction_ds_btn) {
            // The mapped value fills the fourth argument; count, recommend and vote are passed as
            // zero.
            int value = this.owner.getArrayIntItem(this.owner.spinner.getSelectedItemPosition(), R.array.interaction_ds_value);
            // With a null listener, the submission is skipped.
            if (this.owner.listener != null)
                this.owner.listener.submitInteraction("ds", 0, this.owner.editText.getText().toString(), value, 0, 0, "", Interaction_ds.getSinaBound(this.owner), Interaction_ds.getQqBound(this.owner));
        }
    }
}
