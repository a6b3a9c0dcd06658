// Stand-in for the Youku player SDK (no registry serves it): the player an app drives. It keeps the
// play list, turns a Youku video id into the address of its stream and plays it through YoukuPlayer
// (com.youku.player.player) and the native player, in the screen view given; it tells the app's
// PlayerMonitor, PlaylistListener and PlayStatCallback what happens. The stream of a video id is
// served by the video data stand-in (URLContainer.YOUKU_STREAM).
package com.youku.player;

import android.app.Activity;
import android.content.Context;

import com.youku.player.base.api.URLContainer;
import com.youku.player.base.logger.LG;
import com.youku.player.common.DeviceConstants;
import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.manager.AppContext;
import com.youku.player.manager.datasource.PlaylistListener;
import com.youku.player.player.BasePlayer;
import com.youku.player.player.YoukuPlayer;
import com.youku.player.setting.PlayerSettings;
import com.youku.player.widget.VideoView;
import com.youku.player.widget.YoukuScreenView;

import java.util.ArrayList;

public class YoukuVideoPlayer {

	private static final String TAG = "YoukuVideoPlayer";

	private final Context context;
	private YoukuScreenView screenView;
	private PlayerMonitor monitor;
	private PlaylistListener playlistListener;
	private PlayStatCallback statCallback;
	private ArrayList<PlayItemBuilder> playlist = new ArrayList<PlayItemBuilder>();
	private int index;
	private YoukuPlayer player;
	/** Whether the current item has started playing (onPlay is told once an item). */
	private boolean started;
	private boolean seeking;

	/** The SDK starts with its first player: its context and the device's constants. */
	public YoukuVideoPlayer(Activity activity) {
		context = activity.getApplicationContext();
		AppContext.getInstance().init(context);
		DeviceConstants.initInstance(activity);
	}

	/** The SDK's end: its context is dropped. */
	public static void uninitialization() {
		AppContext.getInstance().init(null);
	}

	public void setScreenView(YoukuScreenView view) {
		screenView = view;
	}

	/** The share of the screen view the video fills, in percent. */
	public void setPlayerScreenPercent(int percent) {
		screenView.setScreenPercent(percent, 0, -1, -1);
	}

	public void setPlayerMonitor(PlayerMonitor playerMonitor) {
		monitor = playerMonitor;
	}

	public void setPlaylistListener(PlaylistListener listener) {
		playlistListener = listener;
	}

	public void setPlayStatCallback(PlayStatCallback callback) {
		statCallback = callback;
	}

	public void setPreferDefinition(int definition) {
		PlayerSettings.setPreferDefinition(definition);
	}

	public void setPauseAdvertShow(boolean show) {
		screenView.setPauseAdvertShow(show);
	}

	public void setNeedSkipHeader(boolean skip) {
		PlayerSettings.setNeedSkipHeader(context, skip);
	}

	public void setNeedSkipTail(boolean skip) {
		PlayerSettings.setNeedSkipTail(context, skip);
	}

	public void setDataSource(PlayItemBuilder item) {
		ArrayList<PlayItemBuilder> one = new ArrayList<PlayItemBuilder>();
		one.add(item);
		setDataSource(one, 0);
	}

	public void setDataSource(ArrayList<PlayItemBuilder> items, int start) {
		playlist = items;
		index = start;
		if (playlistListener != null) {
			playlistListener.onPlaylistUpdated(items, index > 0, index < items.size() - 1);
		}
	}

	public void playIndex(int i) {
		index = i;
		load();
	}

	/** Resumes a paused video; otherwise plays the current item of the list. */
	public void play() {
		if (player != null && player.getPlayState() == 3) {
			player.start();
		} else {
			load();
		}
	}

	public void pause() {
		if (player != null) {
			player.pause();
		}
	}

	public void stop() {
		if (player != null) {
			player.stop();
		}
	}

	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	public void startSession(Activity activity) {
		LG.d(TAG, "session starts in " + activity.getClass().getSimpleName());
	}

	public void endSession(Activity activity) {
		LG.d(TAG, "session ends in " + activity.getClass().getSimpleName());
	}

	public int getDuration() {
		return player == null ? 0 : player.getDuration();
	}

	public int getCurrentPosition() {
		return player == null ? 0 : player.getCurrentPosition();
	}

	/** Seeks while a video is open (preparing to playing); false otherwise. */
	public boolean seekTo(int msec) {
		if (player == null || player.getPlayState() < 1 || player.getPlayState() > 4) {
			return false;
		}
		seeking = true;
		player.seekTo(Math.max(0, Math.min(msec, player.getDuration())));
		return true;
	}

