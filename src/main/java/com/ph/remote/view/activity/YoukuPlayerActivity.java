/*
 * Runs a full-screen Youku playback page driven by key presses and by messages from elsewhere in
 * the app. onResume resolves what to play: an episode list from the intent, one MOVIE vid played
 * directly, or a detail fetch that yields a list. Every UI change goes through one handler keyed
 * by integer message codes: progress ticks, auto-hiding controls, seeks, episode switches, and an
 * error countdown that closes the page. YoukuPlayerMonitor reacts to player events by writing the
 * package-private loading flag, loading layout, episode index and handler, so those members must
 * stay reachable from it.
 */
package com.ph.remote.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ph.brick.entity.ActivityDesVo;
import com.ph.brick.entity.TvSoku;
import com.ph.brick.entity.TvSokuList;
import com.ph.brick.helper.HttpHelper;
import com.ph.brick.helper.Logger;
import com.ph.brick.helper.callback.RequestCallback;
import com.ph.remote.R;
import com.ph.remote.common.StringUtils;
import com.ph.remote.common.ToastUtil;
import com.ph.remote.view.application.RemoteApplication;
import com.galtator.android.CommonConstant;
import com.youku.player.PlayStatCallback;
import com.youku.player.PlayerMonitor;
import com.youku.player.YoukuVideoPlayer;
import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.manager.datasource.PlaylistListener;
import com.youku.player.widget.YoukuScreenView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优酷全屏播放器界面
 */
public class YoukuPlayerActivity extends BaseActivity {

	/**
	 * One builder and formatter shared by every formatTime call, so each call empties the builder
	 * before formatting into it.
	 */
	private static final StringBuilder timeBuilder = new StringBuilder();
	private static final Formatter timeFormatter = new Formatter(timeBuilder, Locale.getDefault());

	private YoukuVideoPlayer player = null;
	private YoukuScreenView screenView = null;

	private TextView nameText = null;
	private TextView currentTimeText = null;
	private TextView totalTimeText = null;
	private LinearLayout seekLayout = null;

	private Animation topInAnim = null;
	private Animation topOutAnim = null;
	private Animation bottomInAnim = null;
	private Animation bottomOutAnim = null;

	private ImageView pauseImage = null;
	LinearLayout loadingLayout = null;

	private LinearLayout errorTipsLayout = null;
	private TextView errorTipsText = null;
	private TextView errorTipsTimeText = null;

	private SeekBar seekBar = null;

	/**
	 * Episode list and the index into it; the index also selects the same position in playItems,
	 * because both lists are built in the same order.
	 */
	public List<TvSokuList> episodes = null;
	int episodeIndex = 0;

	private TvSoku tvSoku = null;
	/**
	 * True until the monitor reports prepared or playing; togglePlayPause refuses to act while it
	 * is set.
	 */
	boolean loading = true;
	private String vid = null;
	private String domain = null;
	private String movieType = null;

