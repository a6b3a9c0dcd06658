/*
 * Plays one song at a time in a MediaPlayer, driven by string commands that arrive in start
 * intents, and reports back through broadcasts that share the action MUSIC_CALL_BACK_RECEIVER.
 * onStartCommand dispatches each command. play releases any earlier player, loads the lyrics and
 * prepares the new player asynchronously. Its listeners then start playback, handle the end of the
 * song, report buffering and recover from errors. The fields player, prepared, pausedWhileLoading
 * and lrcLines are shared by the command path, the listeners, the ticker and the lyric loader, and
 * release resets them. start re-arms the once-a-second ticker that reports the position and moves
 * the lyric line.
 */
package com.ph.remote.control.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

import com.ph.brick.helper.Logger;
import com.ph.remote.common.AsyncFileLoader;
import com.ph.remote.common.StringUtils;
import com.ph.remote.common.constant.PlayMode;
import com.ph.remote.control.command.PlayerCommander;
import com.ph.remote.entity.dto.LrcLine;
import com.ph.remote.view.activity.MusicActivity;
import com.ph.remote.view.application.RemoteApplication;
import com.ph.remote.view.widget.LrcParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐播放服务（action com.ph.remote.control.service.playerService）：按 PlayerCommander 发来的
 * MUSIC_CONTROL_MSG 播放、暂停、定位歌曲，按播放模式处理播完，并把进度、状态和歌词行回送给 MusicActivity
 */
public class PlayerService extends Service {

	/** 快进、快退未给秒数时的步长（秒） */
	private static final int STEP_SECONDS = 10;

	/**
	 * Null when no song is loaded; each play replaces it, and release frees it.
	 */
	private MediaPlayer player = null;
	/**
	 * True only from onPrepared until the next release; every command after the !prepared check in
	 * onStartCommand relies on it.
	 */
	private boolean prepared = false;
	/** 加载中收到暂停：加载完只准备好，不开始播放 */
	private boolean pausedWhileLoading = false;
	/**
	 * Read only by the completion listener, so a mode change takes effect at the end of the
	 * current song.
	 */
	private int playMode = PlayMode.LIST_CYCLE;
	/**
	 * Besides holding the lines, the identity of this list tells loadLrc callbacks whether their
	 * song is still the current one.
	 */
	private List<LrcLine> lrcLines = new ArrayList<LrcLine>();
	/**
	 * The service is created on the main thread, so this handler and the ticker run there too.
	 */
	private final Handler handler = new Handler();

