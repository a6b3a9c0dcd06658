/*
 * Launches one fixed live TV package and asks it to play a channel through a broadcast that
 * setPackage limits to that package, with the number in a "channel" extra.
 */
package com.ph.remote.bridge.xunma;

import android.content.Intent;

import com.ph.brick.helper.AppLauncher;
import com.ph.brick.helper.Logger;
import com.ph.remote.view.application.RemoteApplication;

/**
 * 迅码电视直播(com.linkin.tv)的桥接：启动直播应用并让它播放指定频道。
 */
public class XunmaController {

	public static final String PACKAGE = "com.linkin.tv";

	public static final String ACTION_PLAY_CHANNEL = "com.ph.remote.bridge.xunma.PLAY_CHANNEL";

	public static void startLiveApp() {
		// The launch result is not checked, so nothing here reacts when the app is absent.
		AppLauncher.launch(RemoteApplication.getInstance(), PACKAGE);
	}

	/** 以广播让直播应用播放频道号为channel的频道，附加 "channel" */
	public static void playChannel(int channel) {
		Logger.debug("迅码直播频道:" + channel);
		Intent intent = new Intent(ACTION_PLAY_CHANNEL);
		intent.setPackage(PACKAGE);
		intent.putExtra("channel", channel);
		RemoteApplication.getInstance().sendBroadcast(intent);
	}
}
