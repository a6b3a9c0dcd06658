/*
 * Runs a full-screen video player whose views are all built in code, and plays one link or a list
 * of episodes through a VideoView. The intent extras become either a single link or an episode
 * list. Each link is then routed by its scheme, path extension or fetched content type: media
 * links play at once, page links go to an outside parse step whose answer comes back as a
 * broadcast, and anything else first gets a background content-type check. Remote commands, parse
 * results, the retry timer, progress refreshes and control hiding all become messages handled by
 * AdotPlayerHandler on the main thread. Seeks go out as a broadcast from mDoSeekHandler, while
 * asyncSeekReceiver turns ACTION_HLS_SEEK broadcasts into VideoView seeks. Play state, duration
 * and position are shared through CommonConstant's static fields, and PlayStatRecord reports
 * statistics each time stopPlay runs.
 */
package com.galtator.android;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.iflytek.sunflower.FlowerCollector;
import com.ph.brick.entity.TvSoku;
import com.ph.brick.helper.http.HttpCallback;
import com.ph.brick.helper.ActivityUtil;
import com.ph.brick.helper.Logger;
import com.ph.brick.helper.Preferences;
import com.ph.brick.helper.XUtilsHelper;
import com.ph.remote.R;
import com.ph.remote.common.ToastUtil;
import com.ph.remote.common.ReceiverHelper;
import com.ph.remote.common.DialogUtil;
import com.ph.remote.common.ApiParamsFactory;
import com.ph.remote.common.AnalyticsHelper;
import com.ph.remote.common.PlayRootConverter;
import com.ph.remote.common.StringUtils;
import com.ph.remote.control.broadcast.HomeWatcherReceiver;
import com.ph.remote.https.entity.PlayCates;
import com.ph.remote.https.entity.PlayRoot;
import com.ph.remote.https.entity.TVInfoCates;
import com.ph.remote.https.entity.TVInfoRoot;
import com.ph.remote.view.activity.BaseActivity;
import com.ph.remote.view.application.RemoteApplication;
import com.tencent.stat.StatService;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences the lint warning about handler leaks for the anonymous Handler subclasses declared as
 * fields below.
 */
