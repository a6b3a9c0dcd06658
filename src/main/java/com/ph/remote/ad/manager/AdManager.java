package com.ph.remote.ad.manager;

import com.ph.brick.helper.Logger;

/**
 * Stand-in for the ad service (README): there is no ad server to load ads from, so load() fetches
 * nothing and hide() has no pending ad to close. The ad windows themselves are RemoteApplication's
 * messages 1063/1064/1073/1074/1075.
 */
public class AdManager {

	private static AdManager instance = null;

	private AdManager() {
	}

	public static AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	/** 加载广告 */
	public void load() {
		Logger.debug("广告组件：没有广告服务");
	}

	/** 隐藏广告 */
	public void hide() {
		Logger.debug("广告组件：没有待关闭的广告");
	}
}
