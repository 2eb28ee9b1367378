/*
 * A dialog preference that edits an integer with a seek bar and an optional check box. The
 * constructor reads dialogMessage, text, defaultValue and max from the Android XML attributes;
 * onCreateDialogView inflates the layout and wires the seek bar and check box, and
 * onBindDialogView then sets the maximum, visibility and progress. Every progress change updates
 * the label and the progress field, persists the int when persistence applies, and notifies the
 * change listener. With checkBoxEnabled, a negative progress is shown as a checked box with the
 * bar and label hidden.
 */
package com.jaltelio.QDReader.ui.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader_C2851753.R;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
    private int progress = 0;
    private TextView splashText;
    private String unitText;
    private SeekBar seekBar;
    private int maxValue;
    private int defaultValue;
    private String messagePrefix;
    private Context context;
    private CheckBox checkBox;
    /**
     * Read only when the dialog view is bound, so it has to be set before the dialog opens.
     */
    public boolean checkBoxEnabled = false;

    /**
     * Package-level readers for views that exist only after onCreateDialogView has run; before
     * that they return null.
     */
    static TextView getSplashText(SeekBarPreference preference) {
        return preference.splashText;
    }

    static SeekBar getSeekBar(SeekBarPreference preference) {
        return preference.seekBar;
    }

    // Lets the check box listener reach the protected Preference method
    static boolean notifyChangeListener(SeekBarPreference preference, Object newValue) {
        return preference.callChangeListener(newValue);
    }

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        messagePrefix = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "dialogMessage");
        unitText = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
        defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 0);
        // Missing attributes fall back to 0 for defaultValue and 100 for max.
        maxValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
    }

    public final void setProgress(int prog) {
        // Only the field changes; the bar picks the value up the next time the dialog view is
        // created or bound.
        progress = prog;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.preference.DialogPreference#onBindDialogView(android.view.View)
     */

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        seekBar.setMax(maxValue);
        if (checkBoxEnabled) {
            checkBox.setVisibility(View.VISIBLE);
            if (progress < 0) {
                seekBar.setVisibility(View.GONE);
                splashText.setVisibility(View.GONE);
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
                seekBar.setVisibility(View.VISIBLE);
                splashText.setVisibility(View.VISIBLE);
            }
        } else {
            checkBox.setVisibility(View.GONE);
        }
        seekBar.setProgress(progress);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.preference.DialogPreference#onCreateDialogView()
     */

    @Override
    protected View onCreateDialogView() {
        LinearLayout layout = (LinearLayout) LayoutInflater
                .from(context).inflate(R.layout.preference_seekbar, null);

        splashText = (TextView) layout.findViewById(R.id.mSplashText);

        seekBar = (SeekBar) layout.findViewById(R.id.mSeekBar);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setMax(maxValue);
        seekBar.setProgress(progress);

        checkBox = (CheckBox) layout.findViewById(R.id.mCheckBox);

        checkBox.setOnCheckedChangeListener(new CheckBoxChangeListener(this));
        return layout;
    }

    @Override
    public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
        String t = String.valueOf(value);
        // The label is the dialogMessage prefix followed by the number, e.g. prefix "Size: " and
        // value 12 give "Size: 12".
        splashText.setText(messagePrefix + t);
        progress = value;
        if (shouldPersist()) {
            persistInt(value);
        }
        // Called after persisting, so the listener's boolean result has no effect on the stored
        // value.
        callChangeListener(new Integer(value));
    }

    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
        super.onSetInitialValue(restore, defaultValue);
        if (restore) {
            // When restoring, the persisted int is read with the XML default as fallback; without
            // persistence progress restarts at 0.
            progress = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
        } else {
            progress = (Integer) defaultValue;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seek) {
    }
}
