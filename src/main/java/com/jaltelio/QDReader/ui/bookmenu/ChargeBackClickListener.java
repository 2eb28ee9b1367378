/*
 * Back button for the charge web page: it steps back through the web view's history while any is
 * left, and only then closes the activity.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

final class ChargeBackClickListener
    implements android.view.View.OnClickListener
{

    ChargeBackClickListener(ChargeActivity chargeactivity)
    {
        activity = chargeactivity;
    }

    public final void onClick(View view)
    {
        if (activity.webView.canGoBack())
            activity.webView.goBack();
        else
            activity.finish();
    }

    final ChargeActivity activity;
}
