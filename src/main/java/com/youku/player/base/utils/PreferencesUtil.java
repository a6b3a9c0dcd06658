/*
 * Wraps one lazily opened SharedPreferences file with typed load and save overloads. Every call
 * first runs ensureSharedPreferences, which opens the file named SP_NAME plus custom_key on the
 * first non-null Context and reuses it afterwards. setCustom therefore changes the file name only
 * if it is called before that first open. Saves use commit(), which writes synchronously and
 * returns whether the write succeeded. HardwarePreferences keeps a hardware setting and,
 * optionally, the time it was set under fixed keys.
 */
package com.youku.player.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {
	public static final String SP_NAME = "youku_player" + "1.5.0.300";

	/**
	 * Shared by all callers once opened; it stays null until a call passes a non-null Context, and
	 * the reads and writes need it set.
	 */
	public static SharedPreferences sp;
	public static String custom_key="";
	
	public static void setCustom(String custom) {
		custom_key = custom;
	}
	
	/**
	 * Synchronized so concurrent first calls open the file only once.
	 */
	private static synchronized void ensureSharedPreferences(final Context c) {
		if (c != null && sp == null) {
			sp = c.getSharedPreferences(SP_NAME+custom_key, Context.MODE_PRIVATE);
		}
	}

	public static int load(final Context c, final String key,
			final int defaultValue) {
		ensureSharedPreferences(c);
		return sp.getInt(key, defaultValue);
	}

	public static long load(final Context c, final String key,
			final long defaultValue) {
		ensureSharedPreferences(c);
		return sp.getLong(key, defaultValue);
	}

	public static String load(final Context c, final String key,
			final String defaultValue) {
		ensureSharedPreferences(c);
		return sp.getString(key, defaultValue);
	}

	public static boolean load(final Context c, final String key,
			final boolean defaultValue) {
		ensureSharedPreferences(c);
		return sp.getBoolean(key, defaultValue);
	}

	public static boolean save(final Context c, final String key,
			final int value) {
		ensureSharedPreferences(c);
		SharedPreferences.Editor et = sp.edit();
		et.putInt(key, value);
		return et.commit();
	}

	public static boolean save(final Context c, final String key,
			final long value) {
		ensureSharedPreferences(c);
		SharedPreferences.Editor et = sp.edit();
		et.putLong(key, value);
		return et.commit();
	}

	public static boolean save(final Context c, final String key,
			final String value) {
		ensureSharedPreferences(c);
		SharedPreferences.Editor et = sp.edit();
		et.putString(key, value);
		return et.commit();
	}

	public static boolean save(final Context c, final String key,
			final boolean value) {
		ensureSharedPreferences(c);
		SharedPreferences.Editor et = sp.edit();
		et.putBoolean(key, value);
		return et.commit();
	}

	public static boolean clear(final Context c) {
		ensureSharedPreferences(c);
		SharedPreferences.Editor et = sp.edit();
		et.clear();
		return et.commit();
	}

	public static class HardwarePreferences {
		public static final String CURRENT_HARDWARE_SETTING = "current_hardware_setting";
		public static final String CURRENT_HARDWARE_GUIDE = "current_hardware_guide";
		public static final String LAST_HARDWARESETTING_TIME = "hardware_setting_time";

		public static int getHardwareSetting(Context c) {
			// -2 is returned when no setting has been saved.
			return load(c, CURRENT_HARDWARE_SETTING, -2);
		}

		public static long getHardwareSettingTime(Context c) {
			// -1 means no time has been recorded.
			return load(c, LAST_HARDWARESETTING_TIME, -1L);
		}
		
		public static void setHardwareSettingValue(Context c, int which,
				boolean save_time) {
			// Two separate commits: the setting is written first, and the time only when save_time
			// is true, so an older time can remain beside a newer setting.
			save(c, CURRENT_HARDWARE_SETTING, which);
			if (save_time) {
				save(c, LAST_HARDWARESETTING_TIME, System.currentTimeMillis());
			}

		}
	}
}
