package com.jaltelio.QDReader.ui.woa;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;

import com.quararex.passport.StringUtil;

/**
 * On Enter, a non-blank field is cleared and focus moves to the view with id 101 in the layout.
 */
final class PhoneKeyListener implements View.OnKeyListener {
    private final EditText text;
    private final TableLayout layout;
    final LoginPopupwindowActivity activity;

    PhoneKeyListener(LoginPopupwindowActivity activity, EditText text, TableLayout layout) {
        this.activity = activity;
        this.text = text;
        this.layout = layout;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean ret = false;
        // Enter is consumed even when the field is blank, so it
        // never reaches other handlers. Every other key falls through.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            CharSequence seq = this.text.getText().toString().trim();
            if (! StringUtil.isEmpty(seq)) {
                this.text.setText("");
                // Id 101 is the same id PhoneInputConfirmListener reads the phone field from.
                v = this.layout.findViewById(101);
                v.requestFocus();
            }
            ret = true;
        }
        return ret;
    }
}
