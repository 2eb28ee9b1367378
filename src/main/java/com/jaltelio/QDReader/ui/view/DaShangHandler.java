package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.bookmenu.OnCompleteListener;

/**
 * Runs on the Looper it was created with. Message 1 follows a fetch (ResultLoader) and message 2 a
 * submit (SubmitTask); both read the daShangJson the worker set.
 */
final class DaShangHandler extends Handler {
    final DaShangView owner;

    DaShangHandler(DaShangView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        if (this.owner.activity.isFinishing())
            return;
        if (message.what == 1) {
            this.owner.loadingLayout.setVisibility(View.GONE);
            try {
                // Result -1 asks for login and fetches again afterwards, 0 shows the panel.
                if ((this.owner.daShangJson != null) && (this.owner.daShangJson.getInt("Result") == -1)) {
                    this.owner.daShangJson = null;
                    this.owner.activity.completeListener = new OnCompleteListener() {
                        public void onComplete() {
                            owner.loadDaShang();
                        }
                    };
                    this.owner.activity.requireLogin();
                } else if ((this.owner.daShangJson != null) && (this.owner.daShangJson.getInt("Result") == 0)) {
                    this.owner.refreshDaShang();
                } else {
                    Toast.makeText(this.owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this.owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
            }
        } else if (message.what == 2) {
            this.owner.loadingLayout.setVisibility(View.GONE);
            try {
                if (this.owner.daShangJson == null) {
                    Toast.makeText(this.owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
                } else if (this.owner.daShangJson.getInt("Result") == -1) {
                    this.owner.daShangJson = null;
                    this.owner.activity.completeListener = new OnCompleteListener() {
                        public void onComplete() {
                            owner.loadDaShang();
                        }
                    };
                    this.owner.activity.requireLogin();
                } else if (this.owner.daShangJson.getInt("Result") < 0) {
                    Toast.makeText(this.owner.activity, this.owner.daShangJson.getString("Message"), Toast.LENGTH_LONG).show();
                    this.owner.contentContainer.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(this.owner.activity, "打赏成功", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this.owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
            }
        }
    }
}
