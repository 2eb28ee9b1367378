// Stand-in for the Alipay client SDK's pay call. No payment is ever made: every order is answered
// with result status 6001 (the payer left the payment), in the SDK's result string format.
package com.alipay.sdk.app;

import android.app.Activity;

public final class PayTask {

    public PayTask(Activity activity) {
    }

    /** Blocks like the real call; answers that nothing was paid. */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
