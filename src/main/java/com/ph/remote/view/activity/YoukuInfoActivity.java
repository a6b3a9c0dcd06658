/*
 * Shows the detail page for one video looked up by id. loadDetail takes a domain and vid from an
 * intent or broadcast bundle and requests the detail JSON. It parses the "rd" object into a TvSoku
 * and posts message 1021, so the handler runs fillData on the UI thread. fillData fills the text
 * fields, builds director and actor chips, loads both poster images, requests up to seven
 * recommendations and binds the episode grid. The soku, episodes and hasEpisodes fields it sets
 * are what playEpisode, onClick and the broadcast commands read. The command receiver is
 * registered in onResume and unregistered in onPause, so remote commands are handled only while
 * the page is in the foreground.
 */
package com.ph.remote.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.iflytek.sunflower.FlowerCollector;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ph.brick.entity.TvSoku;
import com.ph.brick.entity.TvSokuList;
import com.ph.brick.helper.ActivityUtil;
import com.ph.brick.helper.BitmapUtil;
import com.ph.brick.helper.Logger;
import com.ph.brick.helper.Preferences;
import com.ph.brick.helper.XUtilsHelper;
import com.ph.brick.helper.http.HttpCallback;
import com.ph.brick.view.weight.CommonGridView;
import com.ph.remote.R;
import com.ph.remote.common.ReceiverHelper;
import com.ph.remote.common.DialogUtil;
import com.ph.remote.common.PlayRootConverter;
import com.ph.remote.common.StringUtils;
import com.ph.remote.common.ToastUtil;
import com.ph.remote.common.base.BaseParse;
import com.ph.remote.control.command.AppInitializer;
import com.ph.remote.control.command.RemoteControlManager;
import com.ph.remote.control.broadcast.HomeWatcherReceiver;
import com.ph.remote.https.entity.CommandVO;
import com.ph.remote.https.entity.PlayRoot;
import com.ph.remote.https.entity.RecommandData;
import com.ph.remote.https.entity.RecommandRoot;
import com.ph.remote.view.adapter.EpisodeAdapter;
import com.ph.remote.view.adapter.RecommendAdapter;
import com.ph.remote.view.application.RemoteApplication;
import com.galtator.android.AdotPlayer;
import com.tencent.stat.StatService;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优酷视频详情
 */
