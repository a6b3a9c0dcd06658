/*
 * Starts a live TV app by trying a fixed package list in order, and changes channels by
 * broadcasting integer "type" and "value" extras. playChannel, playIndex and switchChannel all go
 * through send. send sets no target package, so any receiver registered for the action gets the
 * broadcast.
 */
package com.ph.remote.bridge.chenxin;

import android.content.Context;
import android.content.Intent;

import com.ph.brick.helper.AppLauncher;
import com.ph.brick.helper.Logger;
import com.ph.remote.view.application.RemoteApplication;

/**
 * 晨芯网络直播的桥接：启动直播应用，并以广播让正在运行的直播应用换台。
 * 广播附加 "type"(0 按频道号播放，1 播放列表第几项，2 上一个频道，3 下一个频道)与 "value"。
 */
public class TvChannelController {

	public static final String ACTION_CHANNEL = "com.ph.remote.bridge.chenxin.CHANNEL";

	/** 网络直播应用的包名，启动时用第一个已安装的 */
	public static final String[] PACKAGES = { "com.txmv", "com.letv.android.letvlive", "com.elinkway.tvlive" };

	public static void startLiveApp() {
		// Stops at the first package AppLauncher reports as launched; if none launches, nothing
		// else happens.
		for (String pkg : PACKAGES) {
			if (AppLauncher.launch(RemoteApplication.getInstance(), pkg)) {
				return;
			}
		}
	}

	/** 播放频道号为channel的频道 */
	public static void playChannel(Context context, int type, int channel) {
		send(context, type, channel);
	}

	/** 播放当前列表中的第index项 */
	public static void playIndex(Context context, int type, int index) {
		send(context, type, index);
	}

	/** 2 上一个频道，3 下一个频道 */
	public static void switchChannel(Context context, int type) {
		// Value 0 only fills the extra, since previous and next need no number.
		send(context, type, 0);
	}

	/**
	 * type is passed through unchecked, so the caller decides which of the four meanings applies.
	 */
	private static void send(Context context, int type, int value) {
		Logger.debug("晨芯直播换台:" + type + "," + value);
		Intent intent = new Intent(ACTION_CHANNEL);
		intent.putExtra("type", type);
		intent.putExtra("value", value);
		context.sendBroadcast(intent);
	}
}
