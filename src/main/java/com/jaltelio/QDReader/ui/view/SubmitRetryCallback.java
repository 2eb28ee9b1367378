/*
 * Installed after a submission gets the login-required code. Once login completes, it calls
 * loadEvaluate on the EvaluateView behind the handler.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.bookmenu.OnCompleteListener;

final class SubmitRetryCallback implements OnCompleteListener {
    final LoadResultHandler owner;

    SubmitRetryCallback(LoadResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete() {
        LoadResultHandler.getOwner(this.owner).loadEvaluate();
    }
}
