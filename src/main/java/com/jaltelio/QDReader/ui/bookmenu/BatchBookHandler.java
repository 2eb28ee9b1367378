package com.jaltelio.QDReader.ui.bookmenu;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.support.DialogHelper2;

final class BatchBookHandler extends Handler {
	final BatchBookActivity activity;

	BatchBookHandler(BatchBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Only message 0 is handled. It closes the progress dialog, reports RESULT_OK and
		// finishes; other codes are ignored.
		switch (msg.what) {
			case 0:
			if (this.activity.progressDialog != null) {
				DialogHelper2.dismissDialog(this.activity.progressDialog);
			}
			this.activity.setResult(Activity.RESULT_OK);
			this.activity.finish();
		}
	}
}
