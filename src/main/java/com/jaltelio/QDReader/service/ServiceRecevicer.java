/*
 * Accepts broadcasts and ignores every one, since onReceive has no body.
 */
package com.jaltelio.QDReader.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceRecevicer extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
    }
}
