// Stand-in for the Youku player SDK (no registry serves it): its network helper.
package com.youku.player.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/** The active network's type (ConnectivityManager.TYPE_*), -1 when there is none. */
	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info == null || !info.isConnected() ? -1 : info.getType();
	}
}
