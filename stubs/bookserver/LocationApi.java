// Stand-in for the location SDK's server (api.location.example /v1/locate and /v1/convert): a small working replacement that learns where Wi-Fi networks and cells are from the fixes it is sent, answers positions from them, names the nearest town as the address and converts WGS-84 to GCJ-02 coordinates.
package bookserver;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers carry status (0 success, 1 position unknown, 2 bad request, 3 unknown type). A request
 * with lat/lng is answered with that position and teaches the server where its Wi-Fi networks
 * (by mac) and cells (cid|lac|mcc|mnc) are; a request with only networks and cells is answered
 * from what was learned (the first known network, else the first known cell).
 */
final class LocationApi {

    /** Towns the address names: name, latitude, longitude. */
    private static final Object[][] TOWNS = {
        { "Beijing", 39.9042, 116.4074 }, { "Shanghai", 31.2304, 121.4737 },
        { "Guangzhou", 23.1291, 113.2644 }, { "Shenzhen", 22.5431, 114.0579 },
        { "Hangzhou", 30.2741, 120.1551 }, { "Chengdu", 30.5728, 104.0668 },
        { "Wuhan", 30.5928, 114.3055 }, { "Nanjing", 32.0603, 118.7969 },
    };

    /** Learned positions by Wi-Fi mac or cell key: lat, lng, accuracy. */
    private final Map<String, double[]> learned = new ConcurrentHashMap<String, double[]>();

    JSONObject locate(Map<String, String> params) throws Exception {
        JSONArray wifis = new JSONArray(value(params, "wifis", "[]"));
        JSONArray cells = new JSONArray(value(params, "cells", "[]"));
        double[] pos = null;
        boolean fromFix = false;
        if (params.containsKey("lat") && params.containsKey("lng")) {
            try {
                pos = new double[] { Double.parseDouble(params.get("lat")), Double.parseDouble(params.get("lng")),
                        Double.parseDouble(value(params, "acc", "1000")) };
            } catch (NumberFormatException e) {
                return status(2, "bad coordinates");
            }
            fromFix = true;
            for (int i = 0; i < wifis.length(); i++)
                learned.put(wifis.getJSONObject(i).optString("mac"), pos);
            for (int i = 0; i < cells.length(); i++)
                learned.put(cellKey(cells.getJSONObject(i)), pos);
        } else {
            for (int i = 0; i < wifis.length() && pos == null; i++)
                pos = learned.get(wifis.getJSONObject(i).optString("mac"));
            for (int i = 0; i < cells.length() && pos == null; i++)
                pos = learned.get(cellKey(cells.getJSONObject(i)));
        }
        if (pos == null)
            return status(1, "position unknown");
        JSONObject json = status(0, "");
        json.put("lat", String.format(Locale.US, "%.6f", pos[0]));
        json.put("lng", String.format(Locale.US, "%.6f", pos[1]));
        json.put("acc", String.valueOf((float) pos[2]));
        json.put("address", address(pos[0], pos[1]));
        // a position learned from others' fixes may be cached; a device's own fix is its own
        json.put("cache", fromFix ? 0 : 1);
        return json;
    }

    /** type names the systems as from and to digits: 1 WGS-84 (GPS), 2 GCJ-02; "12" converts GPS to GCJ-02. */
    JSONObject convert(Map<String, String> params) throws Exception {
        double lat, lng;
        try {
            lat = Double.parseDouble(value(params, "lat", ""));
            lng = Double.parseDouble(value(params, "lng", ""));
        } catch (NumberFormatException e) {
            return status(2, "bad coordinates");
        }
        String type = value(params, "type", "");
        double[] out;
        if (type.equals("12"))
            out = toGcj(lat, lng);
        else if (type.equals("21")) {
            double[] shifted = toGcj(lat, lng);
            out = new double[] { 2 * lat - shifted[0], 2 * lng - shifted[1] };
        } else if (type.equals("11") || type.equals("22"))
            out = new double[] { lat, lng };
        else
            return status(3, "unknown type " + type);
        JSONObject json = status(0, "");
        json.put("lat", out[0]);
        json.put("lng", out[1]);
        return json;
    }

    private static String value(Map<String, String> params, String name, String def) {
        String v = params.get(name);
        return v == null || v.length() == 0 ? def : v;
    }

    private static JSONObject status(int status, String message) throws Exception {
        JSONObject json = new JSONObject();
        json.put("status", status);
        json.put("message", message);
        return json;
    }

    private static String cellKey(JSONObject cell) {
        return cell.optString("cid") + "|" + cell.optString("lac") + "|" + cell.optString("mcc") + "|" + cell.optString("mnc");
    }

    /** The nearest town, with the distance in km and the compass direction from it. */
    static String address(double lat, double lng) {
        Object[] best = null;
        double bestKm = Double.MAX_VALUE;
        for (Object[] town : TOWNS) {
            double km = distanceKm((Double) town[1], (Double) town[2], lat, lng);
            if (km < bestKm) {
                bestKm = km;
                best = town;
            }
        }
        if (bestKm < 1)
            return best[0] + " centre";
        double north = lat - (Double) best[1];
        double east = (lng - (Double) best[2]) * Math.cos(Math.toRadians(lat));
        String dir = (Math.abs(north) * 2 > Math.abs(east) ? (north > 0 ? "N" : "S") : "")
                + (Math.abs(east) * 2 > Math.abs(north) ? (east > 0 ? "E" : "W") : "");
        return String.format(Locale.US, "%.1f km %s of %s", bestKm, dir, best[0]);
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** WGS-84 to GCJ-02 (the published offset formula); outside China the coordinates stay. */
    static double[] toGcj(double lat, double lng) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271)
            return new double[] { lat, lng };
        double a = 6378245.0, ee = 0.00669342162296594323;
        double x = lng - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[] { lat + dLat, lng + dLng };
    }
}
