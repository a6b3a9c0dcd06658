/*
 * Logs at debug level that the analytics module started, including the package name of the given
 * context; nothing else happens.
 */
package com.ph.remote.module.analytics;

import android.content.Context;

import com.ph.brick.helper.Logger;

/**
 * 统计模块初始化。统计服务在这里没有可连接的后台（见README），事件由AnalyticsHelper记录，
 * 因此只记录模块已启动。
 */
public class AnalyticsInitializer {

	public static void init(Context context) {
		Logger.debug("统计模块初始化：" + context.getPackageName());
	}
}
