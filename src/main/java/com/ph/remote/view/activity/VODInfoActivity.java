/*
 * Displays the detail page for one on-demand video and starts its playback. Extras from the
 * launching or new Intent, or a remote-control broadcast, feed loadVodInfo, which fetches the
 * detail JSON into tvInfo and posts message 1021. The handler then runs fillData, which fills the
 * text views, reflected posters and people chips, requests recommendations, and posts 1022. That
 * message makes loadPlayCates fetch every episode page into allPlayCates before it builds the
 * episode grid. Playback, whether from a click, a broadcast or handler message 1111, goes through
 * playEpisode, which needs tvInfo and ideally playRoot to be loaded first.
 */
package com.ph.remote.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.sunflower.FlowerCollector;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ph.brick.helper.ActivityUtil;
import com.ph.brick.helper.BitmapUtil;
import com.ph.brick.helper.Logger;
import com.ph.brick.helper.Preferences;
import com.ph.brick.helper.XUtilsHelper;
import com.ph.brick.helper.http.HttpCallback;
import com.ph.brick.view.weight.CommonGridView;
import com.ph.remote.R;
import com.ph.remote.common.DialogUtil;
import com.ph.remote.common.ReceiverHelper;
import com.ph.remote.common.StringUtils;
import com.ph.remote.common.ToastUtil;
import com.ph.remote.control.command.AppInitializer;
import com.ph.remote.control.command.RemoteControlManager;
import com.ph.remote.control.broadcast.HomeWatcherReceiver;
import com.ph.remote.entity.dto.MoliTv;
import com.ph.remote.https.entity.CommandVO;
import com.ph.remote.https.entity.PlayCates;
import com.ph.remote.https.entity.PlayRoot;
import com.ph.remote.https.entity.RecommandData;
import com.ph.remote.https.entity.RecommandRoot;
import com.ph.remote.https.entity.TVInfoCates;
import com.ph.remote.https.entity.TVInfoRoot;
import com.ph.remote.view.adapter.PlayListAdapter;
import com.ph.remote.view.adapter.RecommendAdapter;
import com.ph.remote.view.application.RemoteApplication;
import com.galtator.android.AdotPlayer;
import com.tencent.stat.StatService;

import org.xutils.common.Callback.CancelledException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * dbzy详情
 */
public class VODInfoActivity extends BaseActivity implements OnClickListener {
    /**
     * Created lazily on the first poster load and reused afterwards, so later loads only re-add
     * rules and margins to the same object.
     */
    private LayoutParams logoTwoParams = null; // 第二个海报图片的布局参数
    private LayoutParams logoParams = null; // 海报图片的布局参数
    private ImageView logoImage = null; // 海报logo
    private TextView nameText = null; // 标题
    private TextView episodeCountText = null; // 几集全
    private TextView areaText = null; // 地区
    private TextView yearText = null; // 时间
    private TextView labelText = null; // 标签
    private TextView introText = null; // 介绍
    private Button playButton = null; // 播放按钮
    private Button episodeButton = null; // 选集列表
    private LinearLayout directorLayout = null; // 导演
    private LinearLayout actorLayout = null; // 主演
    private GridView recommendGrid = null; // 推荐的列表

    /**
     * Read from the "domain" extra. The value "MOVIE" hides the episode button, and the value is
     * also sent with the recommendation request.
     */
    private String domain = ""; // 当前视频播放领域
    /**
     * Read from the "vid" extra and used directly as the URL of the detail request.
     */
    private String vid = ""; // 当前视频播放依据id
    /**
     * Stays null until the detail request succeeds and is reset to null on every reload. fillData
     * and playEpisode do nothing useful while it is null.
     */
    private TVInfoRoot tvInfo = null;//dbzy 实体类
    private RecommandRoot recommandRoot = null;//推荐视频

    private RelativeLayout episodePanel = null; // 用于显示集数列表的页面容器
    private CommonGridView episodeGrid = null; // 用于显示集数的Grid控件
    private TextView episodeRangeText = null; // 集数列表顶部的集数范围显示
    private ImageView logoTwoImage = null; // 海报logo
    private TextView nameTwoText = null; // 标题
    private TextView episodeCountTwoText = null; // 几集全

    /**
     * Set by showEpisodePanel and cleared by hideEpisodePanel. onKeyDown reads it so that Back
     * closes the panel instead of the page.
     */
    private boolean episodePanelShowing = false; // 用于判断当前选集列表是否显现

    private LinearLayout loadingLayout = null; // 正在加载相关数据进度层
    private RecommendAdapter recommendAdapter = null;
    /**
     * Always false when recommendations are bound. onKeyDown switches the adapter's copy to true
     * on any key press.
     */
    private boolean mouseMoving = false;
    /**
     * Marshals work onto the activity's thread using message codes. fillData (1021) and
     * loadPlayCates (1022) are both reached this way.
     */
    private WeakActivityHandler handler = new WeakActivityHandler(this);
    private HomeWatcherReceiver homeWatcherReceiver = null;
    /**
     * Gathers the episodes from every page of the episode list. loadVodInfo clears it so a new
     * video does not keep the old episodes.
     */
    private List<PlayCates> allPlayCates = new ArrayList<PlayCates>();
    /**
     * URL of page 1 of the episode list, captured while pageIndex is still 1 and handed to
     * PlayListAdapter.
     */
    private String firstPageUrl = "";
    /**
     * Count of episode pages requested so far, starting at 1. It is bumped each time a next-page
     * request is issued.
     */
    private int pageIndex = 1;
    /**
     * Last parsed episode page. Once the tail page arrives, its cates are replaced by the full
     * allPlayCates list, and playEpisode passes it to the player.
     */
    private PlayRoot playRoot = null;
    /**
     * Becomes true once a page with at least one episode arrives, and false on a failed or
     * cancelled episode request. The episode button checks it before opening the panel.
     */
    private boolean episodesLoaded = false; // 是否成功请求电视剧集数

