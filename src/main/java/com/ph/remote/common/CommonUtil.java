/*
 * Formats dates with fixed Chinese patterns and builds a one-line summary of voice state for logs
 * from fields of the application singleton.
 */
package com.ph.remote.common;

import com.ph.remote.view.application.RemoteApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化及运行状态描述
 */
public class CommonUtil {

	private static final String[] WEEKDAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * 当前时间，精确到毫秒，用于日志
	 */
	public static String getCurrentTime() {
		return format("yyyy-MM-dd HH:mm:ss.SSS", new Date());
	}

	/**
	 * 语音相关状态，用于日志
	 */
	public static String describeState() {
		RemoteApplication app = RemoteApplication.getInstance();
		// voiceBusy is false when voiceService is null; the null test comes first, so isBusy is
		// never called on null.
		return "[engine=" + app.engineName + ", listening=" + app.isListening + ", speaking=" + app.isSpeaking
				+ ", connected=" + app.isConnected + ", voiceBusy="
				+ (app.voiceService != null && app.voiceService.isBusy()) + "]";
	}

	/** 例：2024年07月05日 */
	public static String formatDate(Date date) {
		return format("yyyy年MM月dd日", date);
	}

	/** 例：07月05日 */
	public static String formatMonthDay(Date date) {
		return format("MM月dd日", date);
	}

	/** 例：08:30 */
	public static String formatHourMinute(Date date) {
		return format("HH:mm", date);
	}

	/** 例：星期五 */
	public static String formatWeek(Date date) {
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes WEEKDAYS;
		// e.g. Friday is 6, which gives index 5.
		return WEEKDAYS[calendar.get(java.util.Calendar.DAY_OF_WEEK) - 1];
	}

	private static String format(String pattern, Date date) {
		// A new SimpleDateFormat is built per call because that class is not thread-safe.
		// Locale.CHINA fixes the locale, while the time zone stays the device default.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
