/*
 * Shows a list of songs from a parsed voice-query result, plays the chosen one through the shared
 * PlayerCommander, and mirrors the playback state that the player broadcasts back. The list
 * arrives in the launch intent, a later intent or a search broadcast. refreshMusicList binds it to
 * the adapter and plays the first item. playMusicAt first asks a remote service for a playable
 * version of a row, then hands it to playMusic, which loads cover art, starts playback and
 * switches between the lyric panel and the title/singer panel. The callback receiver moves
 * currentPosition for next, previous, random and index commands and keeps the progress bar and the
 * icons in sync; it is registered only between onResume and onPause.
 */
package com.ph.remote.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.ph.brick.helper.ActivityUtil;
import com.ph.brick.helper.BitmapUtil;
import com.ph.brick.helper.Logger;
import com.ph.brick.helper.Preferences;
import com.ph.brick.helper.XUtilsHelper;
import com.ph.remote.R;
import com.ph.remote.common.AsyncFileLoader;
import com.ph.remote.common.ActionRouter;
import com.ph.remote.common.NetworkUtil;
import com.ph.remote.common.QuestionEncoder;
import com.ph.remote.common.ReceiverHelper;
import com.ph.remote.common.StringUtils;
import com.ph.remote.common.ToastUtil;
import com.ph.remote.common.constant.PlayMode;
import com.ph.remote.common.base.BaseParse;
import com.ph.remote.control.broadcast.HomeWatcherReceiver;
import com.ph.remote.control.command.AppInitializer;
import com.ph.remote.control.command.PlayerCommander;
import com.ph.remote.control.parser.ResponseParser;
import com.ph.remote.entity.dto.Music;
import com.ph.remote.entity.dto.MusicResult;
import com.ph.remote.view.adapter.MusicListAdapter;
import com.ph.remote.view.application.RemoteApplication;
import com.ph.remote.view.widget.LrcView;
import com.ph.remote.view.widget.MarqueeTextView;
import com.tencent.stat.StatService;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