    /** 接收遥控中广播消息的BroadcastReceiver */
    private BroadcastReceiver commandReceiver = new BroadcastReceiver() {

	@Override
	public void onReceive(Context context, Intent intent) {
	    // Only the info action is handled. The receiver is registered in onResume and unregistered
	    // in onPause, so it only acts while the page is in the foreground.
	    String action = intent.getAction();
	    Logger.debug("\u63a5\u6536\u5230\u5e7f\u64ad\u4e8b\u4ef6...");
	    if (action.equals("com.ph.remote.proccess.action.info")) {
		Bundle bundle = intent.getExtras();
		String command = bundle.getString("command");
		if (StringUtils.isNotEmpty(command)) {
		    // The collection, description and recommendation commands play nothing. Each only
		    // shows a message dialog carrying the broadcast's "object" text.
		    if (command.equalsIgnoreCase("VIDEO_COLLECTION")) {
			String msg = bundle.getString("object");
			DialogUtil.showMessage("\u6682\u4e0d\u652f\u6301\u8be5\u6307\u4ee4", msg);
		    } else if (command.equalsIgnoreCase("VIDEO_CANCEL_COLLECTION")) {
			String msg = bundle.getString("object");
			DialogUtil.showMessage("\u6682\u4e0d\u652f\u6301\u8be5\u6307\u4ee4", msg);
		    } else if (command.equalsIgnoreCase("VIDEO_PROGRAM_DESCRIPTION")) {
			String msg = bundle.getString("object");
			DialogUtil.showMessage("\u6682\u4e0d\u652f\u6301\u8be5\u6307\u4ee4", msg);
		    } else if (command.equalsIgnoreCase("VIDEO_PROGRAM_RECOMMENDATION")) {
			String msg = bundle.getString("object");
			DialogUtil.showMessage("\u6682\u4e0d\u652f\u6301\u8be5\u6307\u4ee4", msg);
		    } else if (command.equalsIgnoreCase("VIDEO_PLAY_CURRENT")) {
			// "Play current" always starts at episode index 0, the same as the play button.
			playEpisode(0);
		    } else if (command.equalsIgnoreCase("VIDEO_CHOOSE_EPISODE")) {
			showEpisodePanel();
		    } else if (command.equalsIgnoreCase("VIDEO_PLAY_EPISODE")) {
			String str_episode = bundle.getString("object");
			// A missing or empty episode string falls back to index 0.
			int episode = 0;
			if (StringUtils.isNotEmpty(str_episode)) {
			    episode = Integer.parseInt(str_episode);
			}
			playEpisode(episode);
		    } else if (command.equals("command")) {
			// The object carries domain and vid separated by the first colon. For example,
			// "MOVIE:123" splits into domain "MOVIE" and vid "123", which are repackaged to reload
			// this page.
			String domainAndVid = bundle.getString("object");
			if (StringUtils.isNotEmpty(domainAndVid)) {
			    String domainValue = domainAndVid.substring(0,
				    domainAndVid.indexOf(":"));
			    String vidValue = domainAndVid.substring(domainAndVid
				    .indexOf(":") + 1);
			    Logger.debug(domainValue + "===============" + vidValue);
			    Bundle bundle_result = new Bundle();
			    bundle_result.putString("domain", domainValue);
			    bundle_result.putString("vid", vidValue);
			    loadVodInfo(bundle_result);
			}
		    } else if (command.equals("auto_open")) {
			// The object string is forwarded as the player's "info_url" extra, not as a vid.
			String vid = bundle.getString("object");
			Bundle bundle_temp = new Bundle();
			bundle_temp.putString("info_url", vid);
			ActivityUtil.startActivity(VODInfoActivity.this,
				AdotPlayer.class, bundle_temp);
		    } else if (command.equals("auto_info")) {
			// The object must be a serialized MoliTv. Its vid, domain and name become the player's
			// extras.
			MoliTv moliTv = (MoliTv) bundle.getSerializable("object");
			Bundle bundle_temp = new Bundle();
			bundle_temp.putString("vid", moliTv.getVid());
			bundle_temp.putString("domain", moliTv.getDomain());
			bundle_temp.putString("title", moliTv.getName());
			ActivityUtil.startActivity(VODInfoActivity.this,
				AdotPlayer.class, bundle_temp);
		    } else if (command.equalsIgnoreCase("auto_close")) {
			VODInfoActivity.this.finish();
		    }
		}
	    }
	}

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	// setContentView must come before initViews because the lookups need the inflated layout.
	// initViews must come before initListeners because loadVodInfo uses loadingLayout and the
	// buttons.
	super.onCreate(savedInstanceState);
	Logger.debug("VODInfoActivity onCreate");
        setContentView(R.layout.dbzy_activity_movie_info);
        overridePendingTransition(R.anim.activtiy_scale_out, R.anim.activtiy_scale_in);
        AppInitializer.ensureUiInitialized();
        RemoteApplication.getInstance().addActivity(this);
	initViews();
	initListeners();
    }

