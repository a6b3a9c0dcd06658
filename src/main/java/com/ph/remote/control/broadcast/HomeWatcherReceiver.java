package com.ph.remote.control.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ph.brick.helper.Logger;

/**
 * 监听 HOME 键（系统发出的 ACTION_CLOSE_SYSTEM_DIALOGS，reason 为 "homekey"）：
 * 注册它的界面随之关闭。由 ReceiverHelper.registerHomeWatcher 注册。
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
	public static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	public static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
				&& SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))) {
			Logger.debug("按下HOME键，关闭界面:" + context);
			if (context instanceof Activity) {
				((Activity) context).finish();
			}
		}
	}
}
