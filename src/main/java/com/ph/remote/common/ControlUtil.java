/*
 * Singleton that starts a process with Runtime.exec and, after connect, wraps that process's
 * standard input in a DataOutputStream. Calls must go runCommand first, then connect; each
 * runCommand replaces the stored process.
 */
package com.ph.remote.common;

import com.ph.brick.helper.Logger;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 命令行控制：启动一个 shell 进程（如 "su"），connect 后可向它写入命令
 */
public class ControlUtil {

	private static ControlUtil instance = null;

	private Process process = null;

	private DataOutputStream output = null;

	public static synchronized ControlUtil getInstance() {
		if (instance == null) {
			instance = new ControlUtil();
		}
		return instance;
	}

	public void runCommand(String command) throws IOException {
		Logger.info("runCommand:" + command);
		// exec(String) splits the command on whitespace and does no shell parsing of its own.
		process = Runtime.getRuntime().exec(command);
	}

	/**
	 * 连接到 runCommand 启动的 shell 的输入
	 */
	public void connect() {
		if (process != null) {
			output = new DataOutputStream(process.getOutputStream());
			Logger.info("shell connected");
		}
	}
}
