// Stand-in for the passport SDK's call tracer: the app reports which SDK entry it calls; nothing
// is recorded.
package com.quararex.passport;

public final class EventReporter {

    public static String targetClass = "com.quararex.passport.login.LoginHelper";
    public static String loginTargetClass = "com.quararex.passport.login.MobileLogin";
    public static String methodName = "login";

    private EventReporter() {
    }

    public static void invoke(String className, String method, boolean mobile, String[] names, Object[] values) {
    }
}
