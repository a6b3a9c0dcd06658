/*
 * Fills two shared fields of the RemoteApplication instance: the preferences store, and the window
 * manager taken from the application context. It must run before any code that reads
 * app.preferences or app.windowManager.
 */
package com.ph.remote.resource;

import android.content.Context;
import android.view.WindowManager;

import com.ph.brick.helper.Preferences;
import com.ph.remote.view.application.RemoteApplication;

/**
 * 主进程启动时初始化公用资源：配置存储和浮窗管理器
 */
public class ResourceInitializer {

	public static void init(Context context) {
		RemoteApplication app = RemoteApplication.getInstance();
		app.preferences = Preferences.getPreferences(context);
		app.windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	}
}
