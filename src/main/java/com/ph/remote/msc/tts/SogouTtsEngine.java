/*
 * Puts an offline TTSPlayer behind TtsEngine. init and speak share the same lazy setup: create the
 * player, load the native "ttsoff" library, init the player with a listener that only logs, and
 * allow playback. destroy stops and releases the player. Unlike the other engine, no completion
 * message reaches the application.
 */
package com.ph.remote.msc.tts;

import android.content.Context;
import android.media.AudioManager;

import com.ph.brick.helper.Logger;
import com.ph.remote.common.StringUtils;
import com.evrovan.tts.offline.TTSPlayer;
import com.evrovan.tts.offline.listener.TTSPlayerListener;

public class SogouTtsEngine implements TtsEngine {

	private TTSPlayer player = null;

	private TTSPlayerListener playerListener = new TTSPlayerListener() {

		/**
		 * 当播放时出错
		 */
		@Override
		public void onError(int errorType) {
			Logger.debug("TTSPlayerListener onError" + errorType);
		}

		/**
		 * 播放完成
		 */
		@Override
		public void onEnd(String playerType) {
			Logger.debug("TTSPlayerListener onEnd" + playerType);
		}

		/**
		 * 当开始合成时
		 */
		@Override
		public void onStart() {
			Logger.debug("TTSPlayerListener onStart");
		}

		/**
		 * 合成结束
		 */
		@Override
		public void onSynEnd(Float totalTime) {
			Logger.debug("TTSPlayerListener onSynEnd");

		}

		/**
		 * 播放进度更新
		 */
		@Override
		public void onSpeakProgress(Float totalTime) {
			Logger.debug("TTSPlayerListener onSpeakProgress");
		}

		/**
		 * 当暂停播放时
		 */
		@Override
		public void onPause() {
			Logger.debug("TTSPlayerListener onPause");
		}

		/**
		 * 当从暂停恢复时
		 */
		@Override
		public void onResume() {
			Logger.debug("TTSPlayerListener onResume");
		}

		@Override
		public void onSegSyn(String[] arg0, float[] arg1, byte[] arg2) {
			Logger.debug("TTSPlayerListener onSegSyn");
		}

	};

	@Override
	public void init(Context activity) {
		if (player == null) {
			player = new TTSPlayer();
			// The native library is loaded before init is called on the new player.
			System.loadLibrary("ttsoff"); 
			// The music stream is selected only when init reports success, while playback is
			// enabled either way.
			if(player.init(activity, "", playerListener)) {
				player.setStreamType(AudioManager.STREAM_MUSIC);
			}
			player.setIfPlay(true);
		}
		try {
			// Speed 50 is applied again on every init call, not only when the player is first
			// made.
			player.setSpeed(Float.valueOf("50"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void speak(Context activity, String msg) {
		Logger.debug("SGtts startTTS");
		// Empty text returns before any player is created or configured.
		if (!StringUtils.isNotEmpty(msg)) {
			return;
		}

		if (player == null) {
			player = new TTSPlayer();
			System.loadLibrary("ttsoff"); 
			if(player.init(activity, "", playerListener)) {
				player.setStreamType(AudioManager.STREAM_MUSIC);
			}
			player.setIfPlay(true);
		}
		
		try {
			player.setSpeed(Float.valueOf("50"));
		} catch (NumberFormatException e) {
			// 非数字
		}

		if (player != null) {
			player.play(msg, "");
		}

	}

	@Override
	public void destroy() {
		Logger.debug("SGtts destroyTTS");
		// Stop, release, then null, so the next init or speak builds a new player and loads the
		// library again.
		if (player != null) {
			player.stop(); // 停止
			player.release(); // 释放播放器
			player = null;
		}
	}

}
