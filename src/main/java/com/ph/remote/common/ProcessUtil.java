package com.ph.remote.common;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.ph.brick.helper.Logger;
import com.ph.remote.view.application.RemoteApplication;

import java.util.List;

/**
 * 进程工具：当前进程名、结束进程
 */
public class ProcessUtil {

	/**
	 * 当前进程的名称，如 "com.ph.remote"、"com.ph.remote:zlui"；查不到时为 null
	 */
	public static String getProcessName(Context context) {
		int pid = Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : runningProcesses(context)) {
			if (info.pid == pid) {
				return info.processName;
			}
		}
		return null;
	}

	public static void killProcess(int pid) {
		Process.killProcess(pid);
	}

	/**
	 * 结束本应用中名为 processName 的进程
	 */
	public static void killProcessByName(String processName) {
		for (ActivityManager.RunningAppProcessInfo info : runningProcesses(RemoteApplication.getInstance())) {
			if (processName.equals(info.processName)) {
				Logger.debug("结束进程：" + processName + "，pid：" + info.pid);
				Process.killProcess(info.pid);
			}
		}
	}

	private static List<ActivityManager.RunningAppProcessInfo> runningProcesses(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		return am.getRunningAppProcesses();
	}
}