	public boolean fastForward(int sec) {
		return seekTo(getCurrentPosition() + sec * 1000);
	}

	public boolean fastBackward(int sec) {
		return seekTo(getCurrentPosition() - sec * 1000);
	}

	/** Plays the current item: the video id's stream, or the item's own address. */
	private void load() {
		PlayItemBuilder item = playlist.get(index);
		if (player == null) {
			player = new YoukuPlayer();
			listen(player);
		} else {
			player.stop();
		}
		started = false;
		seeking = false;
		String url = item.getPlayType() == PlayItemBuilder.TYPE_YOUKU ? String.format(URLContainer.YOUKU_STREAM, item.getVid())
				: item.getUri();
		LG.d(TAG, "play " + item.getVid() + ": " + url);
		monitor.onPlayItemChanged(item, index);
		monitor.onStartLoading();
		monitor.onPreparing();
		if (statCallback != null) {
			statCallback.onVV(item);
		}
		try {
			player.play(url, item.getStartPosition(), 0, true, 0, null);
		} catch (Exception e) {
			LG.e(TAG, "can't play " + url + ": " + e);
			monitor.onError(PlayerError.MEDIA, new PlayerErrorInfo(), e);
		}
	}

	private void listen(final YoukuPlayer youkuPlayer) {
		youkuPlayer.mOnVideoViewBuildListener = new BasePlayer.OnVideoViewBuildListener() {
			@Override
			public void onVideoViewBuild(VideoView view) {
				screenView.onBuild(view);
			}
		};
		youkuPlayer.videoRangeListener = new BasePlayer.OnVideoRangeListener() {
			@Override
			public void onVideoRange(BasePlayer basePlayer, VideoView view, int width, int height) {
				screenView.onScreenRange(basePlayer, view, width, height);
			}
		};
		youkuPlayer.mOnPreparedListener = new BasePlayer.OnPreparedListener() {
			@Override
			public void onPrepared(BasePlayer basePlayer) {
				monitor.onLoadSuccess();
				monitor.onPrepared();
			}
		};
		youkuPlayer.mOnPlayStateListener = new BasePlayer.OnPlayStateListener() {
			@Override
			public void onPlayState(BasePlayer basePlayer, int state) {
				LG.d(TAG, "play state " + state);
				if (state == 4 && !started) {
					started = true;
					screenView.onPlay();
					monitor.onPlay();
				} else if (state == 3) {
					monitor.onPause();
				} else if (state == 0) {
					monitor.onStop();
				}
			}
		};
		youkuPlayer.mOnSeekCompleteListener = new BasePlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(BasePlayer basePlayer) {
				if (seeking) {
					seeking = false;
					monitor.onSeekComplete();
				}
			}
		};
		youkuPlayer.updataPositionListener = new BasePlayer.OnUpdatePositionListener() {
			@Override
			public void onUpdatePosition(int position) {
				monitor.onProgressUpdated(position, youkuPlayer.getSecondProgress(), youkuPlayer.getDuration());
			}
		};
		youkuPlayer.mOnBufferedListener = new BasePlayer.OnBufferedListener() {
			@Override
			public void onBufferingUpdate(BasePlayer basePlayer, int type, int percent, boolean isUserSend) {
				monitor.onBuffering(type, false, percent);
			}

			@Override
			public void onBufferingSize(BasePlayer basePlayer, int size) {
				monitor.onBufferingSize(size);
			}
		};
		youkuPlayer.mOnCompletionListener = new BasePlayer.OnCompletionListener() {
			@Override
			public void onCompletion(BasePlayer basePlayer) {
				PlayItemBuilder item = playlist.get(index);
				if (statCallback != null) {
					statCallback.onEnd(item, basePlayer.getDuration(), true);
				}
				monitor.onComplete();
				monitor.onPlayOver(item);
			}
		};
		// The native player's error types: 2097152 the stream can't be opened, 2097154 an HTTP error,
		// 2097155 the decoder failed.
		youkuPlayer.mOnErrorListener = new BasePlayer.OnErrorListener() {
			@Override
			public void onError(BasePlayer basePlayer, int type, int arg1, int arg2) {
				PlayerError error = type == 2097154 ? PlayerError.NETWORK : type == 2097155 ? PlayerError.FILESYSTEM : PlayerError.MEDIA;
				monitor.onError(error, new PlayerErrorInfo(), type);
			}
		};
	}
}