    @Override
    protected void onResume() {
	Logger.debug("VODInfoActivity onResume");
	FlowerCollector.onResume(this);
	StatService.onResume(this);
	// 注册Home事件检测广播
	homeWatcherReceiver = ReceiverHelper.registerHomeWatcher(this);
	// Records this activity as the current page in preferences. onStop replaces the marker only if
	// it still names this activity.
	Preferences.put(this, "c_activity",
		"com.ph.remote.view.activity.VODInfoActivity");
	ReceiverHelper.registerReceiver(commandReceiver, this, "com.ph.remote.proccess.action.info");
	Preferences.put(this, "source", "adot");
	super.onResume();
    }

    @Override
    protected void onPause() {
	Logger.debug("VODInfoActivity onPause");
	FlowerCollector.onPause(this);
	StatService.onPause(this);
	// 注销Home事件检测广播
	ReceiverHelper.unregisterHomeWatcher(this, homeWatcherReceiver);
	// 注销广播接收事件
	ReceiverHelper.unregisterReceiver(commandReceiver, this);
	super.onPause();
    }

    @Override
    protected void onStop() {
	Logger.debug("VODInfoActivity onStop");
	// If no other page has claimed the "c_activity" marker since this page resumed, it is switched
	// to "dbzy" on stop.
	String activityName = (String) Preferences.get(this,
		"c_activity", "");
	if (StringUtils.isNotEmpty(activityName)
		&& activityName.equals("com.ph.remote.view.activity.VODInfoActivity")) {
	    Preferences.put(this, "c_activity", "dbzy");
	}
	super.onStop();
    }

    /**
     * 初始化各个控件
     *
     */
    private void initViews() {
	logoImage = (ImageView) this.findViewById(R.id.info_logo_img);
	directorLayout = (LinearLayout) this.findViewById(R.id.linearLayout003);
	actorLayout = (LinearLayout) this.findViewById(R.id.linearLayout004);
	nameText = (TextView) this.findViewById(R.id.info_name_txt);
	areaText = (TextView) this.findViewById(R.id.info_addr_txt);
	yearText = (TextView) this.findViewById(R.id.info_time_txt);
	labelText = (TextView) this.findViewById(R.id.info_lable_txt);
	introText = (TextView) this.findViewById(R.id.info_intro_txt);
	episodeCountText = (TextView) this.findViewById(R.id.info_total_js_txt);
	playButton = (Button) this.findViewById(R.id.info_play_button);
	episodeButton = (Button) this.findViewById(R.id.info_xuanji_button);
	recommendGrid = (GridView) this.findViewById(R.id.info_recommand);
	episodePanel = (RelativeLayout) this.findViewById(R.id.info_all_jj);
	episodeGrid = (CommonGridView) this.findViewById(R.id.info_js_list);
	episodeRangeText = (TextView) this.findViewById(R.id.info_js_total);
	logoTwoImage = (ImageView) this.findViewById(R.id.info_logo_two);
	nameTwoText = (TextView) this.findViewById(R.id.info_name_txt_two);
	episodeCountTwoText = (TextView) this.findViewById(R.id.info_total_js_txt_two);
	loadingLayout = (LinearLayout) this.findViewById(R.id.progress_loading_layout);
	// The progress layer stays visible until a detail request succeeds or fails, or the input is
	// found empty.
	loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化各个View上的Listener
     *
     */
    private void initListeners() {
	// The episode panel starts hidden. showEpisodePanel reveals it only when the user or a command
	// asks for it.
	episodePanel.setVisibility(View.GONE);

	// 设置Button接受焦点
	recommendGrid.setDescendantFocusability(GridView.FOCUS_AFTER_DESCENDANTS);
	episodeGrid.setDescendantFocusability(CommonGridView.FOCUS_AFTER_DESCENDANTS);
	// Whenever the episode grid loses focus it asks for focus back, so D-pad movement stays inside
	// the grid while the panel is open.
	episodeGrid.setOnFocusChangeListener(new OnFocusChangeListener() {

	    @Override
	    public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
		    episodeGrid.requestFocus();
		}
	    }

	});

	playButton.setOnClickListener(this);
	episodeButton.setOnClickListener(this);

