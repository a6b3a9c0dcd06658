/*
 * Binds to the external remote-control service whose action and package both come from
 * AppConfig.externalAction.
 */
package com.ph.remote.data.loader;

import android.content.Context;
import android.content.Intent;

import com.ph.brick.helper.Logger;
import com.ph.remote.common.config.AppConfig;
import com.ph.remote.view.application.RemoteApplication;

/**
 * 绑定魔力视频的远程控制服务（IMagicVideo）。服务的action是AppConfig.externalAction，
 * 所在应用的包名是action中".intent.action"之前的部分（普通版com.molitv.android，阿里云版com.molitvyunos.android）。
 */
public class DataInitializer {

	public static void init(Context context) {
		String action = AppConfig.externalAction;
		Intent intent = new Intent(action);
		// The package is the part before ".intent.action"; "a.b.intent.action.c" gives "a.b".
		// Without that marker, indexOf returns -1 and substring throws.
		intent.setPackage(action.substring(0, action.indexOf(".intent.action")));
		// BIND_AUTO_CREATE starts the target service if needed; bound is false when nothing
		// matches, and the shared connection receives the binder.
		boolean bound = context.bindService(intent, RemoteApplication.getInstance().magicVideoConnection,
				Context.BIND_AUTO_CREATE);
		Logger.debug("绑定魔力视频服务：" + bound);
	}
}
