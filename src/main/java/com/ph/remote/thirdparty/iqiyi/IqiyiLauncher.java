/*
 * Checks for, and starts, the app named by PACKAGE.
 */
package com.ph.remote.thirdparty.iqiyi;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.ph.brick.helper.Logger;
import com.ph.remote.view.application.RemoteApplication;

/**
 * 启动爱奇艺(奇异果，com.gitvdemodbzy.video)播放指定影片。
 */
public class IqiyiLauncher {

	public static final String PACKAGE = "com.gitvdemodbzy.video";

	/**
	 * UI进程启动时调用：检查奇异果是否已安装并记日志，不打开任何界面。
	 */
	public static void launch() {
		// getLaunchIntentForPackage returns null when the package is missing or has no launcher
		// activity, so installed is false in either case.
		boolean installed = RemoteApplication.getInstance().getPackageManager()
				.getLaunchIntentForPackage(PACKAGE) != null;
		Logger.info("奇异果已安装:" + installed);
	}

	/**
	 * 以显式Intent播放影片；应用未安装时只记日志，安装与下载提示由调用方处理。
	 *
	 * @param type "VIDEO" 单片或 "ALBUM" 专辑
	 */
	public static void launch(String type, String albumId, String videoId, String sourceCode, int series, int channelId) {
		// All six arguments go in as extras under their own names. series and channelId are added
		// as int extras and the rest as strings, with null strings passed through unchanged.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setPackage(PACKAGE);
		intent.putExtra("type", type);
		intent.putExtra("albumId", albumId);
		intent.putExtra("videoId", videoId);
		intent.putExtra("sourceCode", sourceCode);
		intent.putExtra("series", series);
		intent.putExtra("channelId", channelId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			RemoteApplication.getInstance().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.info("未安装应用:" + PACKAGE);
		}
	}
}
