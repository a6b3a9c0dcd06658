/*
 * A broadcast receiver that reacts only to AdotService.ACTION_STARTSDK by starting AdotService
 * inside this app's own package; any other action is ignored.
 */
package com.galtator.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ph.brick.helper.Logger;

public class AdotReceiver extends BroadcastReceiver {
	
	private static AdotReceiver instance = null;
	
	/**
	 * Lazily creates one shared receiver on first call and returns that same object after it.
	 */
	public static AdotReceiver getInstance() {
		if (instance == null) {
			instance = new AdotReceiver();
		}
		return instance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (AdotService.ACTION_STARTSDK.equals(action)) {
			//启动服务
			Logger.verbose("一点广播接收启动service指令："+action);
		    // The intent names AdotService by class and by this package, so only this app's copy
		    // of the service is started.
		    Intent serviceIntent = new Intent(context, AdotService.class);
		    serviceIntent.setPackage(context.getPackageName());
			// The action is not ACTION_STARTSDK or the connectivity action, so AdotService.onStart
			// schedules its self-check for it.
			serviceIntent.setAction("com.galtator.android.adotService");
			context.startService(serviceIntent);
		}
	}

}
