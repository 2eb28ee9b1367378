/*
 * Removes the given text view from the reader view as soon as its animation ends. Start and repeat
 * events do nothing.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.animation.Animation;
import android.widget.TextView;

final class ViewRemoveAnimationListener implements Animation.AnimationListener {
    private final TextView textView;
    final ReaderView owner;

    ViewRemoveAnimationListener(ReaderView owner, TextView view) {
        this.owner = owner;
        this.textView = view;
    }

    @Override
    public final void onAnimationEnd(Animation anim) {
        owner.removeView(textView);
    }

    @Override
    public final void onAnimationRepeat(Animation anim) {
    }

    @Override
    public final void onAnimationStart(Animation anim) {
    }
}
