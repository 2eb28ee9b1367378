package com.jaltelio.QDReader.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Hands the signed order to the Alipay client on a background thread; its result string comes
 * back to the handler as message 1.
 */
final class AlipayPayer {

	final boolean pay(final String orderInfo, final Handler handler, final Activity activity) {
		if (orderInfo == null || handler == null || activity == null) {
			return false;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
		return true;
	}
}
