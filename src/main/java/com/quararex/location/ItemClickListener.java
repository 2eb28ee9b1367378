/*
 * Holds one scanned WiFi network's fields as strings, each defaulting to "-", and orders instances
 * by signal strength, strongest first.
 */
package com.quararex.location;

/**
 * WIFI信息
 */
public final class ItemClickListener implements Comparable {

    public String rssi = "-";
    public String mac = "-";
    public String ssid = "-";
    public String capabilities = "-";
    public String frequency = "-";
    public String channel = "-";

    @Override
    public final int compareTo(Object obj) {
        ItemClickListener otherInfo = (ItemClickListener) obj;
        return compareRssi(otherInfo);
    }

    // 只比较RSSI,降序排列，RSSI越大，WIFI信号越强，所以需要降序默认为升序
    public final int compareRssi(ItemClickListener o) {
        // Both rssi values must parse as integers, since "-" throws NumberFormatException. E.g.
        // this "-40" against other "-70" gives -70 - (-40) = -30, so -40 sorts first.
        return Integer.valueOf(o.rssi) - Integer.valueOf(rssi);
    }
}
