/*
 * Builds a dialog around a color wheel: the constructor only stores the context, a change listener
 * and the starting color, and onCreate later builds a padded vertical layout holding a
 * ColorWheelView seeded with that color, then adds three buttons. The wheel's listener and each
 * button listener receive this dialog instance, and the static readers below let code in the same
 * package read the dialog's private fields through it.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

public final class ColorPickerDialog extends AlertDialog {
    private Context context;
    private int initialColor;
    private ColorWheelView colorWheel;
    private ColorChangeListener listener;

    /**
     * Package-level static readers of private fields; colorWheel stays null until onCreate has
     * run, so reading it any earlier yields null.
     */
    static int getInitialColor(ColorPickerDialog dialog) {
        return dialog.initialColor;
    }

    static ColorWheelView getColorWheel(ColorPickerDialog dialog) {
        return dialog.colorWheel;
    }

    static ColorChangeListener getListener(ColorPickerDialog dialog) {
        return dialog.listener;
    }

    public ColorPickerDialog(Context context, ColorChangeListener colorChangedListener, int colour) {
        super(context);
        this.context = context;
        this.listener = colorChangedListener;
        this.initialColor = colour;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        // Created before the wheel because the wheel's constructor takes it as its listener.
        WheelColorListener colorChangeListener = new WheelColorListener(this);
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setPadding(5, 5, 5, 5);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        this.colorWheel = new ColorWheelView(this.context, colorChangeListener, this.initialColor);
        this.colorWheel.setLayoutParams(layoutParams);
        linearLayout.addView(this.colorWheel);
        this.setView(linearLayout);

        this.setButton("\u786e\u5b9a", new ConfirmClickListener(this));
        this.setButton2("\u91cd\u7f6e", new DialogPositiveListener(this));
        this.setButton3("\u53d6\u6d88", new DismissClickListener(this));
        // The base onCreate runs last, after setView and the three setButton calls, so the dialog
        // is built with the layout and buttons already in place.
        super.onCreate(bundle);
    }
}
