// Stand-in for the Youku player SDK (no registry serves it): the SDK's application context, set when a YoukuVideoPlayer is made.
package com.youku.player.manager;

import android.content.Context;

public class AppContext {

	private static final AppContext INSTANCE = new AppContext();
	private static Context context;

	/** The SDK's play parameters. */
	public final PlayParams playParams = new PlayParams();

	public static class PlayParams {
		/** The partner id the SDK plays under. */
		public String pid = "";
	}

	public static AppContext getInstance() {
		return INSTANCE;
	}

	public static Context getContext() {
		return context;
	}

	public void init(Context appContext) {
		context = appContext;
	}

	/** The app's data folder, where the player keeps its files. */
	public String getDataDir() {
		return context.getApplicationInfo().dataDir;
	}

	/** Preloading the next video is off. */
	public static boolean isStartPreload() {
		return false;
	}

	/** The P2P accelerator (com.youku.service.acc, left out of the build) is not started. */
	public static boolean isStartP2P() {
		return false;
	}
}
