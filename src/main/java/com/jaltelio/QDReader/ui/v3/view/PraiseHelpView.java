/*
 * Overlay holding a single praise-help image pinned to the bottom centre with a 40 dp bottom
 * margin, plus a bounce animation that startBounce plays on it. The animation moves the icon 20
 * pixels down over one second and then back, repeating without end until it is cleared.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C2851753.R;

public final class PraiseHelpView extends RelativeLayout {
    TextReadActivity activity;
    ImageView praiseIcon;
    TranslateAnimation bounceAnimation;

    public PraiseHelpView(Context context) {
        super(context);
        this.activity = (TextReadActivity) context;
        this.praiseIcon = new ImageView(this.activity);
        this.praiseIcon.setImageResource(R.drawable.praise_help);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconParams.bottomMargin = activity.dpToPx(40.0f);
        addView(praiseIcon, iconParams);
        // Deltas are in pixels: x stays fixed and y moves from 0 to 20.
        bounceAnimation = new TranslateAnimation(0, 0, 0, 20);
        bounceAnimation.setDuration(1000);
        bounceAnimation
                .setRepeatMode(TranslateAnimation.REVERSE);
        bounceAnimation.setRepeatCount(TranslateAnimation.INFINITE);
    }

    public final void startBounce() {
        praiseIcon.startAnimation(bounceAnimation);
    }
}
