/*
 * Opens the app named by PACKAGE on a video, with vid as an extra of an ACTION_VIEW intent
 * restricted to that package.
 */
package com.ph.remote.thirdparty.tencent;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.ph.brick.helper.Logger;
import com.ph.remote.view.application.RemoteApplication;

/**
 * 启动腾讯视频(com.ktcp.video)打开指定影片。
 */
public class TencentLauncher {

	public static final String PACKAGE = "com.ktcp.video";

	/**
	 * 以显式Intent打开影片vid；应用未安装时只记日志，安装与下载提示由调用方处理。
	 */
	public static void launch(String vid) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setPackage(PACKAGE);
		intent.putExtra("vid", vid);
		// The new-task flag is required because the activity is started from the application
		// instance, which is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			RemoteApplication.getInstance().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.info("未安装应用:" + PACKAGE);
		}
	}
}
