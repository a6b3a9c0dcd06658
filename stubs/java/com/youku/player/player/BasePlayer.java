// Stand-in for the Youku player SDK (no registry serves it): the player the SDK drives (YoukuPlayer is one): its play state, auto-play flag
// and listeners.
package com.youku.player.player;

import android.view.SurfaceHolder;

import com.youku.player.widget.VideoView;

import java.io.IOException;
import java.util.ArrayList;

public abstract class BasePlayer {

	/** Play states: 0 idle, 1 preparing, 2 prepared, 3 paused, 4 playing, 5 completed. */
	private int playState;
	private boolean autoPlay = true;
	private int type;
	public boolean isKeep;
	/** 0: the player builds its own video view. */
	public int mMode;

	public interface OnVideoViewBuildListener {
		void onVideoViewBuild(VideoView view);
	}

	public interface OnVideoRangeListener {
		void onVideoRange(BasePlayer player, VideoView view, int width, int height);
	}

	public interface OnSwitchDefinitionListener {
		void onSwitchDefinition(boolean success, int definition);
	}

	public interface OnUpdatePositionListener {
		void onUpdatePosition(int position);
	}

	public interface OnUpdateSegmentsInfoListener {
		void onUpdateSegmentInfo(int segno, String segmentUrl);

		void onUpdateSegments(int flag, int segcount);
	}

	public interface OnBufferedListener {
		void onBufferingUpdate(BasePlayer player, int type, int percent, boolean isUserSend);

		void onBufferingSize(BasePlayer player, int size);
	}

	public interface OnPreparedListener {
		void onPrepared(BasePlayer player);
	}

	public interface OnErrorListener {
		void onError(BasePlayer player, int type, int arg1, int arg2);
	}

	public interface OnCompletionListener {
		void onCompletion(BasePlayer player);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(BasePlayer player, int width, int height);
	}

	public interface OnCatonAnalysisListener {
		void onCatonAnalysis(String info);
	}

	public interface OnDecodeTypeChangeListener {
		void onDecodeTypeChange(int decodeType);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(BasePlayer player);
	}

	/** Told of each play state that is set with notice. */
	public interface OnPlayStateListener {
		void onPlayState(BasePlayer player, int state);
	}

	/** A view that shows the player's video. */
	public interface SurfaceListener {
		void onVideoSizeChanged(BasePlayer player, int width, int height);
	}

	/** A view that draws the player's frames. */
	public interface RenderListener {
	}

	public OnVideoViewBuildListener mOnVideoViewBuildListener;
	public OnVideoRangeListener videoRangeListener;
	public OnSwitchDefinitionListener mOnSwitchDefitionListener;
	public OnUpdatePositionListener updataPositionListener;
	public OnUpdateSegmentsInfoListener mOnUpdateSegmentsInfoListener;
	public OnBufferedListener mOnBufferedListener;
	public OnPreparedListener mOnPreparedListener;
	public OnErrorListener mOnErrorListener;
	public OnCompletionListener mOnCompletionListener;
	public OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	public OnCatonAnalysisListener mOnCatonAnalysisListener;
	public OnDecodeTypeChangeListener mDecodeTypeChangeListener;
	public OnSeekCompleteListener mOnSeekCompleteListener;
	public OnPlayStateListener mOnPlayStateListener;

	public void setType(int type) {
		this.type = type;
	}

	public boolean getIsKeep() {
		return isKeep;
	}

	public void setPlayState(int state) {
		setPlayState(state, true);
	}

	/** Sets the play state; with notice, the play state listener hears of it. */
	public void setPlayState(int state, boolean notice) {
		playState = state;
		if (notice && mOnPlayStateListener != null) {
			mOnPlayStateListener.onPlayState(this, state);
		}
	}

	public int getPlayState() {
		return playState;
	}

	public boolean isPlaying() {
		return playState == 4;
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public boolean isAutoPlay() {
		return autoPlay;
	}

	public void unRegisterListeners() {
		mOnVideoViewBuildListener = null;
		videoRangeListener = null;
		mOnSwitchDefitionListener = null;
		updataPositionListener = null;
		mOnUpdateSegmentsInfoListener = null;
		mOnBufferedListener = null;
		mOnPreparedListener = null;
		mOnErrorListener = null;
		mOnCompletionListener = null;
		mOnVideoSizeChangedListener = null;
		mOnCatonAnalysisListener = null;
		mDecodeTypeChangeListener = null;
		mOnSeekCompleteListener = null;
		mOnPlayStateListener = null;
	}

	public abstract void setOnScreenKeep(boolean isKeep);

	public abstract int getCurrentPosition();

	public abstract int getDuration();

	public abstract int getSecondProgress();

	public abstract int getVideoHeight();

	public abstract int getVideoWidth();

	public abstract int getVolume();

	public abstract void pause();

	public abstract void play(String url, int startPos, int videoType, boolean isAsync, int decodeType, ArrayList<?> list)
			throws IllegalArgumentException, IllegalStateException, IOException;

	public abstract void prepare(int sec);

	public abstract void prepareAsync(int sec);

	public abstract void release();

	public abstract void reset();

	public abstract void seekTo(int msec);

	public abstract void setAudioStreamType(int streamType);

	public abstract void setDataSource(String path, int start, int videoType, int decodeType);

	public abstract void setDisplay(SurfaceHolder holder);

	public abstract void setScreenOnWhilePlaying(boolean screenOn);

	public abstract void setVolume(Float left, Float right);

	public abstract void start();

	public abstract void stop();

	public abstract void switchDefintionVideo(String nextUrl);
}
