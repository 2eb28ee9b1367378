/*
 * A checkbox preference that can mark its row with the icon_new_bottom drawable. On each bind it
 * walks the row's view tree depth-first, gathering every TextView it reaches that is not a
 * ViewGroup, then sets or clears a right-hand compound drawable on the first one found, depending
 * on showNew.
 */
package com.jaltelio.QDReader.ui.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;

public class NewCheckBoxPreference extends CheckBoxPreference {
    public ArrayList textViews;
    public boolean showNew = false;

    /**
     * Children are visited in index order and ViewGroups are checked first, so the list holds text
     * views in layout order and never holds a container itself.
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


    public NewCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        try {
            // A fresh list per bind, so views from an earlier bind are not kept.
            textViews = new ArrayList();
            collectTextViews(view);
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
