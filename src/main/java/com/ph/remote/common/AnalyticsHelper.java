/*
 * Logs each event's id, name and, when not null, its properties as one info line through Logger.
 */
package com.ph.remote.common;

import com.ph.brick.helper.Logger;

import java.util.Properties;

/**
 * 统计事件。统计服务没有可连接的后台，事件写入日志。
 */
public class AnalyticsHelper {

	public static void trackEvent(String eventId, String name, Properties properties) {
		Logger.info("analytics", eventId + " " + name + (properties == null ? "" : " " + properties));
	}
}
