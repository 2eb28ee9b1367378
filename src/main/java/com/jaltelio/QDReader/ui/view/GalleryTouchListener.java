package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class GalleryTouchListener implements View.OnTouchListener {
    GalleryTouchListener(BookstoreChannelView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // 1 is ACTION_UP and 3 is ACTION_CANCEL. touchLocked clears when the gesture ends and is
        // set on any other action.
        if(event.getAction() == 3 || event.getAction() == 1)
            owner.bookStoreView.touchLocked = false;
        else
            owner.bookStoreView.touchLocked = true;
        // Returns false so the gallery still handles the touch itself.
        return false;
    }

    final BookstoreChannelView owner;
}
