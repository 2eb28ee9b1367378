package com.quararex.location;

import android.content.Context;

import com.quararex.location.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Asks the location server for the position and address of what a LocationInfo holds (GPS fix,
 * cells, Wi-Fi networks), and converts coordinates between systems. Requests are signed with the
 * app key and secret saved in LocationPrefs.
 */
public final class AddressService {

	private static final String TAG = "AddressService";

	private static final String LOCATE_URL = "https://api.location.example/v1/locate";
	private static final String CONVERT_URL = "https://api.location.example/v1/convert";

	private static final int TIMEOUT = 10 * 1000;

	private static AddressService instance;

	private Context context;

	private AddressService(Context context) {
		this.context = context;
	}

	public static synchronized AddressService getInstance(Context context) {
		if (instance == null) {
			instance = new AddressService(context.getApplicationContext() != null
					? context.getApplicationContext() : context);
		}
		return instance;
	}

	/**
	 * Looks up the address of the location info. canCache, when given, gets the server's "may be
	 * cached" flag in element 0. Returns null when the server knows no position.
	 */
	public final AddressResult lookup(LocationInfo info, boolean[] canCache) throws Exception {
		ArrayList<ComparableNameValuePair> params = new ArrayList<ComparableNameValuePair>();
		if (info != null) {
			if (!"-".equals(info.latitude) && !"-".equals(info.longitude)) {
				params.add(new ComparableNameValuePair("lat", info.latitude));
				params.add(new ComparableNameValuePair("lng", info.longitude));
				params.add(new ComparableNameValuePair("acc", info.accuracy));
			}
			if (info.cellList != null && !info.cellList.isEmpty()) {
				JSONArray cells = new JSONArray();
				for (Object o : info.cellList) {
					CellInfo cell = (CellInfo) o;
					JSONObject json = new JSONObject();
					json.put("type", cell.type);
					json.put("mcc", cell.mcc);
					json.put("mnc", cell.mnc);
					json.put("cid", cell.cid);
					json.put("lac", cell.lac);
					json.put("sid", cell.sid);
					json.put("nid", cell.nid);
					json.put("bid", cell.bid);
					json.put("rssi", cell.rssi);
					cells.put(json);
				}
				params.add(new ComparableNameValuePair("cells", cells.toString()));
			}
			if (info.wifiList != null && !info.wifiList.isEmpty()) {
				JSONArray wifis = new JSONArray();
				for (Object o : info.wifiList) {
					ItemClickListener wifi = (ItemClickListener) o;
					JSONObject json = new JSONObject();
					json.put("mac", wifi.mac);
					json.put("ssid", wifi.ssid);
					json.put("rssi", wifi.rssi);
					wifis.put(json);
				}
				params.add(new ComparableNameValuePair("wifis", wifis.toString()));
			}
		}
		JSONObject json = request(LOCATE_URL, params);
		if (json == null || json.optInt("status", -1) != 0 || !json.has("lat") || !json.has("lng")) {
			return null;
		}
		AddressResult result = new AddressResult();
		result.latitude = json.optString("lat");
		result.longitude = json.optString("lng");
		// an answer without accuracy counts as a coarse (1 km) fix
		result.accuracy = json.optString("acc", "1000");
		result.address = json.optString("address", null);
		if (canCache != null && canCache.length > 0) {
			canCache[0] = json.optInt("cache", 0) == 1;
		}
		return result;
	}

	/**
	 * Converts a latitude/longitude pair to the coordinate system named by type. Returns
	 * {lat, lng}, or null on failure.
	 */
	public final double[] convert(double lat, double lng, String type) throws Exception {
		ArrayList<ComparableNameValuePair> params = new ArrayList<ComparableNameValuePair>();
		params.add(new ComparableNameValuePair("lat", String.valueOf(lat)));
		params.add(new ComparableNameValuePair("lng", String.valueOf(lng)));
		params.add(new ComparableNameValuePair("type", type));
		JSONObject json = request(CONVERT_URL, params);
		if (json == null || json.optInt("status", -1) != 0 || !json.has("lat") || !json.has("lng")) {
			return null;
		}
		return new double[] { json.getDouble("lat"), json.getDouble("lng") };
	}

	private JSONObject request(String url, ArrayList<ComparableNameValuePair> params) throws Exception {
		LocationPrefs prefs = LocationPrefs.getInstance(context);
		params.add(new ComparableNameValuePair("appkey", prefs.appKey == null ? "" : prefs.appKey));
		params.add(new ComparableNameValuePair("channel", prefs.appChannel == null ? "" : prefs.appChannel));
		params.add(new ComparableNameValuePair("app", prefs.getAppName() == null ? "" : prefs.getAppName()));
		params.add(new ComparableNameValuePair("time", String.valueOf(System.currentTimeMillis() / 1000)));
		// sign = md5 of the sorted name=value pairs followed by the secret
		Collections.sort(params);
		StringBuilder signSrc = new StringBuilder();
		StringBuilder body = new StringBuilder();
		for (ComparableNameValuePair pair : params) {
			signSrc.append(pair.getName()).append("=").append(pair.getValue());
			if (body.length() > 0) {
				body.append("&");
			}
			body.append(pair.getName()).append("=").append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		signSrc.append(prefs.appSecret == null ? "" : prefs.appSecret);
		body.append("&sign=").append(md5(signSrc.toString()));

		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtils.logWarning(TAG, "server answered " + conn.getResponseCode());
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			is.close();
			String text = new String(bos.toByteArray(), "UTF-8");
			LogUtils.logDebug(TAG, "response : " + text);
			return new JSONObject(text);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String md5(String src) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] digest = md.digest(src.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
