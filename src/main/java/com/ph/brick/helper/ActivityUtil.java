/*
 * Gathers Activity-level helpers: starting screens from any Context, finding the foreground
 * screen, reading this package's version, handing a downloaded package to the system installer,
 * and routing a confirmed semantic result. Both startActivity overloads and startActivityByName
 * end in startActivityWithFlags, which supplies a context when none is given and adds the new-task
 * flag when needed. getVersionName and getAppVersionCode share getPackageInfo and fall back to an
 * empty string or 0 when the lookup fails.
 */
package com.ph.brick.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.ph.brick.entity.UpdateLocal;
import com.ph.remote.common.base.BaseParse;
import com.ph.remote.control.command.MusicCommands;
import com.ph.remote.control.command.VideoDispatcher;
import com.ph.remote.view.application.RemoteApplication;

import java.io.File;
import java.util.List;

/**
 * 界面跳转、版本信息、安装包安装等与 Activity 相关的操作。
 */
public class ActivityUtil {

	/**
	 * 打开界面；context 为空时用 RemoteApplication。
	 */
	public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
		startActivityWithFlags(context, cls, bundle, 0);
	}

	public static void startActivity(Context context, Class<?> cls, Bundle bundle, int flags) {
		startActivityWithFlags(context, cls, bundle, flags);
	}

	/**
	 * 带 Intent 标志打开界面。不是从 Activity 打开时加上 FLAG_ACTIVITY_NEW_TASK。
	 */
	public static void startActivityWithFlags(Context context, Class<?> cls, Bundle bundle, int flags) {
		// A null context falls back to RemoteApplication.getInstance(); the Activity check below
		// then decides the flag for that object.
		if (context == null) {
			context = RemoteApplication.getInstance();
		}
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
		// so the flag is ORed into the caller's flags; for example, 0 becomes
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
		}
		intent.addFlags(flags);
		context.startActivity(intent);
	}

	/**
	 * 按类的全名打开界面。
	 */
	public static void startActivityByName(Context context, String className, Bundle bundle) {
		// A missing class is only logged, so the caller gets no signal that nothing opened.
		try {
			startActivity(context, Class.forName(className), bundle);
		} catch (ClassNotFoundException e) {
			Logger.error("找不到界面:" + className);
		}
	}

	/**
	 * 当前在前台的界面：其他应用（第三方视频软件）在前台时为其界面类名；本应用的各界面在 onResume 时
	 * 把自己的类名写入 "c_activity"，离开时写回 "dbzy"。
	 */
	@SuppressWarnings("deprecation")
	public static String getTopActivityName(Context context) {
		// On newer Android, getRunningTasks returns only the caller's own tasks, so the package
		// check below fails and the stored value is used.
		List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
				&& !context.getPackageName().equals(tasks.get(0).topActivity.getPackageName())) {
			return tasks.get(0).topActivity.getClassName();
		}
		// Returns "" when nothing has been stored.
		return (String) Preferences.get(context, "c_activity", "");
	}

	/**
	 * 最近 maxNum 个任务里属于本应用的界面个数。
	 */
	@SuppressWarnings("deprecation")
	public static int getTopActivityCount(Context context, int maxNum) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(maxNum);
		int count = 0;
		// Adds numActivities for each of up to maxNum tasks whose top activity belongs to this
		// package; a task led by another package adds nothing, even if it holds this app's
		// activities.
		for (ActivityManager.RunningTaskInfo task : tasks) {
			if (task.topActivity != null && context.getPackageName().equals(task.topActivity.getPackageName())) {
				count += task.numActivities;
			}
		}
		return count;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	@SuppressWarnings("deprecation")
	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flag 0 asks for no extra package data; only versionName and versionCode are read.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error("读取版本信息出错:" + e);
			return null;
		}
	}

	/**
	 * 用系统安装程序安装下载好的安装包。
	 */
	public static void installApk(Context context, UpdateLocal updateLocal) {
		File apk = new File(updateLocal.getFilePathLocal());
		Logger.info("安装:" + apk.getAbsolutePath());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK lets any Context, not only an Activity, be passed in.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 播放提示确认后，把语义结果直接交给音乐或视频处理（不再经过版本验证）。
	 */
	public static void startVoiceChat(BaseParse baseParse) {
		// Calling equalsIgnoreCase on the literal avoids a NullPointerException when getDomain()
		// returns null, so a null or any other domain goes to video.
		if ("MUSIC".equalsIgnoreCase(baseParse.getDomain())) {
			MusicCommands.handleMusicCommand(baseParse);
		} else {
			VideoDispatcher.dispatch(baseParse);
		}
	}
}
