/*
 * Matches a drawn gesture against the given gesture library. When the best match is named v and
 * scores above 1.0, it opens the owner's praise dialog.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;

import java.util.ArrayList;

final class GestureDispatchListener implements GestureOverlayView.OnGesturePerformedListener {
    private final GestureLibrary library;
    final ReaderView owner;

    GestureDispatchListener(ReaderView owner, GestureLibrary library) {
        this.owner = owner;
        this.library = library;
    }

    @Override
    public final void onGesturePerformed(GestureOverlayView view, Gesture gesture) {
        ArrayList<Prediction> predictions = this.library.recognize(gesture);
        if (predictions != null && !predictions.isEmpty()) {
            // recognize returns predictions best first, so only index 0 is tested. Example: v with
            // score 0.8 on top does nothing, and a v ranked second is never seen.
            Prediction prediction = predictions.get(0);
            if (prediction.score > 1.0d && "v".equals(prediction.name)) {
                ReaderView.showPraiseDialogOf(this.owner);
            }
        }
    }
}
