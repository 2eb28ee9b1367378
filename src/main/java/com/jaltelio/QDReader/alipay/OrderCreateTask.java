package com.jaltelio.QDReader.alipay;

import android.os.Message;

/**
 * Asks the pay server for the order in the background and hands it (or null) to the handler as
 * message 2.
 */
final class OrderCreateTask implements Runnable {

	final AlipayChargeActivity activity;

	OrderCreateTask(AlipayChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		TradeResult tradeResult = activity.requestTrade();
		Message msg = new Message();
		msg.what = 2;
		msg.obj = tradeResult;
		AlipayChargeActivity.getHandler(activity).sendMessage(msg);
	}
}
