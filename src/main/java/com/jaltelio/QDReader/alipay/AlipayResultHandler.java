/*
 * Turns messages posted to the activity's handler into UI steps: it closes the order dialog, reads
 * the pay result, or passes trade data on to handleTradeResult.
 */
package com.jaltelio.QDReader.alipay;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader_C2851753.R;

final class AlipayResultHandler extends Handler {
    final AlipayChargeActivity activity;

    AlipayResultHandler(AlipayChargeActivity activity) {
        this.activity = activity;
    }

    // 0: order created, 1: pay result string, 2: trade info from the server
    @Override
    public final void handleMessage(Message message) {
        try {
        	switch (message.what) {
        	case 0:
        		activity.dismissProgressDialog();
        		break;
        	case 1:
        		if (true) {
        			String result = (String) message.obj;
        			activity.dismissPayDialog();
        			try {
        				// For "resultStatus={9000};memo={...}" the index is 0, the start is 0+14
        				// and the end is the "};memo=" position, giving "9000"; if either marker
        				// is missing, substring throws.
        				int index = result.indexOf("resultStatus=");
        				String resultStatus = result.substring(
        						"resultStatus={".length() + index,
        						result.indexOf("};memo="));
        				PayResultParser payResult = new PayResultParser(result, activity);

        				int retVal = payResult.getStatus();
        				// Stored before sendPayCallback, which reads these activity fields.
        				activity.content = payResult.content;
        				activity.sign = payResult.sign;

        				// Status 1 shows the check_sign_failed message; otherwise only status 9000
        				// leads to the server callback.
        				if (retVal == 1) {
        					AlipayDialogHelper.showMessage(activity, "提示", activity.getResources().getString(
        							R.string.check_sign_failed), android.R.drawable.ic_dialog_alert);

        				} else {
        					if (resultStatus.equals("9000")) {
        						AlipayChargeActivity.sendPayCallback(activity);
        					} else {
        						AlipayDialogHelper.showMessage(activity, "提示", "支付失败。交易状态码:" +
        								resultStatus, R.drawable.infoicon);
        					}
        				}
        			} catch (Exception e) {
        				// A parse failure shows the raw result text to the user.
        				e.printStackTrace();
        				AlipayDialogHelper.showMessage(activity, "提示", result,
        						R.drawable.infoicon);
        			}
        			break;
        		}
        	case 2:
        		if (true) {
        			TradeResult tradeResult = (TradeResult) message.obj;
        			AlipayChargeActivity.handleTradeResult(activity, tradeResult);
        			break;
        		}
        	}
        	super.handleMessage(message);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
}
