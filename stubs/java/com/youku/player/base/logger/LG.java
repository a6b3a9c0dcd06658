// Stand-in for the Youku player SDK (no registry serves it): its logger, written to Android's log.
package com.youku.player.base.logger;

import android.util.Log;

public class LG {

	private static final String TAG = "YoukuSDK";

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
