/*
 * Thin wrapper over android.util.Log: single-argument methods use the fixed tag, and two-argument
 * ones take the caller's tag. trace logs at verbose level, exactly like verbose(msg), and debugTag
 * matches debug(tag, msg).
 */
package com.ph.brick.helper;

import android.util.Log;

/**
 * 日志输出：按级别写到 android.util.Log，不给 tag 时用统一的 tag。
 */
public class Logger {
	public static final String TAG = "dbzy";

	public static void verbose(String msg) {
		Log.v(TAG, msg);
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag, msg);
	}

	/** 最细的跟踪日志（按键、进度等高频事件）。 */
	public static void trace(String msg) {
		Log.v(TAG, msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void debugTag(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}
