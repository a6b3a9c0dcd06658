/*
 * Passes each message on the session looper to MainProcess.handleMessage, printing any Exception
 * so one failing message does not end the loop.
 */
package com.evrovan.speech.framework;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MainProcessHandler extends Handler {

	final MainProcess mainProcess;

	MainProcessHandler(MainProcess mainProcess, Looper looper) {
		super(looper);
		this.mainProcess = mainProcess;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			mainProcess.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
