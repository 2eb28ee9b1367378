package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Account field of the login popup. Mail suffixes are suggested once an "@" is typed; the filter
 * runs on the part after it.
 */
public class LoginAutoCompleteTextView extends AutoCompleteTextView {

    public LoginAutoCompleteTextView(Context context) {
        super(context);
    }

    public LoginAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean enoughToFilter() {
        return getText().toString().indexOf('@') >= 0;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        String s = text.toString();
        int at = s.indexOf('@');
        super.performFiltering(at >= 0 ? s.substring(at) : s, keyCode);
    }

    @Override
    protected void replaceText(CharSequence text) {
        // the adapter's item already holds the whole account
        super.replaceText(text);
    }
}
