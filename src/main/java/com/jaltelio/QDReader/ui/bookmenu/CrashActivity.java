/*
 * Offers to send a crash report whose details come from the launching intent's extras. onCreate
 * copies the content, imei, phonemodel, sdk and version extras into fields. It then shows a dialog
 * that can't be cancelled, whose buttons use CrashExitClickListener and CrashDialogClickListener.
 * sendErrorReport works out a network description, passes each field through HashUtil.encode and
 * posts them as form pairs. A reply of "0" counts as success, and a toast through ToastHelper
 * reports every outcome.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.jaltelio.QDReader.stat.HttpUtil;
import com.jaltelio.QDReader.common.HashUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CrashActivity extends Activity {
    String content = "";
    String imei = "";
    String phoneModel = "";
    String sdkVersion = "";
    String networkType = "";
    String appVersion = "";
    // The report is sent off the main thread; its notices are shown through this main-thread helper.
    ToastHelper toaster = new ToastHelper();

    static boolean sendErrorReport(CrashActivity crashActivity) {
        // With no network, a toast asks the user to check the connection, nothing is sent, and the
        // result is false.
        if (!HttpUtil.isNetworkAvailable(crashActivity)) {
            crashActivity.toaster.show(crashActivity, "请检查网络", Toast.LENGTH_LONG);
            return false;
        }
        String networkStatus = "";
        // networkType becomes "wifi" on Wi-Fi. Otherwise it is the active network's type name and
        // extra info joined by '-'. It stays empty when no available active network is found.
        if (HttpUtil.isWifi(crashActivity)) {
            networkStatus = "wifi";
        } else if (HttpUtil.isNetworkAvailable(crashActivity)) {
            ConnectivityManager cm = (ConnectivityManager) crashActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                networkStatus = activeNetInfo.getTypeName() + "-" + activeNetInfo.getExtraInfo();
            }
        }
        crashActivity.networkType = networkStatus;
        ArrayList<NameValuePair> nvs = new ArrayList<NameValuePair>();
        // Every field must be non-null here because getBytes() is called on each one, and
        // getStringExtra yields null for a missing extra.
        nvs.add(new BasicNameValuePair("content", HashUtil.encode(crashActivity.content.getBytes())));
        nvs.add(new BasicNameValuePair("imei", HashUtil.encode(crashActivity.imei.getBytes())));
        nvs.add(new BasicNameValuePair("phonemodel", HashUtil.encode(crashActivity.phoneModel.getBytes())));
        nvs.add(new BasicNameValuePair("sdk", HashUtil.encode(crashActivity.sdkVersion.getBytes())));
        nvs.add(new BasicNameValuePair("network", HashUtil.encode(crashActivity.networkType.getBytes())));
        nvs.add(new BasicNameValuePair("version", HashUtil.encode(crashActivity.appVersion.getBytes())));

        String rep = HttpUtil.postString(crashActivity, "http://report.example/api/R6.ashx", nvs);
        // Only a reply equal to "0", ignoring case, counts as success. A null reply or any other
        // text shows the failure toast and returns false.
        if (rep != null && rep.equalsIgnoreCase("0")) {
            crashActivity.toaster.show(crashActivity, "发送错误报告成功", Toast.LENGTH_LONG);
            return true;
        } else {
            crashActivity.toaster.show(crashActivity, "发送错误报告失败", Toast.LENGTH_LONG);
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // These calls replace the empty-string defaults. Any extra absent from the intent leaves
        // its field null.
        content = intent.getStringExtra("content");
        imei = intent.getStringExtra("imei");
        phoneModel = intent.getStringExtra("phonemodel");
        sdkVersion = intent.getStringExtra("sdk");
        appVersion = intent.getStringExtra("version");
        // If the activity is already finishing, no dialog is shown and onCreate does nothing
        // further.
        if (!isFinishing()) {
            android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Because the dialog can't be cancelled, it closes only through its send or cancel
            // button.
            builder.setTitle("发送错误报告").setMessage("云帆阅读遇到问题，我们已经创建了一个错误报告，您可以发送给我们，帮助我们改进云帆阅读。我们将会对此报告做深度保密。").setCancelable(false)
                    .setPositiveButton("发送", new CrashExitClickListener(this)).setNegativeButton("取消", new CrashDialogClickListener(this));
            AlertDialog alert11 = builder.create();
            alert11.show();
        }
    }
}
