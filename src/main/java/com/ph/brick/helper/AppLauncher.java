/*
 * Starts another installed app through its launch intent; the return value tells whether one was
 * found.
 */
package com.ph.brick.helper;

import android.content.Context;
import android.content.Intent;

/**
 * 按包名启动本机已安装的应用。
 */
public class AppLauncher {

	/**
	 * @return 应用已安装并已启动时为 true
	 */
	public static boolean launch(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// A null intent means the package has no launchable activity, whether it is uninstalled or
		// has no launcher entry.
		if (intent == null) {
			Logger.info("未安装应用:" + packageName);
			return false;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}
