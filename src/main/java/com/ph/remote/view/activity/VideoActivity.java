/*
 * Plays a video series episode by episode and drives playback from D-pad keys and from messages
 * posted to an app-wide handler. On start it gets an episode list: passed in directly, downloaded
 * page by page, or found through a details URL. It then sends the chosen episode URL through
 * playUrl. playUrl opens a stream directly, asks an outside parser by broadcast, or checks the
 * content type in the background first; parser replies come back through parseReceiver and
 * parseHandler. Once prepared, playHandler ticks once a second to update the time texts and the
 * seek bar, while key and voice messages move or commit seeks and switch episodes.
 */
package com.ph.remote.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.sunflower.FlowerCollector;
import com.ph.brick.entity.ActivityDesVo;
import com.ph.brick.helper.Logger;
import com.ph.brick.helper.HttpHelper;
import com.ph.brick.helper.callback.RequestCallback;
import com.ph.remote.R;
import com.ph.remote.common.base.BaseParse;
import com.ph.remote.common.AnalyticsHelper;
import com.ph.remote.common.ActionRouter;
import com.ph.remote.common.ReceiverHelper;
import com.ph.remote.common.StringUtils;
import com.ph.remote.common.ToastUtil;
import com.ph.remote.entity.SemanticModel;
import com.ph.remote.https.entity.PlayCates;
import com.ph.remote.https.entity.PlayRoot;
import com.ph.remote.https.entity.TVInfoCates;
import com.ph.remote.https.entity.TVInfoRoot;
import com.ph.remote.view.application.RemoteApplication;
import com.galtator.android.AdotService;
import com.galtator.android.CommonConstant;
import com.tencent.stat.StatService;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 视频播放界面
 */
