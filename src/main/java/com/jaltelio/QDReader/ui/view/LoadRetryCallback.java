/*
 * After login completes following a failed config load, calls loadEvaluate on the EvaluateView
 * behind the handler to reload the evaluation data.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.bookmenu.OnCompleteListener;

final class LoadRetryCallback implements OnCompleteListener {
    final LoadResultHandler owner;

    LoadRetryCallback(LoadResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete() {
        LoadResultHandler.getOwner(this.owner).loadEvaluate();
    }
}
