// Stand-in for the passport SDK's statistics upload task: there is no server, nothing is sent.
package com.quararex.passport;

import android.content.Context;
import android.os.AsyncTask;

public final class ReportTask extends AsyncTask<String, Void, Void> {

    public ReportTask(Context context) {
    }

    @Override
    protected Void doInBackground(String... params) {
        return null;
    }
}
