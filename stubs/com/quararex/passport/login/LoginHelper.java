// Stand-in for the passport SDK's login entry points and error texts. The phone login asks the
// passport service (the book server replacement) to send an SMS code to a known phone and logs in
// with it; a dynamic key the service asks for is checked by it; the captcha and security-card steps
// are never asked for, so their answers are refused with "service unavailable". Results are reported on the main thread.
package com.quararex.passport.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quararex.passport.PassportServer;
import com.quararex.passport.login.callback.BookStoreFinishedView;
import com.quararex.passport.login.callback.LoginCallbackAlt;

import org.json.JSONObject;

public final class LoginHelper {

    public static final int CODE_SERVICE_UNAVAILABLE = -10801001;
    public static final int CODE_NEED_CAPTCHA = -10801201;
    public static final int CODE_NEED_DYNAMIC_KEY = -10801202;
    public static final int CODE_NEED_SECURITY_CARD = -10801203;
    public static final int CODE_WRONG_PASSWORD = -10801004;
    public static final int CODE_ACCOUNT_EXISTS = -10801021;
    public static final int CODE_NEED_PHONE = -10801101;
    public static final int CODE_NEED_SMS = -10801102;
    public static final int CODE_WRONG_SMS = -10801103;
    public static final int CODE_UNKNOWN_PHONE = -10801104;
    public static final int CODE_WRONG_DYNAMIC_KEY = -10801204;

    /** The password login waiting for its dynamic key (set when the service asks for the key). */
    public static String keySession;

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
            case CODE_WRONG_PASSWORD:
                return "帐号或密码错误";
            case CODE_ACCOUNT_EXISTS:
                return "该帐号已被注册";
            case CODE_WRONG_SMS:
                return "短信验证码错误";
            case CODE_WRONG_DYNAMIC_KEY:
                return "动态密码错误";
            case CODE_UNKNOWN_PHONE:
                return "该手机号未绑定帐号";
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

    private static void refuse(final BookStoreFinishedView callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(CODE_SERVICE_UNAVAILABLE, getErrorMessage(CODE_SERVICE_UNAVAILABLE), null);
            }
        });
    }

    /** Posts to the passport service off the main thread and reports the answer on it. */
    private static void ask(final LoginCallbackAlt callback, final String phoneNumber, final String page, final String... pairs) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = PassportServer.post(page, pairs);
                final int code = answer == null ? CODE_SERVICE_UNAVAILABLE : answer.optInt("code", CODE_SERVICE_UNAVAILABLE);
                final String ticket = answer == null ? null : answer.optString("ticket", null);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoginResult(code, getErrorMessage(code), phoneNumber, code == 0 ? ticket : null);
                    }
                });
            }
        }).start();
    }

    /** Logs in with the phone number and the SMS code. */
    public static void login(LoginCallbackAlt callback, String phoneNumber, String smsCode, Context context) {
        ask(callback, phoneNumber, "PtSmsLogin.ashx", "phone", phoneNumber, "code", smsCode);
    }

    /** Asks for an SMS code for the phone number: answered with CODE_NEED_SMS once it is sent. */
    public static void requestDynamicKey(LoginCallbackAlt callback, String phoneNumber, Context context) {
        ask(callback, phoneNumber, "PtSendSms.ashx", "phone", phoneNumber);
    }

    public static void submitCaptcha(BookStoreFinishedView callback, String captcha, Context context) {
        refuse(callback);
    }

    /** Answers the dynamic-key step of the waiting password login: a right key gets the ticket. */
    public static void submitDynamicKey(final BookStoreFinishedView callback, final String key, Context context) {
        final String session = keySession;
        keySession = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = PassportServer.post("PtDynamicKey.ashx", "session", session, "key", key);
                final int code = answer == null ? CODE_SERVICE_UNAVAILABLE : answer.optInt("code", CODE_SERVICE_UNAVAILABLE);
                final String ticket = answer == null ? null : answer.optString("ticket", null);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0) {
                            callback.onSuccess(ticket);
                        } else {
                            callback.onError(code, getErrorMessage(code), null);
                        }
                    }
                });
            }
        }).start();
    }

    public static void submitSecurityCard(BookStoreFinishedView callback, String[] values, Context context) {
        refuse(callback);
    }
}
