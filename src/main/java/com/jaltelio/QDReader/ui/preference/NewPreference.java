/*
 * A plain preference whose row can carry the icon_new_bottom drawable. Each bind collects the
 * row's non-container TextViews depth-first; the first one gets that drawable on its right when
 * showNew is true and has its compound drawables cleared when it is false.
 */
package com.jaltelio.QDReader.ui.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;

public class NewPreference extends Preference {
    public ArrayList textViews;
    public boolean showNew = false;

    /**
     * Recursion descends through every nested ViewGroup, so a text view at any depth is found, in
     * the order its parents list their children.
     */
    private void collectTextViews(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                collectTextViews(child);
            }
        } else if (view instanceof TextView) {
            textViews.add((TextView) view);
        }
    }


    public NewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        try {
            // Rebuilt on every bind so the list only reflects the row view currently being bound.
            textViews = new ArrayList();
            collectTextViews(view);
            // A row with no text views is left as the base class bound it.
            if (textViews != null && textViews.size() > 0) {
                TextView textView = (TextView) textViews.get(0);
                if (showNew) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.icon_new_bottom), null);
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
