/*
 * Opens a video in whichever of the two PACKAGES is installed, sending the vid extra on an
 * explicit ACTION_VIEW intent.
 */
package com.ph.remote.thirdparty.mango;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ph.brick.helper.Logger;
import com.ph.remote.view.application.RemoteApplication;

/**
 * 启动芒果视频打开指定影片。芒果TV有两个包名，用已安装的那个。
 */
public class MangoLauncher {

	public static final String[] PACKAGES = { "com.hunantv.license", "com.starcor.hunan" };

	/**
	 * 以显式Intent打开影片vid；应用未安装时只记日志，安装与下载提示由调用方处理。
	 */
	public static void launch(String vid) {
		PackageManager pm = RemoteApplication.getInstance().getPackageManager();
		// The first package in array order that has a launch intent wins. When neither has one,
		// pkg stays PACKAGES[0], so the start fails and the log names that package.
		String pkg = PACKAGES[0];
		for (String p : PACKAGES) {
			if (pm.getLaunchIntentForPackage(p) != null) {
				pkg = p;
				break;
			}
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setPackage(pkg);
		intent.putExtra("vid", vid);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			RemoteApplication.getInstance().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.info("未安装应用:" + pkg);
		}
	}
}
