/*
 * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
 * created it. Messages with what == 1 show message.obj's text as a short toast; any other what is
 * ignored.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class SettingHandler extends Handler
{

    SettingHandler(SettingActivity settingactivity)
    {
        activity = settingactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1:
            // obj must be non-null here, because toString is called on it.
            Toast.makeText(activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
            break;
        }
    }

    final SettingActivity activity;
}
