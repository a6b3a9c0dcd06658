package com.ph.remote.common;

import android.content.Intent;

import com.ph.brick.helper.Logger;
import com.ph.remote.view.application.RemoteApplication;

/**
 * 主进程启动时的后台任务
 */
public class StartupTasks {

	/**
	 * 通知一点SDK启动（AdotReceiver 收到后启动 AdotService）
	 */
	public static void run() {
		RemoteApplication app = RemoteApplication.getInstance();
		Intent intent = new Intent("com.galtator.action.START_SDK");
		intent.setPackage(app.getPackageName());
		app.sendBroadcast(intent);
		Logger.debug("启动一点SDK");
	}
}
