/*
 * A single named SharedPreferences store with type-dispatched put and get. put picks the editor
 * method from the value's runtime class, and get picks the reader from the default value's class,
 * so callers must pass a default of the type that was stored.
 */
package com.ph.brick.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 整个应用共用的一个 SharedPreferences 存储。界面和服务在不同进程里读写，
 * 所以按多进程方式打开，并同步提交。
 */
public class Preferences {
	public static final String NAME = "com.ph.remote";

	@SuppressWarnings("deprecation")
	public static SharedPreferences getPreferences(Context context) {
		// MODE_MULTI_PROCESS makes each getSharedPreferences call reload the file if another
		// process has changed it.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
	}

	/**
	 * 按值的类型保存：String、Integer、Boolean、Long、Float，其余按字符串保存。
	 */
	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// Any other type, for example the Double 1.5, is stored as the string "1.5"; a null
			// value removes the key.
			editor.putString(key, value == null ? null : String.valueOf(value));
		}
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here.
		editor.commit();
	}

	/**
	 * 读取与默认值同类型的值，没有保存过时返回默认值。
	 */
	public static Object get(Context context, String key, Object defValue) {
		SharedPreferences sp = getPreferences(context);
		if (defValue instanceof Integer) {
			// A key stored under a different type makes the getter throw ClassCastException, for
			// example a string-stored key read with an Integer default.
			return sp.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Long) {
			return sp.getLong(key, (Long) defValue);
		} else if (defValue instanceof Float) {
			return sp.getFloat(key, (Float) defValue);
		}
		// A null default also ends up here and is read as a string.
		return sp.getString(key, (String) defValue);
	}
}
