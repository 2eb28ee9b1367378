/*
 * Only a click on the view with id charge_back does anything, and it closes the charge screen.
 * Clicks from any other view fall into default and are ignored.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class ChargeMainBackListener
    implements android.view.View.OnClickListener
{

    ChargeMainBackListener(ChargeMainActivity chargemainactivity)
    {
        activity = chargemainactivity;
    }

    public final void onClick(View view)
    {
        switch (view.getId())
        {
        default:
            return;

        case R.id.charge_back:
            activity.finish();
            break;
        }
    }

    final ChargeMainActivity activity;
}
