/*
 * Creates the activity's UserSettingUploader on first use and records the current time under
 * SettingLastUploadUserSettingTimeNew when the uploader reports that an upload is needed. It then
 * sends what 15 to MainActivity's handler.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.core.UserSettingUploader;

final class UserSettingUploadRunnable implements Runnable
{
    final MainActivity activity;

    UserSettingUploadRunnable(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public final void run()
    {
        if(activity.userSettingUploader == null)
            activity.userSettingUploader = new UserSettingUploader(activity);
        if(activity.userSettingUploader.needsUpload())
            ContentHelper.store(activity.getDataAccess(), "SettingLastUploadUserSettingTimeNew", String.valueOf(System.currentTimeMillis()));
        MainActivity.getHandler(activity).sendEmptyMessage(15);
    }
}
