// Stand-in for the Youku player SDK (no registry serves it): advert statistics; there is no statistics back end, so it only logs.
package com.youku.player.statis.advert;

import com.youku.player.base.logger.LG;
import com.youku.player.entity.AdInfo;

public class AdvertStatsManager {

	private static final String TAG = "AdvertStats";
	private static final AdvertStatsManager INSTANCE = new AdvertStatsManager();

	public static AdvertStatsManager getInstance() {
		return INSTANCE;
	}

	public void onPauseAdvert(AdInfo info) {
		LG.d(TAG, "pause advert");
	}

	public void onPauseAdvertShow() {
		LG.d(TAG, "pause advert shown");
	}

	public void onPauseAdvertClose() {
		LG.d(TAG, "pause advert closed");
	}

	public void onCountDown(int seconds) {
		LG.d(TAG, "count down " + seconds);
	}

	public void onCountDownEnd() {
		LG.d(TAG, "count down end");
	}
}
