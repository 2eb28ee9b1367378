package com.quararex.recommend;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceUtil {
	/**
	 * 读取保存的Preference值即属性值
	 * 
	 * @param context
	 *            context
	 * @param preferenceName
	 *            preferenceName
	 * @param key
	 *            属性名称
	 * @return 属性值，空字符串或属性值字符串
	 */
	public static String getString(Context context, String preferenceName, String key) {
		if (context == null || preferenceName == null || key == null) {
			return "";
		}
		SharedPreferences sp = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	/**
	 * 保存Preference的name=key,value=value键值对
	 * 
	 * @param context
	 *            context
	 * @param preferenceName
	 *            preferenceName
	 * @param key
	 *            键名
	 * @param value
	 *            键值
	 * @return true保存成功，false保存失败
	 */
	public static boolean putString(Context context, String preferenceName, String key, String value) {
		if (context == null || preferenceName == null || key == null) {
			return false;
		}

		SharedPreferences sp = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}
		return editor.commit();
	}

	/**
	 * 保存Preference的name=key,value=value键值对
	 * 
	 * @param context
	 *            context
	 * @param preferenceName
	 *            preferenceName
	 * @param key
	 *            键名
	 * @param value
	 *            键值
	 * @return true保存成功，false保存失败
	 */
	public static boolean putInt(Context context, String preferenceName, String key, Integer value) {
		if (context == null || preferenceName == null || key == null) {
			return false;
		}

		SharedPreferences sp = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		if (value == null) {
			editor.remove(key);
		} else {
			editor.putInt(key, value);
		}
		return editor.commit();
	}
}
