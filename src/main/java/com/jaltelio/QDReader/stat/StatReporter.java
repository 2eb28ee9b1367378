package com.jaltelio.QDReader.stat;

import android.content.pm.PackageInfo;

import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Usage reports to the report server: a start report, typed event reports and, once per install,
 * the list of installed packages.
 */
public final class StatReporter {
    private static final String URL = "http://report.example/api/";

    private final BaseApplication app;

    public StatReporter(BaseApplication app) {
        this.app = app;
    }

    private ArrayList baseParams() {
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("DeviceId", app.imei == null ? "" : app.imei));
        params.add(new BasicNameValuePair("Channel", app.channel == null ? "" : app.channel));
        params.add(new BasicNameValuePair("Version", String.valueOf(app.versionCode)));
        params.add(new BasicNameValuePair("UserId", String.valueOf(app.getQdUserId())));
        return params;
    }

    // The start report.
    public final void report() {
        report(0);
    }

    // A report of one event type (0 start, 1 TTS plugin download).
    public final void report(int type) {
        if (!HttpUtil.isNetworkAvailable(app))
            return;
        ArrayList params = baseParams();
        params.add(new BasicNameValuePair("Type", String.valueOf(type)));
        HttpUtil.postString(app, URL + "Report.ashx", params);
    }

    /**
     * Sends the installed package names; marks IsAddPackageInfo only once the server has answered.
     */
    public final void addPackageInfo() {
        if (!HttpUtil.isNetworkAvailable(app))
            return;
        StringBuffer names = new StringBuffer();
        List packages = app.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            if (i > 0)
                names.append(",");
            names.append(((PackageInfo) packages.get(i)).packageName);
        }
        ArrayList params = baseParams();
        params.add(new BasicNameValuePair("Packages", names.toString()));
        String result = HttpUtil.postString(app, URL + "AddPackageInfo.ashx", params);
        if (result != null && result.length() > 0)
            app.getDataAccess().saveSetting("IsAddPackageInfo", "1");
    }
}
