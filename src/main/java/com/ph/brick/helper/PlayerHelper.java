/*
 * Plays one url at a time on a given surface and turns MediaPlayer callbacks into empty messages
 * on the handler. play() tears down any previous player, then builds, configures and prepares a
 * new one asynchronously. onPrepared seeks, starts and keeps the screen on, while stop() releases
 * the player and lets the screen turn off again. This one object is registered for all four player
 * events.
 */
package com.ph.brick.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Map;

/**
 * 在 SurfaceHolder 上用 MediaPlayer 播放一个地址，并把状态发给给定的 Handler：
 * 1014 加载完毕开始播放，1015 播放失败，1018 开始缓冲，1017 缓冲结束，1109 播放结束需复位。
 */
public class PlayerHelper implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener {
	private Context context = null;
	private Handler handler = null;
	private MediaPlayer mediaPlayer = null;
	private SurfaceView surfaceView = null;
	private Integer startPosition = null;

	public PlayerHelper(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * @param headers       请求头，可为空
	 * @param startPosition 开始播放的位置（毫秒），为空时从头播放
	 * @param looping       是否循环播放，为空时不循环
	 */
	public void play(SurfaceHolder holder, String url, Map<String, String> headers, Integer startPosition,
			Boolean looping, SurfaceView surfaceView) {
		// Releasing first keeps only one player alive; the previous surface also loses
		// keep-screen-on before the new one is stored.
		stop();
		this.surfaceView = surfaceView;
		this.startPosition = startPosition;
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDisplay(holder);
			mediaPlayer.setLooping(Boolean.TRUE.equals(looping));
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnInfoListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setDataSource(context, Uri.parse(url), headers);
			// prepareAsync returns at once; playback begins only in onPrepared, and a failure
			// while preparing arrives through onError as message 1015.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Logger.error("播放出错:" + e);
			handler.sendEmptyMessage(1015);
		}
	}

	public void stop() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				Logger.debug("播放器未在播放:" + e);
			}
			// release is reached even when stop threw because the player was never started.
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (surfaceView != null) {
			surfaceView.setKeepScreenOn(false);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (startPosition != null) {
			// The position is in milliseconds; for example, 90000 resumes at 1:30.
			mp.seekTo(startPosition);
		}
		mp.start();
		surfaceView.setKeepScreenOn(true);
		handler.sendEmptyMessage(1014);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.error("播放失败:" + what + "," + extra);
		handler.sendEmptyMessage(1015);
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			handler.sendEmptyMessage(1018);
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			handler.sendEmptyMessage(1017);
		}
		// Returning false leaves other info events unhandled; only buffering start and end are
		// reported.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		handler.sendEmptyMessage(1109);
	}
}
