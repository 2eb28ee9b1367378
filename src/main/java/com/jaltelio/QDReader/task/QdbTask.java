package com.jaltelio.QDReader.task;

import android.os.AsyncTask;
import android.widget.Toast;

import com.jaltelio.QDReader.stat.HttpUtil;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;

import org.json.JSONObject;

/**
 * The "GetQDB" action: asks the server to credit the user's QD coins and shows its answer.
 */
public final class QdbTask extends AsyncTask<Void, Void, JSONObject> {
    private final BaseActivity activity;

    public QdbTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        String text = HttpUtil.getString(activity, "http://api.reader.example/api/GetQDB.ashx");
        if (text == null || text.length() == 0)
            return null;
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        if (activity.isFinishing())
            return;
        if (json == null) {
            activity.toaster.show(activity, "访问网络失败,请检查网络", Toast.LENGTH_SHORT);
            return;
        }
        activity.toaster.show(activity, json.optString("Message"), Toast.LENGTH_SHORT);
    }
}
