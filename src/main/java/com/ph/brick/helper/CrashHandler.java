/*
 * Installs a process-wide handler for uncaught exceptions that records the stack trace, then
 * forwards to whichever handler was installed before. init must run first, because
 * uncaughtException writes into the stored context's files directory.
 */
package com.ph.brick.helper;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * 未捕获异常的处理：把异常写进日志和应用目录下的 crash.log，再交给系统默认的处理。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = null;
	private Thread.UncaughtExceptionHandler defaultHandler = null;
	private Context context = null;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
		// Skipping when this object is already installed stops a repeated init from saving it as
		// its own predecessor, which would recurse without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		String trace = Log.getStackTraceString(ex);
		Logger.error("程序异常退出:" + thread.getName() + "\n" + trace);
		try {
			// Opened in append mode, so traces build up across crashes in one file.
			FileWriter writer = new FileWriter(new File(context.getFilesDir(), "crash.log"), true);
			writer.write(new Date() + " " + thread.getName() + "\n" + trace + "\n");
			writer.close();
		} catch (IOException e) {
			Logger.error("保存异常信息出错:" + e);
		}
		// Lets the previously installed handler run; if there was none, nothing more happens here.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