public class VideoActivity extends Activity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    // 视频播放
    private SurfaceView surfaceView = null;
    private SurfaceHolder surfaceHolder = null;
    /**
     * Null between releasePlayer and the next openMedia, so every user checks for null first.
     */
    private MediaPlayer mediaPlayer = null;
    // 播放控制
    // 顶部
    private LinearLayout topLayout = null;
    // 底部
    private LinearLayout bottomLayout = null;
    // 快进快退时的提示
    private ImageView controlHint = null;
    // 电影名字，集数
    private TextView nameText = null;// 当前电影名字
    private TextView nextNameText = null;//集数
    // 电影时间，进度条
    private TextView currentTimeText = null;//当前播放时间
    private SeekBar progressBar = null;//进度条
    private TextView durationText = null;//剩余播放时间

    /**
     * Length in milliseconds from getDuration; openMedia resets it to 0 so the tick shows zeros
     * until onPrepared fills it in.
     */
    private double duration = 0; //总时长
    /**
     * Last position in milliseconds read by the 1051 tick; seekTo treats a value of 0 or less as
     * "nothing played yet" and seeks to 0 instead.
     */
    private double currentPosition = 0; //当前时间
    private int pendingSeek = 0;
    // 界面切换动画
    private Boolean topVisible = false;
    private Boolean bottomVisible = false;
    /**
     * True while a D-pad key is held, so the 1051 tick stops overwriting the bar the user is
     * moving.
     */
    private Boolean seeking = false;//快进快退参数
    private Animation topInAnim = null;//top进入动画
    private Animation topOutAnim = null;//top退出动画
    private Animation bottomInAnim = null;//bottom进入动画
    private Animation bottomOutAnim = null;//bottom退出动画
    private LinearLayout loadLayout = null;//加载动画

    // 数据部分
    private BaseParse parser = null;
    private SemanticModel semanticModel = null;
    private String pendingTitle = null;

    /**
     * Zero-based index into cates; playCurrentEpisode clamps it before use.
     */
    private int playIndex = 0;//当前播放集数
    private PlayRoot playRoot = null;//播放信息根目录
    /**
     * Collects the episodes of every downloaded page; onStart clears it before a new load.
     */
    private List<PlayCates> allCates = new ArrayList<PlayCates>();
    /**
     * Episode list of the current playRoot, refreshed by playCurrentEpisode and read by
     * next/previous and onCompletion.
     */
    private List<PlayCates> cates = null;

    /**
     * Reused across episodes: playUrl creates it once, then resets it for each new URL.
     */
    private PlayStat stats = null;
    /**
     * Set only when playUrl recognises a direct media link.
     */
    private String mediaUrl = "";//现在播放的地址url
    /**
     * Page URL last handed to the parser, reported in the analytics event when parsing fails.
     */
    private String parseUrl = "";//解析之前的地址url
    private String pendingUrl = "";

    /**
     * Set only in playUrl's page-extension branch; case 2 logs the time elapsed since then.
     */
    private long parseStartTime = 0;//解析之前的时间
    /**
     * Read from the seek bar's max in initViews, so the key-seek math follows whatever max the
     * layout sets.
     */
    private long maxProgress = 0;//滚动条的最大值

    //解析信息
    private Handler parseHandler = new Handler() {
        // Runs on the main thread. what 1 carries "contentType\r\nurl" from the background MIME
        // check, 2 carries a parsed playable link, and -1 reports a parse failure that ends the
        // activity.
        @Override
        public void handleMessage(Message msg) {
            Logger.debug("parseHandler what=" + msg.what);
            switch (msg.what) {
                case 1: {
                    // The two parts were joined with CRLF in fetchMime. If getContentType gave
                    // null, the first part is the text "null", which matches no branch below
                    // except the last.
                    String[] paras = ((String) msg.obj).split("\r\n");
                    String type = paras[0];
                    String pageUrl = paras[1];
                    // Media-like types, including anything with "application", are opened as they
                    // are without parsing.
                    if (type != null && (type
                            .indexOf("video") != -1
                            || type.indexOf("audio") != -1
                            || type
                            .indexOf("oct-stream") != -1 || type
                            .indexOf("application") != -1)) {
                        openMedia(pageUrl);
                    } else if (type != null && (type
                            .indexOf("text/") != -1 || type
                            .indexOf("html") != -1)) {
                        Logger.info("文本类型解析地址：" + pageUrl);
                        // Text or HTML pages need the external parser; its answer arrives as a
                        // PARSE_VIDEO_OK/FAIL broadcast to parseReceiver.
                        parseUrl = pageUrl;
                        Intent intent = new Intent("com.galtator.action.PARSE_VIDEO_REQ");
                        intent.putExtra("srcApp", getPackageName());
                        intent.putExtra("url", pageUrl);
                        sendBroadcast(intent);
                    } else {
                        // Unknown types are reported with the URL as an analytics property and the
                        // player closes.
                        ToastUtil.show(VideoActivity.this, "不支持此链接格式");
                        Properties properties = new Properties();
                        properties.setProperty("notMediaTypeUrl", pageUrl);
                        AnalyticsHelper.trackEvent("WHAT_GET_MIME", "不支持此链接格式", properties);
                        finish();
                    }
                }
                break;
                case 2: {
                    // The parsed link goes through playUrl again, so it is classified once more. A
                    // link that still looks like a page would be sent to the parser again.
                    String playlink = (String) msg.obj;
                    Logger.info("解析之后的地址：" + playlink);
                    Logger.info("====stopParseTime:" + (System.currentTimeMillis() - parseStartTime));
                    playUrl(playlink);
                }
                break;
                case -1: {
                    // Any parse failure is final: toast, analytics event with parseUrl, then
                    // finish.
                    ToastUtil.show(VideoActivity.this, "链接解析失败，无法播放");
                    Properties properties = new Properties();
                    properties.setProperty("parseFailUrl", parseUrl);
                    AnalyticsHelper.trackEvent("WHAT_PARSE_FAIL", "链接解析失败，无法播放", properties);
                    finish();
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Registered in registerListeners and unregistered in onDestroy. It only turns the two parser
     * broadcasts into parseHandler messages so the work stays on the handler's thread.
     */
    private BroadcastReceiver parseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.debug("Recv action=" + action);
            if ("com.galtator.action.PARSE_VIDEO_OK".equals(action)) {
                String playlink = intent.getStringExtra("url");
                Message msg = parseHandler.obtainMessage(2);
                msg.obj = playlink;
                parseHandler.sendMessage(msg);
            } else if ("com.galtator.action.PARSE_VIDEO_FAIL".equals(action)) {
                parseHandler.sendEmptyMessage(-1);
            }
        }
    };

    /**
     * Toggles the top bar against the flag, not the real visibility: true hides and false shows.
     * Callers set topVisible to the state they want to leave and then post this.
     */
    private Runnable toggleTopRunnable = new Runnable() {
        @Override
        public void run() {
            if (topVisible) {
                topLayout.setAnimation(topOutAnim);
                topLayout.setVisibility(View.GONE);
            } else {
                topLayout.setAnimation(topInAnim);
                topLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Same flag rule as the top bar: bottomVisible true hides the bar, false shows it.
     */
    private Runnable toggleBottomRunnable = new Runnable() {
        @Override
        public void run() {
            if (bottomVisible) {
                bottomLayout.setAnimation(bottomOutAnim);
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setAnimation(bottomInAnim);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    //播放实时信息，最后结束之后的
    @SuppressLint("HandlerLeak")
    private Handler playHandler = new Handler() {
        // Handles the 1051 progress tick, the 1052–1055 key-seek steps, the 1102–1105 seeks by
        // time, pause/resume, close, and episode changes. The message codes are shared with
        // senders outside this class through the handler registered in onResume.
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
            case 1051:
                if (mediaPlayer != null) {
                    // Example: position 30000 ms and duration 120000 ms give progress 250
                    // (thousandths) and a remaining time of 90000 ms.
                    currentPosition = mediaPlayer.getCurrentPosition();
                    if (currentPosition > 0 && duration>0) {
                        double proportion_position = currentPosition * 1000 / duration;
                        double remaining = duration - currentPosition;
                        currentTimeText.setText(ActionRouter.getInstance().formatTime((int) currentPosition));
                        // While a key is held, only the time texts follow playback; the bar keeps
                        // the position the user is moving.
                        if (!seeking) {
                            progressBar.setProgress((int) proportion_position);
                        }
                        durationText.setText(ActionRouter.getInstance().formatTime((int) remaining));
                    } else {
                        currentTimeText.setText("00:00:00");
                        progressBar.setProgress(0);
                        durationText.setText("00:00:00");
                    }
                    // Re-posts itself every second until releasePlayer removes pending 1051
                    // messages or the player is null.
                    sendEmptyMessageDelayed(1051, 1000);
                }
                break;
            case 1052:
                // Left key down: brings the bars back if hidden, shows the rewind hint and sets
                // seeking. Each repeated key-down moves the bar 5 units back.
                if (topLayout.getVisibility() == View.GONE){
                    topVisible =false;
                    new Handler().postDelayed(toggleTopRunnable, 0);
                }
                if (bottomLayout.getVisibility() == View.GONE){
                    bottomVisible =false;
                    new Handler().postDelayed(toggleBottomRunnable, 0);
                }
                controlHint.setImageResource(R.drawable.icon_fast_rewind);
                seeking = true;
                double leftProgress = progressBar.getProgress();
                Logger.trace("=按下左键="+leftProgress);
                // At 0 the bar stays put, but seeking stays true until the key is released.
                if (leftProgress <= 0) {
                    break;
                }
                leftProgress = leftProgress - 5;
                progressBar.setProgress((int) leftProgress);
                // Converts the bar value to milliseconds for the preview. With max 1000 and
                // duration 600000, progress 495 shows 297000 ms played and 303000 ms remaining.
                double left_proportion_position = duration * leftProgress / maxProgress;
                double left_remaining = duration - left_proportion_position;
                currentTimeText.setText(ActionRouter.getInstance().formatTime((int) left_proportion_position));
                durationText.setText(ActionRouter.getInstance().formatTime((int) left_remaining));
                break;
            case 1053:
                // Right key down, the mirror of 1052: adds 5 units. The preview times are worked
                // out from the value read before the 5 were added.
                if (topLayout.getVisibility() == View.GONE) {
                    topVisible = false;
                    new Handler().postDelayed(toggleTopRunnable, 0);
                }
                if (bottomLayout.getVisibility() == View.GONE) {
                    bottomVisible = false;
                    new Handler().postDelayed(toggleBottomRunnable, 0);
                }
                controlHint.setImageResource(R.drawable.icon_fast_forward);
                seeking = true;
                double rightProgress = progressBar.getProgress();
                Logger.trace("=按下右键=" + rightProgress);
                // Stops at the bar's maximum.
                if (rightProgress >= maxProgress) {
                    break;
                }
                progressBar.setProgress((int) rightProgress + 5);
                double right_proportion_position = duration * rightProgress / maxProgress;
                double right_remaining = duration - right_proportion_position;
                currentTimeText.setText(ActionRouter.getInstance().formatTime((int) right_proportion_position));
                durationText.setText(ActionRouter.getInstance().formatTime((int) right_remaining));
                break;
            case 1054:
                // Left key up: hides visible bars, clears the hint and seeking, then commits a
                // seek to the bar's value converted back to milliseconds, never below 0.
                if (topLayout.getVisibility() == View.VISIBLE) {
                    topVisible = true;
                    new Handler().postDelayed(toggleTopRunnable, 0);
                }
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    bottomVisible = true;
                    new Handler().postDelayed(toggleBottomRunnable, 0);
                }
                controlHint.setImageResource(R.color.transparent);
                seeking = false;
                double toProgress = progressBar.getProgress();
                Logger.trace("=松开左键=" + toProgress);
                double proportion_progress = duration * toProgress / maxProgress;
                proportion_progress = proportion_progress > 0 ? proportion_progress : 0;
                seekTo((int) proportion_progress);
                break;
            case 1055:
                // Right key up: hides visible bars, clears the hint and seeking, then commits the
                // seek. A target at or past the end becomes 5 seconds before the end.
                if (topLayout.getVisibility() == View.VISIBLE){
                    topVisible =true;
                new Handler().postDelayed(toggleTopRunnable, 0);
            }
                if (bottomLayout.getVisibility() == View.VISIBLE){
                    bottomVisible =true;
                new Handler().postDelayed(toggleBottomRunnable, 0);
            }
                controlHint.setImageResource(R.color.transparent);
                seeking = false;
                double goProgress = progressBar.getProgress();
                Logger.trace("=松开右键=" + goProgress + "duration=" + duration);
                // This conversion divides by a fixed 1000 rather than maxProgress; with duration
                // 600000 and progress 500 it gives 300000 ms.
                double ratio_progress = duration * goProgress / 1000;
                ratio_progress = ratio_progress < duration ? ratio_progress : duration - 5000;
                seekTo((int) ratio_progress);
                break;
            case 1102:
                // msg.obj must hold an Integer of milliseconds; 0 means one minute.
                int time = (int) msg.obj;
                Logger.debug("语音执行快进操作：" + time);
                time = time == 0 ? 60000 : time;
                if (mediaPlayer != null) {
                    // Example: at 100000 ms with duration 130000, a default 60000 skip gives
                    // 160000, which is clamped to 125000.
                    double forwardTarget = mediaPlayer.getCurrentPosition() + time;
                    forwardTarget = forwardTarget < duration ? forwardTarget : duration - 5000;
                    seekTo((int) forwardTarget);
                }
                break;
            case 1103:
                // Backward skip; msg.obj holds milliseconds and 0 means one minute. It works
                // through bar units, so it starts from the bar's value, not the player's position.
                int back_time = (int) msg.obj;
                Logger.debug("语音执行后退操作：" + back_time);
                back_time = back_time == 0 ? 60000 : back_time;
                // With max 1000 and duration 600000, a 60000 ms skip is 100 units. Progress 500
                // becomes 400, which converts back to 240000 ms and is clamped at 0 from below.
                double backProgress = progressBar.getProgress() - back_time * maxProgress / duration;
                double backTarget = duration * backProgress / maxProgress;
                backTarget = backTarget > 0 ? backTarget : 0;
                seekTo((int) backTarget);
                break;
            case 1104:
                // 1104 and 1105 seek straight to the absolute millisecond value in msg.obj.
                int pre_time_to = (int) msg.obj;
                seekTo(pre_time_to);
                break;
            case 1105:
                int back_time_to = (int) msg.obj;
                seekTo(back_time_to);
                break;
            case 1106:
                if (mediaPlayer != null) {
                    // Pause and resume only act in the opposite state; otherwise a toast tells the
                    // user the current state.
                    if (mediaPlayer.isPlaying()) {
                        pausePlayback();
                    } else {
                        ToastUtil.show(VideoActivity.this, "当前在暂停状态");
                    }
                }
                break;
            case 1107:
                if (mediaPlayer != null) {
                    if (!mediaPlayer.isPlaying()) {
                        startPlayback();
                    } else {
                        ToastUtil.show(VideoActivity.this, "当前在播放状态");
                    }
                }
                break;
            case 1108:
                finish();
                break;
            case 1109://下一集
                // Next episode: going past the last one undoes the step and closes the activity.
                playIndex += 1;
                if (playIndex > cates.size() - 1) {
                    playIndex -=
                            1;
                    ToastUtil.show(VideoActivity.this, "播放完成，当前是最后一集");
                    finish();
                } else {
                    playCurrentEpisode();
                }
                break;
            case 1110://上一集
                // Previous episode: going below 0 undoes the step and keeps playing the current
                // one.
                playIndex -= 1;
                if (playIndex < 0) {
                    playIndex += 1;
                    ToastUtil.show(VideoActivity.this, "当前播放的是第一集");
                } else {
                    playCurrentEpisode();
                }
                break;
            case 1111:
                // Jump to the episode index in msg.obj; playCurrentEpisode clamps values that are
                // out of range.
                playIndex = (int) msg.obj;
                playCurrentEpisode();
                break;
            default:
                break;
            }

        }
    };

    /**
     * 重写的方法
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // initViews must run first, because registerListeners reads surfaceView and the animations
        // it sets up.
        initViews();
        registerListeners();
    }

    @Override
    protected void onResume() {
        // Publishes playHandler app-wide under the page name "play" so code elsewhere can post
        // playback messages while this screen is in front; onStop removes it.
        RemoteApplication.getInstance().activityDes = new ActivityDesVo(false, this, "play", playHandler);
        FlowerCollector.onResume(this);
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible. onStop released the player, so the
        // whole load starts again here and the old episode list is dropped first.
        allCates.clear();
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String info_url = bundle.getString("info_url");
            Logger.debug("详情地址info_url：" + info_url);
            if (StringUtils.isNotEmpty(info_url)) {
                // A details URL takes priority. Its first category's url becomes data_url for
                // playFromBundle, starting at episode 0.
                HttpHelper.get(info_url, null, new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        parseInfo((String) o);
                    }

                    public void parseInfo(String result) {
                        super.onSuccess(result);
                        // Drops everything up to the first "=", so a prefix such as "var x="
                        // before the JSON is removed. With no "=", indexOf returns -1 and the
                        // whole string is kept.
                        String json = result.substring(result.indexOf("=") + 1, result.length());
                        Gson gson = new Gson();
                        TVInfoRoot info = gson.fromJson(json, TVInfoRoot.class);
                        if (info != null) {
                            List<TVInfoCates> cates = info.getCates();
                            if (cates != null && cates.size() > 0) {
                                TVInfoCates tvInfoCates = cates.get(0);
                                if (tvInfoCates != null) {
                                    String data_url = tvInfoCates.getUrl();
                                    Logger.debug("data_url:" + data_url);
                                    if (StringUtils.isNotEmpty(data_url)) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("data_url", data_url);
                                        bundle.putInt("play_index", 0);
                                        playFromBundle(bundle);
                                    } else {
                                        ToastUtil.show(VideoActivity.this, "数据地址为空");
                                    }
                                } else {
                                    ToastUtil.show(VideoActivity.this, "数据地址为空");
                                }
                            } else {
                                ToastUtil.show(VideoActivity.this, "数据地址为空");
                            }
                        }
                        if (info != null) {
                            Logger.debug(info.getTitle());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        ToastUtil.show(VideoActivity.this, "请求数据失败");
                    }
                });
            } else {
                // With no details URL, the intent extras themselves give data_url, play_index and
                // an optional serialized playroot_index.
                playFromBundle(bundle);
            }
        } else {
            ToastUtil.show(this, "传入数据为空");
        }
    }

    private void playFromBundle(Bundle bundle) {
        String dataUrl = bundle.getString("data_url");
        playIndex = bundle.getInt("play_index");
        // A PlayRoot passed in the extras skips all network loading.
        playRoot = (PlayRoot) bundle.getSerializable("playroot_index");
        if (playRoot != null) {
            Logger.debug("电视剧总长度1：" + playRoot.getCates().size());
            playCurrentEpisode();
        } else {
            Logger.debug("获取播放地址的原地址：" + dataUrl);
            if (StringUtils.isNotEmpty(dataUrl)) {
                // Downloads one page of episodes. It calls itself with the next page URL until a
                // page reports tail, keeping playIndex along the way.
                HttpHelper.get(dataUrl, null, new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        parseCates((String) o);
                    }

                    public void parseCates(String result) {
                        super.onSuccess(result);
                        // Same "=" stripping as the details response.
                        String json = result.substring(result.indexOf("=") + 1, result.length());
                        Gson gson = new Gson();
                        playRoot = gson.fromJson(json, PlayRoot.class);
                        if (allCates != null) {
                            allCates.addAll(playRoot.getCates());
                        }
                        // Page URLs come from StringUtils.nextPageUrl applied to the current one;
                        // the chain stops only when getTail is true.
                        if (!playRoot.getTail()) {
                            String nextPageUrl = StringUtils.nextPageUrl(dataUrl);
                            Bundle nextPage = new Bundle();
                            nextPage.putString("data_url", nextPageUrl);
                            nextPage.putInt("play_index", playIndex);
                            playFromBundle(nextPage);
                        } else {
                            // The last page's root keeps its title and metadata but gets the
                            // episodes gathered from all pages.
                            playRoot.setCates(allCates);
                            Logger.debug("电视剧总长度2：" + playRoot.getCates().size());
                            playCurrentEpisode();
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        ToastUtil.show(VideoActivity.this, "请求数据失败");
                    }
                });
            }
        }
    }

    /**
     * Clamps playIndex to the list, fills the title and episode labels, and hands the URL to
     * playUrl. An empty URL releases the player without closing the screen.
     */
    public void playCurrentEpisode() {
        cates = playRoot.getCates();
        if (cates != null && cates.size() > 0) {
            // Indices at or past the end go to the last episode.
            if (playIndex < cates.size()) {
                if (playIndex < 0) {
                    // Negative indices count from the end but are shifted by one. With 10
                    // episodes, -2 gives 9 and -1 gives 10, which the next check clamps to 9;
                    // anything below -11 still ends up as 0.
                    playIndex = cates.size() + (playIndex + 1);
                }
                if (playIndex < 0) {
                    playIndex = 0;
                    ToastUtil.show(this, "剧集不存在！为您播放第一集!");
                } else if (playIndex >= cates.size()) {
                    playIndex = cates.size() - 1;
                    ToastUtil.show(this, "剧集不存在！为您播放第一集!");
                }
            } else {
                playIndex = cates.size() - 1;
                ToastUtil.show(this, "剧集不存在！为您播放第一集!");
            }
            String url = cates.get(playIndex).getUrl();
            String text = playRoot.getTitle();
            String numText = "";
            int countvi = playRoot.getCountvi();
            // The episode label is shown only when the count is more than 1. Variety lists count
            // down, so with countvi 20 index 0 shows episode 20; other shows display index 0 as
            // episode 1.
            if (countvi > 1) {
                if ("VARIETY".equalsIgnoreCase(playRoot.getDomain())) {//判断是否综艺
                    numText = "第" + (countvi - playIndex) + "集";
                } else {
                    numText = "第" + (playIndex + 1) + "集";
                }
            }
            nameText.setText(text);//主标题
            nextNameText.setText(numText);//副标题
            if (url != null && url.trim().length() > 0) {
                playUrl(url);
            } else {
                ToastUtil.show(this, "播放地址错误");
                releasePlayer();
            }
        } else {
            ToastUtil.show(this, "剧集为空");
        }
    }

    private void playUrl(String pageUrl) {
        // 重新播放
        releasePlayer();
        // playUrl has just released the old player; this restarts the timing data for the new
        // request.
        if (stats == null) {
            stats = new PlayStat();
        } else {
            stats.reset();
        }
        stats.requestTime = System.currentTimeMillis();
        stats.pageUrl = pageUrl;

        CommonConstant.playstate = 0;
        bottomLayout.setAnimation(bottomInAnim);
        bottomLayout.setVisibility(View.VISIBLE);

        // The loading layout stays up until startPlayback hides it after preparing.
        loadLayout.setVisibility(View.VISIBLE);

        topLayout.setAnimation(topInAnim);
        topLayout.setVisibility(View.VISIBLE);

        // Chooses a path from the scheme and path suffix: known stream schemes or media extensions
        // play directly, and page extensions go to the parser.
        Uri uri = Uri.parse(pageUrl);
        Logger.info("输入地址 pageUrl：" + pageUrl);
        String schema = uri.getScheme();
        String path = uri.getPath();
        Logger.info("输入地址 path：" + path);
        if (schema.startsWith("rtsp") || schema.startsWith("mms")
                || pageUrl.startsWith("rtmp") || path.endsWith(".m3u8")
                || path.endsWith(".m3u") || path.endsWith(".mp4")
                || path.endsWith(".3pg") || path.endsWith(".wmv")
                || path.endsWith(".mp3") || path.endsWith(".avi")
                || path.endsWith(".rmvb") || path.endsWith(".rm")) {
            // 明显播放链接，直接播放，不用GetMIME
            mediaUrl = pageUrl;
            openMedia(pageUrl);
        } else if (path.endsWith(".htm") || path.endsWith(".html")
                || path.endsWith(".shtml") || path.endsWith(".shtm")
                || path.endsWith(".php") || path.endsWith(".jsp") || path
                .endsWith(".asp")) {
            // 解析地址，不用GetMIME
            parseStartTime = System.currentTimeMillis();
            Logger.info("====startParseTime:" + parseStartTime);
            // The parser request is fire-and-forget; its result comes back through parseReceiver.
            parseUrl = pageUrl;
            Intent intent = new Intent("com.galtator.action.PARSE_VIDEO_REQ");
            intent.putExtra("srcApp", getPackageName());
            intent.putExtra("url", pageUrl);
            sendBroadcast(intent);
        } else {
            // Anything else is probed for its content type off the main thread; parseHandler case
            // 1 then decides as above.
            new AsyncTask<String, Integer, String>() {
                @Override
                protected String doInBackground(String... os) {
                    return fetchMime(os);
                }

                protected String fetchMime(String... paras) {
                    // 先去判断流媒体格式，用于判断播放链接
                    Logger.debug("getMime：" + paras[0]);
                    // Network call, which is why it runs in doInBackground. The result goes back
                    // to the main thread through parseHandler instead of onPostExecute.
                    String type = AdotService.getContentType(paras[0]);
                    Message msg = parseHandler
                            .obtainMessage(1);
                    msg.obj = type + "\r\n" + paras[0];
                    parseHandler.sendMessage(msg);
                    return null;
                }
            }.execute(pageUrl);
        }
    }

    @Override
    protected void onPause() {
        FlowerCollector.onPause(this);
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Clears the global registration only if it still belongs to a play page, so a
        // registration made by another screen is kept.
        if (RemoteApplication.getInstance().activityDes != null
                && RemoteApplication.getInstance().activityDes.getPageName().equals("play")) {
            RemoteApplication.getInstance().activityDes = null;
        }
        // Playback does not go on in the background; onStart reloads everything when the user
        // comes back.
        releasePlayer();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        // Pairs with the registration in registerListeners.
        unregisterReceiver(parseReceiver);
        super.onDestroy();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // A player is created right away, but the first playUrl releases it before any media is
        // opened.
        mediaPlayer = new MediaPlayer();
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        loadLayout = (LinearLayout) findViewById(R.id.video_load_layout);
        topLayout = (LinearLayout) findViewById(R.id.top_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        controlHint = (ImageView) findViewById(R.id.video_control_hint);
        nameText = (TextView) findViewById(R.id.video_name);
        nextNameText = (TextView) findViewById(R.id.video_name_next);
        currentTimeText = (TextView) findViewById(R.id.video_current_time);
        progressBar = (SeekBar) findViewById(R.id.video_progress);
        // The key-seek math depends on this value, so the bar's max has to be set in the layout
        // before it is read.
        maxProgress = progressBar.getMax();
        durationText = (TextView) findViewById(R.id.video_duration_time);
    }

    /**
     * 监听器
     */
    private void registerListeners() {
        // 注册接收视频解析结果的BROADCAST
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galtator.action.PARSE_VIDEO_OK");
        filter.addAction("com.galtator.action.PARSE_VIDEO_FAIL");
        // Registered here in onCreate and removed only in onDestroy, so parser replies arrive
        // while the activity exists.
        ReceiverHelper.register(this, parseReceiver, filter);

        // The display is attached in surfaceCreated. The keep-screen-on flag keeps the device
        // awake while this surface is shown.
        surfaceHolder = surfaceView.getHolder();
        if (surfaceHolder != null) {
            surfaceHolder.setKeepScreenOn(true);
            surfaceHolder.addCallback(new SurfaceCallback());
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        topInAnim = AnimationUtils.loadAnimation(this, R.anim.play_top_in);
        topOutAnim = AnimationUtils.loadAnimation(this, R.anim.play_top_out);
        bottomInAnim = AnimationUtils.loadAnimation(this, R.anim.play_bottom_in);
        bottomOutAnim = AnimationUtils
                .loadAnimation(this, R.anim.play_bottom_out);
    }

    /**
     * 打开媒体链接
     *
     * @param url
     */
    private void openMedia(String url) {
        // Reuses a player by resetting it or creates a new one. The display is attached only if
        // the surface is already valid; otherwise surfaceCreated attaches it later.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                if (surfaceHolder != null && surfaceHolder.getSurface().isValid()) {
                    mediaPlayer.setDisplay(surfaceHolder);
                }
            }
            if (mediaPlayer != null && StringUtils.isNotEmpty(url)) {
                // Zeroing the duration makes the 1051 tick show zeros until onPrepared sets it.
                duration = 0;
                mediaPlayer.setDataSource(url);
                // prepareAsync returns at once; onPrepared starts playback later. Failures from
                // setDataSource are only printed, so nothing plays.
                mediaPlayer.prepareAsync();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnPreparedListener(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 开始视频播放
     */
    private void startPlayback() {
        // Hides the loading layout and shows the bars, which hide again 2 seconds later because
        // both flags are set to true.
        if (mediaPlayer != null) {
            Logger.trace("=start=ACTION_DOWN=");
            mediaPlayer.start();
            controlHint.setImageResource(R.color.transparent);
            loadLayout.setVisibility(View.GONE);
            topVisible = true;
            bottomVisible = true;
            new Handler().postDelayed(toggleTopRunnable, 2000);
            new Handler().postDelayed(toggleBottomRunnable, 2000);
        }
    }

    /**
     * 暂停视频播放
     */
    private void pausePlayback() {
        // Does nothing unless the player is playing. Setting both flags to false and posting at
        // once shows the bars while paused.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                Logger.trace("=pause=ACTION_DOWN=");
                mediaPlayer.pause();
                controlHint.setImageResource(R.drawable.icon_pause);
                topVisible = false;
                bottomVisible = false;
                new Handler().postDelayed(toggleTopRunnable, 0);
                new Handler().postDelayed(toggleBottomRunnable, 0);
            }
        }
    }

    /**
     * 设置播放指定位置
     *
     * @param time
     */
    private void seekTo(int time) {

        if (mediaPlayer != null) {
            // Before any position has been read, every seek goes to the start.
            if (currentPosition > 0) {
                mediaPlayer.seekTo(time);
            } else {
                mediaPlayer.seekTo(0);
            }
        }
    }

    /**
     * 释放播放资源
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            // Stops the progress tick before the player goes away.
            playHandler.removeMessages(1051);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    @Override
    public void onPrepared(MediaPlayer player) {
        // Starts playback first, then reads the duration and starts the once-a-second tick.
        if (mediaPlayer != null) {
            startPlayback();
            duration = mediaPlayer.getDuration();
            playHandler.sendEmptyMessage(1051);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With several episodes it goes on to the next one or finishes after the last; a
        // single-episode list just closes.
        if (cates != null && cates.size() > 1) {
            playIndex += 1;
            if (playIndex < cates.size()) {
                playCurrentEpisode();
            } else {
                finish();
                ToastUtil.show(this, "播放完成！");
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.trace("=视频播放异常=");
        finish();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    public void sendPlayMessage(int what, Bundle bundle) {
        // Sends a message with the given code; a non-null bundle goes into the message data, and
        // obj stays unset.
        Message message = playHandler.obtainMessage();
        message.what = what;
        if (bundle != null) {
            message.setData(bundle);
        }
        message.sendToTarget();
    }

    /**
     * 按键事件
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key-up of left/right commits a seek, while key-down steps the preview, repeating while
        // held. Enter toggles playback.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    playHandler.sendEmptyMessage(
                            1054);
                    Logger.trace("=KEYCODE_DPAD_LEFT=ACTION_UP=");
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    playHandler.sendEmptyMessage(
                            1055);
                    Logger.trace("=KEYCODE_DPAD_RIGHT=ACTION_UP=");
                    break;
            }
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    playHandler.sendEmptyMessage(
                            1052);
                    Logger.trace("=KEYCODE_DPAD_LEFT=ACTION_DOWN=");
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    playHandler.sendEmptyMessage(
                            1053);
                    Logger.trace("=KEYCODE_DPAD_RIGHT=ACTION_DOWN=");
                    break;
                case KeyEvent.KEYCODE_ENTER:
                    Logger.trace("=KEYCODE_DPAD_CENTER=ACTION_DOWN=");
                    // topVisible is true after startPlayback and false after pausePlayback, so
                    // Enter pauses while playing and resumes while paused.
                    if (topVisible) {
                        pausePlayback();
                    } else {
                        startPlayback();
                    }
                    break;
            }
        }
        // Every key still goes on to the default handling, so Back still closes the activity.
        return super.dispatchKeyEvent(event);
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Keeps the newest holder so openMedia can attach players created later.
            surfaceHolder = holder;
            if (mediaPlayer != null && surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Losing the surface ends playback; a new player is only made by the next playUrl.
            if (mediaPlayer != null) {
                releasePlayer();
            }
        }

    }


    /**
     * Timing and retry data for one play request; toString makes a comma-separated statistics
     * line.
     */
    private class PlayStat {
        long playStartTime = 0;
        long requestTime = 0;
        long bufferTime = 0;
        int bufferCount = 0;
        int retryCount = 0;
        String pageUrl = "";
        String sourceName = "adotsdk";
        String playId = "";
        boolean flagged = false;

        @Override
        public String toString() {
            long waitTimeStartPlay = 0;
            // Before playback has started this difference is 0 or negative, so the wait field is
            // written as -1.
            if (playStartTime == 0) {
                waitTimeStartPlay = requestTime - System.currentTimeMillis();
            } else {
                waitTimeStartPlay = playStartTime - requestTime;
            }
            StringBuffer buf = new StringBuffer(
                    "http://stat.galtator.com/tvplay?");
            // The device id comes from default shared preferences, with a fixed default when none
            // is stored.
            String tvid = PreferenceManager.getDefaultSharedPreferences(
                    VideoActivity.this).getString("TVID", "88888888");
            buf.append(tvid).append(",");
            // Times are written in whole seconds; the total time is counted from the request up to
            // the moment toString is called.
            buf.append(waitTimeStartPlay > 0 ? waitTimeStartPlay / 1000 : -1)
                    .append(",");
            buf.append(bufferCount).append(",");
            buf.append(bufferTime / 1000).append(",");
            buf.append((System.currentTimeMillis() - requestTime) / 1000)
                    .append(",");
            buf.append(1).append(",");
            buf.append(flagged).append(",");
            buf.append(sourceName).append(","); // 当前播放的源，默认是
            // adotsdk
            buf.append(retryCount).append(",");
            // Keeps only the text after the first "/" and stores it back in the field, so each
            // further call trims it again.
            if (playId != null) {
                int indexOf = playId.indexOf("/");
                if (indexOf != -1) {
                    playId = playId.substring(indexOf + 1);
                }
            }
            buf.append(playId).append(",");
            buf.append(URLEncoder.encode(pageUrl));
            return buf.toString();
        }

        /**
         * Clears the counters and start time only. playUrl sets requestTime and pageUrl right
         * after, while playId, flagged and sourceName keep their values.
         */
        public void reset() {
            retryCount = 0;
            bufferTime = 0;
            bufferCount = 0;
            playStartTime = 0;
        }
    }


}
