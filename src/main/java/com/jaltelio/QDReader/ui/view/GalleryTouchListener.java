package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class GalleryTouchListener implements View.OnTouchListener {
    GalleryTouchListener(BookstoreChannelView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // touchLocked clears when the gesture ends and is set on any other action.
        if(event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
            owner.bookStoreView.touchLocked = false;
        else
            owner.bookStoreView.touchLocked = true;
        // Returns false so the gallery still handles the touch itself.
        return false;
    }

    final BookstoreChannelView owner;
}
