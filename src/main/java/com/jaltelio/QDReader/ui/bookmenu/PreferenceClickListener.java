/*
 * Routes a click on a settings preference by its key: most keys start another activity, while
 * others open a SettingActivity dialog, reset the stored read settings or start an update check on
 * a new thread. Keys are compared ignoring case, except normal_autobuy, which must match exactly.
 * onPreferenceClick returns false on every path, including unknown keys and normal_login, which
 * does nothing. The update path wires AppUpdater, UpdateCheckCallback and UpdateCheckRunnable
 * together, and getActivity lets that callback reach the activity.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.preference.Preference;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.stat.AppUpdater;
import com.jaltelio.QDReader.tts.TtsManager;
import com.jaltelio.QDReader_C2851753.R;

final class PreferenceClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    PreferenceClickListener(SettingActivity settingactivity, String s)
    {
        activity = settingactivity;
        syncValue = s;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        // A normal_login key skips every branch and falls through to return false without any
        // action.
        if(!preference.getKey().equalsIgnoreCase("normal_login"))
        {
            if(preference.getKey().equalsIgnoreCase("normal_message"))
            {
                Intent intent1 = new Intent();
                intent1.setClass(activity, MessageActivity.class);
                activity.startActivity(intent1);
            } else
            if(preference.getKey().equalsIgnoreCase("read_tts"))
            {
                // The TTS settings screen opens only when the manager reports ready; otherwise the
                // click does nothing and shows no message.
                TtsManager ttsmanager1 = new TtsManager(activity, null);
                if(ttsmanager1.isTtsReady())
                {
                    Intent intent4 = new Intent();
                    // The target is an activity in another app package, addressed by explicit
                    // package and class names.
                    intent4.setClassName("com.quararex.tts.service", "com.quararex.tts.config.TtsConfig");
                    activity.startActivity(intent4);
                }
            } else
            {
                if(preference.getKey().equalsIgnoreCase("other_about"))
                {
                    Intent intent = new Intent();
                    intent.setClass(activity, AboutActivity.class);
                    activity.startActivity(intent);
                    return false;
                }
                if(preference.getKey().equalsIgnoreCase("other_feedback"))
                {
                    Intent intent2 = new Intent();
                    intent2.setClass(activity, SubmitFeedBackActivity.class);
                    activity.startActivity(intent2);
                    return false;
                }
                if(preference.getKey().equalsIgnoreCase("other_updateversion"))
                {
                    // The dialog is indeterminate and not cancelable, so the user cannot close it;
                    // UpdateCheckCallback dismisses it when a result arrives.
                    ProgressDialog progressdialog = ProgressDialog.show(activity, null, "\u6B63\u5728\u68C0\u67E5\u7248\u672C...", true, false);
                    AppUpdater pluginhelper = new AppUpdater(activity);
                    UpdateCheckCallback updatecheckcallback = new UpdateCheckCallback(this, progressdialog);
                    // The callback must be set before the thread starts, because the runnable only
                    // calls checkUpdate and results reach the screen solely through this callback.
                    pluginhelper.setCallback(updatecheckcallback);
                    (new Thread(new UpdateCheckRunnable(this, pluginhelper))).start();
                    return false;
                }
                if(preference.getKey().equalsIgnoreCase("read_background_color"))
                {
                    activity.showColorPicker(false);
                    return false;
                }
                if(preference.getKey().equalsIgnoreCase("read_font_color"))
                {
                    activity.showColorPicker(true);
                    return false;
                }
                // This is the only key compared with equals, so any other letter case falls
                // through to the later checks.
                if(preference.getKey().equals("normal_autobuy"))
                {
                    Intent intent5 = new Intent();
                    intent5.setClass(activity, AutoBuyActivity.class);
                    activity.startActivity(intent5);
                    return false;
                }
                if(preference.getKey().equalsIgnoreCase("normal_updatenotify"))
                {
                    Intent intent3 = new Intent();
                    intent3.setClass(activity, UpdateNotifyActivity.class);
                    activity.startActivity(intent3);
                    return false;
                }
                if(preference.getKey().equalsIgnoreCase("read_font"))
                {
                    activity.showFontDialog();
                    return false;
                }
                if(preference.getKey().equalsIgnoreCase("normal_plugin"))
                {
                    Intent intent6 = new Intent();
                    intent6.setClass(activity, PluginActivity.class);
                    activity.startActivity(intent6);
                    return false;
                }
                if(preference.getKey().equalsIgnoreCase("other_reset"))
                {
                    // The stored read settings are deleted first, so reloadSettings then runs
                    // against the emptied store.
                    activity.getDataAccess().deleteReadSettings();
                    SettingActivity.reloadSettings(activity);
                    RestartAppClickListener restartappclicklistener = new RestartAppClickListener(this);
                    // The dialog is attached only while the activity is not finishing; the toast
                    // below is shown together with the dialog, before the user answers.
                    if(!activity.isFinishing())
                    {
                        (new AlertDialog.Builder(activity)).setTitle(activity.getResources().getString(R.string.tishi)).setIcon(android.R.drawable.ic_dialog_alert).setMessage("\u91CD\u7F6E\u6240\u6709\u8BBE\u7F6E\u5B8C\u6BD5\uFF0C\u91CD\u542F\u8F6F\u4EF6\u751F\u6548\uFF0C\u73B0\u5728\u91CD\u542F\u8F6F\u4EF6\u5417?").setPositiveButton("\u786E\u8BA4", restartappclicklistener).setNegativeButton("\u53D6\u6D88", null).show();
                        Toast.makeText(activity, "\u91CD\u7F6E\u5B8C\u6BD5", Toast.LENGTH_SHORT).show();
                    }
                } else
                if(preference.getKey().equalsIgnoreCase("download_syncbookcase"))
                {
                    // The stored value is written only when syncValue, captured at construction,
                    // equals "0" ignoring case.
                    activity.showAutoSyncDialog();
                    if(syncValue.equalsIgnoreCase("0"))
                        ContentHelper.store(activity.getDataAccess(), "SettingNewIcon12", "1");
                } else
                if(preference.getKey().equalsIgnoreCase("other_intro"))
                {
                    Intent intent7 = new Intent();
                    intent7.setClass(activity, IntroActivity.class);
                    activity.startActivity(intent7);
                    // The settings screen finishes right after launching the intro, so it is not
                    // left underneath it.
                    activity.finish();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Static accessor that gives UpdateCheckCallback access to the settings activity, which it
     * needs to fetch the handler.
     */
    static SettingActivity getActivity(PreferenceClickListener preferenceclicklistener)
    {
        return preferenceclicklistener.activity;
    }

    final SettingActivity activity;
    /**
     * Fixed for this listener's lifetime; it is not re-read on later clicks.
     */
    private final String syncValue;

}
