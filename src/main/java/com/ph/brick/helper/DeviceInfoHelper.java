/*
 * Writes the device model, OS release, screen size and app version as strings into the shared
 * Preferences store, then logs them.
 */
package com.ph.brick.helper;

import android.content.Context;
import android.os.Build;

import com.ph.brick.entity.ScreenDisplay;

/**
 * 记录本机信息（型号、系统版本、屏幕尺寸、应用版本）到 Preferences。
 */
public class DeviceInfoHelper {

	public static void saveDeviceInfo(Context context) {
		ScreenDisplay display = ScreenHelper.getScreenDisplay(context);
		Preferences.put(context, "device_model", Build.MODEL);
		Preferences.put(context, "device_os", Build.VERSION.RELEASE);
		// Stored as width, "x", height, for example "1920x1080".
		Preferences.put(context, "device_screen", display.getScreenWidth() + "x" + display.getScreenHeight());
		// ActivityUtil.getVersionName gives "" if the package lookup fails, so this key is always
		// written.
		Preferences.put(context, "app_version", ActivityUtil.getVersionName(context));
		Logger.info("设备信息:" + Build.MODEL + " Android " + Build.VERSION.RELEASE + " "
				+ display.getScreenWidth() + "x" + display.getScreenHeight());
	}
}
