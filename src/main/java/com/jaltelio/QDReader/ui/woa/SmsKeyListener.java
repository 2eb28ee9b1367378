package com.jaltelio.QDReader.ui.woa;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;

import com.quararex.passport.StringUtil;

/**
 * Enter key in the SMS code field: consumes the key and keeps the focus on the code field (id 111).
 */
final class SmsKeyListener implements View.OnKeyListener {
    private final EditText text;
    private final TableLayout layout;
    final LoginPopupwindowActivity activity;

    SmsKeyListener(LoginPopupwindowActivity activity, EditText text, TableLayout layout) {
        this.activity = activity;
        this.text = text;
        this.layout = layout;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (!StringUtil.isEmpty(this.text.getText().toString().trim())) {
                View field = this.layout.findViewById(111);
                if (field != null) {
                    field.requestFocus();
                }
            }
            return true;
        }
        return false;
    }
}
