/*
 * Turns voice-key events delivered through startService into listening messages to
 * RemoteApplication, and hands the same VoiceService window binder to every client that binds.
 */
package com.ph.remote.control.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.KeyEvent;

import com.ph.brick.helper.Logger;
import com.ph.remote.view.application.RemoteApplication;

/**
 * 语音浮窗服务。绑定时返回语音浮窗（VoiceService）。
 * 语音键：按键来源以startService送来按键事件（Intent.EXTRA_KEY_EVENT）。按下开始收音（消息1002），
 * 松开停止收音并识别（消息1003），即"长按语音键说话，说完松手"；不带按键事件的启动（如唤醒）只开始收音。
 */
public class VoiceFloating2Service extends Service {

	private VoiceService voiceService = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Created once per service instance, so every bind returns the same window object until
		// the service is destroyed.
		voiceService = new VoiceService(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return voiceService;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			Logger.info("语音键：" + event);
			// A held key repeats ACTION_DOWN with a rising repeat count; only the first down
			// counts, so 1002 is sent once per press.
			if (event == null || (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)) {
				RemoteApplication.getInstance().sendMessage(1002, null);
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				// Other key actions, such as ACTION_MULTIPLE, send nothing.
				RemoteApplication.getInstance().sendMessage(1003, null);
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Closes the window when the service goes away, so it does not stay on screen without its
		// owner.
		voiceService.dismiss();
		super.onDestroy();
	}
}