@SuppressLint("HandlerLeak")
public class MusicActivity extends BaseActivity {
	private RemoteApplication application = null;
	private ListView musicList = null;
	private ImageView smallLogo = null;// 歌曲logo
	private LinearLayout songLayout = null;// 歌曲布局
	private TextView toSingText = null;// 已唱
	private TextView rightSongText = null;// 歌曲名称
	private TextView rightSingerText = null;// 歌手
	private SeekBar singProgress = null;// 唱歌进度
	private TextView restSingText = null;// 剩余时间
	private MusicListAdapter musicAdapter = null;
	private ImageView playModeImage = null;// 播放模式图像
	private ImageView playImage = null;
	private LinearLayout playModeLayout = null;// 播放模式布局
	private LinearLayout backLayout = null;// 后退
	private LinearLayout playLayout = null;// 播放
	private LinearLayout speedLayout = null;// 快进
	/**
	 * Index into the adapter of the last requested row; the callback branches wrap or clamp it
	 * into 0..count-1 before calling playMusicAt.
	 */
	private int currentPosition = 0;// 当前播放位置
	/**
	 * Starts at 0, is incremented by the mode button and is overwritten by the player's
	 * CALL_BACK_MODE reply.
	 */
	private int playMode = 0;// 播放模式
	/**
	 * Mirrors the play/pause icon; playMusic resets it to false, and the play button and the
	 * CALL_BACK_PAUSE/CALL_BACK_PLAY broadcasts flip it.
	 */
	private Boolean paused = false;
	private BaseParse baseParse = null;
	private MusicResult musicResult = null;
	private MarqueeTextView tipsText = null;
	/**
	 * Public and static, so it holds the lyric view of whichever instance ran initViews last.
	 */
	public static LrcView lrcView = null;
	private LinearLayout lrcShowLayout = null;// LRC歌词
	/**
	 * Cleared before the remote song lookup and set again in both its success and failure
	 * callbacks; list clicks are ignored while it is false.
	 */
	private boolean loadingEnabled = true;
	private ImageView gaussImage = null;
	private HomeWatcherReceiver homeWatcher = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music);
		Logger.info("------------MusicActivity onCreate");
		overridePendingTransition(R.anim.activtiy_scale_out,
				R.anim.activtiy_scale_in);
		AppInitializer.ensureUiInitialized();
		RemoteApplication.getInstance().addActivity(this);
		application = (RemoteApplication) getApplication();
		// The parsed query result travels under "MEGER_OBJ", and its data is cast to MusicResult,
		// so data of any other type throws ClassCastException here.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			baseParse = (BaseParse) bundle.getSerializable("MEGER_OBJ");
			if (baseParse != null) {
				Object object = baseParse.getData();
				if (object != null) {
					musicResult = (MusicResult) object;
				}
			}
		}
		// Must run before initListeners, because showQuestion and refreshMusicList write into the
		// views looked up here.
		initViews();
		initListeners();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.info("------------MusicActivity onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks this class as the current activity; onStop resets the key only if it still names
		// this class.
		Preferences.put(MusicActivity.this, "source", "");
		Preferences.put(MusicActivity.this, "c_activity",
				"com.ph.remote.view.activity.MusicActivity");
		// Both receivers are dropped again in onPause, so commands and player callbacks are only
		// handled while the activity is in the foreground.
		ReceiverHelper.registerReceiver(musicReceiver, this,
				"com.ph.remote.proccess.action.music");
		homeWatcher = ReceiverHelper.registerHomeWatcher(this);
		FlowerCollector.onResume(this);
		StatService.onResume(this);
		registerCallbackReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.info("------------MusicActivity onPause");
		ReceiverHelper.unregisterHomeWatcher(this, homeWatcher); // 在onPause中取消注册
		ReceiverHelper.unregisterReceiver(musicReceiver, this);
		FlowerCollector.onPause(this);
		StatService.onPause(this);
		// Playback stops whenever the activity leaves the foreground, not only when it finishes.
		PlayerCommander.getInstance().stop(application);
		// registerCallbackReceiver ignores registration errors, so this call can fail with an
		// IllegalArgumentException; that exception is swallowed.
		try {
			unregisterReceiver(callbackReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.info("------------MusicActivity onStop");
		String cActivity = (String) Preferences.get(MusicActivity.this,
				"c_activity", "");
		// Reset the marker only when no other screen has overwritten it since onResume.
		if (StringUtils.isNotEmpty(cActivity)) {
			if (cActivity
					.equals("com.ph.remote.view.activity.MusicActivity")) {
				Preferences.put(MusicActivity.this, "c_activity",
						"dbzy");
			}
		}
		// Every stop ends this activity, and the CALL_BACK_CLOSE broadcast takes the same path.
		onDestroy();
		finish();
	}

	/**
	 * Binds every view field; it has to run after setContentView, because until then each lookup
	 * returns null.
	 */
	@SuppressLint("NewApi")
	private void initViews() {
		tipsText = (MarqueeTextView) findViewById(R.id.music_tips);
		tipsText.setFocusable(true);
		lrcView = (LrcView) findViewById(R.id.lrcShowView);
		musicList = (ListView) findViewById(R.id.music_list);
		lrcShowLayout = (LinearLayout) findViewById(R.id.music_lrcShowView_layout);
		smallLogo = (ImageView) findViewById(R.id.music_small_logo);
		toSingText = (TextView) findViewById(R.id.music_to_sing_text);
		rightSongText = (TextView) findViewById(R.id.music_right_song);
		rightSingerText = (TextView) findViewById(R.id.music_right_singer);
		singProgress = (SeekBar) findViewById(R.id.music_sing_progress);
		restSingText = (TextView) findViewById(R.id.music_rest_sing_text);
		songLayout = (LinearLayout) findViewById(R.id.music_song_layout);
		playModeImage = (ImageView) findViewById(R.id.music_play_mode_image);
		playImage = (ImageView) findViewById(R.id.music_play_image);
		playModeLayout = (LinearLayout) findViewById(R.id.music_play_mode_layout);
		backLayout = (LinearLayout) findViewById(R.id.music_back_layout);
		playLayout = (LinearLayout) findViewById(R.id.music_play_layout);
		speedLayout = (LinearLayout) findViewById(R.id.music_speed_layout);
		gaussImage = (ImageView) findViewById(R.id.music_gauss_image);
	}

	/**
	 * All four control buttons share one focus listener and one click listener, and the click
	 * listener tells them apart by view id.
	 */
	private void initListeners() {
		// 问题处理
		showQuestion();
		// 列表处理
		refreshMusicList();
		// 其它处理
		playModeLayout.setOnFocusChangeListener(buttonFocusListener);
		backLayout.setOnFocusChangeListener(buttonFocusListener);
		playLayout.setOnFocusChangeListener(buttonFocusListener);
		speedLayout.setOnFocusChangeListener(buttonFocusListener);
		playModeLayout.setOnClickListener(buttonClickListener);
		backLayout.setOnClickListener(buttonClickListener);
		playLayout.setOnClickListener(buttonClickListener);
		speedLayout.setOnClickListener(buttonClickListener);
	}

	// 点歌文字处理
	private void showQuestion() {
		// Without a parsed result, the tip text keeps its default from the layout.
		if (baseParse != null) {
			tipsText.setText(baseParse.getQuestion());
		}
	}

	// 列表处理
	private void refreshMusicList() {
		// Called from initListeners, onNewIntent and the search broadcast. With a null or empty
		// song list the adapter and playback are left as they were, but the item and focus
		// listeners below are still attached.
		if (musicResult != null) {
			List<Music> musics = musicResult.getMusics();
			if (musics != null && musics.size() > 0) {
				if (musicAdapter == null) {
					musicAdapter = new MusicListAdapter(application);
					musicAdapter.setSongs(musics);
					musicList.setAdapter(musicAdapter);
				} else {
					musicAdapter.setSongs(musics);
					musicAdapter.notifyDataSetChanged();
				}
				// Each refresh restarts playback at the first song, which is why callers reset
				// currentPosition to 0 before calling it.
				selectPosition(0);
				PlayerCommander.getInstance().setMode(application, playMode);
			}
		}
		musicList.setOnItemClickListener(itemClickListener);
		musicList.setOnFocusChangeListener(listFocusListener);
	}

	/**
	 * Plays the adapter item directly, without the remote lookup done by playMusicAt, then
	 * highlights and focuses its row.
	 */
	private void selectPosition(int position) {
		Music music = (Music) musicAdapter.getItem(position);
		if (music != null) {
			playMusic(music);
			musicAdapter.setSelectedPosition(position);
			musicAdapter.notifyDataSetChanged();
			musicList.setSelection(position);
			musicList.requestFocus(position);
		}
	}

	/**
	 * Builds a "singer-song" query from the row (singer A, song B gives "A-B", passed through
	 * QuestionEncoder) and plays the first match from the response, while highlighting the
	 * original row. It does nothing when the adapter is null, the title is empty or no network is
	 * available.
	 */
	private void playMusicAt(final int position) {
		final Music music = musicAdapter == null ? null : (Music) musicAdapter.getItem(position);
		if (music != null) {
			String title = music.getSong();
			if (StringUtils.isNotEmpty(title)) {
				if (NetworkUtil.isNetworkAvailable(application)) {
					// Cleared before the request, so further list clicks are ignored until
					// onLoaded or onFailure runs.
					loadingEnabled = false;
					AsyncFileLoader loader = new AsyncFileLoader();
					loader.loadBytes("http://music.example/tv-server/singlemusic.json"
							+ "?question="
							+ QuestionEncoder.encode(music.getSinger() + "-"
									+ music.getSong()),
							new AsyncFileLoader.LoadCallback() {
								@Override
								public void onLoaded(byte[] data) {
									loadingEnabled = true;
									// Decoded with the platform's default charset.
									String result = new String(data);
									Logger.info("MUSIC_LRC_URL JSONObject:"
											+ result);
									if (StringUtils.isNotEmpty(result)) {
										try {
											JSONObject jsonObject = new JSONObject(
													result);
											// The response is parsed the same way as the launch
											// extras, and its data is again cast to MusicResult.
											BaseParse lrcBaseParse = ResponseParser
													.parseResponse(jsonObject);
											if (lrcBaseParse != null) {
												MusicResult songResult = (MusicResult) lrcBaseParse
														.getData();
												if (songResult != null) {
													List<Music> musics = songResult
															.getMusics();
													boolean hasList = musics != null;
													boolean hasSongs = musics != null && musics.size() > 0;
													if (hasList & hasSongs) {
														// Only the first match is played; the highlighted
														// row stays at position even though the Music object
														// played comes from the response, not the adapter.
														Music music = musics
																.get(0);
														if (music != null) {
															playMusic(music);
															musicAdapter
																	.setSelectedPosition(position);
															musicAdapter
																	.notifyDataSetChanged();
															musicList
																	.setSelection(position);
															musicList
																	.requestFocus(position);
														}
													}
												}
											}
										} catch (JSONException e) {
											// On malformed JSON nothing plays; loadingEnabled has
											// already been set back to true above.
											e.printStackTrace();
											Logger.error("音乐请求数据出错："+e.toString());
										}
									}
								}

								@Override
								public void onFailure() {
									loadingEnabled = true;
								}
							});
				}
			}
		}
	}

	// 列表点击事件
	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position is stored even when the click is ignored, so later next/previous
			// callbacks count from the clicked row.
			currentPosition = position;
			Logger.debug("加载音乐处理" + loadingEnabled);
			if (loadingEnabled) {
				Logger.debug("2222加载音乐处理" + loadingEnabled);
				playMusicAt(currentPosition);
			}
		}
	};

	// 列表焦点
	private OnFocusChangeListener listFocusListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The list shows its focus selector only while it holds focus, and a transparent one
			// otherwise.
			if (hasFocus) {
				musicList.setSelector(R.drawable.music_box_foucs);
			} else {
				musicList.setSelector(R.color.transparent);
			}
		}
	};

	// 播放按钮焦点
	private OnFocusChangeListener buttonFocusListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean isFocus) {
			// Each control button gets a highlighted background on focus, and the highlight is
			// removed when focus leaves.
			if (isFocus) {
				view.setBackgroundResource(R.drawable.music_fg);
			} else {
				view.setBackgroundResource(R.color.transparent);
			}
		}
	};

	// 播放按钮事件
	private OnClickListener buttonClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.music_play_mode_layout:
				// Counts 0, 1, 2 and resets once the value passes 2. The mode icon is not changed
				// here; it changes when the player answers with CALL_BACK_MODE.
				playMode++;
				if (playMode > 2) {
					playMode = PlayMode.LIST_CYCLE;
				}
				PlayerCommander.getInstance().setMode(application, playMode);
				break;
			case R.id.music_back_layout:
				PlayerCommander.getInstance().rewind(application, 0);
				break;
			case R.id.music_play_layout:
				// Toggles on the local paused flag; music_pause is shown while paused and
				// music_play while playing.
				if (!paused) {
					PlayerCommander.getInstance().pause(application);
					playImage.setImageResource(R.drawable.music_pause);
					paused = true;
				} else {
					PlayerCommander.getInstance().resume(application);
					playImage.setImageResource(R.drawable.music_play);
					paused = false;
				}
				break;
			case R.id.music_speed_layout:
				PlayerCommander.getInstance().setSpeed(application, 0);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Built lazily for the first cover that is loaded, with smallLogo's size at that moment, and
	 * reused for every later cover.
	 */
	private ImageOptions imageOptions = null;

	/**
	 * Shows cover art, starts playback and picks the text panel. The cover appears as a rounded
	 * thumbnail plus a blurred background, and playback prefers the default play URL.
	 */
	private void playMusic(Music music) {
		if (music != null) {
			if (StringUtils.isNotEmpty(music.getSpic())) {
				if (imageOptions == null) {
					// XUtils is set up only on the first cover load, inside the same null check
					// that builds imageOptions.
					XUtilsHelper.initXUtils(application);
					imageOptions = new ImageOptions.Builder()
					.setSize(smallLogo.getWidth(),
							smallLogo.getHeight())
					.setLoadingDrawableId(R.color.transparent)
					.setFailureDrawableId(
							R.color.transparent).build();
				}
				x.image().bind(smallLogo,music.getSpic(),
						imageOptions, new Callback.CommonCallback() {
							@Override
							public void onSuccess(Object o) {
								// The same source bitmap feeds both the rounded thumbnail and the
								// blurred background.
								showDrawable((Drawable) o);
							}
							@Override
							public void onError(Throwable throwable,
									boolean b) {
								// On failure only the thumbnail is cleared; the blurred background
								// keeps the previous song's image.
								smallLogo
								.setImageResource(R.color.transparent);
							}
							@Override
							public void onCancelled(
									Callback.CancelledException e) {

							}
							@Override
							public void onFinished() {

							}
							public void showDrawable(Drawable drawable) {
								Bitmap mBitmap = BitmapUtil.drawableToBitmap(drawable);
								//圆角
								Bitmap r_bitmap = BitmapUtil.toRoundBitmap(mBitmap, 12f);
								smallLogo.setImageBitmap(r_bitmap);
								// 高斯模糊效果
								Bitmap blurBitmap = ActionRouter
								.getInstance().blurBitmap(mBitmap,10, true);
								gaussImage.setImageBitmap(blurBitmap);
							}
						});
			} else {
				// With no cover URL, the thumbnail is cleared and the background falls back to the
				// gray placeholder.
				smallLogo.setImageResource(R.color.transparent);
				gaussImage.setImageResource(R.drawable.music_gray_gauss);
			}
			// The default play URL wins when it is non-empty; otherwise playUrl is passed even if
			// it is empty. Both branches reset the icon and the paused flag.
			if (StringUtils.isNotEmpty(music.getDefultPlayUrl())) {
				PlayerCommander.getInstance().play(application,
						music.getDefultPlayUrl(), music.getLyric());
				playImage.setImageResource(R.drawable.music_play);
				paused = false;
			} else {
				PlayerCommander.getInstance().play(application,
						music.getPlayUrl(), music.getLyric());
				playImage.setImageResource(R.drawable.music_play);
				paused = false;
			}
			// With lyrics, the LrcView panel replaces the title/singer panel and those texts are
			// cleared. Without lyrics, placeholder strings stand in for a missing song or singer.
			if (StringUtils.isNotEmpty(music.getLyric())) {
				lrcShowLayout.setVisibility(View.VISIBLE);
				songLayout.setVisibility(View.GONE);
				rightSongText.setText("");
				rightSingerText.setText("");
			} else {
				lrcShowLayout.setVisibility(View.GONE);
				songLayout.setVisibility(View.VISIBLE);
				if (StringUtils.isNotEmpty(music.getSong())) {
					rightSongText.setText(music.getSong());
				} else {
					rightSongText.setText("未知歌曲");
				}
				if (StringUtils.isNotEmpty(music.getSinger())) {
					rightSingerText.setText(music.getSinger());
				} else {
					rightSingerText.setText("未知歌手");
				}
			}
		}
	}

	// 注册唱歌信息回调处理
	private BroadcastReceiver callbackReceiver = new BroadcastReceiver() {
		// The sub-command comes in the MUSIC_CALL_BACK_MSG extra, and both the action and the
		// sub-command are compared case-insensitively.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (StringUtils.isNotEmpty(action)
					&& action.equalsIgnoreCase("MUSIC_CALL_BACK_RECEIVER")) {
				String msg = intent.getStringExtra("MUSIC_CALL_BACK_MSG");
				if (StringUtils.isNotEmpty(msg)) {
					if (msg.equalsIgnoreCase("MUSIC_CALL_BACK_CURRTENT_POSITION")) {
						int duration = intent.getIntExtra(
								"MUSIC_DURATION", -1);
						int position = intent.getIntExtra(
								"MUSIC_CURRTENT_POSITION", -1);
						// Example: position 30000 of duration 240000 gives 30000*100/240000 = 12
						// percent, with 210000 left to format. A missing extra defaults to -1 and
						// resets the bar to 0.
						if (position > 0 && duration > 0) {
							// 百分比
							int proportion_position = (position * 100)
									/ duration;
							// 剩余时间
							int remaining = duration
									- position;
							toSingText.setText(ActionRouter.getInstance()
									.formatTime(position));
							singProgress.setProgress(proportion_position);
							restSingText.setText(ActionRouter.getInstance()
									.formatTime(remaining));
						} else {
							singProgress.setProgress(0);
						}
					} else if (msg.equalsIgnoreCase("CALL_BACK_SEND_SECONDARYPROGRESS")) {
						int duration = intent.getIntExtra(
								"MUSIC_DURATION", -1);
						int secondaryProgress = intent.getIntExtra(
								"CALL_BACK_SECONDARYPROGRESS", -1);
						Logger.verbose("=secondaryProgress="+secondaryProgress);
						// Uses the same percentage formula; for example, 120000 buffered of 240000
						// sets the secondary progress to 50.
						if (secondaryProgress > 0 && duration > 0) {
							// 百分比
							int proportion_secondaryProgress = (secondaryProgress * 100)
									/ duration;
							singProgress
									.setSecondaryProgress(proportion_secondaryProgress);
						} else {
							singProgress.setSecondaryProgress(0);
						}
					} else if (msg.equalsIgnoreCase("CALL_BACK_SINGLE")) {// 单曲播放
						// In single mode the current row is fetched and played again.
						playMusicAt(currentPosition);
					} else if (msg.equalsIgnoreCase("CALL_BACK_RANDOM") && musicAdapter != null) {// 随机播放处理
						// The random index is not stored in currentPosition, so next and previous
						// still count from the last row stored there.
						int random_position = ActionRouter.getInstance()
								.randomInt(musicAdapter.getCount() - 1);
						playMusicAt(random_position);
					} else if (msg.equalsIgnoreCase("CALL_BACK_PLAY_POSITION")) {
						// The index is 1-based and can be negative to count from the end. With 10
						// songs: "3" gives 2, "15" gives 9, "-1" gives 9, "-12" gives -2, which is
						// clamped to 0, and "0" keeps the current row. A non-numeric index is
						// logged and ignored.
						String index = intent.getStringExtra("index");
						if (StringUtils.isNotEmpty(index) && musicAdapter != null) {
							int index_i;
							try {
								index_i = Integer.parseInt(index.trim());
							} catch (NumberFormatException e) {
								Logger.error("播放位置格式错误：" + index);
								return;
							}
							if (index_i > 0) {
								if (index_i > musicAdapter.getCount()) {
									currentPosition = musicAdapter.getCount() - 1;
								} else {
									currentPosition = index_i - 1;
								}
							} else if (index_i < 0) {
								currentPosition = musicAdapter.getCount() + index_i;
								if(currentPosition<0){
									currentPosition = 0;
								}
							}
							playMusicAt(currentPosition);
						}
					} else if (msg.equalsIgnoreCase("CALL_BACK_NEXT") && musicAdapter != null) {// 下一曲播放处理
						// Wraps around: with 5 songs the row goes 4, then 5, which is reset to 0.
						currentPosition++;
						if (currentPosition >= musicAdapter.getCount()) {
							currentPosition = 0;
						}
						playMusicAt(currentPosition);
					} else if (msg.equalsIgnoreCase("CALL_BACK_PREVIOUS")) {// 上一曲播放处理
						// Does not wrap: stepping back from 0 stays at 0.
						currentPosition--;
						if (currentPosition <= 0) {
							currentPosition = 0;
						}
						playMusicAt(currentPosition);
					} else if (msg.equalsIgnoreCase("CALL_BACK_REPLAY")) {// 播放处理
						playMusicAt(currentPosition);
					} else if (msg.equalsIgnoreCase("CALL_BACK_PAUSE")) {// 暂停处理
						// These two branches only sync the icon and the flag with the player; they
						// send no command.
						playImage.setImageResource(R.drawable.music_pause);
						paused = true;
					} else if (msg.equalsIgnoreCase("CALL_BACK_PLAY")) {// 重新播放处理
						playImage.setImageResource(R.drawable.music_play);
						paused = false;
					} else if (msg.equalsIgnoreCase("CALL_BACK_MODE")) {// 模式改变处理
						// The mode comes from the "CALL_BACK_MODE" extra (default 0); a value
						// outside the three PlayMode constants leaves the icon unchanged.
						playMode = intent.getIntExtra("CALL_BACK_MODE", 0);
						System.out.println("=CALL_BACK_MODE="+playMode);
						if (playMode == PlayMode.LIST_CYCLE) {
							playModeImage.setImageResource(R.drawable.music_icon_list_cycle);
						} else if (playMode == PlayMode.SINGLE) {
							playModeImage.setImageResource(R.drawable.music_icon_single_player);
						} else if (playMode == PlayMode.SHUFFLE) {
							playModeImage.setImageResource(R.drawable.music_icon_shuffle_playback);
						}
					} else if (msg.equalsIgnoreCase("CALL_BACK_TIPS")) {// TIPS
						String tips = intent.getStringExtra("tips");
						if (StringUtils.isNotEmpty(tips)) {
							ToastUtil.show(context, tips);
						}
					} else if (msg.equalsIgnoreCase("CALL_BACK_LRC_ERROR")) {
						// When lyrics fail, the title/singer panel is shown for the current row; a
						// missing adapter, an out-of-range row or a null item skips this.
						if (musicAdapter == null || currentPosition < 0
								|| currentPosition >= musicAdapter.getCount()) {
							return;
						}
						Music music = (Music) musicAdapter.getItem(currentPosition);
						if (music == null) {
							return;
						}
						lrcShowLayout.setVisibility(View.GONE);
						songLayout.setVisibility(View.VISIBLE);
						if (StringUtils.isNotEmpty(music.getSong())) {
							rightSongText.setText(music.getSong());
						} else {
							rightSongText.setText("未知歌曲");
						}
						if (StringUtils.isNotEmpty(music.getSinger())) {
							rightSingerText.setText(music.getSinger());
						} else {
							rightSingerText.setText("未知歌手");
						}
					}else if (msg.equalsIgnoreCase("CALL_BACK_CLOSE")) {//关闭Activity
						// Takes the same path as a real stop, which ends the activity.
						onStop();
					}
				}
			}
		}
	};

	/**
	 * Called from onResume; registration errors are ignored, and onPause unregisters the receiver
	 * again.
	 */
	private void registerCallbackReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("MUSIC_CALL_BACK_RECEIVER");
		try {
			registerReceiver(callbackReceiver, filter);
		} catch (Exception e) {
		}
	}

	private MusicHandler musicHandler = new MusicHandler(this);

	// 广播接收处理
	private BroadcastReceiver musicReceiver = new BroadcastReceiver() {
		// Handles app commands on the music action. COMMAND_MUSIC_SEARCH loads a new result from
		// the "object" extra and restarts from the first song, and auto_close finishes the
		// activity. Any other command is ignored.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logger.debug("接收到广播事件...");
			if (action.equals("com.ph.remote.proccess.action.music")) {
				Bundle bundle = intent.getExtras();
				String command_value = bundle.getString("command");
				if (StringUtils.isNotEmpty(command_value)) {
					if (command_value.equalsIgnoreCase("COMMAND_MUSIC_SEARCH")) {
						// Follows the same refresh sequence as onNewIntent, except that the result
						// comes under "object" instead of "MEGER_OBJ".
						baseParse = (BaseParse) bundle.getSerializable("object");
						if (baseParse != null) {
							musicResult = (MusicResult) baseParse.getData();
							tipsText.setText(baseParse.getQuestion());
							currentPosition = 0;
							refreshMusicList();
						}
					}else if (command_value.equalsIgnoreCase("auto_close")) {
						finish();
					}
				}
			}
		}
	};

	/**
	 * Reaches the activity through a weak reference and drops the message once that reference has
	 * been cleared. Code 1047 ends the activity, and code 1048 starts the activity named in the
	 * "class_index" extra.
	 */
	@SuppressLint("HandlerLeak")
	private class MusicHandler extends Handler {
		private WeakReference<Context> activityRef;

		public MusicHandler(Context context) {
			activityRef = new WeakReference<Context>(context);
		}

		@Override
		public void dispatchMessage(Message msg) {
			MusicActivity activity = (MusicActivity) activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case 1047:
					onDestroy();
					finish();
					break;
				case 1048:
					Bundle bundle = msg.getData();
					String classIndex = bundle.getString("class_index");
					// The whole message bundle is passed on to the activity being started.
					ActivityUtil.startActivityByName(MusicActivity.this, classIndex, bundle);
					break;
				default:
					break;
				}
			} else {
				Logger.debug("内存处理：FeedBackHandler 对象被回收...");
			}
		}
	}

	/**
	 * When the activity is reused, a new result replaces the list and playback restarts at the
	 * first song; setIntent is not called, so getIntent still returns the launching intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			baseParse = (BaseParse) bundle.getSerializable("MEGER_OBJ");
			if (baseParse != null) {
				musicResult = (MusicResult) baseParse.getData();
				tipsText.setText(baseParse.getQuestion());
				currentPosition = 0;
				refreshMusicList();
			}
		}
		super.onNewIntent(intent);
	}
}
