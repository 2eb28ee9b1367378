package com.quararex.location.test;

import android.view.View;
import android.widget.Toast;

import com.quararex.location.CellLocationManager;
import com.quararex.location.LocationDispatcher;
import com.quararex.location.LocationInfo;

/**
 * Listen to the Test button click: shows the cells and Wi-Fi networks seen now.
 */
final class TestButtonListener implements View.OnClickListener {

    final LocationActivity activity;

    TestButtonListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LocationInfo info = new LocationInfo((android.location.Location) null);
        CellLocationManager.fillCellInfo(activity.getApplicationContext(), info);
        LocationDispatcher.fillWifiInfo(activity.getApplicationContext(), info);
        int cells = info.cellList == null ? 0 : info.cellList.size();
        int wifis = info.wifiList == null ? 0 : info.wifiList.size();
        Toast.makeText(activity.getApplicationContext(), "cell : " + cells + ", wifi : " + wifis
                + (info.cellInfo != null ? "\n" + info.cellInfo : ""), Toast.LENGTH_LONG).show();
    }

}
