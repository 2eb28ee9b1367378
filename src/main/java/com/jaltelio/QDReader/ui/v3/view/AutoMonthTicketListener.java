/*
 * Persists a checkbox's state as the "SettingAutoMonthTicket" setting through the host's activity
 * data access, storing "1" when checked and "0" otherwise.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CompoundButton;

final class AutoMonthTicketListener implements
        android.widget.CompoundButton.OnCheckedChangeListener {
    final InteractionLayout host;

    AutoMonthTicketListener(InteractionLayout host) {
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        com.jaltelio.QDReader.DataAccess.ContentHelper.store(host.activity.getDataAccess(),
                "SettingAutoMonthTicket", (isChecked ? "1" : "0"));
    }
}