	/**
	 * Timer behind the error countdown; it starts at 6 and is decremented before the first
	 * display, so the user sees 5s down to 1s.
	 */
	private Timer countdownTimer = null;
	private int countdownSeconds = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dbzy_youku_player_activity);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		seekLayout = (LinearLayout) findViewById(R.id.seek_layout);
		pauseImage = (ImageView) findViewById(R.id.pause_pressed);
		loadingLayout = (LinearLayout) findViewById(R.id.progress_loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);
		nameText = (TextView) findViewById(R.id.name_text);
		currentTimeText = (TextView) findViewById(R.id.time_current);
		totalTimeText = (TextView) findViewById(R.id.time_total);
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		errorTipsLayout = (LinearLayout) findViewById(R.id.error_tips_layout);
		errorTipsLayout.setVisibility(View.GONE);
		errorTipsText = (TextView) findViewById(R.id.error_tips_txt);
		errorTipsTimeText = (TextView) findViewById(R.id.error_tips_time_txt);

		screenView = (YoukuScreenView) findViewById(R.id.screen_container);
		initPlayer();

		topInAnim = AnimationUtils.loadAnimation(this, R.anim.play_top_in);
		topOutAnim = AnimationUtils.loadAnimation(this, R.anim.play_top_out);
		bottomInAnim = AnimationUtils.loadAnimation(this, R.anim.play_bottom_in);
		bottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.play_bottom_out);
	}

	/** 初始化播放器 */
	private void initPlayer() {
		// The monitor passed here updates the loading state, starts the progress and auto-hide
		// messages, and advances episodes at the end of each one.
		player = new YoukuVideoPlayer(this);
		player.setScreenView(screenView);
		player.setPlayerScreenPercent(100);
		player.setPlayerMonitor(playerMonitor);
		player.setPlaylistListener(playlistListener);
		player.setPlayStatCallback(playStatCallback);

		player.setPreferDefinition(3);

		// 暂停广告的显示控制
		player.setPauseAdvertShow(false);
		// 设置是否支持跳过片头
		player.setNeedSkipHeader(true);
		// 设置是否支持跳过片尾
		player.setNeedSkipTail(true);
	}

	// 返回键是否已经按过一次
	private boolean backPressed = false;
	/**
	 * Time of the last accepted back press, used for the 3000 ms double-press exit window.
	 */
	private long lastBackTime = 0;

	@Override
	protected void onResume() {
		super.onResume();
		// Publishes this page and its handler on the application object under the name
		// youkuplayer; onStop removes it again.
		loading = true;
		RemoteApplication.getInstance().activityDes = new ActivityDesVo(false, this, "youkuplayer", handler);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Extras are read on every resume, so the playback source is resolved again each time the
		// page comes back.
		tvSoku = (TvSoku) bundle.getSerializable("info");
		// 判断分集列表是否存在
		if (tvSoku != null) {
			episodes = tvSoku.getEpisodes();
			// 播放索引
			episodeIndex = bundle.getInt("play_index");
		}
		// A non-empty episode list goes straight to the playlist path through message 1310;
		// otherwise the intent must carry a vid.
		if (episodes != null && episodes.size() > 0) {
			domain = tvSoku.getVodType();
			movieType = tvSoku.getMovieType();
			sendMessage(1310, null);
		} else {
			vid = bundle.getString("vid");
			domain = bundle.getString("domain");
			movieType = bundle.getString("movie_type");
			// A MOVIE domain plays the single vid with the title from the intent and skips the
			// detail request.
			if (StringUtils.isNotEmpty(domain) && domain.equals("MOVIE")) {
				String title = bundle.getString("title");
				updateTitle(title);
				playVideo();
			} else {
				// Any other domain fetches the title's details by vid and, on success, continues
				// through the same 1310 path as an episode list.
				String info_url = "http://api.tvservice.example/dcapi/getYoukuVodDetail.json?id=" + vid;
				Logger.debug("优酷获取详情路径：" + info_url);
				HttpHelper.get(info_url, null, new RequestCallback() {
					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						try {
							JSONObject reply = new JSONObject((String) result);
							JSONObject detailJson = reply.getJSONObject("rd");
							Logger.debug("服务器返回优酷详情结果：" + detailJson.toString());
							// The detail object under rd is parsed into TvSoku, and its episodes
							// replace the field read in the playlist step.
							tvSoku = JSON.parseObject(detailJson.toString(), TvSoku.class);
							if (tvSoku != null) {
								Logger.debug("请求后台影视名称：" + tvSoku.getName());
								episodes = tvSoku.getEpisodes();
								YoukuPlayerActivity.this.sendMessage(1310, null);
							} else {
								ToastUtil.show(YoukuPlayerActivity.this, "请求数据失败");
							}
						} catch (JSONException | com.alibaba.fastjson.JSONException e) {
							e.printStackTrace();
						}
						// The loading layout is hidden even after a parse failure, which otherwise
						// leaves the page with no toast and nothing playing.
						loadingLayout.setVisibility(View.GONE);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						ToastUtil.show(YoukuPlayerActivity.this, "请求数据失败");
						loadingLayout.setVisibility(View.GONE);
					}
				});
			}
		}
	}

	@SuppressLint("HandlerLeak")
	class ActivityHandler extends Handler {
		private WeakReference<Context> activityRef;

		public ActivityHandler(Context context) {
			activityRef = new WeakReference<Context>(context);
		}

		@Override
		public void dispatchMessage(Message msg) {
			final YoukuPlayerActivity activity = (YoukuPlayerActivity) activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case 0: // 刷新播放进度
					try {
						// Copies duration and position into CommonConstant's static fields before
						// updating the labels and the seek bar, whose max is the duration in ms.
						int duration = player.getDuration();
						CommonConstant.duration = duration;
						CommonConstant.position = player.getCurrentPosition();
						currentTimeText.setText(formatTime(CommonConstant.position));
						totalTimeText.setText(formatTime(CommonConstant.duration));
						seekBar.setMax(CommonConstant.duration);
						seekBar.setProgress(CommonConstant.position);
						// Re-posts itself every 100 ms, so the progress loop runs until onDestroy
						// removes all messages.
						sendEmptyMessageDelayed(0, 100);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1: // 隐藏控制栏
					try {
						hideControls();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1109: // 下一集
					playNext();
					break;
				case 1110: // 上一集
					playPrevious();
					break;
				case 1106: // 暂停
					if (!paused) {
						pauseImage.setVisibility(View.VISIBLE);
						togglePlayPause();
					} else {
						ToastUtil.show(YoukuPlayerActivity.this, "视频正在暂停中");
					}
					break;
				case 1107: // 播放
					if (paused) {
						pauseImage.setVisibility(View.GONE);
						togglePlayPause();
					} else {
						ToastUtil.show(YoukuPlayerActivity.this, "视频正在播放中");
					}
					break;
				case 1102: // 快进
					try {
						// The obj is a seconds count. Seeking always resumes by clearing paused
						// and hiding the pause icon, and it restarts the 5 s auto-hide.
						int pre_time = (Integer) msg.obj;
						if (paused) {
							paused = false;
							handler.removeMessages(1);
							pauseImage.setVisibility(View.GONE);
							showControlsIfHidden();
							seekForward(pre_time);
							handler.sendEmptyMessageDelayed(1, 5000);
						} else {
							handler.removeMessages(1);
							showControlsIfHidden();
							seekForward(pre_time);
							handler.sendEmptyMessageDelayed(1, 5000);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1103: // 快退
					int back_time = (Integer) msg.obj;
					if (paused) {
						paused = false;
						handler.removeMessages(1);
						pauseImage.setVisibility(View.GONE);
						showControlsIfHidden();
						seekBackward(back_time);
						handler.sendEmptyMessageDelayed(1, 5000);
					} else {
						handler.removeMessages(1);
						showControlsIfHidden();
						seekBackward(back_time);
						handler.sendEmptyMessageDelayed(1, 5000);
					}
					break;
				case 1104: // 跳转到指定位置
					int seekto_time = (Integer) msg.obj;
					if (paused) {
						paused = false;
						handler.removeMessages(1);
						pauseImage.setVisibility(View.GONE);
						showControlsIfHidden();
						seekTo(seekto_time);
						handler.sendEmptyMessageDelayed(1, 5000);
					} else {
						handler.removeMessages(1);
						showControlsIfHidden();
						seekTo(seekto_time);
						handler.sendEmptyMessageDelayed(1, 5000);
					}
					break;
				case 1105: // 以取反的位置跳转
					int backto_time = (Integer) msg.obj;
					if (paused) {
						paused = false;
						handler.removeMessages(1);
						pauseImage.setVisibility(View.GONE);
						showControlsIfHidden();
						// Seeks to the negated obj value, so a sender passing -60000 lands at
						// 60000 ms.
						seekTo(-backto_time);
						handler.sendEmptyMessageDelayed(1, 5000);
					} else {
						handler.removeMessages(1);
						showControlsIfHidden();
						seekTo(-backto_time);
						handler.sendEmptyMessageDelayed(1, 5000);
					}
					break;
				case 1108: // 退出
					finish();
					break;
				case 1310: // 设置播放数据
					loadPlaylist();
					updateTitle(null);
					player.startSession(YoukuPlayerActivity.this);
					break;
				case 1111: // 切换剧集
					// A negative request counts from the end. With 10 episodes, -1 becomes 9; a
					// value still out of range is clamped by playEpisode.
					int temp_episode = (Integer) msg.obj;
					if (temp_episode == episodeIndex) {
						ToastUtil.show(YoukuPlayerActivity.this, "当前正在播放中");
					} else {
						if (temp_episode < 0) {
							temp_episode += episodes.size();
						}
						episodeIndex = temp_episode;
						playEpisode();
					}
					break;
				case 1303: // 显示错误并倒计时关闭
					try {
						String error_tip = (String) msg.obj;
						errorTipsLayout.setVisibility(View.VISIBLE);
						errorTipsText.setText(error_tip);
						loadingLayout.setVisibility(View.GONE);
						nameText.setAnimation(topOutAnim);
						nameText.setVisibility(View.GONE);
						pauseImage.setVisibility(View.GONE);
						seekLayout.setAnimation(bottomOutAnim);
						seekLayout.setVisibility(View.GONE);
						// Fires after 10 ms and then every second. Ticks 6→5 through 2→1 send 1309
						// with "5s" to "1s"; the tick that reaches 0 cancels the timer and sends
						// 1108 to finish.
						countdownTimer = new Timer();
						countdownTimer.schedule(new TimerTask() {
							public void run() {
								--countdownSeconds;
								if (countdownSeconds > 5 || countdownSeconds <= 0) {
									if (countdownTimer != null) {
										countdownTimer.cancel();
										countdownTimer = null;
									}
									YoukuPlayerActivity.this.sendMessage(1108, null);
								} else {
									YoukuPlayerActivity.this.sendMessage(1309, countdownSeconds + "s");
								}
							}
						}, 10, 1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1309: // 刷新倒计时
					String error_time = (String) msg.obj;
					errorTipsTimeText.setText("页面即将关闭：" + error_time);
					break;
				}
			} else {
				Logger.debug("handler对象被回收...");
			}
		}
	}

	/**
	 * Posts to the page handler; obj is attached only when non-null, so a null leaves it unset.
	 */
	public void sendMessage(int what, Object object) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		if (object != null) {
			msg.obj = object;
		}
		msg.sendToTarget();
	}

	/**
	 * Built during field initialisation, so it exists before onCreate and before the monitor field
	 * that uses it.
	 */
	ActivityHandler handler = new ActivityHandler(this);

	/**
	 * An explicit name wins. Otherwise, a non-MOVIE entry with a vod type gets a 1-based episode
	 * suffix, for example index 0 gives "第1集". Other entries get the movie type. A null domain
	 * counts as non-MOVIE.
	 */
	private void updateTitle(String name) {
		if (StringUtils.isNotEmpty(name)) {
			nameText.setText(name);
		} else if (tvSoku != null && StringUtils.isNotEmpty(tvSoku.getName())) {
			String temp_name = tvSoku.getName();
			if (StringUtils.isNotEmpty(tvSoku.getVodType()) && !"MOVIE".equalsIgnoreCase(domain)) {
				temp_name += "\t第" + (episodeIndex + 1) + "集";
			} else {
				if (StringUtils.isNotEmpty(movieType)) {
					temp_name += "\t" + movieType;
				}
			}
			nameText.setText(temp_name);
		}
	}

	/**
	 * 3,725,000 ms gives 3725 s and "1:02:05"; 65,000 ms has no hours and gives "01:05".
	 */
	private static String formatTime(int timeMs) {
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		timeBuilder.setLength(0);
		return hours > 0 ? timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : timeFormatter.format("%02d:%02d",
				minutes, seconds).toString();
	}

	@Override
	protected void onStop() {
		// Clears the application's page entry only while its page name is still youkuplayer, so an
		// entry set by another page is left alone.
		if (RemoteApplication.getInstance().activityDes != null
				&& RemoteApplication.getInstance().activityDes.getPageName().equals("youkuplayer")) {
			RemoteApplication.getInstance().activityDes = null;
		}

		try {
			YoukuVideoPlayer.uninitialization();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (player != null) {
			releasePlayer();
		}
		// Leaving the foreground ends this page, so returning always starts a fresh player instead
		// of resuming this one.
		finish();
		super.onStop();
	}

	/**
	 * 播放处理
	 */
	public void playVideo() {
		Logger.debug("start youku play_vid" + vid);
		// An empty vid shows the error countdown instead of playing.
		if (StringUtils.isEmpty(vid)) {
			sendMessage(1303, "视频加载错误");
		} else {
			PlayItemBuilder builder = new PlayItemBuilder(vid);
			if (player == null) {
				initPlayer();
			}
			player.setDataSource(builder);
			player.play();
		}
	}

	public void loadPlaylist() {
		// Converts each episode's sub-vid into a play item in list order; an empty list goes to
		// the error countdown.
		playItems = new ArrayList<PlayItemBuilder>();
		if (episodes != null && episodes.size() > 0) {
			for (TvSokuList tvSoku : episodes) {
				PlayItemBuilder builder = new PlayItemBuilder(tvSoku.getSubVid());
				playItems.add(builder);
				Logger.debug(playItems.size() + "______开始播放处理vid：" + tvSoku.getSubVid());
			}
			startPlayback();
		} else {
			sendMessage(1303, "视频加载错误");
		}
	}

	public void startPlayback() {
		if (episodes != null && episodes.size() > 0) {
			Logger.debug(episodeIndex + "___开始播放处理：" + episodes.size());
			if (player == null) {
				initPlayer();
			}
			// Hands the whole playlist to the player at the start index, then playEpisode plays
			// that index.
			player.setDataSource(playItems, episodeIndex);
			playEpisode();
		} else {
			sendMessage(1303, "视频加载错误");
		}
	}

	/**
	 * Out-of-range indexes are clamped with a toast: -1 plays the first episode, and the list size
	 * plays the last. Nothing happens while player is null.
	 */
	public void playEpisode() {
		if (player != null) {
			loading = true;
			loadingLayout.setVisibility(View.VISIBLE);
			updateTitle(null);
			showControlsIfHidden();
			Logger.debug("开始播放处理：" + episodeIndex);
			if (episodeIndex < 0) {
				episodeIndex = 0;
				ToastUtil.show(YoukuPlayerActivity.this, "剧集不存在，为您播放第一集");
			} else if (episodeIndex >= episodes.size()) {
				episodeIndex = episodes.size() - 1;
				ToastUtil.show(YoukuPlayerActivity.this, "剧集不存在，为您播放最后一集");
			}
			player.playIndex(episodeIndex);
		}
	}

	public void releasePlayer() {
		try {
			if (player != null) {
				// Stops, ends the session and releases, then drops the reference so later calls
				// see null and re-create the player.
				player.stop();
				player.endSession(this);
				player.release();
				player = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void togglePlayPause() {
		// Pausing cancels the auto-hide and pins the controls on screen; resuming hides them at
		// once by sending message 1 with no delay.
		if (!loading) {
			if (!paused) {
				handler.removeMessages(1);
				Logger.debug("开始暂停");
				player.pause();
				paused = true;
				showControls();
			} else {
				Logger.debug("开始播放");
				player.play();
				paused = false;
				handler.sendEmptyMessage(1);
			}
		} else {
			ToastUtil.show(YoukuPlayerActivity.this, "视频加载中");
		}
	}

	/**
	 * Works in ms against the duration. Position 100,000, duration 110,000 and sec 20 give target
	 * 120,000, so it seeks to 107,000; otherwise the player fast-forwards by sec seconds.
	 */
	public boolean seekForward(int sec) {
		if (player != null) {
			int seekMs = sec * 1000;
			int position = player.getCurrentPosition();
			int target = position + seekMs;
			int duration = player.getDuration();
			Logger.debug("总长度：" + duration + "________需快进时间：" + target);
			if (target >= duration) {
				return player.seekTo(duration - 3000);
			}
		}
		Logger.debug("快进时间：" + sec);
		return player.fastForward(sec);
	}

	/**
	 * Position 15,000 and sec 20 give -5000, which is at or below 0, so it seeks to 3000 ms;
	 * otherwise it steps back by sec seconds.
	 */
	public boolean seekBackward(int sec) {
		if (player != null) {
			int seekMs = sec * 1000;
			int position = player.getCurrentPosition();
			int target = position - seekMs;
			Logger.debug("当前位置：" + position + "________需快进时间：" + target);
			if (target <= 0) {
				return player.seekTo(3000);
			}
		}
		Logger.debug("快进时间：" + sec);
		return player.fastBackward(sec);
	}

	public boolean seekTo(int whereto) {
		return player.seekTo(whereto);
	}

	/**
	 * Only moves the index; playEpisode clamps it, so pressing next on the last episode replays it
	 * with a toast.
	 */
	public void playNext() {
		if (player != null) {
			Logger.debug("开始播放下一集处理...");
			++episodeIndex;
			playEpisode();
		}
	}

	public void playPrevious() {
		if (player != null) {
			Logger.debug("开始播放上一集处理...");
			--episodeIndex;
			playEpisode();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		Logger.debug("OnKeyDown:" + keyCode + "," + CommonConstant.duration);
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// The D-pad left and right keys send 20-second seeks through the handler, so they
			// behave like remote-sent seeks.
			Message message = handler.obtainMessage();
			message.what = 1102;
			message.obj = 20;
			message.sendToTarget();
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			Message message_back = handler.obtainMessage();
			message_back.what = 1103;
			message_back.obj = 20;
			message_back.sendToTarget();
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			togglePlayPause();
			break;
		case KeyEvent.KEYCODE_BACK:
			// Presses at 0 and 2500 ms exit; presses at 0 and 4000 ms show the prompt again and
			// restart the window from 4000.
			long currentTime = System.currentTimeMillis();
			if (!backPressed) {
				lastBackTime = currentTime;
				backPressed = true;
				ToastUtil.show(YoukuPlayerActivity.this, "再按一次返回退出播放");
			} else {
				// 当两次返回点击时间大于3000ms时，退出提示
				if (currentTime - lastBackTime > 3000) {
					lastBackTime = currentTime;
					ToastUtil.show(YoukuPlayerActivity.this, "再按一次返回退出播放");
				} else {
					finish();
				}
			}
			break;
		default:
			consumed = super.onKeyDown(keyCode, event);
			break;
		}
		return consumed;
	}

	private void showControls() {
		pauseImage.setVisibility(View.VISIBLE);
		seekLayout.setAnimation(bottomInAnim);
		seekLayout.setVisibility(View.VISIBLE);
		nameText.setAnimation(topInAnim);
		nameText.setVisibility(View.VISIBLE);
	}

	/**
	 * Used before seeks and episode changes so the controls animate in only when they are hidden.
	 */
	private void showControlsIfHidden() {
		if (seekLayout.getVisibility() == View.GONE) {
			seekLayout.setAnimation(bottomInAnim);
			seekLayout.setVisibility(View.VISIBLE);
			nameText.setAnimation(topInAnim);
			nameText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The visibility check keeps an already hidden bar from replaying the out animation; it also
	 * clears the loading layout.
	 */
	private void hideControls() {
		if (seekLayout.getVisibility() != View.GONE) {
			handler.removeMessages(1);
			loadingLayout.setVisibility(View.GONE);
			nameText.setAnimation(topOutAnim);
			nameText.setVisibility(View.GONE);
			pauseImage.setVisibility(View.GONE);
			seekLayout.setAnimation(bottomOutAnim);
			seekLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Pause state owned by the page; seek messages reset it without calling player.play().
	 */
	boolean paused = false;
	private ArrayList<PlayItemBuilder> playItems = null;

	/**
	 * Playlist and statistics callbacks are required by the player but intentionally do nothing
	 * here.
	 */
	private PlaylistListener playlistListener = new PlaylistListener() {

		@Override
		public void onPlaylistUpdated(ArrayList<PlayItemBuilder> playlist, boolean firstFlag, boolean secondFlag) {
		}

		@Override
		public void onLoadPlaylistFailed(int code, int extra, String message) {
		}
	};

	private PlayStatCallback playStatCallback = new PlayStatCallback() {

		@Override
		public void onVV(PlayItemBuilder item) {

		}

		@Override
		public void onRealVV(PlayItemBuilder item, int value) {

		}

		@Override
		public void onHeartBeat(PlayItemBuilder item, int value) {

		}

		@Override
		public void onEnd(PlayItemBuilder item, int value, boolean flag) {

		}
	};

	/**
	 * Holds this activity, so it is created per page instance together with the handler it posts
	 * to.
	 */
	private final PlayerMonitor playerMonitor = new YoukuPlayerMonitor(this);

	@Override
	protected void onDestroy() {
		Logger.debug("进行内存释放操作0  youkuplayer...");
		if (episodes != null && episodes.size() > 0) {
			episodes.clear();
			episodes = null;
		}
		// Removing all messages stops the 100 ms progress loop and any pending hide or countdown
		// message.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		switch (level) {
		case TRIM_MEMORY_UI_HIDDEN:
			Logger.debug("进行内存释放操作1  youkuplayer...");
			break;

		default:
			break;
		}
	}

}
