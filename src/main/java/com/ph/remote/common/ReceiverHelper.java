package com.ph.remote.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.ph.brick.helper.Logger;
import com.ph.remote.control.broadcast.HomeWatcherReceiver;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用内的遥控指令广播：action 加附加项 "command"（String）和 "object"（String 或 Serializable）
 */
public class ReceiverHelper {

	/** 各界面接收指令的 action */
	private static final Map<String, String> ACTIVITY_ACTIONS = new HashMap<String, String>();

	static {
		ACTIVITY_ACTIONS.put("com.ph.remote.view.activity.WellcomeActivity", "com.ph.remote.proccess.action.index");
		ACTIVITY_ACTIONS.put("com.ph.remote.view.activity.SettingActivity", "com.ph.remote.proccess.action.set");
		ACTIVITY_ACTIONS.put("com.ph.remote.view.activity.MusicActivity", "com.ph.remote.proccess.action.music");
		ACTIVITY_ACTIONS.put("com.ph.remote.view.activity.SearchResultActivity", "com.ph.remote.proccess.action.search");
		ACTIVITY_ACTIONS.put("com.ph.remote.view.activity.VODInfoActivity", "com.ph.remote.proccess.action.info");
		ACTIVITY_ACTIONS.put("com.ph.remote.view.activity.YoukuInfoActivity", "com.ph.remote.proccess.action.info");
		ACTIVITY_ACTIONS.put("com.ph.remote.view.activity.AppStoreActivity", "com.ph.remote.proccess.action.app");
		ACTIVITY_ACTIONS.put("com.galtator.android.AdotPlayer", "com.ph.remote.proccess.action.player");
	}

	public static void sendBroadcast(Context context, String action, String command, Object object) {
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		if (command != null) {
			intent.putExtra("command", command);
		}
		if (object instanceof String) {
			intent.putExtra("object", (String) object);
		} else if (object instanceof Serializable) {
			intent.putExtra("object", (Serializable) object);
		}
		context.sendBroadcast(intent);
	}

	/**
	 * 把指令发给类名为 activityClassName 的界面（发到它注册的 action）
	 */
	public static void sendToActivity(Context context, String activityClassName, String command, Object object) {
		String action = ACTIVITY_ACTIONS.get(activityClassName);
		if (action == null) {
			Logger.debug("界面没有接收指令的广播：" + activityClassName);
			return;
		}
		sendBroadcast(context, action, command, object);
	}

	public static void registerReceiver(BroadcastReceiver receiver, Context context, String action) {
		register(context, receiver, new IntentFilter(action));
	}

	public static void unregisterReceiver(BroadcastReceiver receiver, Context context) {
		context.unregisterReceiver(receiver);
	}

	/**
	 * 注册 HOME 键监听，按下 HOME 键时 context 所在的界面关闭
	 */
	public static HomeWatcherReceiver registerHomeWatcher(Context context) {
		HomeWatcherReceiver receiver = new HomeWatcherReceiver();
		register(context, receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		return receiver;
	}

	public static void unregisterHomeWatcher(Context context, HomeWatcherReceiver receiver) {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}
}
