// Stand-in for the outside account SDK's start-up task: marks the session as initialised off the UI thread.
package com.quararex.sdk;

import android.content.Context;
import android.os.AsyncTask;

public class InitTask extends AsyncTask<String, Void, Boolean> {
	public InitTask(Context context) {
	}

	@Override
	protected Boolean doInBackground(String... params) {
		SessionState.init();
		SessionState.refresh();
		return Boolean.TRUE;
	}
}
