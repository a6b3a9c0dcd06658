package com.ph.remote.control.command;

import com.ph.remote.view.application.RemoteApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 语音对话框自动隐藏：到时发送消息1102（无对象），由RemoteApplication移除对话框。
 */
public class HideController {

	private static HideController instance = null;

	private HideController() {
	}

	public static HideController getInstance() {
		if (instance == null) {
			instance = new HideController();
		}
		return instance;
	}

	/**
	 * Hides the chat window after the given milliseconds. A later call replaces the pending one,
	 * so the newest window gets its full time.
	 */
	public synchronized void hideAfter(long delay) {
		final RemoteApplication app = RemoteApplication.getInstance();
		if (app.hideTimer != null) {
			app.hideTimer.cancel();
		}
		app.hideTimer = new Timer();
		app.hideTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				app.sendMessage(1102, null);
			}
		}, delay);
	}
}
