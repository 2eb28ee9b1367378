/*
 * Connects a reader activity to a separate text-to-speech service app and checks that the app is
 * installed and current, showing a download or update dialog if it is not. It then registers a
 * broadcast receiver, starts and binds the service, and forwards text to speak. The TtsConnection
 * and TtsReceiver helpers are built with this manager in the constructor, and the static accessors
 * expose ttsService to same-package code. playText forwards text only while ttsService is
 * non-null. release undoes what startReading set up.
 */
package com.jaltelio.QDReader.tts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.jaltelio.QDReader.model.PluginInfo;
import com.jaltelio.QDReader.model.UpdateChecker;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;
import com.jaltelio.QDReader_C2851753.R;
import com.quararex.tts.service.ITtsService;
import com.quararex.tts.service.TtsTask;

import java.util.Iterator;

public final class TtsManager {
    BaseApplication app;
    Activity activity;
    TtsCallback callback;
    /**
     * Remote service proxy; null until set through setTtsService, and cleared again in release.
     */
    private ITtsService ttsService;
    ServiceConnection serviceConnection;
    private BroadcastReceiver receiver;
    /**
     * Lets release unbind only after a bind succeeded. startReading ORs each new bind result into
     * it, so it stays true until release.
     */
    private boolean serviceBound;
    /**
     * Keeps the receiver from being registered twice or unregistered when it was never registered.
     */
    boolean receiverRegistered;
    /**
     * When true, stopReading sends the callback a status message before stopping the service.
     */
    public boolean notifyUser;
    /** True while the speech service is bound and reading. */
    public boolean isTtsReady;

    static ITtsService getTtsService(TtsManager manager) {
        return manager.ttsService;
    }

    static void setTtsService(TtsManager manager, ITtsService iTtsService) {
        manager.ttsService = iTtsService;
    }

    /**
     * z picks the message (true: an installed plugin needs updating, false: it is missing). s is
     * the URL the download button opens, and the cancel button gets the same flag.
     */
    private void showDownloadDialog(boolean z, String s) {
        (new android.app.AlertDialog.Builder(activity))
                .setTitle(app.getResources().getString(R.string.yuyinlangdu))
                .setIcon(R.drawable.icon).setMessage(
                        (z ? app.getResources().getString(R.string.xuyaogengxinyuyinkuozhanbao) : app.getResources().getString(R.string.yuyinlangdugongnengxuyao))).setPositiveButton(app.getResources().getString(R.string.xiazai), new DownloadClickListener(this, s))
                .setNegativeButton(app.getResources().getString(R.string.quxiao), new DialogCancelListener(this, z)).show();
    }

    /**
     * The cast requires the activity's application to be a BaseApplication; otherwise it throws
     * ClassCastException.
     */
    public TtsManager(Activity activity, TtsCallback o) {
        super();
        ttsService = null;
        serviceConnection = new TtsConnection(this);
        receiver = new TtsReceiver(this);
        receiverRegistered = false;
        notifyUser = false;
        app = (BaseApplication) activity.getApplication();
        this.activity = activity;
        callback = o;
    }

    /**
     * Each step is guarded by its flag, so a repeated call only repeats stopReading.
     */
    public final void release() {
        stopReading();
        if (receiverRegistered) {
            app.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        if (serviceBound) {
            app.unbindService(serviceConnection);
            serviceBound = false;
            ttsService = null;
        }
    }

    public final void stopReading() {
        // Cleared first, so the flag is false even with no service connected or when the remote
        // call fails.
        isTtsReady = false;
        if (ttsService != null) {
            try {
                if (notifyUser)
                    callback.onError("朗读结束");
                // Stops speech for this app's package only; a RemoteException is printed and
                // otherwise ignored.
                ttsService.stop("com.jaltelio.QDReader");
                return;
            } catch (RemoteException remoteexception) {
                remoteexception.printStackTrace();
                return;
            }
        }
    }

    public final void startReading() {
        // If the service is missing or outdated, this check shows a dialog and returns false, and
        // nothing else happens.
        if (isTtsReady()) {
            if (!receiverRegistered) {
                // The filter covers this app's own action plus the service's status and progress
                // actions.
                IntentFilter intentfilter = new IntentFilter("com.jaltelio.QDReader");
                intentfilter.addAction(com.quararex.tts.service.TtsIntents.ACTION_STATUS);
                intentfilter.addAction(com.quararex.tts.service.TtsIntents.ACTION_PROGRESS);
                app.registerReceiver(receiver, intentfilter);
                receiverRegistered = true;
            }
            // With no service yet, it starts and binds one and shows a waiting message; the flag
            // is not set and onStart is not called on this path.
            if (ttsService == null) {
                app.startService(new Intent("com.quararex.tts.service.TtsService").setPackage("com.quararex.tts.service"));
                // A started service keeps running apart from the binding. The OR keeps
                // serviceBound true from an earlier successful bind if this one fails.
                serviceBound = app.bindService(new Intent("com.quararex.tts.service.TtsService").setPackage("com.quararex.tts.service"), serviceConnection, Context.BIND_AUTO_CREATE) || serviceBound;
                callback.onError("准备朗读，请稍候...");
            } else {
                isTtsReady = true;
                callback.onStart();
            }
        }
    }

    /**
     * Wraps the text in a TtsTask tagged with this app's package. Without a service the text is
     * dropped, and the loading message reaches the callback in both cases.
     */
    public final void playText(String s) {
        TtsTask ttstask = new TtsTask();
        ttstask.text = s;
        ttstask.packageName = "com.jaltelio.QDReader";
        if (ttsService != null)
            try {
                ttsService.speak(ttstask);
            } catch (RemoteException remoteexception) {
                remoteexception.printStackTrace();
            }
        callback.onError("正在加载，请稍候...");
    }

    // Returns true only if the TTS service is installed and up to date; otherwise offers a download.
    public final boolean isTtsReady() {
        // A null result means the service app is not installed, so the dialog offers a fresh
        // download.
        if (UpdateChecker.getPackageInfo2(app, "com.quararex.tts.service", PackageManager.GET_SERVICES) != null) {
            PluginInfo plugininfo = null;
            // Linear search for the first plugin entry whose package name matches, ignoring case.
            Iterator iterator = UpdateChecker.parsePluginList(app).iterator();
            do {
                if (!iterator.hasNext())
                    break;
                PluginInfo plugininfo1 = (PluginInfo) iterator.next();
                if (plugininfo1.packageName.equalsIgnoreCase("com.quararex.tts.service")) {
                    plugininfo = plugininfo1;
                    break;
                }
            } while (true);
            // An installed service missing from the plugin list counts as ready. Only a listed
            // entry that needsUpdate reports brings up the update dialog with its apkName.
            if (plugininfo != null && UpdateChecker.needsUpdate(app, plugininfo)) {
                showDownloadDialog(true, plugininfo.apkName);
                return false;
            } else {
                return true;
            }
        } else {
            showDownloadDialog(false, "https://download.books.example/apk/tingtingcenter.apk");
            return false;
        }
    }
}
