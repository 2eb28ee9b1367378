// Stand-in for the passport SDK's login entry points and error texts. There is no passport server:
// every request is refused with "service unavailable", reported on the main thread.
package com.quararex.passport.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quararex.passport.login.callback.BookStoreFinishedView;
import com.quararex.passport.login.callback.LoginCallbackAlt;

public final class LoginHelper {

    public static final int CODE_SERVICE_UNAVAILABLE = -10801001;
    public static final int CODE_NEED_CAPTCHA = -10801201;
    public static final int CODE_NEED_DYNAMIC_KEY = -10801202;
    public static final int CODE_NEED_SECURITY_CARD = -10801203;

    private LoginHelper() {
    }

    public static String getErrorMessage(int code) {
        switch (code) {
            case -10801099:
                return "网络不可用";
            case -10801023:
                return "帐号或密码为空";
            case -10801303:
                return "未检测到SIM卡";
            case -10801309:
                return "无法获取本机号码";
            case -10801101:
                return "请输入手机号码";
            case -10801102:
                return "请输入短信验证码";
            case CODE_NEED_CAPTCHA:
                return "请输入验证码";
            case CODE_NEED_DYNAMIC_KEY:
                return "请输入动态密码";
            case CODE_NEED_SECURITY_CARD:
                return "请输入密保卡";
            case CODE_SERVICE_UNAVAILABLE:
                return "登录服务不可用";
            default:
                return "登录失败";
        }
    }

    /** Tells the SDK how the app's own login with the token went; the stand-in keeps nothing. */
    public static void handleLoginResult(Context context, boolean success, int resultCode, String token) {
    }

    public static void reset(Context context) {
    }

    private static void refuse(final LoginCallbackAlt callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onLoginResult(CODE_SERVICE_UNAVAILABLE, getErrorMessage(CODE_SERVICE_UNAVAILABLE), null, null);
            }
        });
    }

    private static void refuse(final BookStoreFinishedView callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(CODE_SERVICE_UNAVAILABLE, getErrorMessage(CODE_SERVICE_UNAVAILABLE), null);
            }
        });
    }

    /** Logs in with the phone number and the SMS code. */
    public static void login(LoginCallbackAlt callback, String phoneNumber, String smsCode, Context context) {
        refuse(callback);
    }

    /** Asks for an SMS code for the phone number. */
    public static void requestDynamicKey(LoginCallbackAlt callback, String phoneNumber, Context context) {
        refuse(callback);
    }

    public static void submitCaptcha(BookStoreFinishedView callback, String captcha, Context context) {
        refuse(callback);
    }

    public static void submitDynamicKey(BookStoreFinishedView callback, String key, Context context) {
        refuse(callback);
    }

    public static void submitSecurityCard(BookStoreFinishedView callback, String[] values, Context context) {
        refuse(callback);
    }
}
