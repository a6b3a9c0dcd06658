/*
 * Closes the voice dialog and stops recognition when the dialog is showing but no semantic request
 * has been started. startMonitoring adds a task to one static Timer that runs at once and then
 * every second. The task cancels itself after it acts, and keeps polling while the dialog is
 * hidden or isConnected is true.
 */
package com.ph.remote.msc.semantic;

import com.ph.brick.helper.Logger;
import com.ph.remote.common.CommonUtil;
import com.ph.remote.common.DialogUtil;
import com.ph.remote.msc.asr.SpeechRecognitionManager;
import com.ph.remote.view.application.RemoteApplication;

import java.util.Timer;
import java.util.TimerTask;

public class VoiceTimeoutMonitor {
	private static VoiceTimeoutMonitor instance = null;
	private static Timer timer;
	private RemoteApplication application;
	
	private VoiceTimeoutMonitor(RemoteApplication application) {
		super();
		this.application = application;
	}

	/**
	 * Once the instance exists, the application passed on later calls is ignored.
	 */
	public static VoiceTimeoutMonitor getInstance(RemoteApplication application) {
		if (instance == null) {
			instance = new VoiceTimeoutMonitor(application);
		}
		return instance;
	}

	public void startMonitoring() {
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(new VoiceTimeoutTask(), 0L, 1000L);
	}

	public class VoiceTimeoutTask extends TimerTask {
		@Override
		public void run() {
			if (application.voiceService != null && application.voiceService.isShowing()) {
				if (!application.isConnected) {
					Logger.verbose("=======不收音，关闭语音框，提示用户重新按语音键说话=============="
							+ CommonUtil.getCurrentTime());
					
					//关闭提示框
					DialogUtil.dismiss();
					
					// 清理工作
					SpeechRecognitionManager.getInstance().stop();
					cancel();	
				}
			}
		}
	}
}
