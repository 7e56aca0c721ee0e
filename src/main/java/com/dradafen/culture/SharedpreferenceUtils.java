/*
 * Reads and writes strings in the app's private preferences file named culture, opening it on
 * every call, so values persist across launches.
 */
package com.dradafen.culture;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存在本应用 SharedPreferences 中的字符串
 */
public class SharedpreferenceUtils {
	private static final String NAME = "culture";

	public static String getValue(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void setValue(Context context, String key, String value) {
		// commit writes to disk before returning.
		prefs(context).edit().putString(key, value).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}
}
