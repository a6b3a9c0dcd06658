package com.ph.remote.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.ph.brick.entity.AppInfo;
import com.ph.brick.helper.Logger;
import com.ph.remote.view.application.RemoteApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 语音快捷指令："打开/启动/运行 + 应用名称" 直接启动本机已安装的应用
 */
public class QuickCommands {

	/**
	 * 按本机桌面上的应用生成匹配规则，填入 RemoteApplication.launchableApps
	 */
	public static void init(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		List<AppInfo> items = new ArrayList<AppInfo>();
		for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
			String packageName = info.activityInfo.packageName;
			String label = String.valueOf(info.loadLabel(pm)).trim();
			if (!packageName.equals(context.getPackageName()) && label.length() > 0) {
				items.add(new AppInfo(packageName, "(打开|启动|运行)" + Pattern.quote(label)));
			}
		}
		RemoteApplication.getInstance().launchableApps = items;
		Logger.debug("可语音启动的应用：" + items.size());
	}
}
