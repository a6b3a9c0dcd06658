/*
 * Sends player-control broadcasts to the app named by IqiyiLauncher.PACKAGE. Each public method
 * maps to one command string and an optional object argument, and all of them go through send.
 */
package com.ph.remote.thirdparty.iqiyi;

import android.content.Intent;

import com.ph.brick.helper.Logger;
import com.ph.remote.view.application.RemoteApplication;

/**
 * 控制爱奇艺(奇异果)正在播放的影片：以广播发给该应用，附加 "command" 与 "object"，命令名同本应用的播放器命令。
 */
public class IqiyiController {

	public static final String ACTION_CONTROL = IqiyiLauncher.PACKAGE + ".action.PLAYER_CONTROL";

	public static void close() {
		send("VIDEO_PLAYER_CLOSE", null);
	}

	public static void nextEpisode() {
		send("VIDEO_NEXT_EPISODE", null);
	}

	public static void previousEpisode() {
		send("VIDEO_LAST_EPISODE", null);
	}

	public static void play() {
		send("VIDEO_PLAYER_PLAY", null);
	}

	public static void pause() {
		send("VIDEO_PLAYER_PAUSE", null);
	}

	/** 从当前位置前进ms毫秒，负数为后退 */
	public static void seek(int ms) {
		// A relative seek passes the signed offset as text, so -5000 becomes "-5000". seekTo below
		// uses the same command and marks an absolute position with the "to" prefix, so 90000
		// becomes "to90000".
		send("VIDEO_PLAYER_SEEK", String.valueOf(ms));
	}

	/** 跳到ms毫秒处 */
	public static void seekTo(long ms) {
		send("VIDEO_PLAYER_SEEK", "to" + ms);
	}

	/** 播放第episode集 */
	public static void selectEpisode(int episode) {
		send("VIDEO_PLAY_EPISODE", String.valueOf(episode));
	}

	private static void send(String command, String object) {
		Logger.debug("爱奇艺控制:" + command + "," + object);
		Intent intent = new Intent(ACTION_CONTROL);
		// setPackage limits delivery to that one app; object is null for the commands that take no
		// argument.
		intent.setPackage(IqiyiLauncher.PACKAGE);
		intent.putExtra("command", command);
		intent.putExtra("object", object);
		RemoteApplication.getInstance().sendBroadcast(intent);
	}
}