	// The launching extras start the first load. The same path runs again from onNewIntent and the
	// "command" broadcast.
	Intent intent = getIntent();
	if (intent != null) {
	    Bundle bundle = intent.getExtras();
	    loadVodInfo(bundle);
	} else {
	    ToastUtil.show(VODInfoActivity.this, "\u4f20\u5165\u6570\u636e\u4e3a\u7a7a");
	}
    }

    /**
     * 请求当前页面的数据
     */
    public void loadVodInfo(Bundle bundle) {
	// All per-video state is reset before the new extras are read, so data from the previous video
	// cannot mix with the new one. A null bundle only shows the empty-input toast and hides the
	// progress layer.
	if (bundle != null) {
	    /** 清空数据 */
	    pageIndex = 1;
	    tvInfo = null;
	    firstPageUrl = null;
	    playRoot = null;
	    allPlayCates.clear();
	    recommandRoot = null;
	    domain = null;
	    vid = null;
	    loadingLayout.setVisibility(View.VISIBLE);

	    // When domain is empty, the episode button keeps whatever visibility it had from the
	    // previous video.
	    domain = bundle.getString("domain");
	    Logger.debug("\u5f53\u524d\u89c6\u9891\u9886\u57df\uff1a" + domain);
	    if (StringUtils.isNotEmpty(domain)) {
		if (domain.equals("MOVIE")) {
		    episodeButton.setVisibility(View.GONE);
		} else {
		    episodeButton.setVisibility(View.VISIBLE);
		}
	    }
	    vid = bundle.getString("vid");
	    Logger.debug("\u5f53\u524d\u89c6\u9891\u64ad\u653e\u4f9d\u636eid\uff1a" + vid);
	    if (StringUtils.isNotEmpty(vid)) {
		// The vid value itself is the request URL; the query map is null.
		XUtilsHelper.get(vid, null, new HttpCallback() {
		    @Override
		    public void onSuccess(Object o) {
			handleSuccess((String) o);
		    }

		    public void handleSuccess(String result) {
			super.onSuccess(result);
			/** 去掉多余的东西后生成json对象 */
			String json = result.substring(result.indexOf("=") + 1,
				result.length());
			Gson gson = new Gson();
			tvInfo = gson.fromJson(json, TVInfoRoot.class);
			// fillData is not called directly. Message 1021 makes it run through the handler on
			// the thread that created the activity.
			handler.sendEmptyMessage(1021);
			loadingLayout.setVisibility(View.GONE);
		    }

		    @Override
		    public void onError(Throwable ex, boolean isOnCallback) {
			super.onError(ex, isOnCallback);
			ToastUtil.show(VODInfoActivity.this, "\u4eb2\uff0c\u6570\u636e\u52a0\u8f7d\u5931\u8d25\u4e86");
			// 清除进度条布局
			loadingLayout.setVisibility(View.GONE);
		    }
		});
	    } else {
		ToastUtil.show(this, "\u4f20\u5165\u6570\u636e\u4e3a\u7a7a");
		// 清除进度条布局
		loadingLayout.setVisibility(View.GONE);
	    }
	} else {
	    ToastUtil.show(this, "\u4f20\u5165\u6570\u636e\u4e3a\u7a7a");
	    // 清除进度条布局
	    loadingLayout.setVisibility(View.GONE);
	}

    }

    /**
     * 填充数据到相关的View上
     *
     * */
    private void fillData() {
	// Any exception while filling the views is logged and swallowed, which leaves the rest of the
	// page as it was.
	try {
	    if (tvInfo != null) {
		Logger.debug("fillData info.getTitle()=" + tvInfo.getTitle());
		nameText.setText(tvInfo.getTitle());
		
		Logger.debug("fillData info.getArea()=" + tvInfo.getArea());
		if (StringUtils.isNotEmpty(tvInfo.getArea())) {
		    areaText.setText(tvInfo.getArea());
		} else {
		    areaText.setText("\u6682\u65e0");
		}
		
		if (StringUtils.isNotEmpty(tvInfo.getYear())) {
		    yearText.setText(tvInfo.getYear());
		} else {
		    yearText.setText("\u6682\u65e0");
		}
		
		if (StringUtils.isNotEmpty(tvInfo.getCategory())) {
		    labelText.setText(tvInfo.getCategory());
		} else {
		    labelText.setText("\u6682\u65e0");
		}
		
		String director = tvInfo.getDirector();
		String actor = tvInfo.getActor();
		/** 导演部分 */
		int child_height = (int) getResources().getDimension(
			R.dimen.dbzy_activity_movie_info_child_height);
		int size = (int) getResources()
			.getDimension(
				R.dimen.dbzy_activity_movie_info_text01_textSize);
		int margin = (int) getResources()
			.getDimension(
				R.dimen.dbzy_activity_movie_info_text01_margins);
		int left = (int) getResources().getDimension(
			R.dimen.dbzy_activity_movie_info_text01_paddingLeft);
		int top = (int) getResources().getDimension(
			R.dimen.dbzy_activity_movie_info_text01_paddingTop);
		int right = (int) getResources().getDimension(
			R.dimen.dbzy_activity_movie_info_text01_paddingRight);
		int bottom = (int) getResources()
			.getDimension(
				R.dimen.dbzy_activity_movie_info_text01_paddingBottom);
		int logoMargin = (int) getResources()
			.getDimension(
				R.dimen.dbzy_activity_movie_info_logo_margins);
		int logoTwoMargin = (int) getResources()
			.getDimension(
				R.dimen.dbzy_activity_movie_info_logo_two_margins);

		// Director names separated by "/" each get their own bordered TextView chip. For example,
		// "A/B" yields two chips, "A" and "B". String.split drops trailing empty parts, so "A/"
		// yields one chip.
		if (StringUtils.isNotEmpty(director)) {
		    directorLayout.removeAllViews();
		    if (director.contains("/")) {
			String[] directors = director.split("/");
			for (int i = 0; i < directors.length; i++) {
			    TextView child = new TextView(VODInfoActivity.this);
			    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				    LayoutParams.WRAP_CONTENT, child_height);
			    layoutParams.gravity = Gravity.CENTER_VERTICAL;
			    layoutParams.setMargins(0, 0, margin, 0);
			    child.setLayoutParams(layoutParams);
			    child.setText(directors[i]);
			    // The size is already in pixels, so the PX unit keeps the text from being scaled a
			    // second time.
			    child.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			    child.setBackgroundResource(R.drawable.icon_dbzy_text_view_border);
			    child.setPadding(left, top, right, bottom);
			    directorLayout.addView(child);
			}
		    } else {
			TextView child = new TextView(VODInfoActivity.this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, child_height);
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
		/** 主演部分 */
		if (StringUtils.isNotEmpty(actor)) {
		    actorLayout.removeAllViews();
		    if (actor.contains("/")) {
			String[] actors = actor.split("/");
			for (int i = 0; i < actors.length; i++) {
			    TextView child = new TextView(VODInfoActivity.this);
			    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				    LayoutParams.WRAP_CONTENT, child_height);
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
			TextView child = new TextView(VODInfoActivity.this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, child_height);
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
		/** 内容描述部分 */
		if (StringUtils.isNotEmpty(tvInfo.getDesc())) {
		    // Two tab characters indent the start of the description.
		    introText.setText("\t\t" + tvInfo.getDesc());
		} else {
		    introText.setText("\u6682\u65e0\u4ecb\u7ecd");
		}
		/** 设置图片 */
		if (StringUtils.isNotEmpty(tvInfo.getImg())) {
		    // 使用Universal
		    // ImageLoader异步加载图片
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
		    // Images are not cached in memory or on disk, and they are decoded as RGB_565. A
		    // failed or empty URL shows the video_default drawable.
		    RemoteControlManager.initImageLoader(VODInfoActivity.this);
		    RemoteControlManager.imageLoader.displayImage(tvInfo.getImg(), logoImage,
			    options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String arg0,
					View arg1) {
				}

				@Override
				public void onLoadingFailed(String arg0,
					View arg1, FailReason arg2) {
				}

				@Override
				public void onLoadingComplete(String arg0,
					View arg1, Bitmap bitmap) {
				    // The downloaded bitmap is replaced by the reflected bitmap from BitmapUtil,
				    // using factor 2.
				    Bitmap refBitmap = BitmapUtil
					    .createReflectedBitmap(bitmap, 2);
				    if (logoParams == null) {
					// The height is 1.5 times the view height, leaving room below the poster for
					// the bitmap returned by createReflectedBitmap. For example, 200 px becomes 300 px.
					logoParams = new LayoutParams(
						logoImage.getWidth(), logoImage.getHeight()
							+ logoImage.getHeight() / 2);
				    }
				    logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				    logoParams.setMargins(0, logoMargin, 0, 0);
				    logoImage.setScaleType(ScaleType.FIT_XY);
				    logoImage.setLayoutParams(logoParams);
				    logoImage.setImageBitmap(refBitmap);
				}

				@Override
				public void onLoadingCancelled(String arg0,
					View arg1) {
				}
			    });
		} else {
		    // Without an image URL, the reflection is built from whatever drawable the view
		    // currently holds.
		    Bitmap bitmap = BitmapUtil
			    .drawableToBitmap(logoImage.getDrawable());
		    Bitmap refBitmap = BitmapUtil.createReflectedBitmap(bitmap,
			    2);
		    // The fallback size comes from the dimension resources rather than the measured view,
		    // with the same 1.5-times height rule. For example, a 200 px height becomes 300 px.
		    if (logoParams == null) {
			logoParams = new LayoutParams(
				(int) getResources()
					.getDimension(
						R.dimen.info_logo_img_layout_width),
				(int) getResources()
					.getDimension(
						R.dimen.info_logo_img_layout_height)
					+ (int) getResources().getDimension(
						R.dimen.info_logo_img_layout_height)
					/ 2);
		    }
		    logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		    logoParams.setMargins(0, logoMargin, 0, 0);
		    logoImage.setScaleType(ScaleType.FIT_XY);
		    logoImage.setLayoutParams(logoParams);
		    logoImage.setImageBitmap(refBitmap);
		}
		if (StringUtils.isNotEmpty(tvInfo.getImg())) {
		    // 使用Universal
		    // ImageLoader异步加载图片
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
		    // The second poster loads the same URL with the same options into logoTwoImage, which
		    // sits in the episode panel.
		    RemoteControlManager.initImageLoader(this);
		    RemoteControlManager.imageLoader.displayImage(
			    tvInfo.getImg(), logoTwoImage, options,
			    new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String arg0,
					View arg1) {
				}

				@Override
				public void onLoadingFailed(String arg0,
					View arg1, FailReason arg2) {
				}

				@Override
				public void onLoadingComplete(String arg0,
					View arg1, Bitmap bitmap) {
				    // The height is the info_logo_two dimension plus half of it. For example, 160
				    // px becomes 240 px, which leaves room for the reflection.
				    Bitmap refBitmap = BitmapUtil
					    .createReflectedBitmap(bitmap, 2);
				    if (logoTwoParams == null) {
					logoTwoParams = new LayoutParams(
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
				    logoTwoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				    // Unlike the main poster, this one is anchored below linearLayout008 inside
				    // its RelativeLayout.
				    logoTwoParams.addRule(RelativeLayout.BELOW,
					    R.id.linearLayout008);
				    logoTwoParams
					    .setMargins(0,
						    logoTwoMargin,
						    0, 0);
				    logoTwoImage.setScaleType(ScaleType.FIT_XY);
				    logoTwoImage.setLayoutParams(logoTwoParams);
				    logoTwoImage.setImageBitmap(refBitmap);
				}

				@Override
				public void onLoadingCancelled(String arg0,
					View arg1) {
				}
			    });
		} else {
		    // Without an image URL, the panel poster reflects its current drawable and uses the
		    // same resource-based size as the branch above.
		    Bitmap bitmap = BitmapUtil
			    .drawableToBitmap(logoTwoImage.getDrawable());
		    Bitmap refBitmap = BitmapUtil.createReflectedBitmap(bitmap,
			    2);
		    if (logoTwoParams == null) {
			logoTwoParams = new LayoutParams(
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
		    logoTwoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		    logoTwoParams.addRule(RelativeLayout.BELOW, R.id.linearLayout008);
		    logoTwoParams.setMargins(0, logoTwoMargin, 0,
			    0);
		    logoTwoImage.setScaleType(ScaleType.FIT_XY);
		    logoTwoImage.setLayoutParams(logoTwoParams);
		    logoTwoImage.setImageBitmap(refBitmap);
		}
		// The "source" preference (set to "adot" in onResume) is passed with the recommendation
		// request.
		String source = (String) Preferences.get(
			RemoteApplication.getInstance(), "source", "");
		CommandVO commandVO = new CommandVO(domain, tvInfo.getCategory(), tvInfo
			.getActor(), source);
		if ("dbzy_common"
			.equalsIgnoreCase("wwt_common")) {
		    commandVO = new CommandVO("CARTOON", tvInfo
			    .getCategory(), tvInfo.getActor(), source);
		}
		// The request parameters come from the video's domain, category, actors and source.
		Map<String, String> map = commandVO.createCommitParams();
		// 从后台获取推荐信息
		XUtilsHelper.get(
			"http://vod-service.example/getVodRecommend.json",
			map, new HttpCallback() {

			    // Parses the raw response without stripping anything, unlike the detail and
			    // episode responses.
			    @Override
			    public void onSuccess(Object o) {
				handleSuccess((String) o);
			    }

			    public void handleSuccess(String result) {
				super.onSuccess(result);
				Logger.debug("\u83b7\u53d6\u63a8\u8350\u6570\u636e=" + result);
				Gson gson = new Gson();
				recommandRoot = gson.fromJson(result, RecommandRoot.class);
				Logger.debug(recommandRoot.getRc() + "_____" + recommandRoot.getMsg());
				List<RecommandData> recommandDatas;
				// At most seven recommendations are shown. For example, ten items become indices 0
				// to 6, while five items are kept as they are.
				if (recommandRoot.getData() != null && recommandRoot.getData().size() > 7) {
				    recommandDatas = recommandRoot.getData().subList(0, 7);
				} else {
				    recommandDatas = recommandRoot.getData();
				}
				// A null or empty list leaves the grid unchanged, including any items from a
				// previous video.
				if (recommandDatas != null
					&& recommandDatas.size() > 0) {
				    // 设置推荐相关信息
				    mouseMoving = false;
				    // The adapter is built once and reused. Later loads swap in the new list and
				    // notify the grid.
				    if (recommendAdapter == null) {
					recommendAdapter = new RecommendAdapter(
						VODInfoActivity.this,
						recommandDatas, playButton, mouseMoving);
					recommendGrid
						.setAdapter(recommendAdapter);
				    } else {
					recommendAdapter
						.setMouseMoving(mouseMoving);
					recommendAdapter
						.setRecommands(recommandDatas);
					recommendAdapter
						.notifyDataSetChanged();
				    }
				}
			    }

			    @Override
			    public void onError(Throwable ex,
				    boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			    }

			});
		// Only the first category's URL is used for the episode list, and it is requested through
		// handler message 1022.
		List<TVInfoCates> cates = tvInfo.getCates();
		if (cates != null && cates.size() > 0) {
		    TVInfoCates tvInfoCates = cates.get(0); // 一般取第一级
		    if (tvInfoCates != null) {
			String data_url = tvInfoCates.getUrl();

			// 发送Message给Handler进行处理
			Message message = handler.obtainMessage();
			message.what = 1022;
			message.obj = data_url;
			message.sendToTarget();
		    }
		}
		if (StringUtils.isNotEmpty(tvInfo.getTitle())) {
		    nameTwoText.setText(tvInfo.getTitle());
		} else {
		    nameTwoText.setText("\u6682\u65e0");
		}

	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    Logger.error("Exception:" + e.toString());
	}

    }

    /**
     * Both buttons are wired in initListeners. Play always starts at index 0.
     */
    @Override
    public void onClick(View view) {
	switch (view.getId()) {
	case R.id.info_play_button:// 播放
	    playEpisode(0);
	    break;
	case R.id.info_xuanji_button:// 选集
	    // The panel only opens after at least one page of episodes has arrived.
	    if (episodesLoaded) {
		showEpisodePanel();
	    } else {
		ToastUtil.show(this, "\u4eb2\uff0c\u6570\u636e\u52a0\u8f7d\u5931\u8d25\u4e86");
	    }
	    break;
	}
    }

    /**
     * 请求电视剧集数
     */
    public void loadPlayCates(final String dataUrl) {
	// Fetches one page of the episode list. If the page is not the tail, it calls itself with the
	// next page URL, so the pages are requested one after another.
	XUtilsHelper.get(dataUrl, null, new HttpCallback() {
	    @Override
	    public void onSuccess(Object o) {
		handleSuccess((String) o);
	    }

	    public void handleSuccess(String result) {
		super.onSuccess(result);
		/** 去掉多余的东西后生成json对象 */
		String json = result.substring(result.indexOf("=") + 1, result
			.length());
		// The same "=" stripping as the detail response is applied before parsing.
		Logger.debug(json);
		Gson gson = new Gson();
		playRoot = gson.fromJson(json, PlayRoot.class);
		// playRoot is overwritten by each page, so only the tail page's object survives to receive
		// the merged list.
		List<PlayCates> cates = playRoot.getCates();
		// Captures the URL of the first page only, while pageIndex is still at its reset value of
		// 1.
		if (pageIndex == 1) {
		    firstPageUrl = dataUrl;
		}
		// A page with no episodes shows the placeholder text in all three counters and stops
		// paging.
		if (cates == null || cates.size() <= 0) {
		    episodeRangeText.setText("\u6682\u65e0");
		    episodeCountTwoText.setText("\u6682\u65e0");
		    episodeCountText.setText("\u6682\u65e0");
		    // 显示异常数据
		} else {
		    // 显示正常数据
		    episodesLoaded = true;
		    // Each page's episodes are appended in order, so the merged list follows page order.
		    if (allPlayCates != null) {
			allPlayCates.addAll(playRoot.getCates());
		    }
		    // getTail is false while more pages exist. StringUtils.nextPageUrl derives the next
		    // URL from the current one.
		    if (!playRoot.getTail()) {
			// 未到最后一页，继续请求下一页
			String tempURL = StringUtils.nextPageUrl(dataUrl);
			loadPlayCates(tempURL);
			pageIndex += 1;
		    } else {
			// The merged list replaces the tail page's own list, so its size is the total episode
			// count. For example, three pages of 10, 10 and 4 episodes give "1-24" in the range
			// label.
			playRoot.setCates(allPlayCates);
			Logger.debug("\u7535\u89c6\u5267\u603b\u957f\u5ea6\uff1a" + playRoot.getCates().size());
			episodeCountText.setText("\u5171" + playRoot.getCates().size() + "\u96c6");
			episodeCountTwoText.setText("\u5171" + playRoot.getCates().size() + "\u96c6");
			episodeRangeText.setText("1-" + playRoot.getCates().size());
			// 设置播放数据
			Integer[] total = new Integer[playRoot.getCates().size()];
			if (total != null && total.length > 0) {
			    // The adapter receives the first-page URL and the merged playRoot, so each grid
			    // cell can refer to an episode within the full list.
			    final PlayListAdapter episodeAdapter = new PlayListAdapter(
				    VODInfoActivity.this, total, firstPageUrl, playRoot);
			    episodeGrid.setAdapter(episodeAdapter);
			}
		    }
		}
	    }

	    // A cancelled request is treated like a failure: a toast is shown and the episode button's
	    // gate is closed.
	    @Override
	    public void onCancelled(CancelledException cex) {
		ToastUtil.show(VODInfoActivity.this, "\u8bf7\u6c42\u6570\u636e\u5931\u8d25");
		episodesLoaded = false;
		super.onCancelled(cex);
	    }

	    @Override
	    public void onError(Throwable ex, boolean isOnCallback) {
		super.onError(ex, isOnCallback);
		ToastUtil.show(VODInfoActivity.this, "\u8bf7\u6c42\u6570\u636e\u5931\u8d25");
		episodesLoaded = false;
	    }

	});
    }

    /**
     * 播放视频
     */
    private void playEpisode(int episode) {
	// Each missing level (tvInfo, its category list, the first category, its URL) ends with a
	// toast instead of starting playback.
	if (tvInfo != null) {
	    List<TVInfoCates> cates = tvInfo.getCates();
	    if (cates != null && cates.size() > 0) {
		TVInfoCates tvInfoCates = cates.get(0); // 一般取第一级
		if (tvInfoCates != null) {
		    String data_url = tvInfoCates.getUrl();
		    if (StringUtils.isNotEmpty(data_url)) {
			// 启动播放页面
			Bundle bundle = new Bundle();
			bundle.putString("data_url", data_url);
			// playRoot is null if the episode list has not loaded yet. In that case the player
			// receives only data_url and the index.
			bundle.putSerializable("playroot_index", playRoot);
			bundle.putInt("play_index", episode);
			// FLAG_ACTIVITY_CLEAR_TOP reuses an existing player instance and clears the activities
			// above it rather than stacking a new one.
			ActivityUtil.startActivityWithFlags(VODInfoActivity.this,
				AdotPlayer.class, bundle,
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    } else {
			ToastUtil.show(VODInfoActivity.this, "\u6570\u636e\u5730\u5740\u4e3a\u7a7a");
		    }
		} else {
		    ToastUtil.show(VODInfoActivity.this, "\u6570\u636e\u5730\u5740\u4e3a\u7a7a");
		}

	    } else {
		ToastUtil.show(VODInfoActivity.this, "\u4eb2\uff0c\u6570\u636e\u52a0\u8f7d\u5931\u8d25\u4e86");
	    }
	} else {
	    ToastUtil.show(VODInfoActivity.this, "\u4eb2\uff0c\u6570\u636e\u52a0\u8f7d\u5931\u8d25\u4e86");
	}
    }

    /**
     * 显示选集列表
     */
    private void showEpisodePanel() {
	// Opens the episode panel with its footer animation. Focus is moved into the grid, and the
	// buttons and recommendations are made unfocusable so the D-pad cannot leave the panel.
	Logger.debug("alertElps...");
	episodePanelShowing = true;
	episodePanel.setVisibility(View.VISIBLE);
	Animation animation = AnimationUtils.loadAnimation(VODInfoActivity.this,
		R.anim.anim_footer_appear);
	episodePanel.startAnimation(animation);
	episodeGrid.requestFocus();

	// These focus changes are reversed in hideEpisodePanel.
	episodeButton.setFocusable(false);
	playButton.setFocusable(false);
	recommendGrid.setVisibility(View.GONE);
	recommendGrid.setFocusable(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Any key press switches the recommendation adapter to its moving mode.
	if (recommendAdapter != null) {
	    recommendAdapter.setMouseMoving(true);
	}
	if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
	    // Returning true consumes Back, so the activity stays open when the panel was showing.
	    if (episodePanelShowing) {
		hideEpisodePanel();
		// 选集面板显示时只关闭面板
		return true;
	    }
	    // Clears the "adot" source marker written in onResume before leaving the page.
	    String source = (String) Preferences.get(RemoteApplication.getInstance(), "source",
		    "");
	    if (StringUtils.isNotEmpty(source) && source.equals("adot")) {
		Preferences.put(this, "source", "");
	    }
	    // After finish, the key is still passed to super.onKeyDown.
	    onDestroy();
	    // 正常处理后关闭Activity
	    VODInfoActivity.this.finish();
	}
	return super.onKeyDown(keyCode, event);
    }

    /**
     * 关闭选集面板
     */
    private void hideEpisodePanel() {
	// Undoes showEpisodePanel: it hides the panel with the disappear animation and makes the
	// buttons and recommendations focusable again.
	episodePanelShowing = false;
	episodePanel.setVisibility(View.GONE);
	Animation animation = AnimationUtils.loadAnimation(VODInfoActivity.this,
		R.anim.anim_footer_disappear);
	episodePanel.startAnimation(animation);
	episodeButton.setFocusable(true);
	playButton.setFocusable(true);

	recommendGrid.setFocusable(true);
	recommendGrid.setVisibility(View.VISIBLE);
	// Focus returns to the play button, which is always present, because the episode button is
	// hidden for "MOVIE" videos.
	playButton.requestFocus();
    }

    /**
     * A new intent for this activity reloads the page from the new extras through loadVodInfo,
     * just like the first launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
	if (intent != null) {
	    Bundle bundle = intent.getExtras();
	    loadVodInfo(bundle);
	} else {
	    ToastUtil.show(this, "\u4eb2\uff0c\u6570\u636e\u52a0\u8f7d\u5931\u8d25\u4e86");
	}
	super.onNewIntent(intent);
    }

    /**
     * 内存回收回调，界面隐藏时记录日志
     */
    @Override
    public void onTrimMemory(int level) {
	// Only TRIM_MEMORY_UI_HIDDEN is logged. Other levels pass to super with no extra work.
	super.onTrimMemory(level);
	switch (level) {
	case TRIM_MEMORY_UI_HIDDEN:
	    Logger.debug("\u8fdb\u884c\u5185\u5b58\u91ca\u653e\u64cd\u4f5c1  vodinfo...");
	    break;
	}
    }

    @Override
    protected void onDestroy() {
	Logger.debug("\u8fdb\u884c\u5185\u5b58\u91ca\u653e\u64cd\u4f5c0  vodinfo...");
	// Drops every pending handler message, so a queued 1021 or 1022 cannot run against a destroyed
	// page.
	handler.removeCallbacksAndMessages(null);
	super.onDestroy();
    }

    /**
     * Holds the activity only through a WeakReference. When the reference has been cleared,
     * messages are logged and ignored.
     */
    @SuppressLint("HandlerLeak")
    private class WeakActivityHandler extends Handler {
	private WeakReference<Context> activityRef = null;

	public WeakActivityHandler(Context context) {
	    activityRef = new WeakReference<Context>(context);
	}

	@Override
	public void handleMessage(Message msg) {
	    // The activity is re-read on each message, because it may have been collected since the
	    // message was posted.
	    VODInfoActivity activity = (VODInfoActivity) activityRef.get();
	    if (activity != null) {
		switch (msg.what) {
		// Message 1020 reloads from the Bundle attached to the message, using the same extras keys
		// as the launching intent.
		case 1020:
		    // 处理不同领域的视频信息请求
		    Bundle bundle_result = msg.getData();
		    if (bundle_result != null) {
			activity.loadVodInfo(bundle_result);
		    }
		    break;
		case 1021:
		    // 展示电视剧详情
		    activity.fillData();
		    break;
		case 1022:
		    // 请求电视剧集数
		    String dataUrl = (String) msg.obj;
		    activity.loadPlayCates(dataUrl);
		    break;
		// Message 1047 runs the same destroy-then-finish sequence as Back in onKeyDown.
		case 1047:
		    // 执行关闭Activity操作
		    onDestroy();
		    VODInfoActivity.this.finish();
		    break;
		// Message 1048 starts the activity named by the bundle's "class_index" string and passes
		// the whole bundle along.
		case 1048:
		    // 启动指定页面
		    Bundle bundle = msg.getData();
		    String classIndex = bundle.getString("class_index");
		    ActivityUtil.startActivityByName(VODInfoActivity.this, classIndex,
			    bundle);
		    break;
		// Message 1111 carries a boxed Integer episode index in obj and plays through playEpisode.
		case 1111:
		    // 启动指定集数的播放
		    int episode = (Integer) msg.obj;
		    activity.playEpisode(episode);
		    break;
		default:
		    break;
		}

	    } else {
		Logger.debug("\u5185\u5b58\u5904\u7406\uff1aVodInfoHandler\u5bf9\u8c61\u88ab\u56de\u6536...");
	    }
	}
    }

}
