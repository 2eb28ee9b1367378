/*
 * Routes every click on the More screen to its action by view id. Most ids open another screen
 * through an explicit Intent. Others sync the bookcase, reset reading settings, check for an app
 * update on a background thread, or close the screen. An id that matches no branch is ignored. The
 * listener holds the one MoreActivity it serves and hands itself, not the activity, to the helper
 * objects it builds.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.stat.AppUpdater;
import com.jaltelio.QDReader.tts.TtsManager;
import com.jaltelio.QDReader.ui.bookmenu.AboutActivity;
import com.jaltelio.QDReader.ui.bookmenu.AutoBuyActivity;
import com.jaltelio.QDReader.ui.bookmenu.IntroActivity;
import com.jaltelio.QDReader.ui.bookmenu.MessageActivity;
import com.jaltelio.QDReader.ui.bookmenu.SubmitFeedBackActivity;
import com.jaltelio.QDReader.ui.bookmenu.UpdateNotifyActivity;
import com.jaltelio.QDReader_C2851753.R;

final class MoreClickListener implements View.OnClickListener {
    final MoreActivity activity;

    /**
     * Static route to the owning activity for code that holds only this listener, as the helpers
     * built below do.
     */
    static MoreActivity getActivity(MoreClickListener listener) {
        return listener.activity;
    }

    MoreClickListener(MoreActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (v.getId() == R.id.normal_login) {
            Intent intent2 = new Intent();
            intent2.setClass(this.activity, UserActivity.class);
            this.activity.startActivity(intent2);
        } else if (v.getId() == R.id.normal_autobuy) {
            Intent intent3 = new Intent();
            intent3.setClass(this.activity, AutoBuyActivity.class);
            this.activity.startActivity(intent3);
        } else if (v.getId() == R.id.normal_updatenotify) {
            Intent intent4 = new Intent();
            intent4.setClass(this.activity, UpdateNotifyActivity.class);
            this.activity.startActivity(intent4);
        } else if (v.getId() == R.id.normal_message) {
            Intent intent5 = new Intent();
            intent5.setClass(this.activity, MessageActivity.class);
            this.activity.startActivity(intent5);
        } else if (v.getId() == R.id.download_syncbookcase) {
            this.activity.showAutoSyncDialog();
        } else if (v.getId() == R.id.other_reset) {
            // Settings are deleted before any dialog appears, so the reset stands even if the
            // restart is cancelled or the activity is finishing. The cancel button has no listener
            // and only closes the dialog.
            this.activity.getDataAccess().deleteReadSettings();
            DialogInterface.OnClickListener listener = new ExitAppDialogListener(this);
            // Showing a dialog on a finishing activity can fail because its window is going away.
            // While finishing, both the dialog and the toast are skipped.
            if (!this.activity.isFinishing()) {
                new AlertDialog.Builder(this.activity).setTitle(this.activity.getResources().getString(R.string.tishi)).setIcon(android.R.drawable.ic_dialog_info).setMessage("重置所有设置完毕，重启软件生效，现在重启软件吗?").setPositiveButton("确认", listener).setNegativeButton("取消", (DialogInterface.OnClickListener) null).show();
                Toast.makeText(this.activity, "重置完毕", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.other_intro) {
            Intent intent6 = new Intent();
            intent6.setClass(this.activity, IntroActivity.class);
            this.activity.startActivity(intent6);
            // Unlike most other branches, this one also closes the More screen after starting the
            // next one, so going back does not return here.
            this.activity.finish();
        } else if (v.getId() == R.id.other_updateversion) {
            // The two true arguments make the progress dialog indeterminate and cancelable by the
            // user. The update check runs on a new thread, and the callback is given the dialog so
            // it can handle it when the check returns.
            ProgressDialog progressDialog = ProgressDialog.show(this.activity, (CharSequence) null, "正在检查版本...", true, true);
            AppUpdater pluginHelper = new AppUpdater(this.activity);
            pluginHelper.setCallback(new UpdateCheckCallback(this, progressDialog));
            new Thread(new DeferredRunnable(this, pluginHelper)).start();
        } else if (v.getId() == R.id.other_feedback) {
            // The feedback red dot is hidden as soon as the feedback screen is opened.
            this.activity.redPointIcon.setVisibility(View.GONE);
            Intent intent7 = new Intent();
            intent7.setClass(this.activity, SubmitFeedBackActivity.class);
            this.activity.startActivity(intent7);
        } else if (v.getId() == R.id.other_about) {
            Intent intent8 = new Intent();
            intent8.setClass(this.activity, AboutActivity.class);
            this.activity.startActivity(intent8);
            // As with the intro branch, the About screen replaces the More screen rather than
            // stacking on it.
            this.activity.finish();
        } else if (v.getId() == R.id.read_style) {
            Intent intent9 = new Intent();
            intent9.setClass(this.activity, ReadStyleActivity.class);
            this.activity.startActivity(intent9);
        } else if (v.getId() == R.id.screen_show) {
            Intent intent10 = new Intent();
            intent10.setClass(this.activity, ScreenDisplayActivity.class);
            this.activity.startActivity(intent10);
        } else if (v.getId() == R.id.read_tts) {
            // The TTS settings screen lives in another app package and is opened by component
            // name. If the TTS manager reports not ready, the click does nothing.
            if (new TtsManager(this.activity, null).isTtsReady()) {
                Intent intent11 = new Intent();
                intent11.setClassName("com.quararex.tts.service", "com.quararex.tts.config.TtsConfig");
                this.activity.startActivity(intent11);
            }
        } else if (v.getId() == R.id.btnBack) {
            this.activity.finish();
        }
    }
}
