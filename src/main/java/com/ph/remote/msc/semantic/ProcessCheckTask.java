/*
 * Checks on a background thread whether the process named com.ph.remote is in the foreground or
 * visible, and reports the answer on the main thread. A caller sets a listener and then executes
 * the task. doInBackground runs isAppRunning, and onPostExecute passes the resulting Boolean to
 * notifyResult, which calls the listener only if one is set.
 */
package com.ph.remote.msc.semantic;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.AsyncTask;

import com.ph.brick.helper.Logger;
import com.ph.remote.view.application.RemoteApplication;

import java.util.Iterator;
import java.util.List;

public class ProcessCheckTask extends AsyncTask<String, Object, Boolean> {
	
	ProcessCheckListener listener;	
	
	public void setListener(ProcessCheckListener processCheckFinishedListener) {
		this.listener = processCheckFinishedListener;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return isAppRunning(params);
	}

	@Override
	protected void onPostExecute(Boolean isRunning) {

		notifyResult(isRunning);
	}

	/**
	 * Scans the running processes in list order and stops at the first entry named com.ph.remote.
	 * It yields true only for foreground or visible importance and false for any other importance.
	 * It also yields false when the list is null, empty or has no such entry.
	 */
	protected Boolean isAppRunning(String... namespaces) {

		ActivityManager myManager = (ActivityManager) RemoteApplication.getInstance()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> runningAppProcesses = myManager
				.getRunningAppProcesses();
		if (runningAppProcesses == null || runningAppProcesses.size() == 0) {
			return false;
		}
		Iterator<RunningAppProcessInfo> iter = runningAppProcesses.iterator();
		while (iter.hasNext()) {
			RunningAppProcessInfo appProcess = iter.next();
			if (appProcess.processName.equals("com.ph.remote")) {
				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						|| appProcess.importance == RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
					Logger.verbose("~~~~~~~~~~~~~~~~~~~~==appProcess.processName==============" + appProcess.processName + "    ==" + appProcess.importance);
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	protected void notifyResult(Boolean isRunning) {
		if (listener != null) {
			listener.onProcessCheckFinished(isRunning);
		}
	}
}