public class YoukuInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Created on the first load of the second poster and reused afterwards; each later load only
	 * adds rules and sets margins on the same object.
	 */
	private RelativeLayout.LayoutParams logoTwoLayoutParams = null;

	/**
	 * Created on the first load of the main poster and reused afterwards, so its size is fixed by
	 * the first image view size it saw.
	 */
	private RelativeLayout.LayoutParams logoLayoutParams = null;

	private ImageView logoImg = null;

	private TextView nameTxt = null;

	private TextView episodeCountTxt = null;

	private TextView addrTxt = null;

	private TextView timeTxt = null;

	private TextView labelTxt = null;

	private TextView introTxt = null;

	private Button playButton = null;

	private Button episodeButton = null;

	private LinearLayout directorLayout = null;

	private LinearLayout actorLayout = null;

	private GridView recommandGrid = null;

	/**
	 * Set from the incoming bundle. The value MOVIE hides the episode button, and the value is
	 * also the first argument of the recommendation request built in fillData.
	 */
	private String domain = "";

	/**
	 * Id appended to the detail request; when it is empty the load stops with a toast and no
	 * request is sent.
	 */
	private String vid = "";

	/**
	 * Parsed detail of the video on screen. It is set to null at the start of each load, so play
	 * requests made before the new response arrives get the failure toast.
	 */
	private TvSoku soku = null;

	private RecommandRoot recommandRoot = null;

	private RelativeLayout episodePanel = null;

	private CommonGridView episodeGrid = null;

	private TextView episodeTotalTxt = null;

	private ImageView logoTwoImg = null;

	private TextView nameTxtTwo = null;

	private TextView episodeCountTxtTwo = null;

	/**
	 * True while the episode panel is open; the back key then closes the panel instead of the
	 * page.
	 */
	private boolean panelShown = false;

	/**
	 * Episode list from the current detail. playEpisode checks its index against this list before
	 * starting the player.
	 */
	public List<TvSokuList> episodes = null;

	private LinearLayout progressLayout = null;

	/**
	 * Created on the first non-empty recommendation result and refreshed in place on later loads.
	 */
	private RecommendAdapter recommandAdapter = null;

	/**
	 * Reset to false before each recommendation bind; onKeyDown later sets the adapter's own flag
	 * to true on any key press.
	 */
	private boolean mouseMoving = false;

	/**
	 * Carries results from HTTP callbacks to the UI thread; onDestroy removes its pending
	 * messages.
	 */
	private ActivityHandler handler = new ActivityHandler(this);

	private HomeWatcherReceiver homeWatcher = null;

	/**
	 * True only when the last fillData found a non-empty episode list; the episode button shows a
	 * failure toast while it is false.
	 */
	private boolean hasEpisodes = false;

	private RemoteControlManager remoteManager = null;

	/**
	 * Handles remote commands sent with the info action. The command extra selects the branch, and
	 * the object extra carries a payload whose type depends on the command.
	 */
	private BroadcastReceiver commandReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logger.debug("接收到广播事件...");
			if (action.equals("com.ph.remote.proccess.action.info")) {
				// 1.获取事件数据
				Bundle bundle = intent.getExtras();
				// Branches compare with equalsIgnoreCase, except "command" and "fill_data", which
				// must match case exactly.
				String command_value = bundle.getString("command");
				if (StringUtils.isNotEmpty(command_value)) {
					// The collection, cancel-collection, description and recommendation commands
					// are not supported on this page. Each one only shows a dialog with the spoken
					// question.
					if (command_value.equalsIgnoreCase("VIDEO_COLLECTION")) {
						String question = bundle.getString("object");
						DialogUtil.showMessage("暂不支持该指令", question);
					} else if (command_value
							.equalsIgnoreCase("VIDEO_CANCEL_COLLECTION")) {
						String question = bundle.getString("object");
						DialogUtil.showMessage("暂不支持该指令", question);
					} else if (command_value
							.equalsIgnoreCase("VIDEO_PROGRAM_DESCRIPTION")) {
						String question = bundle.getString("object");
						DialogUtil.showMessage("暂不支持该指令", question);
					} else if (command_value
							.equalsIgnoreCase("VIDEO_PROGRAM_RECOMMENDATION")) {
						String question = bundle.getString("object");
						DialogUtil.showMessage("暂不支持该指令", question);
					} else if (command_value.equalsIgnoreCase("VIDEO_PLAY_CURRENT")) {
						// 播放第一集
						playEpisode(0);
					} else if (command_value
							.equalsIgnoreCase("VIDEO_CHOOSE_EPISODE")) {
						// 打开剧集面板
						showEpisodePanel();
					} else if (command_value.equalsIgnoreCase("VIDEO_PLAY")) {
						// Plays the TvSoku carried in the broadcast, not the one on screen. The
						// player starts at index 0 and needs no loaded detail.
						TvSoku soku = (TvSoku) bundle
								.getSerializable("object");
						Bundle bundle_temp = new Bundle();
						bundle_temp.putInt("play_index", 0);
						PlayRoot objPlayRoot = PlayRootConverter.convert(soku);
						bundle_temp.putSerializable("playroot_index", objPlayRoot);
						ActivityUtil.startActivity(YoukuInfoActivity.this,
								AdotPlayer.class, bundle_temp);
					} else if (command_value
							.equalsIgnoreCase("VIDEO_PLAY_EPISODE")) {
						// The episode number arrives as text, and empty text means 0. A negative
						// value counts back from the end inside playEpisode, so "-1" plays the
						// last episode.
						String str_episode = bundle.getString("object");
						int episode = 0;
						if (StringUtils.isNotEmpty(str_episode)) {
							episode = Integer.parseInt(str_episode);
						}
						playEpisode(episode);
					} else if (command_value.equals("command")) {
						// The payload is "domain:vid", split at the first colon. For example
						// "MOVIE:abc" gives domain MOVIE, which hides the episode button, and vid
						// abc, which starts a new detail request.
						String domainAndVid = bundle.getString("object");
						if (StringUtils.isNotEmpty(domainAndVid)) {
							String domainValue = domainAndVid.substring(0,
									domainAndVid.indexOf(":"));
							String vidValue = domainAndVid
									.substring(domainAndVid.indexOf(":") + 1);
							Logger.debug(domainValue + "===============" + vidValue);
							Bundle bundle_result = new Bundle();
							bundle_result.putString("domain", domainValue);
							bundle_result.putString("vid", vidValue);
							loadDetail(bundle_result);
						}
					} else if (command_value.equals("fill_data")) {
						BaseParse baseParse = (BaseParse) bundle
								.getSerializable("object");
						Bundle bundle_result = new Bundle();
						bundle_result.putSerializable("MEGER_OBJ", baseParse);
						if (bundle_result != null) {
							// 1.请求网络数据
							loadDetail(bundle_result);
						}
					} else if (command_value.equals("auto_open")) {
						// Same steps as VIDEO_PLAY: the carried TvSoku is converted and the player
						// opens at index 0.
						TvSoku soku = (TvSoku) bundle
								.getSerializable("object");
						Bundle bundle_temp = new Bundle();
						bundle_temp.putInt("play_index", 0);
						PlayRoot objPlayRoot = PlayRootConverter.convert(soku);
						bundle_temp.putSerializable("playroot_index", objPlayRoot);
						ActivityUtil.startActivity(YoukuInfoActivity.this,
								AdotPlayer.class, bundle_temp);
					} else if (command_value.equalsIgnoreCase("auto_close")) {
						// Closes the detail page on a remote close request.
						finish();
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info("YoukuInfoActivity onCreate");
		setContentView(R.layout.dbzy_activity_movie_info);
		overridePendingTransition(R.anim.activtiy_scale_out,
				R.anim.activtiy_scale_in);
		AppInitializer.ensureUiInitialized();
		RemoteApplication.getInstance().addActivity(this);
		// ===============获取管家实例=========================
		remoteManager = RemoteControlManager.getInstance(this);
		initViews();
		initListeners();
	}

	@Override
	protected void onResume() {
		Logger.info("YoukuInfoActivity onResume");
		FlowerCollector.onResume(this);
		StatService.onResume(this);
		Preferences.put(this, "source", "youku");
		// ===============注册监听home键广播==============
		homeWatcher = ReceiverHelper.registerHomeWatcher(this);
		Preferences.put(this, "c_activity",
				"com.ph.remote.view.activity.YoukuInfoActivity");
		ReceiverHelper.registerReceiver(commandReceiver, this,
				"com.ph.remote.proccess.action.info");
		super.onResume();
	}

	@Override
	protected void onPause() {
		Logger.info("YoukuInfoActivity onPause");
		FlowerCollector.onPause(this);
		StatService.onPause(this);
		// ========================执行广播取消注册(生命周期尽量保持对称)
		ReceiverHelper.unregisterHomeWatcher(this, homeWatcher);
		ReceiverHelper.unregisterReceiver(commandReceiver, this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		Logger.info("YoukuInfoActivity onStop");
		// The page name is replaced only if it still names this page, so a name written by a page
		// that has come to the front is kept.
		String activityName = (String) Preferences.get(this, "c_activity", "");
		if (StringUtils.isNotEmpty(activityName)) {
			if (activityName.equals("com.ph.remote.view.activity.YoukuInfoActivity")) {
				Preferences.put(this, "c_activity", "dbzy");
			}
		}
		super.onStop();
	}

	/**
	 * The progress layout stays visible until the detail request succeeds or fails.
	 */
	private void initViews() {
		logoImg = (ImageView) findViewById(R.id.info_logo_img);
		directorLayout = (LinearLayout) findViewById(R.id.linearLayout003);
		actorLayout = (LinearLayout) findViewById(R.id.linearLayout004);
		nameTxt = (TextView) findViewById(R.id.info_name_txt);
		addrTxt = (TextView) findViewById(R.id.info_addr_txt);
		timeTxt = (TextView) findViewById(R.id.info_time_txt);
		labelTxt = (TextView) findViewById(R.id.info_lable_txt);
		introTxt = (TextView) findViewById(R.id.info_intro_txt);
		episodeCountTxt = (TextView) findViewById(R.id.info_total_js_txt);
		playButton = (Button) findViewById(R.id.info_play_button);
		episodeButton = (Button) findViewById(R.id.info_xuanji_button);
		recommandGrid = (GridView) findViewById(R.id.info_recommand);
		episodePanel = (RelativeLayout) findViewById(R.id.info_all_jj);
		episodeGrid = (CommonGridView) findViewById(R.id.info_js_list);
		episodeTotalTxt = (TextView) findViewById(R.id.info_js_total);
		logoTwoImg = (ImageView) findViewById(R.id.info_logo_two);
		nameTxtTwo = (TextView) findViewById(R.id.info_name_txt_two);
		episodeCountTxtTwo = (TextView) findViewById(R.id.info_total_js_txt_two);
		progressLayout = (LinearLayout) findViewById(R.id.progress_loading_layout);
		progressLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the episode panel, wires the buttons, then starts the first load from the launching
	 * intent's extras.
	 */
	private void initListeners() {
		episodePanel.setVisibility(View.GONE);
		recommandGrid
				.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		episodeGrid
				.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		// Pulls focus back whenever the episode grid loses it, which keeps remote-key navigation
		// inside the grid.
		episodeGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus)
					episodeGrid.requestFocus();
			}
		});
		playButton.setOnClickListener(this);
		episodeButton.setOnClickListener(this);
		// ========获取上个页面传递过来的data===========
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			// ========接口请求填充数据=================
			loadDetail(bundle);
		} else {
			ToastUtil.show(this, "传入数据为空");
		}
	}

	/**
	 * Clears the previous result and shows progress, then requests detail for the bundle's vid.
	 * The response comes back on the HTTP callback, and the UI fill is posted to the handler as
	 * message 1021. A null bundle or an empty vid ends with a toast and hides progress.
	 */
	public void loadDetail(Bundle bundle) {
		if (bundle != null) {
			soku = null;
			recommandRoot = null;
			domain = null;
			vid = null;
			progressLayout.setVisibility(View.VISIBLE);
			domain = bundle.getString("domain");
			Logger.debug("服务器返回领域：" + domain);
			// An empty domain leaves the episode button as the previous load set it.
			if (StringUtils.isNotEmpty(domain)) {
				if (domain.equalsIgnoreCase("MOVIE")) {
					episodeButton.setVisibility(View.GONE);
				} else {
					episodeButton.setVisibility(View.VISIBLE);
				}
			}
			vid = bundle.getString("vid");
			if (StringUtils.isNotEmpty(vid)) {
				String info_url = "http://" + "dcapi.media.example"
						+ "/dcapi/getYoukuVodDetail.json?id="
						+ vid;
				Logger.debug("优酷获取详情路径：" + info_url);
				XUtilsHelper.get(info_url, null, new HttpCallback() {
					@Override
					public void onSuccess(Object response) {
						handleResult((String) response);
					}

					public void handleResult(String result) {
						// 填充电视量界面
						super.onSuccess(result);
						try {
							// The payload sits under the "rd" key. A missing key or bad JSON is
							// caught and only logged, which leaves soku null and the page
							// unfilled.
							JSONObject detailJson = new JSONObject(result)
									.getJSONObject("rd");
							Logger.debug("服务器返回优酷详情结果："
									+ detailJson.toString());
							soku = JSON.parseObject(detailJson.toString(),
									TvSoku.class);
							if (soku != null) {
								Logger.debug("请求后台影视名称：" + soku.getName());
								handler.sendEmptyMessage(1021);
							} else {
								ToastUtil.show(YoukuInfoActivity.this, "请求数据失败");
							}
						} catch (JSONException | com.alibaba.fastjson.JSONException e) {
							e.printStackTrace();
						}
						// Progress is hidden after a parse success and after a parse failure
						// alike.
						progressLayout.setVisibility(View.GONE);
					}

					@Override
					public void onError(Throwable ex,
							boolean isOnCallback) {
						// Network failures leave soku null, so play and episode actions fall back
						// to the failure toast.
						super.onError(ex,
								isOnCallback);
						Logger.debug("接口异常：" + ex.getMessage());
						ToastUtil.show(YoukuInfoActivity.this, "亲，数据加载失败了");
						progressLayout.setVisibility(View.GONE);
					}
				});
			} else {
				ToastUtil.show(this, "传入数据为空");
				progressLayout.setVisibility(View.GONE);
			}
		} else {
			ToastUtil.show(this, "传入数据为空");
			progressLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Called only through handler message 1021. Any exception inside is caught and logged, so a
	 * failure partway leaves the views filled up to that point.
	 */
	private void fillData() {
		try {
			if (soku != null) {
				Logger.debug("当前影视名称：" + soku.getName());
				nameTxt.setText(soku.getName());
				Logger.debug("fillData info.getArea()=" + soku.getArea());
				if (StringUtils.isNotEmpty(soku.getArea())) {
					addrTxt.setText(soku.getArea());
				} else {
					addrTxt.setText("暂无");
				}
				if (StringUtils.isNotEmpty(soku.getShowTime())) {
					timeTxt.setText(soku.getShowTime());
				} else {
					timeTxt.setText("暂无");
				}
				if (StringUtils.isNotEmpty(soku.getTags())) {
					labelTxt.setText(soku.getTags());
				} else {
					labelTxt.setText("暂无");
				}

				String director = soku.getDirector();
				String actor = soku.getActor();

				// getDimension returns pixels for the current screen, and the int cast drops the
				// fraction. That is why the chips set their text size in COMPLEX_UNIT_PX.
				int child_height = (int) getResources().getDimension(
						R.dimen.dbzy_activity_movie_info_child_height);
				int size = (int) getResources().getDimension(
						R.dimen.dbzy_activity_movie_info_text01_textSize);
				int margin = (int) getResources().getDimension(
						R.dimen.dbzy_activity_movie_info_text01_margins);
				int left = (int) getResources().getDimension(
						R.dimen.dbzy_activity_movie_info_text01_paddingLeft);
				int top = (int) getResources().getDimension(
						R.dimen.dbzy_activity_movie_info_text01_paddingTop);
				int right = (int) getResources().getDimension(
						R.dimen.dbzy_activity_movie_info_text01_paddingRight);
				int bottom = (int) getResources().getDimension(
						R.dimen.dbzy_activity_movie_info_text01_paddingBottom);

				// ========logo布局屏幕不同适配=========================================
				int logoMargin = (int) getResources().getDimension(
						R.dimen.dbzy_activity_movie_info_logo_margins);
				int logoTwoMargin = (int) getResources().getDimension(
						R.dimen.dbzy_activity_movie_info_logo_two_margins);

				// Director and actor strings are separated by slashes, and each name becomes a
				// bordered TextView chip. "A/B" makes two chips and "A" makes one. Old chips are
				// removed first so a reload does not append, but an empty string leaves the
				// previous chips in place.
				if (StringUtils.isNotEmpty(director)) {
					directorLayout.removeAllViews();
					if (director.contains("/")) {
						String[] directors = director.split("/");
						for (int i = 0; i < directors.length; i++) {
							TextView child = new TextView(this);
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									child_height);
							layoutParams.gravity = Gravity.CENTER_VERTICAL;
							layoutParams.setMargins(0, 0, margin, 0);
							child.setLayoutParams(layoutParams);
							child.setText(directors[i]);
							child.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
							child.setBackgroundResource(R.drawable.icon_dbzy_text_view_border);
							child.setPadding(left, top, right, bottom);
							directorLayout.addView(child);
						}
					} else {
						TextView child = new TextView(this);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								child_height);
						layoutParams.gravity = Gravity.CENTER_VERTICAL;
						layoutParams.setMargins(0, 0, margin, 0);
						child.setLayoutParams(layoutParams);
						child.setText(director);
						child.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
						child.setBackgroundResource(R.drawable.icon_dbzy_text_view_border);
						child.setPadding(left, top, right, bottom);
						directorLayout.addView(child);
					}
				}
				if (StringUtils.isNotEmpty(actor)) {
					actorLayout.removeAllViews();
					if (actor.contains("/")) {
						String[] actors = actor.split("/");
						for (int i = 0; i < actors.length; i++) {
							TextView child = new TextView(this);
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									child_height);
							layoutParams.gravity = Gravity.CENTER_VERTICAL;
							layoutParams.setMargins(0, 0, margin, 0);
							child.setLayoutParams(layoutParams);
							child.setText(actors[i]);
							child.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
							child.setBackgroundResource(R.drawable.icon_dbzy_text_view_border);
							child.setPadding(left, top, right, bottom);
							actorLayout.addView(child);
						}
					} else {
						TextView child = new TextView(this);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								child_height);
						layoutParams.gravity = Gravity.CENTER_VERTICAL;
						layoutParams.setMargins(0, 0, margin, 0);
						child.setLayoutParams(layoutParams);
						child.setText(actor);
						child.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
						child.setBackgroundResource(R.drawable.icon_dbzy_text_view_border);
						child.setPadding(left, top, right, bottom);
						actorLayout.addView(child);
					}
				}
				if (StringUtils.isNotEmpty(soku.getIntro())) {
					// Two leading tabs indent the first line of the introduction; an empty
					// introduction shows "no introduction yet".
					introTxt.setText("\t\t" + soku.getIntro());
				} else {
					introTxt.setText("暂无介绍");
				}

				if (StringUtils.isNotEmpty(soku.getImgUrl())) {
					// No memory or disk cache, RGB_565 pixels and power-of-two downsampling. The
					// posters are decoded fresh on each load at a reduced size.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.color.transparent)
							.showImageForEmptyUri(R.drawable.video_default)
							.showImageOnFail(R.drawable.video_default)
							.resetViewBeforeLoading(false).delayBeforeLoading(0)
							.cacheInMemory(false).cacheOnDisk(false)
							.considerExifParams(false)
							.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.displayer(new SimpleBitmapDisplayer())
							.handler(new Handler()).build();
					RemoteControlManager.getInstance(this);
					RemoteControlManager.imageLoader.displayImage(
							soku.getImgUrl(), logoImg, options,
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									// The new height is the view's current height plus half of it,
									// so 200 px becomes 300 px. The bitmap from
									// createReflectedBitmap is stretched into that box with
									// FIT_XY.
									Bitmap refBitmap = BitmapUtil.createReflectedBitmap(loadedImage, 2);
									if (logoLayoutParams == null) {
										logoLayoutParams = new RelativeLayout.LayoutParams(
												logoImg.getWidth(), logoImg
														.getHeight()
														+ logoImg.getHeight()
														/ 2);
									}
									logoLayoutParams
											.addRule(RelativeLayout.CENTER_HORIZONTAL);
									logoLayoutParams.setMargins(0,
											logoMargin, 0, 0);
									logoImg.setScaleType(ImageView.ScaleType.FIT_XY);
									logoImg.setLayoutParams(logoLayoutParams);
									logoImg.setImageBitmap(refBitmap);
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
								}
							});
				} else {
					// Without an image URL, the drawable already in the view is turned into a
					// bitmap. It gets the same 1.5-times height rule, using dimension resources
					// instead of the measured view size.
					Bitmap bitmap = BitmapUtil.drawableToBitmap(logoImg
							.getDrawable());
					Bitmap refBitmap = BitmapUtil.createReflectedBitmap(bitmap, 2);
					if (logoLayoutParams == null) {
						logoLayoutParams = new RelativeLayout.LayoutParams(
								(int) getResources()
										.getDimension(
												R.dimen.info_logo_img_layout_width),
								(int) getResources()
										.getDimension(
												R.dimen.info_logo_img_layout_height)
										+ (int) getResources()
												.getDimension(
														R.dimen.info_logo_img_layout_height)
												/ 2);
					}
					logoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					logoLayoutParams.setMargins(0, logoMargin, 0, 0);
					logoImg.setScaleType(ImageView.ScaleType.FIT_XY);
					logoImg.setLayoutParams(logoLayoutParams);
					logoImg.setImageBitmap(refBitmap);
				}

				if (StringUtils.isNotEmpty(soku.getImgUrl())) {
					// Loads the same URL into the second image view with the same options, placed
					// centred below linearLayout008.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.color.transparent)
							.showImageForEmptyUri(R.drawable.video_default)
							.showImageOnFail(R.drawable.video_default)
							.resetViewBeforeLoading(false).delayBeforeLoading(0)
							.cacheInMemory(false).cacheOnDisk(false)
							.considerExifParams(false)
							.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.displayer(new SimpleBitmapDisplayer())
							.handler(new Handler()).build();
					RemoteControlManager.getInstance(this);
					RemoteControlManager.imageLoader.displayImage(
							soku.getImgUrl(), logoTwoImg, options,
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									Bitmap refBitmap = BitmapUtil.createReflectedBitmap(loadedImage, 2);
									if (logoTwoLayoutParams == null) {
										logoTwoLayoutParams = new RelativeLayout.LayoutParams(
												(int) getResources()
														.getDimension(
																R.dimen.info_logo_two_layout_width),
												(int) getResources()
														.getDimension(
																R.dimen.info_logo_two_layout_height)
														+ (int) getResources()
																.getDimension(
																		R.dimen.info_logo_two_layout_height)
																/ 2);
									}
									logoTwoLayoutParams
											.addRule(RelativeLayout.CENTER_HORIZONTAL);
									logoTwoLayoutParams
											.addRule(
													RelativeLayout.BELOW,
													R.id.linearLayout008);
									logoTwoLayoutParams.setMargins(0,
											logoTwoMargin, 0, 0);
									logoTwoImg.setScaleType(ImageView.ScaleType.FIT_XY);
									logoTwoImg
											.setLayoutParams(logoTwoLayoutParams);
									logoTwoImg.setImageBitmap(refBitmap);
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
								}
							});
				} else {
					Bitmap bitmap = BitmapUtil.drawableToBitmap(logoTwoImg
							.getDrawable());
					Bitmap refBitmap = BitmapUtil.createReflectedBitmap(bitmap, 2);
					if (logoTwoLayoutParams == null) {
						logoTwoLayoutParams = new RelativeLayout.LayoutParams(
								(int) getResources().getDimension(
										R.dimen.info_logo_two_layout_width),
								(int) getResources().getDimension(
										R.dimen.info_logo_two_layout_height)
										+ (int) getResources()
												.getDimension(
														R.dimen.info_logo_two_layout_height)
												/ 2);
					}
					logoTwoLayoutParams
							.addRule(RelativeLayout.CENTER_HORIZONTAL);
					logoTwoLayoutParams.addRule(RelativeLayout.BELOW,
							R.id.linearLayout008);
					logoTwoLayoutParams.setMargins(0, logoTwoMargin, 0, 0);
					logoTwoImg.setScaleType(ImageView.ScaleType.FIT_XY);
					logoTwoImg.setLayoutParams(logoTwoLayoutParams);
					logoTwoImg.setImageBitmap(refBitmap);
				}

				// Reads the source value that onResume stored in preferences.
				String source = (String) Preferences.get(
						RemoteApplication.getInstance(), "source", "");
				Logger.debug("当前源：" + source);
				// 推荐命令数据
				CommandVO commandVO = new CommandVO(domain, soku.getTags(),
						soku.getActor(), source);
				if ("dbzy_common".equalsIgnoreCase("wwt_common")) {
					commandVO = new CommandVO("CARTOON", soku.getTags(),
							soku.getActor(), source);
				}
				Map<String, String> map = commandVO.createCommitParams();
				XUtilsHelper.get("http://vod.media.example/getVodRecommend.json", map,
						new HttpCallback() {
							@Override
							public void onSuccess(Object response) {
								handleResult((String) response);
							}

							public void handleResult(String result) {
								super.onSuccess(result);
								Logger.debug("获取推荐数据=" + result);
								Gson gson = new Gson();
								recommandRoot = gson.fromJson(result,
										RecommandRoot.class);
								Logger.debug(recommandRoot.getRc() + "_____"
										+ recommandRoot.getMsg());
								Logger.debug(recommandRoot.getData() + "_____"
										+ recommandRoot);
								List<RecommandData> recommandDatas = null;
								// Keeps at most seven items: a list of 10 becomes its first 7, and
								// a list of 5 stays 5. A null or empty list leaves the grid
								// unchanged.
								if (recommandRoot.getData() != null
										&& recommandRoot.getData().size() > 7) {
									recommandDatas = recommandRoot.getData()
											.subList(0, 7);
								} else {
									recommandDatas = recommandRoot.getData();
								}
								if (recommandDatas != null
										&& recommandDatas.size() > 0) {
									mouseMoving = false;
									// The first result creates the adapter, and later results swap
									// its list and notify it, so the grid keeps one adapter.
									if (recommandAdapter == null) {
										recommandAdapter = new RecommendAdapter(
												YoukuInfoActivity.this,
												recommandDatas, playButton,
												mouseMoving);
										recommandGrid
												.setAdapter(recommandAdapter);
									} else {
										recommandAdapter
												.setMouseMoving(mouseMoving);
										recommandAdapter
												.setRecommands(recommandDatas);
										recommandAdapter.notifyDataSetChanged();
									}
								}
							}

							@Override
							public void onError(Throwable ex,
									boolean isOnCallback) {
								super.onError(ex,
										isOnCallback);
							}
						});
				// A non-empty episode list enables the episode panel. For the MOVIE vod type, the
				// count labels show the movie type text instead of a count. Otherwise 24 episodes
				// give "共24集" (24 episodes in total) and the range "1-24".
				episodes = soku.getEpisodes();
				if (episodes != null && episodes.size() > 0) {
					hasEpisodes = true;
					Logger.debug("电视剧总长度：" + episodes.size());
					if (soku.getVodType().equalsIgnoreCase("MOVIE")) {
						String type = soku.getMovieType();
						if (StringUtils.isNotEmpty(type)) {
							episodeCountTxt.setText(type);
							episodeCountTxtTwo.setText(type);
							episodeTotalTxt.setText(type);
						}
					} else {
						episodeCountTxt.setText("共" + episodes.size() + "集");
						episodeCountTxtTwo.setText("共" + episodes.size() + "集");
						episodeTotalTxt.setText("1" + "-" + episodes.size());
					}

					Integer[] total = new Integer[episodes.size()];
					if (total != null && total.length > 0) {
						// The adapter gets both the episode list and the whole TvSoku for its
						// items.
						EpisodeAdapter episodeAdapter = new EpisodeAdapter(
								this, episodes, soku);
						episodeGrid.setAdapter(episodeAdapter);
					}
				} else {
					// With no episodes, all three count labels show "暂无" (none yet), and the
					// episode button only shows a toast.
					hasEpisodes = false;
					episodeTotalTxt.setText("暂无");
					episodeCountTxtTwo.setText("暂无");
					episodeCountTxt.setText("暂无");

				}
				if (StringUtils.isNotEmpty(soku.getName())) {
					nameTxtTwo.setText(soku.getName());
				} else {
					nameTxtTwo.setText("暂无");
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.error("Exception:" + ex.toString());
		}
	}

	@Override
	public void onClick(View v) {
		// Play always starts from index 0. The episode button opens the panel only after a fill
		// that found episodes.
		switch (v.getId()) {
		case R.id.info_play_button:
			playEpisode(0);
			break;
		case R.id.info_xuanji_button:
			if (hasEpisodes) {
				showEpisodePanel();
			} else {
				ToastUtil.show(this, "亲，数据加载失败了");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A negative index counts from the end. With 10 episodes, -1 becomes 9 while -11 stays
	 * negative and is rejected. Index 10 or more is rejected as out of range.
	 * FLAG_ACTIVITY_CLEAR_TOP is used when starting the player.
	 */
	private void playEpisode(int episode) {
		if (soku != null) {
			if (episodes != null && episodes.size() > 0) {
				// 负数从末尾倒数
				if (episode < 0) {
					episode = episode + episodes.size();
					if (episode < 0) {
						ToastUtil.show(this, "剧集不存在");
						return;
					}
				}
				if (episode >= episodes.size()) {
					ToastUtil.show(this, "剧集不存在");
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putInt("play_index", episode);
				PlayRoot objPlayRoot = PlayRootConverter.convert(soku);
				bundle.putSerializable("playroot_index", objPlayRoot);
				ActivityUtil.startActivityWithFlags(this, AdotPlayer.class, bundle,
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else {
				ToastUtil.show(this, "亲，数据加载失败了");
			}

		} else {
			ToastUtil.show(this, "亲，数据加载失败了");
		}
	}

	/**
	 * Opens the panel with an animation and moves focus into the episode grid. It takes focus away
	 * from both buttons and hides the recommendation grid so that remote keys stay in the panel.
	 * hideEpisodePanel undoes each step.
	 */
	private void showEpisodePanel() {
		Logger.debug("alertElps...");
		panelShown = true;
		episodePanel.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.anim_footer_appear);
		episodePanel.startAnimation(animation);
		episodeGrid.requestFocus();
		episodeButton.setFocusable(false);
		playButton.setFocusable(false);
		recommandGrid.setVisibility(View.GONE);
		recommandGrid.setFocusable(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (recommandAdapter != null) {
			recommandAdapter.setMouseMoving(true);
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (panelShown) {
				hideEpisodePanel();
				return true;
			}
			onDestroy();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Restores the buttons' focusability, shows recommendations again and returns focus to the
	 * play button.
	 */
	private void hideEpisodePanel() {
		panelShown = false;
		episodePanel.setVisibility(View.GONE);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.anim_footer_disappear);
		episodePanel.startAnimation(animation);
		episodeButton.setFocusable(true);
		playButton.setFocusable(true);
		recommandGrid.setFocusable(true);
		recommandGrid.setVisibility(View.VISIBLE);
		playButton.requestFocus();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			// ========接口请求填充数据=================
			loadDetail(bundle);
		} else {
			ToastUtil.show(this, "亲，数据加载失败了");
		}
		super.onNewIntent(intent);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		switch (level) {
		case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
			Logger.debug("进行内存释放操作1  youkuinfo...");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		Logger.debug("进行内存释放操作0  youkuplayer...");
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	private class ActivityHandler extends Handler {
		// ==================使用弱引用
		private WeakReference<Context> activityRef;

		public ActivityHandler(Context activity) {
			activityRef = new WeakReference<Context>(activity);
		}

		@Override
		public void dispatchMessage(Message msg) {
			YoukuInfoActivity activity = (YoukuInfoActivity) activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				// 请求网络数据
				case 1020:
					Bundle bundle_result = msg.getData();
					if (bundle_result != null) {
						loadDetail(bundle_result);
					}
					break;
				// =================接口：加载数据填充界面===========================
				case 1021:
					fillData();
					break;
				// ============关闭当前页============
				case 1047:
					YoukuInfoActivity.this.onDestroy();
					YoukuInfoActivity.this.finish();
					break;
				// ==================监听后台服务请求开启类名==========================
				case 1048:
					Bundle bundle_open = msg.getData();
					// The class_index entry names the page to open, and the whole bundle is
					// forwarded to it as extras.
					String classIndex = bundle_open.getString("class_index");
					ActivityUtil.startActivityByName(YoukuInfoActivity.this, classIndex,
							bundle_open);
					break;
				case 1111:
					// msg.obj must be an Integer episode index; it goes through the same range
					// checks in playEpisode.
					int episode = (Integer) (msg.obj);
					playEpisode(episode);
					break;
				default:
					break;
				}
			} else {
				Logger.debug("内存处理：YoukuInfohandler对象被回收...");
			}
		}
	}
}
