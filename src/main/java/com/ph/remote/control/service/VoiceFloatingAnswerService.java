/*
 * Hands the single AnswerService it creates to every client that binds.
 */
package com.ph.remote.control.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 应答浮窗服务，绑定时返回AnswerService。
 */
public class VoiceFloatingAnswerService extends Service {

	private final AnswerService answerService = new AnswerService();

	@Override
	public IBinder onBind(Intent intent) {
		return answerService;
	}
}
