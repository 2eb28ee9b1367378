/*
 * Auth result listener that, when authentication succeeds, makes its owning Interaction_base
 * refresh the Sina badge.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.auth.AuthResultListener;

final class InteractionBaseCallback implements AuthResultListener {
    final Interaction_base owner;

    InteractionBaseCallback(Interaction_base owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        this.owner.refreshSinaBadge();
    }
}