	/** 播放中每秒回送一次进度，并把歌词移到当前行 */
	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			// The chain of ticks ends once playback is paused or released; start is what begins a
			// new chain.
			if (prepared && player.isPlaying()) {
				int position = player.getCurrentPosition();
				Intent intent = callback("MUSIC_CALL_BACK_CURRTENT_POSITION");
				intent.putExtra("MUSIC_DURATION", player.getDuration());
				intent.putExtra("MUSIC_CURRTENT_POSITION", position);
				sendBroadcast(intent);
				showLrcAt(position);
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; clients drive the service only through startService.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent leaves msg null, which matches no command and only reaches the log or
		// nothing.
		String msg = intent == null ? null : intent.getStringExtra("MUSIC_CONTROL_MSG");
		Logger.debug("playerService:" + msg);
		// The order of the branches matters: PLAY, MODE and STOP need no player, PAUSE needs a
		// player that may still be loading, and every branch after the !prepared check needs a
		// prepared player.
		if ("MUSIC_ACTION_PLAY".equals(msg)) {
			play(intent.getStringExtra("MUSIC_CONTROL_URL"), intent.getStringExtra("MUSIC_CONTROL_LRC"));
		} else if ("MUSIC_ACTION_MODE".equals(msg)) {
			playMode = intent.getIntExtra("MUSIC_MODE_MSG", PlayMode.LIST_CYCLE);
			sendBroadcast(callback("CALL_BACK_MODE").putExtra("CALL_BACK_MODE", playMode));
		} else if ("MUSIC_ACTION_STOP".equals(msg)) {
			release();
		} else if ("MUSIC_ACTION_PAUSE".equals(msg) && player != null) {
			// A pause during loading sets the flag so that onPrepared only prepares; a pause after
			// preparation clears it.
			pausedWhileLoading = !prepared;
			if (prepared) {
				player.pause();
			}
			sendBroadcast(callback("CALL_BACK_PAUSE"));
		} else if (!prepared) {
			Logger.debug("playerService: 没有在播放的歌曲");
		} else if ("MUSIC_ACTION_RESUME".equals(msg)) {
			start();
		} else if ("MUSIC_ACTION_SEEKN".equals(msg)) {
			// The extra is passed straight to seekTo as an absolute position in milliseconds and
			// defaults to 0.
			seekTo(intent.getIntExtra("MUSIC_ACTION_SEEKN", 0));
		} else if ("MUSIC_ACTION_SPEED".equals(msg)) {
			// For example, at 30000 ms with no seconds given, step(0) adds 10000, so the player
			// seeks to 40000, clamped to the duration.
			seekTo(player.getCurrentPosition() + step(intent.getIntExtra("MUSIC_ACTION_SPEED", 0)));
		} else if ("MUSIC_ACTION_BACK".equals(msg)) {
			// For example, at 5000 ms a 10 s step gives -5000, which seekTo clamps to 0.
			seekTo(player.getCurrentPosition() - step(intent.getIntExtra("MUSIC_ACTION_BACK", 0)));
		}
		// The system does not recreate the service with a null intent after killing it.
		return START_NOT_STICKY;
	}