@SuppressLint("HandlerLeak")
public class AdotPlayer extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Delay in milliseconds before a queued WHAT_HIDECONTROL hides the control bar after the last
     * key press, seek or resume.
     */
    private static final int TIMEOUT_KEYEVENT = 5000;
    /**
     * Posted 100 ms after onPrepared. Its handler case polls every 2 s until the duration is
     * known, then fills in the seek bar and labels.
     */
    private static final int WHAT_SEEKHANDLE_PREPARED = 0;
    /**
     * Handled only by mDoSeekHandler, which reads the target position from arg1.
     */
    private static final int WHAT_SEEKHANDLE_SEEK = 2;
    /**
     * A self-repeating poll, once a second, that copies play state, duration and position into
     * CommonConstant while the video plays.
     */
    private static final int WHAT_SEEKHANDLE_GET_POS = 1;

    /**
     * Action that asyncSeekReceiver listens for. It is registered in onCreate and unregistered in
     * onDestroy.
     */
    private static final String ACTION_HLS_SEEK = "com.galtator.action.HLS_SEEKTO";   //seek
    private static final int WHAT_HIDECONTROL = 4;
    /**
     * A self-repeating refresh, once a second, that pushes CommonConstant's position and duration
     * into the seek bar and time labels.
     */
    private static final int WHAT_SHOWPROCESS = 5;    //启动进度条
    /**
     * Carries "type\r\nurl" from the background content-type check started in changePageUrl.
     */
    private static final int WHAT_GET_MIME = 12;
    /**
     * Shows error_tips_layout and starts the countdown timer that closes the page.
     */
    private static final int PLAYER_ERROR = 1303;
    /**
     * Carries the countdown text, such as "3s", from error_tip_timer's background thread to the
     * main thread.
     */
    private static final int PLAYER_ERROR_TIME_TIP = 1309;

    /**
     * Link sent with the prepared analytics event. Only changePageUrl's direct-play branch sets
     * it.
     */
    private String parseOkUrl = "";
    /**
     * Page link that was handed to the parse step. It is reported if WHAT_PARSE_FAIL arrives.
     */
    private String parseFailUrl = "";
    /**
     * Last link given to startPlay. It is reported by the VideoView error listener.
     */
    private String playErrorUrl = "";
    /**
     * Time the parse step started. WHAT_PARSE_OK logs the elapsed time from here.
     */
    private long startParseTime = 0;

    /**
     * Message codes posted by mReceiver when the parse broadcast reports failure or success.
     */
    private static final int WHAT_PARSE_FAIL = -1;
    private static final int WHAT_PARSE_OK = 22;
    private VideoView mVideoView = null;

    private LinearLayout barLayout;
    private TextView mPositionView;
    private SeekBar mSeekBar;
    private TextView mDurationView;
    private LinearLayout error_tips_layout;


    private RelativeLayout mControlLayer;
    private ViewGroup mLoadingLayer;  //加载过程中显示的进度
    private ImageView mPauseIndicateView; //播放暂停的时候显示

    /**
     * Shared by every formatTimeMillSec call. The method clears this builder first, so each result
     * holds only the newest time.
     */
    private static final StringBuilder mFormatBuilder = new StringBuilder();
    /**
     * Writes into mFormatBuilder, so the string it returns is the builder's whole content.
     */
    private static final Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    /**
     * Set on MEDIA_INFO_BUFFERING_START and subtracted on MEDIA_INFO_BUFFERING_END to total the
     * stall time in record.
     */
    private long bufferStartTime;

    /**
     * Statistics for the link now playing. It is created on the first changePageUrl and reused
     * after that with reinit.
     */
    private PlayStatRecord record = null;
    /**
     * Zero-based index into episodes. prePlay clamps it into range before using it, so callers may
     * set it out of range.
     */
    private int play_index = 0;
    private PlayRoot playRoot = null;
    /**
     * Episode list taken from playRoot by prePlay. Next, previous and completion handling count
     * against its size.
     */
    private List<PlayCates> episodes = null;

    private TextView text_name = null;
    private TextView text_num = null;
    private LinearLayout name_layout = null;
    private Display display = null;

    private TextView error_tips_time_txt = null;
    private TextView error_tips_txt = null;
    private Animation animation_top_out = null;
    private Animation animation_bottom_out = null;

    private HomeWatcherReceiver homeWatcherReceiver = null;
    /**
     * Counts retry-timer ticks that found the link still not prepared. toLoadAgain reloads on the
     * first tick and gives up on the second.
     */
    private int play_flag = 0;

    /**
     * 0 after stopPlay, 1 once changePageUrl sets a link, 2 once onPrepared fires. toLoadAgain
     * treats 2 as success and stops retrying.
     */
    private int play_status = 0;
    /**
     * Ten-second retry timer. changePageUrl creates it only while it is null, so later reloads
     * reuse the running timer.
     */
    private Timer play_timer = null;
    /**
     * Collects episodes from every page fetched by playByInfoPage until the page with the tail
     * flag arrives.
     */
    List<PlayCates> temp_cates = new ArrayList<PlayCates>();

    /**
     * Time of the back press that armed the double-press exit. A second press within 3000 ms of it
     * closes the player.
     */
    private long backDownTime = 0l;
    /**
     * True after one back press. Any other key clears it, so the exit needs two back presses in a
     * row.
     */
    private boolean shouldQuit = false;

    /**
     * Plain main-thread handler used only to schedule mPlayingChecker.
     */
    private Handler controlHandler = new Handler() {
    };
    /**
     * Polls every 250 ms until the VideoView reports playing, then hides the loading, control and
     * title layers and stops re-posting itself. stopPlay and the error listener remove it early.
     */
    private Runnable mPlayingChecker = new Runnable() {
        @Override
        public void run() {
            boolean playing = mVideoView.isPlaying();
            if (playing) {
                mLoadingLayer.setVisibility(View.GONE);
                mControlLayer.setVisibility(View.GONE);
                name_layout.setVisibility(View.GONE);
            } else
                controlHandler.postDelayed(this, 250);
        }

    };

    /**
     * Central message handler. It holds only a weak reference to this activity, and onDestroy
     * clears its queue.
     */
    private AdotPlayerHandler player_handler = new AdotPlayerHandler(this);
    private Timer error_tip_timer = null;
    /**
     * Countdown start for PLAYER_ERROR. The first timer tick lowers it to 5, which is the first
     * number shown.
     */
    private int error_time_int = 6;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the whole view tree in code. The order of addView calls on rootLayout sets the
        // drawing order: video at the bottom, overlays above it.
        super.onCreate(savedInstanceState);
        RemoteApplication.getInstance().addActivity(this);

        display = this.getWindowManager().getDefaultDisplay();
        // Screen height. The bottom control bar and the top title bar are each one eighth of it.
        int h_screen = display.getHeight();

        float density = getResources().getDisplayMetrics().density;
        // 字号按1920宽度等比缩放
        int winWidth = getResources().getDisplayMetrics().widthPixels;
        // Scales label text by screen width against a 1920-pixel reference. At 1920 px wide and
        // density 2 this gives 32 / 2 * 1.0 = 16; at 1280 px it gives 32 / 2 * 0.667 ≈ 10.7.
        float scaleFactor = winWidth / 1920.0F;
        float textSize = 32.0F / density * scaleFactor;

        LayoutParams rootHelper = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        RelativeLayout rootLayout = new RelativeLayout(this);
        rootLayout.setBackgroundResource(R.color.black);
        rootLayout.setLayoutParams(rootHelper);

        mVideoView = new VideoView(this);
        RelativeLayout.LayoutParams lpVideo = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lpVideo.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVideoView.setLayoutParams(lpVideo);

        mControlLayer = new RelativeLayout(this);
        barLayout = new LinearLayout(this);

        mPositionView = new TextView(this);
        mPositionView.setId(1);
        mPositionView.setGravity(Gravity.CENTER);
        mPositionView.setTextSize(textSize);
        mPositionView.getPaint().setFakeBoldText(true);
        mPositionView.setTextColor(Color.parseColor("#FFFFFF"));

        LayoutParams positionHelper = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        barLayout.addView(mPositionView, positionHelper);

        mSeekBar = new SeekBar(this);
        mSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_style));
        // A transparent drawable as thumb leaves only the progress track visible.
        mSeekBar.setThumb(getResources().getDrawable(R.color.transparent));

        // Zero width with weight 1 lets the seek bar fill all the room left between the position
        // and duration labels.
        LinearLayout.LayoutParams seekbarHelper = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        seekbarHelper.weight = 1;
        // Margins shrink as density grows: at density 2 each side is (int) 10.0 = 10 px.
        seekbarHelper.setMargins((int) (20.0F / density), 0, (int) (20.0F / density), 0);
        barLayout.addView(mSeekBar, seekbarHelper);

        mDurationView = new TextView(this);
        mDurationView.setId(2);
        mDurationView.setGravity(Gravity.CENTER);
        mDurationView.setTextSize(textSize);
        mDurationView.getPaint().setFakeBoldText(true);
        mDurationView.setTextColor(Color.parseColor("#FFFFFF"));
        RelativeLayout.LayoutParams durationHelper = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        barLayout.addView(mDurationView, durationHelper);

        LinearLayout.LayoutParams barHelper = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        barLayout.setOrientation(LinearLayout.HORIZONTAL);
        barLayout.setGravity(Gravity.CENTER_VERTICAL);
        mControlLayer.addView(barLayout, barHelper);

        mLoadingLayer = new LinearLayout(this);
        ((LinearLayout) mLoadingLayer).setOrientation(LinearLayout.VERTICAL);
        ProgressBar progressBar = new ProgressBar(this);
        progressBar.setScrollBarStyle(android.R.attr.progressBarStyleLarge);
        LinearLayout.LayoutParams progressBarHelper = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        progressBarHelper.gravity = Gravity.CENTER;
        mLoadingLayer.addView(progressBar, progressBarHelper);

        TextView loadingText = new TextView(this);
        loadingText.setTextAppearance(this, android.R.attr.textAppearanceMedium);
        loadingText.setTextColor(Color.WHITE);
        loadingText.setText("视频正在加载中...");
        loadingText.setTextSize(20);
        loadingText.setGravity(Gravity.CENTER);
        mLoadingLayer.addView(loadingText, progressBarHelper);

        // The video goes in first so every later overlay draws above it.
        rootLayout.addView(mVideoView);

        // Pins the control bar to the bottom at one eighth of the screen height. The shadow
        // background keeps the white text readable over video.
        LayoutParams controlBarHelper = new LayoutParams(LayoutParams.MATCH_PARENT, h_screen / 8);

        controlBarHelper.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mControlLayer.setBackgroundResource(R.drawable.bg_playshadow);
        mControlLayer.setPadding(10, 0, 10, 0);
        rootLayout.addView(mControlLayer, controlBarHelper);

        // The same centered params are reused for the loading layer, the pause icon and the error
        // tips, so all three stack at screen center.
        RelativeLayout.LayoutParams loadingLpHelper = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadingLpHelper.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(mLoadingLayer, loadingLpHelper);

        name_layout = new LinearLayout(this);
        LayoutParams name_layoutHelper = new LayoutParams(LayoutParams.MATCH_PARENT, h_screen / 8);
        name_layoutHelper.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        name_layout.setGravity(Gravity.CENTER_VERTICAL);
        name_layout.setBackgroundResource(R.drawable.bg_timeshadow);
        text_name = new TextView(this);
        LinearLayout.LayoutParams text_nameHelper = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        text_name.setLayoutParams(text_nameHelper);
        text_name.setTextColor(Color.parseColor("#FFFFFF"));
        text_name.setTextSize(30);
        text_nameHelper.setMargins(40, 0, 0, 0);
        name_layout.addView(text_name);

        text_num = new TextView(this);
        LinearLayout.LayoutParams text_numHelper = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        text_numHelper.setMargins(20, 0, 0, 0);
        text_num.setLayoutParams(text_numHelper);
        text_num.setTextColor(Color.parseColor("#FFFFFF"));
        text_num.setTextSize(20);
        name_layout.addView(text_num);

        // Title bar pinned to the top at one eighth of the screen height. It is shown and hidden
        // together with mControlLayer throughout.
        rootLayout.addView(name_layout, name_layoutHelper);

        mPauseIndicateView = new ImageView(this);
        mPauseIndicateView.setImageResource(R.drawable.icon_player_play_btn2);
        mPauseIndicateView.setVisibility(View.GONE);
        rootLayout.addView(mPauseIndicateView, loadingLpHelper);

        error_tips_layout = new LinearLayout(this);
        error_tips_layout.setOrientation(LinearLayout.VERTICAL);
        error_tips_layout.setGravity(Gravity.CENTER);
        // Hidden until a PLAYER_ERROR message shows it.
        error_tips_layout.setVisibility(View.GONE);
        error_tips_txt = new TextView(this);
        error_tips_txt.setTextColor(Color.WHITE);
        error_tips_txt.setTextSize(24);
        error_tips_layout.addView(error_tips_txt);
        error_tips_time_txt = new TextView(this);
        error_tips_time_txt.setTextColor(Color.WHITE);
        error_tips_layout.addView(error_tips_time_txt);
        rootLayout.addView(error_tips_layout, loadingLpHelper);

        setContentView(rootLayout);

        // Slide-out animations applied to the title and control bars when PLAYER_ERROR hides them.
        animation_top_out = AnimationUtils.loadAnimation(AdotPlayer.this, R.anim.play_top_out);
        animation_bottom_out = AnimationUtils.loadAnimation(AdotPlayer.this, R.anim.play_bottom_out);

        // The listeners must be wired before any link is set, so that prepare, error and
        // completion callbacks from the first playback are caught.
        initVideoView();
        initControlView();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_HLS_SEEK);
        // These two receivers live for the activity's whole life, unlike mBroadcastReceiver, which
        // onResume and onPause register and unregister.
        ReceiverHelper.register(this, asyncSeekReceiver, filter);
        IntentFilter parseFilter = new IntentFilter("com.galtator.action.PARSE_VIDEO_OK");
        parseFilter.addAction("com.galtator.action.PARSE_VIDEO_FAIL");
        ReceiverHelper.register(this, mReceiver, parseFilter);
    }

    @Override
    protected void onResume() {
        // Analytics session hooks. Each is paired with its counterpart in onPause.
        FlowerCollector.onResume(AdotPlayer.this);
        StatService.onResume(AdotPlayer.this);

        homeWatcherReceiver = ReceiverHelper.registerHomeWatcher(AdotPlayer.this);

        // Records this player as the current playback source and screen. onStop changes c_activity
        // to another value if it still names this class.
        Preferences.put(AdotPlayer.this, "source", "adot");
        Preferences.put(AdotPlayer.this, "c_activity", "com.galtator.android.AdotPlayer");
        // Remote command receiver. It is registered only while the activity is in the foreground.
        ReceiverHelper.registerReceiver(mBroadcastReceiver, AdotPlayer.this, "com.ph.remote.proccess.action.player");
        super.onResume();
    }

    @Override
    public void onStart() {
        // Picks the source in priority order: an info_url detail page first, then a direct url
        // extra, then whatever playByInfoPage can find in the extras.
        super.onStart();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {

            String info_url = extras.getString("info_url"); //详情页地址

            Logger.debug("详情地址info_url：" + info_url);

            if (StringUtils.isNotEmpty(info_url)) {
                XUtilsHelper.get(info_url, null, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        super.onSuccess(responseInfo);
                        // Keeps only the text after the first '=', so a reply like "var d={...}"
                        // leaves "{...}". With no '=', indexOf gives -1 and the whole reply is
                        // kept.
                        String result = responseInfo.substring(responseInfo.indexOf("=") + 1, responseInfo.length());
                        Gson gson = new Gson();
                        TVInfoRoot info = gson.fromJson(result, TVInfoRoot.class);
                        if (info != null) {
                            List<TVInfoCates> cates = info.getCates();
                            if (cates != null && cates.size() > 0) {
                                // Only the first category's data url is used. Its episodes are
                                // then loaded through playByInfoPage starting at index 0.
                                TVInfoCates tvInfoCates = cates.get(0);
                                if (tvInfoCates != null) {
                                    String data_url = tvInfoCates.getUrl();
                                    Logger.debug("data_url:" + data_url);
                                    if (StringUtils.isNotEmpty(data_url)) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("data_url", data_url);
                                        bundle.putInt("play_index", 0);
                                        playByInfoPage(bundle);
                                    } else {
                                        ToastUtil.show(AdotPlayer.this, "数据地址为空");
                                    }
                                } else {
                                    ToastUtil.show(AdotPlayer.this, "数据地址为空");
                                }
                            } else {
                                ToastUtil.show(AdotPlayer.this, "数据地址为空");
                            }
                        }
                        if (info != null) {
                            Logger.debug(info.getTitle());
                        }
                    }

                    @Override
                    public void onError(Throwable error, boolean isOnCallback) {
                        super.onError(error, isOnCallback);
                        ToastUtil.show(AdotPlayer.this, "请求数据失败");
                    }

                });
            } else if (StringUtils.isNotEmpty(extras.getString("url"))) {
                changePageUrl(extras.getString("url"));
            } else {
                // The extras may hold a ready PlayRoot, a data_url or a vid. playByInfoPage
                // decides which one applies.
                playByInfoPage(extras);
            }

        } else {
            // Without extras nothing is loaded, and the activity stays on the loading screen.
            ToastUtil.show(this, "传入数据为空");
        }
    }

    @Override
    protected void onPause() {
        FlowerCollector.onPause(AdotPlayer.this);
        StatService.onPause(AdotPlayer.this);

        // Matches the registrations in onResume, so remote commands reach the player only while it
        // is in the foreground.
        ReceiverHelper.unregisterHomeWatcher(AdotPlayer.this, homeWatcherReceiver);
        ReceiverHelper.unregisterReceiver(mBroadcastReceiver, AdotPlayer.this);
        super.onPause();
    }

    /**
     * 从详情页面获取数据进行播发
     */
    private void playByInfoPage(Bundle extras) {
        // Tries the sources in order: a ready PlayRoot in the bundle, a paged data_url to fetch,
        // then a video id lookup. With none of them the activity closes.
        String data_url = extras.getString("data_url");//获取剧集的详情地址
        String video_id = extras.getString("vid");
        // getInt gives 0 when the key is absent, so a missing index means the first episode.
        play_index = extras.getInt("play_index");   //当前的播放序号

        playRoot = (PlayRoot) extras.getSerializable("playroot_index");

        if (playRoot != null) {
            Logger.debug("电视剧总长度1：" + playRoot.getCates().size());
            prePlay();
        } else if (StringUtils.isNotEmpty(data_url)) {
            Logger.debug("获取播放地址的原地址：" + data_url);
            XUtilsHelper.get(data_url, null, new HttpCallback<String>() {

                @Override
                public void onSuccess(String responseInfo) {
                    super.onSuccess(responseInfo);

                    // Same strip-after-first-'=' step as the detail-page reply before the JSON is
                    // parsed.
                    String result = responseInfo.substring(responseInfo.indexOf("=") + 1, responseInfo.length());
                    Gson gson = new Gson();
                    playRoot = gson.fromJson(result, PlayRoot.class);

                    /******
                     * 该地址数据有多段式情况，当前采用逐一获的方式来合并地址数据
                     *****/
                    if (temp_cates != null) {
                        // Pages build up in temp_cates because each recursive call appends and
                        // nothing here clears the list.
                        temp_cates.addAll(playRoot.getCates());
                    }

                    // A false tail flag means more pages follow. The next page url is fetched with
                    // the same play_index, and only the final page swaps the merged list into
                    // playRoot and starts prePlay.
                    if (playRoot.getTail() == false) {
                        String nextPageUrl = StringUtils.nextPageUrl(data_url);
                        Bundle temp_bundle = new Bundle();
                        temp_bundle.putString("data_url", nextPageUrl);
                        temp_bundle.putInt("play_index", play_index);

                        playByInfoPage(temp_bundle);
                    } else {
                        playRoot.setCates(temp_cates);
                        Logger.debug("电视剧总长度2：" + playRoot.getCates().size());

                        prePlay();
                    }
                }

                @Override
                public void onError(Throwable error, boolean isOnCallback) {
                    super.onError(error, isOnCallback);
                    ToastUtil.show(AdotPlayer.this, "请求数据失败");
                }

            });
        } else if (StringUtils.isNotEmpty(video_id)) {//执行优酷搜索地址
            // Builds the detail lookup for the given video id. The reply's "rd" object is
            // converted into a PlayRoot.
            String info_url = "http://dcapi.vendor.example/dcapi/getYoukuVodDetail.json?id=" + video_id;
            Logger.debug("优酷获取详情路径：" + info_url);
            XUtilsHelper.get(info_url, null, new HttpCallback<String>() {
                @Override
                public void onSuccess(String responseInfo) {
                    super.onSuccess(responseInfo);
                    JSONObject jsonRd = null;
                    try {
                        jsonRd = new JSONObject(responseInfo).optJSONObject("rd");
                        Logger.debug("服务器返回优酷详情结果：" + jsonRd.toString());

                        TvSoku info = JSON.parseObject(jsonRd.toString(), TvSoku.class);
                        if (info != null) {
                            // The converted PlayRoot goes back into the same bundle, so the
                            // recursive call takes the first branch and goes straight to prePlay.
                            PlayRoot objPlayRoot = PlayRootConverter.convert(info);
                            extras.putSerializable("playroot_index", objPlayRoot);
                            playByInfoPage(extras);
                        } else {
                            ToastUtil.show(AdotPlayer.this, "播放地址为空!");
                            // onDestroy runs directly before finish. Its unregister calls are
                            // wrapped in try blocks, so running it again later does not break.
                            AdotPlayer.this.onDestroy();
                            AdotPlayer.this.finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                        ToastUtil.show(AdotPlayer.this, "播放地址为空!");
                        AdotPlayer.this.onDestroy();
                        AdotPlayer.this.finish();

                    }
                }

                @Override
                public void onError(Throwable error, boolean isOnCallback) {
                    super.onError(error, isOnCallback);

                    ToastUtil.show(AdotPlayer.this, "播放地址为空!");
                    AdotPlayer.this.onDestroy();
                    AdotPlayer.this.finish();
                }

            });
        } else {
            ToastUtil.show(this, "播放地址为空!");
            this.onDestroy();
            this.finish();
        }

    }

    /**
     * Clamps play_index into the episode list, shows the title and episode label, then hands the
     * episode link to changePageUrl. An empty or missing list only shows a toast.
     */
    public void prePlay() {

        episodes = playRoot.getCates();
        if (episodes != null && episodes.size() > 0) {
            // An index at or past the end falls to the last episode. For example, index 12 with 10
            // episodes plays index 9.
            if (play_index < episodes.size()) {
                if (play_index < 0) {
                    // A negative index counts from the end. With 10 episodes, -3 becomes 10 - 3 +
                    // 1 = 8, and -1 becomes 10, which the next check clamps to 9.
                    play_index = episodes.size() + play_index + 1;
                }

                // Indexes too negative to map land on the first episode. With 10 episodes, -12
                // becomes -1 and is clamped to 0.
                if (play_index < 0) {
                    play_index = 0;
                    ToastUtil.show(this, "剧集不存在！为您播放第一集!");
                } else if (play_index >= episodes.size()) {
                    play_index = episodes.size() - 1;
                    ToastUtil.show(this, "剧集不存在！为您播放最后一集!");
                }

            } else {
                play_index = episodes.size() - 1;
                ToastUtil.show(this, "剧集不存在！为您播放最后一集!");
            }

            String url = episodes.get(play_index).getUrl();
            String text = playRoot.getTitle();
            String numText = "";
            // The episode label appears only when the count is above 1. Index 2 shows as episode
            // 3.
            if (playRoot.getCountvi() > 1) {
                numText = "第" + (play_index + 1) + "集";
            }
            text_name.setText(text);
            text_num.setText(numText);

            // A blank link closes the player instead of trying to play it.
            if (url != null && url.trim().length() > 0) {
                changePageUrl(url);
            } else {
                ToastUtil.show(this, "Para Error ");
                this.finish();
            }
        } else {
            ToastUtil.show(this, "剧集为空");
        }
    }

    @Override
    public void onStop() {
        // Leaving the foreground ends the player completely: the retry timer stops, playback stops
        // and sends its statistics, STOP_HLS is broadcast, then the activity tears itself down and
        // finishes.
        super.onStop();

        if (play_timer != null) {
            play_timer.cancel();
            play_timer = null;

        }

        // Resets the current-screen marker only if it still names this player, so a marker written
        // by another screen is left alone.
        String c_activity = (String) Preferences.get(AdotPlayer.this, "c_activity", "");

        if (StringUtils.isNotEmpty(c_activity)) {
            if (c_activity.equals("com.galtator.android.AdotPlayer")) {
                Preferences.put(AdotPlayer.this, "c_activity", "dbzy");
            }
        }

        stopPlay();
        // Tells listeners for STOP_HLS that playback here has stopped.
        Intent stopIntent = new Intent("com.galtator.action.STOP_HLS");
        this.sendBroadcast(stopIntent);

        onDestroy();
        this.finish();
    }

    @Override
    public void onDestroy() {
        // onDestroy is also called directly from onStop and from failure paths before finish, so
        // it can run twice. unregisterReceiver throws IllegalArgumentException for a receiver that
        // is no longer registered, and the catch blocks absorb that.
        super.onDestroy();

        try {
            unregisterReceiver(mReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            unregisterReceiver(asyncSeekReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Passing null removes every pending message, which ends the self-repeating GET_POS and
        // SHOWPROCESS loops.
        player_handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Calls to setProgress from the handler arrive here with fromUser false and are ignored.
        // That keeps the progress refreshes from seeking. A user drag seeks to the absolute
        // position without setting the bar again.
        if (fromUser) {  //用户进行触屏操作
            startSeek(progress, false, true, false);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * 方向键处理逻辑：
     * 如果步态进度条没有显示
     * 1. 则显示媒体播放的初始化进度条；
     * 2. 上下左右显示控制条，并把焦点顶到媒体播放进度条上；
     * 2-1. 确定键，暂停或继续播放；
     * <p/>
     * 3. 如果当前媒体播放进度条显示；
     * 如果播放器在播放状态；
     * 3-1. 菜单键，隐藏进度条；
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Control keys are handled only once CommonConstant.duration is positive, which happens
        // after WHAT_SEEKHANDLE_PREPARED reads a real duration. Before that, keys fall through to
        // the back handling and super.
        Logger.debug("OnKeyDown:" + keyCode + "," + CommonConstant.duration);
        // Any key other than back or escape disarms the double-press exit.
        if ((keyCode != KeyEvent.KEYCODE_BACK) && (keyCode != KeyEvent.KEYCODE_ESCAPE)) {
            shouldQuit = false;
        }
        // Every key press cancels a pending hide, so the bar stays up while the user is active.
        player_handler.removeMessages(WHAT_HIDECONTROL);

        if (CommonConstant.duration > 0) {
            if (!mControlLayer.isShown()) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MENU:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        mControlLayer.setVisibility(View.VISIBLE);
                        name_layout.setVisibility(View.VISIBLE);
                        player_handler.removeMessages(WHAT_SHOWPROCESS);
                        // Starts the once-a-second refresh at once so the labels are current when
                        // the bar appears.
                        player_handler.sendEmptyMessageDelayed(WHAT_SHOWPROCESS, 0);
                        mSeekBar.requestFocus();
                        // Center and enter toggle playback, and pauseOrPlay decides whether to
                        // schedule the hide. The arrow keys only show the bar and queue the hide.
                        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
                            pauseOrPlay();
                        } else {
                            player_handler.removeMessages(WHAT_HIDECONTROL);
                            player_handler.sendEmptyMessageDelayed(WHAT_HIDECONTROL, TIMEOUT_KEYEVENT);
                        }
                        return true;
                }
            }

            if (mControlLayer.isShown()) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ESCAPE:
                    case KeyEvent.KEYCODE_BACK:
                        // Back while playing only hides the bar. While paused it falls through to
                        // the double-press exit check below.
                        if (mVideoView.isPlaying()) {
                            mControlLayer.setVisibility(View.GONE);
                            name_layout.setVisibility(View.GONE);
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_MENU:
                        mControlLayer.setVisibility(View.GONE);
                        name_layout.setVisibility(View.GONE);
                        return true;
                    case KeyEvent.KEYCODE_CTRL_LEFT:
                        if (mVideoView.isPlaying()) {
                            mControlLayer.setVisibility(View.GONE);
                            name_layout.setVisibility(View.GONE);
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        pauseOrPlay();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // The first left or right press only moves focus to the seek bar. Once the
                        // bar has focus, the press falls through to super.onKeyDown.
                        if (!mSeekBar.isFocused()) {
                            Logger.debug("SeekBar request Focus");
                            mSeekBar.requestFocus();
                            return true;
                        }
                        break;
                }
            }
        }

        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            long time = System.currentTimeMillis();
            if (!shouldQuit) {
                backDownTime = time;
                shouldQuit = true;
                ToastUtil.show(AdotPlayer.this, "再按一次返回退出播放");
                return true;
            } else {
                // A second back press within 3000 ms closes the player. Pressed at 0 ms then 2000
                // ms, it finishes; at 0 ms then 4000 ms, the second press only re-arms the timer
                // and shows the toast again.
                if (time - backDownTime > 3000) {
                    backDownTime = time;
                    ToastUtil.show(AdotPlayer.this, "再按一次返回退出播放");
                    return true;
                } else {
                    finish();
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void startSeek(int progress, boolean updateSeekBar, boolean isDirectKey, boolean relative) {
        // Seeks to progress milliseconds. With relative set, progress is an offset added to the
        // current position. The result is clamped 3000 ms inside the bar's range and sent through
        // mDoSeekHandler.
        int max = mSeekBar.getMax();
        if (relative) {
            int c_position = mVideoView.getCurrentPosition();
            progress += c_position;
        }

        // Going back past the start lands at 3000 ms. At 20000 ms, a 60000 ms step back gives
        // -40000, which becomes 3000.
        if (progress < 0) {
            progress = 3000;
        }

        // Jumping to or past the end stops 3000 ms short of it. With max 600000, a jump to 650000
        // becomes 597000.
        if (progress >= max) {
            progress = max - 3000;
        }

        // Stops the position poll and the refresh during the seek, so stale values don't overwrite
        // the new time. notifyResume restarts them from onSeekComplete.
        player_handler.removeMessages(WHAT_SEEKHANDLE_GET_POS);
        player_handler.removeMessages(WHAT_SHOWPROCESS);
        player_handler.removeMessages(WHAT_HIDECONTROL);
        player_handler.sendEmptyMessageDelayed(WHAT_HIDECONTROL, TIMEOUT_KEYEVENT);
        if (!mControlLayer.isShown()) {
            mControlLayer.setVisibility(View.VISIBLE);
            name_layout.setVisibility(View.VISIBLE);
        }

        if (updateSeekBar) {
            mSeekBar.setProgress(progress);
        }

        mPauseIndicateView.setVisibility(View.GONE);

        // Shows the target time at once, before the seek completes.
        String timeStr = formatTimeMillSec(progress);
        mPositionView.setText(timeStr);

        // 利用Intent 通信方式
        //快进
        Logger.debug("执行快进操作：" + progress);

        // Drops any seek still queued, so a quick burst of seek requests sends only the latest
        // position.
        mDoSeekHandler.removeMessages(WHAT_SEEKHANDLE_SEEK);
        Message msg = mDoSeekHandler.obtainMessage(WHAT_SEEKHANDLE_SEEK);
        msg.arg1 = progress;
        msg.arg2 = isDirectKey ? 1 : 0;
        mDoSeekHandler.sendMessage(msg);
    }

    public void toLoadAgain(String pageUrl) {
        // Runs on each ten-second retry tick. If the link hasn't prepared, the first tick reloads
        // it and the second gives up and closes the player, so a link gets about 20 s in total.
        // Once prepared, the timer is cancelled and the counter reset.
        if (play_status != 2) {
            play_flag = play_flag + 1;
            if (play_flag > 1) {
                play_flag = 0;
                play_status = 0;

                if (play_timer != null) {
                    play_timer.cancel();
                    play_timer = null;
                }

                ToastUtil.show(this, "播放视频失败，请重试！");
                this.finish();
            } else {
                Logger.debug("第" + play_flag + "次进入播放流程");
                changePageUrl(pageUrl);
            }
        } else {
            if (play_timer != null) {
                Logger.debug("结束播放检测定时任务");
                play_timer.cancel();
                play_timer = null;
            }
            play_flag = 0;
        }
    }

    /**
     * 播放器具体逻辑：
     * 参数初始化；
     * UI变更为加载态；
     * pageUrl解析；
     * 根据地址或内容类型信息（文本或者媒体），执行不同的处理流程
     */
    private void changePageUrl(final String pageUrl) {

        // The timer runs on its own thread. It posts message 1122 with this link so toLoadAgain
        // runs on the main thread, first after 10 s and then every 10 s.
        if (play_timer == null) {
            play_timer = new Timer();

            play_timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message msg = player_handler.obtainMessage();
                    msg.what = 1122;
                    msg.obj = pageUrl;
                    msg.sendToTarget();
                }
            }, 10000, 10000);
        }

        // Stops the previous playback first. That also sends the previous link's statistics before
        // record is reset for the new one.
        stopPlay();

        if (record == null) {
            record = new PlayStatRecord();
        } else {
            // reinit clears the counters and the prepared time. The set time and page url are
            // overwritten just below.
            record.reinit();
        }

        play_status = 1;
        record.onSetVideoUriTime = System.currentTimeMillis();
        record.pageurl = pageUrl;

        // Playstate 0 marks the loading phase for anything reading CommonConstant.
        CommonConstant.playstate = 0;

        mLoadingLayer.setVisibility(View.VISIBLE);
        mControlLayer.setVisibility(View.VISIBLE);
        name_layout.setVisibility(View.VISIBLE);
        //隐藏暂停标志
        mPauseIndicateView.setVisibility(View.GONE);

        Uri uri = Uri.parse(pageUrl);
        Logger.debug("输入地址 pageUrl：" + pageUrl);
        final String schema = uri.getScheme();
        final String path = uri.getPath();
        Logger.debug("输入地址 path：" + path);
        // Streaming schemes or a media file extension play directly. getPath excludes the query
        // string, so a path ending in .m3u8 still matches when a query follows.
        if (schema.startsWith("rtsp") || schema.startsWith("mms") || pageUrl.startsWith("rtmp")
                || path.endsWith(".m3u8") || path.endsWith(".m3u") || path.endsWith(".mp4")
                || path.endsWith(".3pg") || path.endsWith(".wmv") || path.endsWith(".mp3")
                || path.endsWith(".avi") || path.endsWith(".rmvb") || path.endsWith(".rm")) { //直接执行播放
            parseOkUrl = pageUrl;

            startPlay(pageUrl);
        } else if (path.endsWith(".htm") || path.endsWith(".html")
                || path.endsWith(".shtml") || path.endsWith(".shtm")
                || path.endsWith(".php") || path.endsWith(".jsp") || path.endsWith(".asp")) { //网页类型


            // Web page links go to the outside parse step. Its answer comes back as a
            // PARSE_VIDEO_OK or PARSE_VIDEO_FAIL broadcast to mReceiver.
            startParseTime = System.currentTimeMillis();
            Logger.debug("====startParseTime:" + startParseTime);

            parseFailUrl = pageUrl;
            ApiParamsFactory.parseVideoUrl(pageUrl);
        } else {
            // Any other link first has its content type fetched on a background thread. The type
            // and the link come back together as one WHAT_GET_MIME message, and a null type
            // arrives as the text "null".
            new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... params1) {
                    Logger.debug("getMime：" + params1[0]);
                    String type = AdotService.getContentType(params1[0]);
                    Message msg = player_handler.obtainMessage(WHAT_GET_MIME);
                    msg.obj = type + "\r\n" + params1[0];
                    player_handler.sendMessage(msg);
                    return null;
                }
            }.execute(pageUrl);
        }
    }

    private void startPlay(String playlink) {
        Logger.debug("startPlay " + playlink);
        playErrorUrl = playlink;
        // Starting right after setting the URI lets VideoView begin playing as soon as it is
        // prepared. The loading layer stays up until mPlayingChecker sees playback.
        mVideoView.setVideoURI(Uri.parse(playlink));
        mVideoView.start();

        //默认控制栏默认不显示
        mControlLayer.setVisibility(View.GONE);
        name_layout.setVisibility(View.GONE);
        //显示加载标志
        mLoadingLayer.setVisibility(View.VISIBLE);

        //定时检测状态
        controlHandler.postDelayed(mPlayingChecker, 250);
    }

    /**
     * 停止播放，并重置状态
     */
    public void stopPlay() {
        // Resets playback to the stopped state. Because changePageUrl calls this before every
        // load, statistics go out once per link as well as on exit.
        play_status = 0;

        if (mVideoView != null) {
            try {
                mVideoView.stopPlayback();
            } catch (Exception ex) {
            }
        }

        if (record != null) {
            record.sendStatData();
        }

        // Playstate 1 marks stopped. A zero duration makes onKeyDown ignore control keys until the
        // next prepare sets a real duration.
        CommonConstant.playstate = 1;
        CommonConstant.duration = 0;
        CommonConstant.position = 0;
        mSeekBar.setMax(0);
        mSeekBar.setProgress(0);
        mDurationView.setText(formatTimeMillSec(CommonConstant.duration));
        mPositionView.setText(formatTimeMillSec(CommonConstant.position));

        controlHandler.removeCallbacks(mPlayingChecker);
        player_handler.removeMessages(WHAT_SEEKHANDLE_GET_POS);
    }

    /**
     * 时间格式化，返回"xx:xx"或"x:xx:xx"模式的时间字符串
     *
     * @param timeMs 毫秒时间
     */
    private static String formatTimeMillSec(int timeMs) {
        // Shows hours only when there are any. 3725000 ms is 3725 s, which formats as "1:02:05",
        // while 65000 ms formats as "01:05".
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);

        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * 播暂停切换操作
     */
    private void pauseOrPlay() {
        // Pausing shows the pause icon and the bars and cancels the hide, so they stay until
        // resumed. Resuming hides the icon, queues a hide in 5 s and restarts the refresh.
        if (mVideoView.isPlaying()) {
            //暂停状态
            mVideoView.pause();
            mPauseIndicateView.setVisibility(View.VISIBLE);
            mControlLayer.setVisibility(View.VISIBLE);
            name_layout.setVisibility(View.VISIBLE);
            player_handler.removeMessages(WHAT_HIDECONTROL);
        } else {
            mPauseIndicateView.setVisibility(View.GONE);
            player_handler.sendEmptyMessageDelayed(WHAT_HIDECONTROL, TIMEOUT_KEYEVENT);
            mVideoView.start();

            player_handler.removeMessages(WHAT_SHOWPROCESS);
            player_handler.sendEmptyMessageDelayed(WHAT_SHOWPROCESS, 0);
        }
        // Keeps focus on the seek bar while it is visible, so the arrow keys reach it.
        if (mControlLayer.isShown()) {
            mSeekBar.requestFocus();
        }
    }

    private void initControlView() {
        mSeekBar.setOnSeekBarChangeListener(this);
        // A click on the seek bar toggles playback and then moves focus to the video.
        mSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.debug("SeekBar OnClick");
                pauseOrPlay();
                mVideoView.requestFocus();
            }
        });
    }

    private void initVideoView() {

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.debug("onError " + what + "," + extra);
                CommonConstant.playstate = 4;
                controlHandler.removeCallbacks(mPlayingChecker);
                ToastUtil.show(AdotPlayer.this, "视频播放出错");
                AdotPlayer.this.finish();

                Properties eventProperties = new Properties();
                eventProperties.setProperty("playErrorUrl", playErrorUrl);

                AnalyticsHelper.trackEvent("PLAY_ON_ERROR", "视频播放出错", eventProperties);
                return true;
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Logger.debug("OnPrepared!");
                // Status 2 tells the next retry tick to cancel the timer. Removing 1122 drops a
                // tick that is already queued.
                play_status = 2;
                Properties eventProperties = new Properties();
                eventProperties.setProperty("ParseOkUrl", parseOkUrl);

                AnalyticsHelper.trackEvent("PLAY_ON_PREPARED", "一点播放器加载成功事件", eventProperties);

                // Playstate 6 marks prepared, until the position poll replaces it with 2 or 3.
                CommonConstant.playstate = 6;
                player_handler.removeMessages(1122);
                player_handler.sendEmptyMessageDelayed(WHAT_SEEKHANDLE_PREPARED, 100);

                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // Counts each buffering stall and adds up its time. If an end arrives with
                        // no start yet, the start is set to now, so about zero is added.
                        switch (what) {
                            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                if (record != null) {
                                    record.bufferCount++;
                                }
                                bufferStartTime = System.currentTimeMillis();
                                break;
                            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                if (bufferStartTime == 0) {
                                    bufferStartTime = System.currentTimeMillis();
                                }
                                if (record != null) {
                                    record.bufferTotalTime += System.currentTimeMillis() - bufferStartTime;
                                }
                                break;
                        }
                        // Returning false leaves the info events to any other handling by the
                        // media player.
                        return false;
                    }
                });

                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                    }
                });

                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mediaPlayer) {
                        Logger.debug("onSeekComplete.....");

                        // Playback restarts after every seek, and the position poll and refresh
                        // are restarted. A second start is tried if the player still isn't
                        // playing.
                        mediaPlayer.start();
                        notifyResume();
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.start();
                            player_handler.removeMessages(WHAT_SEEKHANDLE_GET_POS);
                            player_handler.sendEmptyMessageDelayed(WHAT_SEEKHANDLE_GET_POS, 0);

                            if (mControlLayer.isShown()) {
                                player_handler.sendEmptyMessageDelayed(WHAT_SHOWPROCESS, 0);
                            }
                        }
                    }
                });
                player_handler.sendEmptyMessageDelayed(WHAT_SEEKHANDLE_PREPARED, 100);
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Logger.debug("OnCompletion");

                // With several episodes, completion moves to the next one until the list ends. A
                // single video closes the player when it ends.
                if (episodes != null && episodes.size() > 1) { //多集，播放下一集
                    play_index = play_index + 1;
                    if (play_index < episodes.size()) {
                        prePlay();
                    } else {
                        finish();
                        ToastUtil.show(AdotPlayer.this, "视频播放完成");
                    }
                } else {
                    finish();
                }
            }
        });
    }

    private void notifyResume() {
        // Restarts the once-a-second position poll. The refresh restarts only when the bar is
        // visible, so a hidden bar stays hidden.
        Logger.debug("notifyResume.....");
        player_handler.removeMessages(WHAT_SEEKHANDLE_GET_POS);
        player_handler.sendEmptyMessageDelayed(WHAT_SEEKHANDLE_GET_POS, 0);
        if (mControlLayer.isShown()) {
            player_handler.sendEmptyMessageDelayed(WHAT_SHOWPROCESS, 0);
        }
    }

    private class AdotPlayerHandler extends Handler {
        /**
         * Weak reference, so queued messages don't keep a finished activity alive. Overriding
         * dispatchMessage bypasses handleMessage and any posted Runnable, which works here because
         * this handler is used only with message codes.
         */
        private WeakReference<Context> reference;

        public AdotPlayerHandler(Context context) {
            reference = new WeakReference<Context>(context);
        }

        @Override
        public void dispatchMessage(Message msg) {
            AdotPlayer activity = (AdotPlayer) reference.get();
            // Once the activity has been collected, each message is dropped with a log line.
            if (activity != null) {

                switch (msg.what) {
                    case PLAYER_ERROR_TIME_TIP:

                        String error_time = (String) msg.obj;
                        error_tips_time_txt.setText("页面即将关闭：" + error_time);

                        break;
                    case WHAT_GET_MIME: {

                        String result = (String) msg.obj;
                        // Splits the "type\r\nurl" text built by the content-type check in
                        // changePageUrl.
                        String[] paras = result.split("\r\n");
                        String type = paras[0];
                        String pageUrl = paras[1];

                        // Substring tests run in order. "video/mp4" and "audio/mpeg" play, and so
                        // does anything containing "application", even "application/xhtml+xml",
                        // before the html test is reached. "text/html" goes to the parse step.
                        if (type != null && (type.indexOf("video") != -1 || type.indexOf("audio") != -1 || type.indexOf("oct-stream") != -1 || type.indexOf("application") != -1)) {
                            startPlay(pageUrl);
                        } else if (type != null && (type.indexOf("text/") != -1 || type.indexOf("html") != -1)) { //可解析地址
                            Logger.debug("文本类型解析地址：" + pageUrl);
                            parseFailUrl = pageUrl;
                            ApiParamsFactory.parseVideoUrl(pageUrl);
                        } else { //弹出错误提示，并退出播放
                            ToastUtil.show(AdotPlayer.this, "不支持此链接格式");

                            Properties eventProperties = new Properties();
                            eventProperties.setProperty("notMediaTypeUrl", pageUrl);
                            AnalyticsHelper.trackEvent("WHAT_GET_MIME", "不支持此链接格式", eventProperties);
                            AdotPlayer.this.finish();
                        }
                    }
                    break;
                    case WHAT_PARSE_OK:
                        final String playlink = (String) msg.obj;
                        Logger.debug("解析之后的地址：" + playlink);
                        Logger.debug("====stopParseTime:" + (System.currentTimeMillis() - startParseTime));
                        // The parsed link goes through changePageUrl's routing again, so a link
                        // that is still a page would be parsed again.
                        changePageUrl(playlink);
                        return;
                    case WHAT_PARSE_FAIL:
                        ToastUtil.show(AdotPlayer.this, "链接解析失败，无法播放");
                        AdotPlayer.this.finish();
                        Properties eventProperties = new Properties();
                        eventProperties.setProperty("parseFailUrl", parseFailUrl);
                        AnalyticsHelper.trackEvent("WHAT_PARSE_FAIL", "链接解析失败，无法播放", eventProperties);
                        return;
                    case WHAT_SEEKHANDLE_PREPARED:
                        try {
                            // VideoView reports 0 until the duration is known, so this case
                            // re-posts itself every 2 s. Once the duration is known, it starts the
                            // position poll and sets the bar's range to the duration in
                            // milliseconds.
                            int duration = mVideoView.getDuration();

                            if (duration == 0) {
                                sendEmptyMessageDelayed(WHAT_SEEKHANDLE_PREPARED, 2000);
                                break;
                            }
                            removeMessages(WHAT_SEEKHANDLE_GET_POS);
                            sendEmptyMessageDelayed(WHAT_SEEKHANDLE_GET_POS, 1000);
                            CommonConstant.duration = duration;
                            CommonConstant.position = mVideoView.getCurrentPosition();
                            //Duration
                            mPositionView.setText(formatTimeMillSec(CommonConstant.position));
                            mDurationView.setText(formatTimeMillSec(CommonConstant.duration));

                            mSeekBar.setMax(CommonConstant.duration);
                            mSeekBar.setProgress(CommonConstant.position);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case WHAT_SEEKHANDLE_GET_POS:
                        // Playing gives state 2 with fresh duration and position; anything else
                        // gives state 3. The poll always re-posts itself, and only removeMessages
                        // stops it.
                        if (mVideoView.isPlaying()) {

                            CommonConstant.playstate = 2;
                            CommonConstant.duration = mVideoView.getDuration();
                            CommonConstant.position = mVideoView.getCurrentPosition();
                        } else {
                            CommonConstant.playstate = 3;
                        }
                        player_handler.sendEmptyMessageDelayed(WHAT_SEEKHANDLE_GET_POS, 1000);
                        break;
                    case WHAT_HIDECONTROL:

                        // The bar hides only while playing, so a paused video keeps its controls.
                        // The refresh stops either way.
                        if (mControlLayer != null) {
                            if (mVideoView.isPlaying()) {
                                Logger.debug("进度条消失控制");
                                mControlLayer.setVisibility(View.GONE);
                                name_layout.setVisibility(View.GONE);
                            }
                        }
                        removeMessages(WHAT_SHOWPROCESS);
                        break;
                    case WHAT_SHOWPROCESS:  //显示进度条
                        // Copies the values that GET_POS keeps current into the bar and labels,
                        // then re-posts itself every second until HIDECONTROL, startSeek or
                        // onDestroy removes it.
                        mSeekBar.setProgress(CommonConstant.position);
                        mDurationView.setText(formatTimeMillSec(CommonConstant.duration));
                        mPositionView.setText(formatTimeMillSec(CommonConstant.position));

                        sendEmptyMessageDelayed(WHAT_SHOWPROCESS, 1000);
                        break;
                    // Posted when the PLAYER_ERROR countdown reaches zero.
                    case 1108:
                        AdotPlayer.this.finish();
                        break;
                    case PLAYER_ERROR:
                        try {
                            String error_tip = (String) msg.obj;
                            error_tips_layout.setVisibility(View.VISIBLE);
                            error_tips_txt.setText(error_tip);
                            mLoadingLayer.setVisibility(View.GONE);
                            name_layout.setAnimation(animation_top_out);
                            name_layout.setVisibility(View.GONE);
                            mPauseIndicateView.setVisibility(View.GONE);
                            mControlLayer.setAnimation(animation_bottom_out);
                            mControlLayer.setVisibility(View.GONE);
                            // Ticks every second from 10 ms on. With a start of 6, the ticks show
                            // 5, 4, 3, 2 and 1, and the sixth tick, about 5 s in, cancels the
                            // timer and posts 1108 to close.
                            error_tip_timer = new Timer();
                            error_tip_timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    error_time_int = error_time_int - 1;

                                    if (error_time_int <= 5 && error_time_int > 0) {
                                        Message message = player_handler.obtainMessage();
                                        message.what = PLAYER_ERROR_TIME_TIP;
                                        message.obj = error_time_int + "s";
                                        message.sendToTarget();

                                    } else {
                                        if (error_tip_timer != null) {
                                            error_tip_timer.cancel();
                                            error_tip_timer = null;
                                        }
                                        player_handler.sendEmptyMessage(1108);

                                    }
                                }
                            }, 10, 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Resumes only when paused, so a repeated play request just shows a toast.
                    case 1107:
                        if (!mVideoView.isPlaying()) {
                            pauseOrPlay();
                        } else {
                            ToastUtil.show(AdotPlayer.this, "当前在播放状态");
                        }
                        break;
                    // Pauses only when playing.
                    case 1106:
                        if (mVideoView.isPlaying()) {
                            pauseOrPlay();
                        } else {
                            ToastUtil.show(AdotPlayer.this, "当前在暂停状态");
                        }
                        break;
                    // Moves to the next episode. At the end the index is put back, and the player
                    // closes with a toast.
                    case 1109:

                        play_index = play_index + 1;
                        if (play_index > episodes.size() - 1) {
                            play_index = play_index - 1;
                            ToastUtil.show(AdotPlayer.this, "播放完成，当前是最后一集");
                            AdotPlayer.this.finish();
                        } else {
                            prePlay();
                        }
                        break;
                    // Moves to the previous episode. At the first episode the index is put back
                    // and playback continues.
                    case 1110:
                        play_index = play_index - 1;
                        if (play_index < 0) {
                            play_index = play_index + 1;
                            ToastUtil.show(AdotPlayer.this, "当前播放的是第一集");
                        } else {
                            prePlay();
                        }
                        break;
                    // Relative forward seek by the Integer in obj. 0 means one minute, 60000 ms.
                    case 1102:
                        int time = (Integer) msg.obj;
                        Logger.debug("执行快进操作：" + time);
                        if (time == 0) {
                            time = 1000 * 60;
                        }
                        startSeek(time, true, true, true);
                        break;
                    // Relative backward seek. 0 means one minute, and the value is negated before
                    // startSeek.
                    case 1103:
                        int back_time = (Integer) msg.obj;
                        if (back_time == 0) {
                            back_time = 1000 * 60;
                        }
                        Logger.debug("执行后退操作：" + back_time);
                        startSeek(-back_time, true, true, true);
                        break;
                    // Both 1104 and 1105 seek to the absolute position in obj.
                    case 1104:
                        int pre_time_to = (Integer) msg.obj;
                        startSeek(pre_time_to, true, true, false);
                        break;
                    case 1105:
                        int back_time_to = (Integer) msg.obj;
                        startSeek(back_time_to, true, true, false);
                        break;
                    // Opens the activity named by class_index and passes it this message's whole
                    // bundle.
                    case 1048:

                        Bundle bundle = msg.getData();
                        String classIndex = bundle.getString("class_index");

                        ActivityUtil.startActivityByName(AdotPlayer.this, classIndex, bundle);
                        break;
                    case 1047:
                        AdotPlayer.this.onDestroy();
                        AdotPlayer.this.finish();
                        break;
                    // Jumps to the index in obj. prePlay clamps it into range.
                    case 1111:
                        play_index = (Integer) msg.obj;
                        prePlay();
                        break;
                    // A retry timer tick carrying the link that was loading when the timer
                    // started.
                    case 1122:
                        String pageUrlStr = (String) msg.obj;
                        toLoadAgain(pageUrlStr);
                        break;
                    default:
                }
            } else {
                Logger.debug("内存处理：AdotPlayerhandler对象被回收...");
            }
        }
    }

    /**
     * Collects statistics for one link. toString builds a report address with comma-separated
     * fields in a fixed order, and sendStatData sends it from a background task.
     */
    private class PlayStatRecord {
        long onPreparedTime = 0;
        long onSetVideoUriTime = 0;
        long bufferTotalTime = 0;
        int bufferCount = 0;
        int skipCount = 0;
        String pageurl = "";
        String protocol = "adotsdk";
        String contentType = "";
        boolean dialogTips = false;

        @Override
        public String toString() {
            long waitTimeStartPlay;
            // A prepared time 4500 ms after the set time reports 4 s. While onPreparedTime is 0,
            // the difference is zero or negative, so the field is written as -1.
            if (onPreparedTime == 0) {
                waitTimeStartPlay = onSetVideoUriTime - System.currentTimeMillis();
            } else {
                waitTimeStartPlay = onPreparedTime - onSetVideoUriTime;
            }
            StringBuffer buf = new StringBuffer("http://stat.vendor.example/tvplay?");
            SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(AdotPlayer.this);
            // TV id from the default shared preferences, with a fixed fallback value when none is
            // stored.
            String tvid = shared.getString("TVID", "88888888");
            buf.append(tvid).append(",");
            buf.append(waitTimeStartPlay > 0 ? (waitTimeStartPlay / 1000) : -1).append(",");
            buf.append(bufferCount).append(",");
            buf.append(bufferTotalTime / 1000).append(",");
            // Whole seconds since the link was set, which is the viewing time when stopPlay sends
            // the report.
            buf.append((System.currentTimeMillis() - onSetVideoUriTime) / 1000).append(",");
            buf.append(1).append(",");
            buf.append(dialogTips).append(",");
            buf.append(protocol).append(",");
            buf.append(skipCount).append(",");

            // Keeps only the subtype, so "video/mp4" becomes "mp4". The field itself is
            // overwritten, and a second call leaves "mp4" unchanged.
            if (contentType != null) {
                int indexOf = contentType.indexOf("/");
                if (indexOf != -1) {
                    contentType = contentType.substring(indexOf + 1);
                }
            }
            buf.append(contentType).append(",");
            // The link is URL-encoded, so its own commas and separators can't break the report's
            // field list.
            buf.append(URLEncoder.encode(pageurl));

            return buf.toString();
        }

        public void reinit() {
            // Clears the counters for a new link. pageurl and onSetVideoUriTime are set again by
            // changePageUrl right after.
            skipCount = 0;
            bufferTotalTime = 0;
            bufferCount = 0;
            onPreparedTime = 0;
        }

        void sendStatData() {
            postLog2Server(toString());
        }

        void postLog2Server(String url) {
            // The request runs off the main thread. An IOException is only logged, so a failed
            // report never affects playback.
            new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... params) {
                    String url = params[0];
                    Logger.debug("postLog" + url);
                    try {
                        AdotService.getHttpText(url, "UTF-8");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }.execute(url);
        }

    }

    //seek 同步
    private Handler mDoSeekHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int position;
            switch (msg.what) {
                case WHAT_SEEKHANDLE_SEEK:
                    position = msg.arg1;
                    Logger.debug("WHAT_SEEKHANDLE_SEEK seek to position:" + position);

                    Intent seekIntent = new Intent("com.galtator.action.SEEK_ASYNC");
                    seekIntent.putExtra("position", position);
                    seekIntent.setPackage(getPackageName());
                    AdotPlayer.this.sendBroadcast(seekIntent);

                    break;
            }
        }
    };

    /**
     * Turns the parse step's result broadcasts into handler messages, so the follow-up runs in the
     * same message order as everything else.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentStr = intent.getAction();
            Logger.debug("Recv action=" + intentStr);
            if ("com.galtator.action.PARSE_VIDEO_OK".equals(intentStr)) {
                final String playlink = intent.getStringExtra("url");
                Message msg = player_handler.obtainMessage(WHAT_PARSE_OK);
                msg.obj = playlink;
                player_handler.sendMessage(msg);
            } else if ("com.galtator.action.PARSE_VIDEO_FAIL".equals(intentStr)) {
                player_handler.sendEmptyMessage(WHAT_PARSE_FAIL);
            }
        }
    };

    /**
     * broadcast 广播通信 消息通知
     */
    private BroadcastReceiver asyncSeekReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int position = intent.getIntExtra("position", -1);
            Logger.debug("asyncSeekReceiver:" + position);
            if (position >= 0) {
                //位置为0时改为从3000ms处开始
                if (position == 0) {
                    position = 3000;
                }
                mVideoView.seekTo(position);
            }
        }
    };

    /**
     * Posts a command to player_handler for outside callers. The 1102 to 1105 and 1111 cases cast
     * obj to Integer, so those codes need a value.
     */
    public void sendMsg(int what, Object obj) {
        Message msg = player_handler.obtainMessage();
        msg.what = what;
        if (obj != null) {
            msg.obj = obj;
        }

        msg.sendToTarget();
    }

    /**
     * 接收广播事件
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.debug("接收到广播事件...");
            if (action.equals("com.ph.remote.proccess.action.player")) {

                Bundle bundle = intent.getExtras();
                String command_value = bundle.getString("command");
                if (StringUtils.isNotEmpty(command_value)) {
                    if (command_value.equalsIgnoreCase("VIDEO_PLAYER_CHANGE_SOURCE")) { //change channels
                        String question = bundle.getString("object");
                        // Source and decoder changes only show a message with the supplied text.
                        DialogUtil.showMessage("暂不支持该指令", question);
                    } else if (command_value.equalsIgnoreCase("VIDEO_PLAYER_CHANGE_DECODER")) {   //decoder change

                        String question = bundle.getString("object");
                        DialogUtil.showMessage("暂不支持该指令", question);
                    } else if (command_value.equalsIgnoreCase("VIDEO_PLAYER_CLOSE")) {    //close controller
                        AdotPlayer.this.finish();
                    } else if (command_value.equalsIgnoreCase("VIDEO_PLAYER_PLAY")) {
                        if (!mVideoView.isPlaying()) {
                            pauseOrPlay();
                        } else {
                            ToastUtil.show(AdotPlayer.this, "当前在播放状态");
                        }
                    } else if (command_value.equalsIgnoreCase("VIDEO_PLAYER_PAUSE")) {
                        if (mVideoView.isPlaying()) {
                            player_handler.removeMessages(WHAT_SHOWPROCESS);
                            player_handler.sendEmptyMessageDelayed(WHAT_SHOWPROCESS, 0);  //马上更新时间

                            pauseOrPlay();
                        } else {
                            ToastUtil.show(AdotPlayer.this, "当前在暂停状态");
                        }
                    } else if (command_value.equalsIgnoreCase("VIDEO_NEXT_EPISODE")) {   //next episode
                        play_index = play_index + 1;
                        if (play_index > episodes.size() - 1) {
                            play_index = play_index - 1;
                            ToastUtil.show(AdotPlayer.this, "播放完成，当前是最后一集");
                            AdotPlayer.this.finish();
                        } else {
                            prePlay();
                        }
                    } else if (command_value.equalsIgnoreCase("VIDEO_LAST_EPISODE")) { //last episode
                        play_index = play_index - 1;
                        if (play_index < 0) {
                            play_index = play_index + 1;
                            ToastUtil.show(AdotPlayer.this, "当前播放的是第一集");
                        } else {
                            prePlay();
                        }
                    } else if (command_value.equalsIgnoreCase("VIDEO_PLAYER_SEEK")) { //快进或跳转
                        String time = bundle.getString("object");
                        if (StringUtils.isNotEmpty(time)) {
                            int _time = 0;
                            // "to90000" seeks to 90000 ms exactly. A plain number is a relative
                            // jump, where "0" means 60000 ms. A missing value jumps forward one
                            // minute.
                            if (time.contains("to")) { //跳转到指定位置
                                _time = Integer.parseInt(time.replace("to", ""));
                                startSeek(_time, true, true, false);
                            } else { //相对当前位置快进，默认1分钟
                                _time = Integer.parseInt(time);
                                if (_time == 0) {
                                    _time = 1000 * 60;
                                }
                                Logger.debug("执行seek操作：" + _time);
                                startSeek(_time, true, true, true);
                            }
                        } else {
                            startSeek(1000 * 60, true, true, true);
                        }
                    } else if (command_value.equalsIgnoreCase("VIDEO_PLAY_EPISODE")) { //play xx episode
                        // The number is used directly as the zero-based index, so "3" plays the
                        // fourth entry. An empty value plays the first. prePlay clamps the index.
                        String str_episode = bundle.getString("object");
                        int episode = 0;
                        if (StringUtils.isNotEmpty(str_episode)) {
                            episode = Integer.parseInt(str_episode);
                        }
                        play_index = episode;
                        prePlay();
                    } else if (command_value.equalsIgnoreCase("auto_close")) { //自动关闭界面
                        AdotPlayer.this.finish();
                    } else if (command_value.equalsIgnoreCase("start_play")) { //开始播放
                        // A new link goes through the same routing as a link from the intent.
                        String playlink = bundle.getString("object");
                        Logger.debug("播放地址：" + playlink);
                        changePageUrl(playlink);
                    }
                }
            }
        }
    };

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        switch (level) {
            case TRIM_MEMORY_UI_HIDDEN:
                Logger.debug("进行内存释放操作  adotplayer...");
                break;
        }
    }
}
