/*
 * Derives a page identifier from the top activity of the foreground task. Activities of this app
 * are matched by class-name suffix. Other packages are matched by membership in ActionRouter's VOD
 * and live tables. Each call that finds a top activity also sets currentChannel to its package.
 */
package com.ph.remote.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.ph.remote.view.application.RemoteApplication;

import java.util.List;

/**
 * 当前所在页面的标识（随语义请求发给服务器，服务器据此理解"下一页"、"快进"等指令）
 */
public class PageIdProvider {

	/** 当前在前台的应用包名，由 getCurrentPage 更新 */
	public static String currentChannel = "";

	/**
	 * 按前台界面得出页面标识：本应用的列表页、详情页、播放页，第三方点播软件为播放页，
	 * 第三方直播软件为直播页，其他为空串
	 */
	@SuppressWarnings("deprecation")
	public static String getCurrentPage() {
		Context context = RemoteApplication.getInstance();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the most recent task is requested; on newer Android versions getRunningTasks may
		// return only this app's own tasks.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		// When nothing is found, currentChannel keeps its previous value.
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return "";
		}
		ComponentName top = tasks.get(0).topActivity;
		currentChannel = top.getPackageName();
		String className = top.getClassName();
		if (context.getPackageName().equals(currentChannel)) {
			// Matching on the class-name suffix works whatever package the activity classes are
			// in.
			if (className.endsWith(".SearchResultActivity")) {
				return "VIDEO_LIST_PAGE";
			} else if (className.endsWith(".VODInfoActivity") || className.endsWith(".YoukuInfoActivity")) {
				return "VIDEO_SINGLE_PAGE";
			} else if (className.endsWith(".AdotPlayer") || className.endsWith(".YoukuPlayerActivity")) {
				return "VIDEO_PLAY_PAGE";
			}
			return "";
		}
		// VOD is checked before live, so a package listed in both tables is reported as a play
		// page.
		if (isPackageOf(ActionRouter.VOD_SOURCES, currentChannel)) {
			return "VIDEO_PLAY_PAGE";
		}
		if (isPackageOf(ActionRouter.LIVE_SOURCES, currentChannel)) {
			return "VIDEO_LIVE_PAGE";
		}
		return "";
	}

	private static boolean isPackageOf(String[][] sources, String packageName) {
		for (String[] source : sources) {
			// Starts at 1 to skip the source name, so only package names can match.
			for (int i = 1; i < source.length; i++) {
				if (source[i].equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}
}
