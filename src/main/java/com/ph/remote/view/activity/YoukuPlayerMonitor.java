/*
 * Turns Youku player events into changes on YoukuPlayerActivity. Load and prepare events toggle
 * the activity's loading flag and layout. A play event starts the progress loop and the auto-hide
 * timer on its handler. Play-over advances to the next episode or closes the page. Load and play
 * failures become a user-facing text sent as message 1303, which shows the error and starts the
 * closing countdown.
 */
package com.ph.remote.view.activity;

import android.os.Message;
import android.view.View;

import com.ph.brick.helper.Logger;
import com.ph.remote.common.ToastUtil;
import com.youku.player.LoadFailure;
import com.youku.player.PlayerError;
import com.youku.player.PlayerErrorInfo;
import com.youku.player.PlayerMonitor;
import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.manager.AdvertShow;
import com.youku.player.manager.AdvertType;

import java.util.HashMap;

class YoukuPlayerMonitor implements PlayerMonitor {
	/**
	 * Strong reference to the page; it lives exactly as long as the activity that creates it.
	 */
	final YoukuPlayerActivity activity;

	YoukuPlayerMonitor(YoukuPlayerActivity activity) {
		this.activity = activity;
	}

	// 停止播放视频回调
	@Override
	public void onStop() {
		Logger.debug("视频停止播放...");
	}

	// 跳过片头回调
	@Override
	public void onSkipHeader(int head) {
		Logger.debug("onSkipHeader");
	}

	// 跳过片尾回调
	@Override
	public void onSkipTail(int tail) {
		Logger.debug("onSkipTail");
	}

	// 上一集下一集状态变化
	@Override
	public void onPreviousNextStateChange(boolean previous, boolean next) {
		Logger.debug("上一集下一集状态变化...");
	}

	@Override
	public void onVideoClick() {
		Logger.debug("onVideoClick");
	}

	@Override
	public void onStartLoading() {
		Logger.debug("开始加载视频信息...");
		// Shows the spinner; onPrepared, onPlay, onLoadFail and onError are the callbacks that
		// hide it again.
		activity.loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPrepared() {
		Logger.debug("视频准备完成...");
		activity.loadingLayout.setVisibility(View.GONE);
		// Clearing the flag is what lets togglePlayPause act on the center and enter keys.
		activity.loading = false;
	}

	@Override
	public void onPreparing() {
		Logger.debug("视频开始准备...");
		activity.loading = true;
	}

	@Override
	public void onPlay() {
		Logger.debug("onPlay");
		activity.loading = false;
		activity.loadingLayout.setVisibility(View.GONE);
		// Starts the 100 ms progress loop and schedules hiding the controls after 5 s.
		activity.handler.sendEmptyMessageDelayed(0, 100);
		activity.handler.sendEmptyMessageDelayed(1, 5000);
	}

	@Override
	public void onPause() {
		Logger.debug("视频暂停...");
	}

	@Override
	public void onSeekComplete() {
		Logger.debug("onSeekComplete");
	}

	@Override
	public void onProgressUpdated(int currentPosition, int secondProgress, int duration) {
	}

	@Override
	public void onPlayOver(PlayItemBuilder item) {
		Logger.debug("当前集播放结束");
		// With 3 episodes, ending index 0 plays index 1, while ending index 2 gives 3, which is
		// past the end, so the page closes. One episode or none always closes.
		int nextEpisode = activity.episodeIndex + 1;
		if (activity.episodes == null || activity.episodes.size() <= 1) {
			ToastUtil.show(activity, "视频播放完成");
			activity.finish();
		} else {
			if (nextEpisode >= activity.episodes.size()) {
				ToastUtil.show(activity, "视频播放完成");
				activity.finish();
			} else {
				activity.episodeIndex = nextEpisode;
				activity.playEpisode();
			}
		}

	}

	@Override
	public void onBuffering(int type, boolean isSystemPlayer, int progress) {
		Logger.debug(type + "：视频缓冲，当前进度progress：" + progress);
	}

	@Override
	public void onBufferingSize(int size) {
		Logger.debug("onBufferingSize");
	}

	@Override
	public void onDecodeChanged(boolean flag, int from, int to) {
		Logger.debug("onVideoClick");
	}

	@Override
	public void onDefinitionChanged(int change) {
		Logger.debug("onVideoClick");
	}

	@Override
	public void onPlayItemChanged(PlayItemBuilder builder, int index) {
		Logger.debug("播放对象发生变化...");
	}

	@Override
	public void onLoadSuccess() {
		Logger.debug("视频信息加载成功...");
	}

	@Override
	public void onLoadFail(LoadFailure failure, HashMap<String, Object> params) {
		Logger.debug("onLoadFail");
		activity.loadingLayout.setVisibility(View.GONE);
		Message message = activity.handler.obtainMessage();
		message.what = 1303;
		String error = "视频加载错误";
		switch (failure) {
		case PLAY_CONTROL:
			// The failure code is stored in params under the enum constant's string name and is
			// unboxed to an int.
			int code = (Integer) params.get(LoadFailure.PLAY_CONTROL.toString());
			Logger.debug("优酷视频加载错误code：" + code);
			// Each listed group of codes selects its own message; any unlisted code keeps the
			// generic load-error text.
			if (code == -101 || code == -102 || code == -104 || code == -105 || code == -107 || code == -208) {
				error = "抱歉！因版权问题无法观看本视频!";
			} else if (code == -201 || code == -203 || code == -207) {
				error = "抱歉！付费视频无法观看！";
			} else if (code == -106) {
				error = "该视频已下载";
			}
			break;
		case NETWORK_FAILED:
			error = "网络无连接，请检查网络";
			break;
		}
		message.obj = error;
		message.sendToTarget();
	}

	@Override
	public void onShowPauseAdvert() {
		Logger.debug("onShowPauseAdvert");
	}

	@Override
	public void onDismissPauseAdvert() {
		Logger.debug("onDismissPauseAdvert");
	}

	@Override
	public void onComplete() {
		Logger.debug("视频播放完成...");
	}

	@Override
	public void onError(PlayerError error, PlayerErrorInfo errorInfo, Object obj) {
		Logger.debug("onError");
		activity.loadingLayout.setVisibility(View.GONE);
		Message message = activity.handler.obtainMessage();
		message.what = 1303;
		String error_txt = "视频加载错误";
		// Only the network and filesystem errors get specific texts; every other error shows the
		// generic one.
		switch (error) {
		case NETWORK:
			error_txt = "网络无连接，请检查网络";
			break;
		case FILESYSTEM:
			error_txt = "抱歉，媒体文件损坏无法观看";
			break;
		}
		message.obj = error_txt;
		message.sendToTarget();
	}

	@Override
	public void onAdvertPlay(AdvertType type, AdvertShow show) {
		Logger.debug("onAdvertPlay");
	}

}