	private void play(String url, String lrc) {
		// Releasing first stops the old ticker and drops the old player with its listeners, and it
		// clears any pause sent before this play.
		release();
		// Lyrics are reset even when the url is empty, so the lyric view never keeps the previous
		// song's lines.
		loadLrc(lrc);
		if (StringUtils.isEmpty(url)) {
			tips("这首歌暂时不能播放");
			return;
		}
		player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// prepared is set before start because the ticker that start runs checks it.
				prepared = true;
				if (!pausedWhileLoading) {
					start();
				}
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// 播完：单曲重播，随机换一首，列表循环播下一首
				RemoteApplication app = RemoteApplication.getInstance();
				// SINGLE and SHUFFLE only report back and leave the choice of song to the
				// receiver; any other mode asks PlayerCommander for the next song.
				if (playMode == PlayMode.SINGLE) {
					sendBroadcast(callback("CALL_BACK_SINGLE"));
				} else if (playMode == PlayMode.SHUFFLE) {
					sendBroadcast(callback("CALL_BACK_RANDOM"));
				} else {
					PlayerCommander.getInstance().broadcastNext(app);
				}
			}
		});
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				if (prepared) {
					// The buffered point is duration × percent / 100 in milliseconds; for example,
					// 200000 ms at 25 % gives 50000.
					PlayerCommander.getInstance().broadcastProgress(RemoteApplication.getInstance(),
							mp.getDuration(), mp.getDuration() * percent / 100);
				}
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Logger.error("playerService 播放出错:" + what + "," + extra);
				release();
				tips("歌曲播放出错了");
				// Returning true marks the error as handled, so MediaPlayer does not go on to call
				// the completion listener.
				return true;
			}
		});
		try {
			player.setDataSource(url);
			// This returns at once; onPrepared or onError follows later.
			player.prepareAsync();
		} catch (Exception e) {
			Logger.error("playerService 无法播放:" + url + " " + e);
			// After release, later commands other than PLAY, MODE and STOP take the !prepared
			// branch.
			release();
			tips("这首歌暂时不能播放");
		}
	}

	/** 读取歌词文件，解析后交给 MusicActivity 的歌词视图；读取中先给一行空歌词 */
	private void loadLrc(String lrc) {
		// A single blank line acts as the placeholder, and its identity is the token the callbacks
		// compare against.
		List<LrcLine> waiting = new ArrayList<LrcLine>();
		waiting.add(new LrcLine());
		waiting.get(0).setLrcStr("");
		lrcLines = waiting;
		// The blank line is shown at once, so the old lyrics disappear while the file loads.
		showLrcAt(0);
		if (StringUtils.isEmpty(lrc)) {
			return;
		}
		new AsyncFileLoader().loadBytes(lrc, new AsyncFileLoader.LoadCallback() {
			@Override
			public void onLoaded(byte[] bytes) {
				// A newer play has replaced lrcLines, so this result belongs to an earlier song
				// and is dropped.
				if (lrcLines != waiting) {
					return;
				}
				LrcParser parser = new LrcParser();
				parser.parse(new String(bytes));
				// If parsing yields no lines, the blank placeholder stays.
				if (!parser.getLrcLines().isEmpty()) {
					lrcLines = parser.getLrcLines();
					// prepared implies a live player; before preparation the view starts at the
					// first line.
					showLrcAt(prepared ? player.getCurrentPosition() : 0);
				}
			}

			@Override
			public void onFailure() {
				// Failures are reported only for the current song's lyrics.
				if (lrcLines == waiting) {
					PlayerCommander.getInstance().broadcastLrcError(RemoteApplication.getInstance());
				}
			}
		});
	}

	/** 歌词视图显示 position 时刻所唱的一行 */
	private void showLrcAt(int position) {
		// Picks the last line in list order whose time is at or before position. For times 0, 5000
		// and 12000 and position 8000, the index is 1. If no line qualifies or the list is empty,
		// the index stays 0.
		int index = 0;
		for (int i = 0; i < lrcLines.size(); i++) {
			if (lrcLines.get(i).getLrcTime() <= position) {
				index = i;
			}
		}
		// The lyric view is a static field that is null when the activity has no view; lrcLines
		// still changes, so the next call shows the current lines.
		if (MusicActivity.lrcView != null) {
			MusicActivity.lrcView.setLrcList(lrcLines);
			MusicActivity.lrcView.setIndex(index);
			MusicActivity.lrcView.invalidate();
		}
	}

	/**
	 * Needs a prepared player; every caller reaches it only after prepared is true.
	 */
	private void start() {
		player.start();
		sendBroadcast(callback("CALL_BACK_PLAY"));
		// Removing the pending tick first keeps a resume from running two tick chains at once.
		handler.removeCallbacks(ticker);
		ticker.run();
	}

	private void seekTo(int msec) {
		// Clamps to the range 0 to the duration; with a duration of 180000, a request of 190000
		// becomes 180000.
		player.seekTo(Math.max(0, Math.min(msec, player.getDuration())));
		// The lyrics follow the seek at once, even while paused, when no ticker is running.
		showLrcAt(player.getCurrentPosition());
	}

	private static int step(int seconds) {
		// Converts seconds to milliseconds, using 10 s for zero or negative input; 3 gives 3000,
		// and 0 gives 10000.
		return (seconds > 0 ? seconds : STEP_SECONDS) * 1000;
	}

	private void release() {
		// The ticker and flags are cleared before the player is dropped, so no tick or pending
		// play can act on a released player.
		handler.removeCallbacks(ticker);
		prepared = false;
		pausedWhileLoading = false;
		if (player != null) {
			player.release();
			player = null;
		}
	}

	private void tips(String tips) {
		// The message text travels in the extra "tips".
		sendBroadcast(callback("CALL_BACK_TIPS").putExtra("tips", tips));
	}

	private static Intent callback(String msg) {
		// All callbacks share one action; receivers tell them apart by the MUSIC_CALL_BACK_MSG
		// extra.
		return new Intent("MUSIC_CALL_BACK_RECEIVER").putExtra("MUSIC_CALL_BACK_MSG", msg);
	}

	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}
}
