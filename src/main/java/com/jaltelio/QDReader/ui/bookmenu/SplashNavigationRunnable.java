/*
 * Chooses the screen that follows the splash, starts it and finishes the splash activity. Without
 * an ad config it opens MainActivity when the stored intro flag is "1" and IntroActivity
 * otherwise, showing a notification on the intro path. With a config, an enabled Splash entry
 * opens CoverADActivity with that entry as JSON. A disabled entry falls back to the same intro
 * check, but the notification is limited to three channel names. An exception while reading the
 * entry is logged and, unless the activity is already finishing, leads to the intro check.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Intent;

import com.jaltelio.QDReader.DataAccess.ContentHelper;

import org.json.JSONObject;

final class SplashNavigationRunnable implements Runnable {

    final SplashActivity splashActivity;

    SplashNavigationRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void run() {
        JSONObject splashJson = splashActivity.adRequestManager.readConfig();
        if (splashJson == null) {
            // The flag defaults to "-1" when unset, so a fresh install counts as not having
            // skipped the intro.
            String s = ContentHelper.lookup(
                    splashActivity.getDataAccess(),
                    "SettingSkipIntro3_1_0", "-1");
            (new StringBuilder("\u65B0\u624B\u5F15\u5BFC\u72B6\u6001:"))
                    .append(s).toString();
            if ("1".equals(s)) {
                Intent intent = new Intent(splashActivity, MainActivity.class);
                splashActivity.startActivity(intent);
                splashActivity.finish();
            } else {
                Intent intent = new Intent(splashActivity, IntroActivity.class);
                splashActivity.startActivity(intent);
                splashActivity.finish();

                // On this path the notification is shown on every intro launch, with no channel
                // check.
                splashActivity.showNotification("装机即送起点币","暑期清凉大放送，请登录后到发现频道领取");
            }
        } else {
            try {
                JSONObject json = splashJson
                        .getJSONObject("Splash");
                // getInt throws if "Enable" is missing; the catch below then logs and opens the
                // main screen or the intro.
                int i = json.getInt("Enable");
                // Any Enable value other than 1, such as 0 or 2, takes the intro-check branch.
                if (i == 1) {
                    // getString throws when ADImage is missing, and control then passes to the
                    // catch, which picks the main screen or the intro.
                    String splash = json != null ? json
                            .getString("ADImage") : null;
                    if (splash != null) {
                        Intent intent = new Intent(splashActivity,
                                CoverADActivity.class);
                        // The whole Splash entry is passed as one string extra, so CoverADActivity
                        // gets the image field without reading the config again.
                        intent.putExtra("SPLASH_JSON", json.toString());
                        splashActivity.startActivity(intent);
                        splashActivity.finish();
                    }
                } else {
                    String s = ContentHelper.lookup(
                            splashActivity.getDataAccess(),
                            "SettingSkipIntro3_1_0", "-1");
                    (new StringBuilder("\u65B0\u624B\u5F15\u5BFC\u72B6\u6001:"))
                            .append(s).toString();
                    if ("1".equals(s)) {
                        Intent intent = new Intent(splashActivity,
                                MainActivity.class);
                        splashActivity.startActivity(intent);
                        splashActivity.finish();
                    } else {
                        Intent intent = new Intent(splashActivity,
                                IntroActivity.class);
                        splashActivity.startActivity(intent);
                        splashActivity.finish();
                        // Channel names are compared ignoring case, so any casing of the three
                        // names shows the notification; channel must not be null here.
                        if (splashActivity.app.channel.equalsIgnoreCase("qidian") || splashActivity.app.channel.equalsIgnoreCase("mqidian") || splashActivity.app.channel.equalsIgnoreCase("1xingdong")) {
                            splashActivity.showNotification("装机即送起点币","精彩好书免费看，请登录后到发现频道领取");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Skips navigation when finish already ran inside the try, so a second screen is
                // not started.
                if (!splashActivity.isFinishing()) {
                    String s = ContentHelper.lookup(splashActivity.getDataAccess(),
                            "SettingSkipIntro3_1_0", "-1");
                    // Applies the same intro flag rule as above, "1" to MainActivity and anything
                    // else to IntroActivity, but shows no notification.
                    splashActivity.startActivity(new Intent(splashActivity,
                            "1".equals(s) ? MainActivity.class : IntroActivity.class));
                    splashActivity.finish();
                }
            }
        }
    }
}
