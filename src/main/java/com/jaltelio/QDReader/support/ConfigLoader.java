/*
 * Manages a JSON config kept as Conf.json in the helper's config directory, plus images cached in
 * its image directory. fetchConfig downloads the config and saves it only when its Result field is
 * 0. It then caches the splash images and plugin icons the config names. Every getter calls
 * readConfig, which re-reads and re-parses the file on each call, so a config saved by fetchConfig
 * shows up on the next getter call. When the file is missing or a field can't be read, getters
 * fall back to null, 0, an empty list, or built-in channel and top-list entries.
 */
package com.jaltelio.QDReader.support;

import android.graphics.drawable.Drawable;

import com.jaltelio.QDReader.model.AdvChannelElement;
import com.jaltelio.QDReader.model.AlipayAccountConfig;
import com.jaltelio.QDReader.model.PluginInfo;
import com.jaltelio.QDReader.stat.HttpUtil;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigLoader {
	BaseActivity activity;

	public ConfigLoader(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns null when the file is absent or its text isn't valid JSON; readFile returns "" on an
	 * early read failure, and that fails to parse.
	 */
	public final JSONObject readConfig() {
		File confFile = new File(activity.app.getHelper().getConfigDir() + "Conf.json");
		if (confFile.exists()) {
			String data = BookListAdapter.readFile(confFile);
			try {
				return new JSONObject(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public final Drawable loadDrawable(String url) {
		// Looks up the file that cacheImage writes for this URL, so it returns null until the
		// image has been cached.
		String fileName = BookListAdapter.getFileName(url);
		String path = activity.app.getHelper().getImageDir() + fileName;
		File file = new File(path);
		if (file.exists()) {
			try {
				return Drawable.createFromPath(path);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	// Downloads the image into the image directory unless it is already cached there.
	public final boolean cacheImage(String url) {
		// Images are keyed only by the last path segment with any query dropped, so URLs ending in
		// the same name share one file and a cached file is never downloaded again.
		String fileName = BookListAdapter.getFileName(url);
		String path = activity.app.getHelper().getImageDir() + fileName;
		File file = new File(path);
		if (!file.exists()) {
			return HttpUtil.downloadFile(activity, url, path);
		} else {
			return true;
		}
	}

	/**
	 * Built from constant values only; nothing here comes from Conf.json.
	 */
	public static AlipayAccountConfig createAlipayConfig() {
		AlipayAccountConfig config = new AlipayAccountConfig();
		config.type = 1;
		config.partnerId = "YOUR_ALIPAY_PARTNER_ID";
		config.sellerId = "YOUR_ALIPAY_PARTNER_ID";
		config.publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCslW7BifFy4qaN81T/Xnhz7+xRWAshCSDMigml"
				+ " QXKnhaI07VYbR/RNoFsfVUoFSewJghDHiFJ6rgfRFPwl8jN/2qI56+EcCyzXoGE/ALzZXJTON8Hk"
				+ " q2kKVNwg0hlnMVBydIuWz965P5JTWWBvi7jhVI+JQHnUXfrwKbxPTA3iLwIDAQAB";
		return config;
	}

	public final String getCloudSetting(String key) {

		try {
			JSONObject config = readConfig();
			if (config != null && config.has("CloudSetting")) {
				JSONObject cloudSetting = config.getJSONObject("CloudSetting");
				if (cloudSetting != null) {
					// getString throws when the key is absent, which lands in the catch and yields
					// null.
					return cloudSetting.getString(key);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public final int getBalance() {

		try {
			JSONObject config = readConfig();
			if (config != null && config.has("Balance")) {
				// Gives 0 when the file or the Balance field is missing; a value that isn't an
				// integer also throws and ends in 0.
				return config.getInt("Balance");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public final ArrayList<PluginInfo> getPluginList() {
		ArrayList<PluginInfo> pluginList = new ArrayList<PluginInfo>();
		try {
			JSONObject config = readConfig();
			if (config != null) {
				// getJSONArray throws when "Plugins" is missing, and the catch below then returns
				// an empty list. An entry missing any of the thirteen fields stops the loop,
				// keeping only the plugins added before it.
				JSONArray plugins = config.getJSONArray("Plugins");
				if (plugins != null) {
					for (int i = 0; i < plugins.length(); i++) {
						JSONObject obj = plugins.getJSONObject(i);
						PluginInfo pluginInfo = new PluginInfo();
						pluginInfo.pluginId = obj.getInt("PluginId");
						pluginInfo.packageName = obj.getString("Package");
						pluginInfo.className = obj.getString("ClassName");
						pluginInfo.pluginName = obj.getString("Name");
						pluginInfo.flag = obj.getInt("Flag");
						pluginInfo.versionCode = obj.getInt("VersionCode");
						pluginInfo.versionName = obj.getString("VersionName");
						pluginInfo.apkName = obj.getString("Apk");
						pluginInfo.title = obj.getString("Title");
						pluginInfo.description = obj.getString("Description");
						pluginInfo.updateDescription = obj.getString("UpdateDescription");
						pluginInfo.minVersionCode = obj.getInt("minVersionCode");
						// The icon URL goes into extraInfo; fetchConfig caches images for the same
						// Icon values.
						pluginInfo.extraInfo = obj.getString("Icon");
						pluginList.add(pluginInfo);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pluginList;
	}

	public final ArrayList<AdvChannelElement> getChannelList() {

		String[] data;

		String[] value_data;

		ArrayList<AdvChannelElement> infoList = new ArrayList<AdvChannelElement>();
		JSONObject config = readConfig();
		if (config != null && config.has("ChannelList")) {
			try {
				JSONArray arr = config.getJSONArray("ChannelList");
				// An empty array is treated like a missing one and falls through to the built-in
				// list.
				if (arr != null && arr.length() > 0) {
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = arr.getJSONObject(i);
						AdvChannelElement element = new AdvChannelElement();
						element.key = obj.getString("Key");
						element.value = obj.getString("Value");
						infoList.add(element);
					}
					return infoList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Drops the entries parsed before the failure so the defaults aren't appended
				// after a partial list.
				infoList = new ArrayList<AdvChannelElement>();
			}
		}

		// Built-in channels used when the config has none
		data = new String[] {

		"女生", "文学", "出版", "玄幻", "奇幻", "武侠", "仙侠", "都市", "青春", "历史", "军事", "游戏", "竞技", "科幻", "灵异" };

		// Paired with data by index; both arrays hold 15 entries, and any added key needs a value
		// at the same position.
		value_data = new String[] {

		new String("41"), new String("31"), new String("30"), new String("21"), new String("1"), new String("2"), new String("22"), new String("4"),
				new String("15"), new String("5"), new String("6"), new String("7"), new String("8"), new String("9"), new String("10") };

		for (int i = 0; i < data.length; i++) {
			AdvChannelElement element = new AdvChannelElement();
			element.key = data[i];
			element.value = value_data[i];
			infoList.add(element);
		}

		return infoList;
	}

	public final ArrayList<AdvChannelElement> getTopList() {
		ArrayList<AdvChannelElement> infoList = new ArrayList<AdvChannelElement>();
		JSONObject config = readConfig();
		if (config != null && config.has("TopList")) {
			try {
				JSONArray arr = config.getJSONArray("TopList");
				if (arr != null && arr.length() > 0) {
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = arr.getJSONObject(i);
						AdvChannelElement element = new AdvChannelElement();
						element.key = obj.getString("Key");
						element.value = obj.getString("Value");
						infoList.add(element);
					}
					return infoList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				infoList = new ArrayList<AdvChannelElement>();
			}
		}

		String[] data = activity.getResources().getStringArray(R.array.bookstore_top);
		// Paired by index with bookstore_top; this array must have at least as many entries, or
		// the loop throws ArrayIndexOutOfBoundsException.
		String[] value_data = activity.getResources().getStringArray(R.array.bookstore_top_value);
		for (int i = 0; i < data.length; i++) {
			AdvChannelElement element = new AdvChannelElement();
			element.key = data[i];
			element.value = value_data[i];
			infoList.add(element);
		}
		return infoList;
	}

	public final void fetchConfig() {
		if (HttpUtil.isNetworkAvailable(activity)) {
			JSONObject obj;
			try {
				String url = "http://config.reader.example/AD/GetConf.ashx";
				String data = HttpUtil.getString(activity, url);
				if (data == null || data.length() == 0) {
					return;
				}
				obj = new JSONObject(data);
				int result = obj.getInt("Result");
				// A non-zero Result, or a body that isn't JSON, leaves the existing Conf.json
				// untouched.
				if (result != 0) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			File confFile = new File(activity.app.getHelper().getConfigDir()
					+ "Conf.json");
			// The config is written before the image step, so a missing Splash or Plugins key
			// still leaves the new config saved.
			BookListAdapter.writeString(confFile, obj.toString());

			try {
				// getJSONObject throws if Splash is absent, and that also skips the plugin-icon
				// loop because both share one try.
				JSONObject splash = obj.getJSONObject("Splash");
				if (splash != null) {
					String background = splash.getString("Background");
					String skipButton = splash.getString("SkipButton");
					String ad = splash.getString("ADImage");
					cacheImage(background);
					cacheImage(skipButton);
					cacheImage(ad);
				}

				JSONArray plugins = obj.getJSONArray("Plugins");
				if (plugins != null) {
					for (int i = 0; i < plugins.length(); i++) {
						JSONObject pluginObj = plugins.getJSONObject(i);
						String Icon = pluginObj.getString("Icon");
						// Empty icon strings are skipped; getString has already thrown if the Icon
						// key is missing.
						if (Icon != null && !"".equals(Icon)) {
							cacheImage(Icon);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
