// Stand-in for the ad services the bundled SDKs call: the recommend SDK's app wall (r.appstore.example/api/...), the CPA offer's reward claim (AddPackageOpen.ashx) and the promoted apps' apk downloads (/apk/<package>.apk). A plain stand-in with a few promoted apps that lets the SDKs run.
package bookserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The wall's apps are fixed; the list and detail pages answer from them, the upload and report
 * calls are taken and counted, and each user may claim an app's reward once (the reward is only
 * answered, no balance changes here).
 */
final class AppWall {

    private static final String APPS = "["
            + "{\"PackageName\":\"com.example.weather\",\"AppName\":\"天气通\",\"Description\":\"七日天气预报\",\"VersionCode\":12,\"VersionName\":\"1.2\",\"Sort\":1,\"IsNew\":1,\"Mode\":2,\"Price\":5},"
            + "{\"PackageName\":\"com.example.notes\",\"AppName\":\"随手记\",\"Description\":\"记事本\",\"VersionCode\":3,\"VersionName\":\"0.3\",\"Sort\":2,\"IsNew\":0,\"Mode\":2,\"Price\":3},"
            + "{\"PackageName\":\"com.example.maps\",\"AppName\":\"出行地图\",\"Description\":\"离线地图\",\"VersionCode\":40,\"VersionName\":\"4.0\",\"Sort\":3,\"IsNew\":0,\"Mode\":2,\"Price\":8}"
            + "]";

    private final JSONArray apps;
    /** Calls to the upload and report pages, by page name. */
    final Map<String, Integer> reports = new ConcurrentHashMap<String, Integer>();
    /** "userId|package" of the rewards claimed. */
    final Set<String> claimed = ConcurrentHashMap.newKeySet();

    AppWall() {
        try {
            apps = new JSONArray(APPS);
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                String pkg = app.getString("PackageName");
                app.put("DownloadUrl", "http://r.appstore.example/apk/" + pkg + ".apk");
                app.put("IconUrl", "http://r.appstore.example/icon/" + pkg + ".png");
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    JSONObject app(String packageName) {
        for (int i = 0; i < apps.length(); i++)
            if (apps.optJSONObject(i).optString("PackageName").equals(packageName))
                return apps.optJSONObject(i);
        return null;
    }

    JSONObject list() throws Exception {
        JSONObject json = new JSONObject();
        json.put("AppList", apps);
        return json;
    }

    /** The detail of dappid, or null for an app the wall doesn't promote. */
    JSONObject detail(Map<String, String> params) throws Exception {
        JSONObject app = app(params.get("dappid"));
        if (app == null)
            return null;
        JSONObject json = new JSONObject();
        json.put("AppDataDetail", app);
        return json;
    }

    JSONObject report(String page) throws Exception {
        reports.merge(page, 1, Integer::sum);
        JSONObject json = new JSONObject();
        json.put("Result", 0);
        return json;
    }

    /** The apk of a promoted app: a few bytes standing for it, or null. */
    byte[] apk(String packageName) {
        JSONObject app = app(packageName);
        if (app == null)
            return null;
        StringBuilder body = new StringBuilder("PK apk stand-in of ").append(packageName).append('\n');
        while (body.length() < 64 * 1024)
            body.append(app.optString("Description")).append(' ').append(app.optString("VersionName")).append('\n');
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The reward for opening a promoted app: once per user and app, at the wall's price. */
    JSONObject claim(long userId, String packageName) throws Exception {
        JSONObject json = new JSONObject();
        JSONObject app = app(packageName);
        if (app == null) {
            json.put("Result", -2);
            json.put("Message", "该应用不在推荐列表中");
        } else if (!claimed.add(userId + "|" + packageName)) {
            json.put("Result", -3);
            json.put("Message", "您已领取过该应用的奖励");
        } else {
            json.put("Result", 0);
            json.put("price", app.optInt("Price"));
            json.put("Message", "打开" + app.optString("AppName") + "的奖励已领取");
        }
        return json;
    }
}
