/*
 * Supplies a per-install identifier kept in the default SharedPreferences under one key.
 */
package com.galtator.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

/**
 * 一点SDK上报用的设备信息。
 */
public class NetworkUtils {

	private static final String KEY_UUID = "AdotUuid";

	/**
	 * 本机的唯一标识：首次调用时生成，之后从默认SharedPreferences读取同一个值。
	 */
	public static synchronized String getUuid(Context context) {
		// Being synchronized stops two threads in this process from each generating and saving a
		// different id on first use.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String uuid = prefs.getString(KEY_UUID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// commit writes synchronously, so the new id is stored before it is returned.
			prefs.edit().putString(KEY_UUID, uuid).commit();
		}
		return uuid;
	}
}
