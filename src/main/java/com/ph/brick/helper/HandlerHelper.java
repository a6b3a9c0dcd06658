/*
 * Keeps one shared wrapper around the most recently given Handler and posts messages to it after a
 * fixed delay.
 */
package com.ph.brick.helper;

import android.os.Handler;
import android.os.Message;

/**
 * 向给定 Handler 延时投递消息。
 */
public class HandlerHelper {
	/**
	 * Delay in milliseconds, so each message arrives one second after sendDelayed.
	 */
	public static final long DELAY = 1000;
	private static HandlerHelper instance = null;
	private Handler handler = null;

	private HandlerHelper(Handler handler) {
		this.handler = handler;
	}

	public static HandlerHelper getInstance(Handler handler) {
		// A different Handler replaces the single instance; references obtained earlier keep
		// posting to their own handler.
		if (instance == null || instance.handler != handler) {
			instance = new HandlerHelper(handler);
		}
		return instance;
	}

	/** DELAY 毫秒后把 obj 作为 what 消息投递 */
	public void sendDelayed(Object obj, int what) {
		Message message = handler.obtainMessage(what, obj);
		handler.sendMessageDelayed(message, DELAY);
	}
}
