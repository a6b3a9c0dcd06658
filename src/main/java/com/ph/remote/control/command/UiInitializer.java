package com.ph.remote.control.command;

import android.content.Context;

/**
 * 界面进程的初始化：图片加载器
 */
public class UiInitializer {

	public static void init(Context context) {
		RemoteControlManager.initImageLoader(context);
	}
}
