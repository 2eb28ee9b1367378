/*
 * Re-runs addToBookcase on the BookDetailView behind the handler, passing the download flag
 * captured when the add-to-shelf attempt got the login-required code. AddToShelfHandler installs
 * it as the activity's completeListener.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.bookmenu.OnCompleteListener;

final class AddToShelfRetryCallback implements OnCompleteListener {
    final AddToShelfHandler owner;
    private final boolean startDownload;

    AddToShelfRetryCallback(AddToShelfHandler owner, boolean startDownload) {
        this.owner = owner;
        this.startDownload = startDownload;
    }

    @Override
    public final void onComplete() {
        AddToShelfHandler.getOwner(this.owner).addToBookcase(this.startDownload);
    }
}
