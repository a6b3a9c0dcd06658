/*
 * Runs the welcome screen, which shows a clock, the SN and version, a video tile (or a still
 * poster when the media type is "image") and a purchase QR area chosen by configuration. Timer
 * threads, the command broadcast and the player all send messages to WellHandler, and its
 * handleMessage performs the UI and player work. Clicking the tile asks ApiParamsFactory to parse
 * a page URL. A "start_play" command calls startPlay, which posts message 2, and that message
 * starts the player on the SurfaceView. playStatus (0 idle, 1 loading, 2 playing), playFlag and
 * playTimer are shared by onClick, updateFocusState and the handler, and a 10-second check retries
 * loading twice before it gives up.
 */
package com.ph.remote.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.iflytek.sunflower.FlowerCollector;
import com.ph.qrcode.zxing.encoding.QrCodeEncoder;
import com.ph.brick.helper.ActivityUtil;
import com.ph.brick.helper.Logger;
import com.ph.brick.helper.PlayerHelper;
import com.ph.brick.helper.Preferences;
import com.ph.remote.R;
import com.ph.remote.common.ApiParamsFactory;
import com.ph.remote.common.CommonUtil;
import com.ph.remote.common.NetworkUtil;
import com.ph.remote.common.ReceiverHelper;
import com.ph.remote.common.StringUtils;
import com.ph.remote.common.ToastUtil;
import com.ph.remote.control.command.AppInitializer;
import com.ph.remote.control.command.RemoteControlManager;
import com.ph.remote.control.command.VoiceSettings;
import com.ph.remote.control.broadcast.HomeWatcherReceiver;
import com.ph.remote.entity.dto.WellFocuseDTO;
import com.ph.remote.view.application.RemoteApplication;
import com.tencent.stat.StatService;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description : 首页activity
 * 
 */
@SuppressLint("ShowToast")
public class WellcomeActivity extends BaseActivity implements SurfaceHolder.Callback2, View.OnClickListener,
		View.OnFocusChangeListener {
	// 欢迎界面视图
	private Timer clockTimer = null;
	private TextView weekText = null;
	private TextView timeText = null;
	private TextView versionText = null;
	/**
	 * Written by startPlay before it posts message 2, so the handler's player.play call reads the
	 * newest address.
	 */
	public String playUrl = null;
	private ImageView videoPoster = null;

	private ImageView feedbackButton = null;
	private ImageView useButton = null;
	private ImageView voiceSetButton = null;
	private RelativeLayout frameLayout = null;
	private ImageView loadingImage = null;
	private ImageView pauseImage = null;
	/**
	 * Moves to 1 on click and on message 2, to 2 on message 1014, and back to 0 in onResume, in
	 * updateFocusState and when the retries give up; a click starts loading only while it is 0.
	 */
	private int playStatus = 0; // 0未播放，1准备播放，2播放中
	private TextView snNumberText = null;
	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the activity, and every UI update below runs there.
	 */
	private WellHandler handler = new WellHandler(this);
	/**
	 * A null value means no clock task is scheduled; onResume schedules one only then, and onStop
	 * clears it together with clockTimer.
	 */
	private ClockTask clockTask = null;
	private Animation rotateAnim = null;
	private ImageView iconImage = null;
	
	private ImageView qrImage = null;
	/**
	 * When it holds exactly two entries, entry 0 is loaded as the poster; videoPageUrl uses entry
	 * 1 whenever the length is greater than one.
	 */
	private String[] videoUrls = null;
	
	private SurfaceView surfaceView = null;
	private SurfaceHolder surfaceHolder = null;
	private HomeWatcherReceiver homeWatcher = null;
	public PlayerHelper player = null;
	private Timer playTimer = null;// 检测播放流程的定时器
	/**
	 * Counts consecutive 10-second checks that found no playback; it is reset to 0 on load, on
	 * give-up, and when a check sees status 2.
	 */
	private int playFlag = 0;// 播放流程计数
	/**
	 * Only an exact "video" (any case) makes a click or a focus change on the tile do anything;
	 * other values except "image" still get the pause icon and a focusable tile.
	 */
	private String mediaType = null;
	
	// 二维码布局
	private LinearLayout qrCodeLayout = null;
	private ImageView qrCodeImage = null;
	private TextView qrCodeText = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dbzy_activity_wellcome);
		overridePendingTransition(R.anim.activtiy_scale_out,R.anim.activtiy_scale_in);
		
		RemoteApplication.getInstance().addActivity(this);
		AppInitializer.ensureUiInitialized();
		
		// 初始化控件
		initViews();
		// 初始化数据
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		qrImage = (ImageView)findViewById(R.id.gmqc);
		iconImage = (ImageView)findViewById(R.id.icon_wowotou);
		frameLayout = (RelativeLayout)findViewById(R.id.frameLayout1);
		feedbackButton = (ImageView)findViewById(R.id.feedback);
		useButton = (ImageView)findViewById(R.id.use);
		voiceSetButton = (ImageView)findViewById(R.id.voice_set);
		loadingImage = (ImageView)findViewById(R.id.progress_loading);
		// The spinner stays hidden until a load starts; it is shown with rotateAnim on click and
		// on message 1018.
		loadingImage.setVisibility(View.GONE);
		rotateAnim = AnimationUtils.loadAnimation(WellcomeActivity.this, R.anim.rotate_sacnner);
        // A linear interpolator keeps the spinner turning at an even speed instead of easing at
        // each turn.
        rotateAnim.setInterpolator(new LinearInterpolator());
		videoPoster = (ImageView) findViewById(R.id.vedio_well);
		pauseImage = (ImageView) findViewById(R.id.vedio_pause);
		
		// The player receives this handler, which is how it can raise the 1014, 1015, 1017, 1018
		// and 1109 messages, none of which this class posts.
		player = new PlayerHelper(this, handler);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
		
		qrCodeLayout = (LinearLayout)findViewById(R.id.gmqc_line);
		qrCodeImage = (ImageView)findViewById(R.id.gmqc_line_image);
		qrCodeText = (TextView)findViewById(R.id.gmqc_line_text);
		Typeface qrCodeFace = Typeface.createFromAsset(getAssets(), "fonts/f035.ttf");
		qrCodeText.setTypeface(qrCodeFace); 
		qrCodeText.getPaint().setFakeBoldText(true);
		
		Typeface face = Typeface.createFromAsset(getAssets(),"fonts/FZXQFW.TTF");
		weekText = (TextView) findViewById(R.id.week);
		weekText.setTypeface(face); 
		
		timeText = (TextView) findViewById(R.id.time);
		timeText.setTypeface(face); 

		snNumberText = (TextView)findViewById(R.id.snnumberall);
		versionText = (TextView)findViewById(R.id.versionall);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		handler.sendEmptyMessage(1);
		
		if("dbzy_common".equalsIgnoreCase("wwt_common")){
			iconImage.setImageResource(R.drawable.icon_wowotou);
		}
		mediaType  = VoiceSettings.getMediaType();
		videoUrls = VoiceSettings.getVideoUrls();
		// For video the tile takes focus at once, so onFocusChange fires and sends its state
		// through message 4.
		if("video".equalsIgnoreCase(mediaType)){//视频
			pauseImage.setVisibility(View.VISIBLE);
			pauseImage.setBackgroundResource(R.drawable.vedio_pause2);
			frameLayout.setOnFocusChangeListener(this);
			frameLayout.setOnClickListener(this);
			frameLayout.setFocusable(true);
			frameLayout.requestFocus();
		}else if("image".equalsIgnoreCase(mediaType)){//图片
			pauseImage.setVisibility(View.GONE);
			frameLayout.setFocusable(false);
		}else{//视频
			pauseImage.setVisibility(View.VISIBLE);
			pauseImage.setBackgroundResource(R.drawable.vedio_pause2);
			frameLayout.setOnFocusChangeListener(this);
			frameLayout.setOnClickListener(this);
			frameLayout.setFocusable(true);
			frameLayout.requestFocus();
		}
		// The poster is loaded only when exactly two URLs are configured; otherwise the layout's
		// own image stays. The same drawable is passed for all three fallback arguments.
		if(videoUrls != null && videoUrls.length==2){
			RemoteControlManager.getInstance(RemoteApplication.getInstance())
			.displayImage(videoUrls[0], videoPoster, R.drawable.icon_dbzy_vedio_well, R.drawable.icon_dbzy_vedio_well, R.drawable.icon_dbzy_vedio_well);
		}
		
		// Any failure while reading the SN is logged and swallowed so that startup carries on; the
		// version block below does the same.
		try {
			if(RemoteApplication.getInstance().urlParameter != null && snNumberText != null){
				String snNumber = RemoteApplication.getInstance().urlParameter.getSnNumber();
				snNumberText.setText("SN : " + snNumber);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("sn资源找不到，报错");
		}
		
		try {
			String version = ActivityUtil.getVersionName(this);
			if(StringUtils.isNotEmpty(version)){
				versionText.setText("Version" + version);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("version资源找不到，报错");
		}
		feedbackButton.setOnClickListener(this);
		useButton.setOnClickListener(this);
		voiceSetButton.setOnClickListener(this);
		// This activity is registered as the holder's callback, so the surface lifecycle methods
		// below are called as the surface changes.
		surfaceHolder = surfaceView.getHolder();
		// 设置Surface不维护自己的缓冲区，而是等待屏幕渲染引擎将内容推送到用户面前
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	/**
	 * 一点解析的播放地址
	 * @param playUrl
	 */
	public void startPlay(String playUrl){
		Logger.debug("一点解析后的播放地址：" + playUrl);
		this.playUrl = playUrl;
		handler.sendEmptyMessage(2);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Logger.debug("WellcomeActivity onStart()");
	}
	
	@Override
	protected void onResume() {
		
		// The command receiver and the home watcher are registered here and unregistered in
		// onPause, so commands arrive only while the screen is in the foreground.
		ReceiverHelper.registerReceiver(commandReceiver,this, "com.ph.remote.proccess.action.index");
		homeWatcher = ReceiverHelper.registerHomeWatcher(this);
		FlowerCollector.onResume(this);
		StatService.onResume(this);
		Preferences.put(this, "source", "");
		// Records this screen as the current one; onStop replaces the value with "dbzy" only if it
		// still names this screen.
		Preferences.put(this, "c_activity", "com.ph.remote.view.activity.WellcomeActivity");
		if("video".equalsIgnoreCase(mediaType)){//视频
			pauseImage.setVisibility(View.VISIBLE);
			frameLayout.requestFocus();
			playStatus = 0;
		}else if("image".equalsIgnoreCase(mediaType)){//图片
			pauseImage.setVisibility(View.GONE);
		}else{//视频
			pauseImage.setVisibility(View.VISIBLE);
			frameLayout.requestFocus();
			playStatus = 0;
		}
		// The poster is shown again on every resume and covers the surface until message 2 hides
		// it.
		videoPoster.setVisibility(View.VISIBLE);
		frameLayout.requestFocus();
		// A timer is created only when missing, and a task is scheduled only when none exists,
		// with no delay and a period of 60000 ms, so the clock shows at once and then updates each
		// minute.
		if (clockTimer == null) {
			clockTimer = new Timer();
		}
		if (clockTask == null) {
			clockTask = new ClockTask();
			clockTimer.schedule(clockTask, 0, 60000);
		}
		// The QR area is set up 1000 ms after resume by message 2001.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				postMessage(2001, null);
			}
		}, 1000);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ReceiverHelper.unregisterHomeWatcher(this, homeWatcher);
		ReceiverHelper.unregisterReceiver(commandReceiver, this);
		FlowerCollector.onPause(this);
		StatService.onPause(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// If another screen has already written its own name here, that value is left unchanged.
		String activityName = (String) Preferences.get(this, "c_activity", "");
		if(StringUtils.isNotEmpty(activityName) 
				&& activityName.equals("com.ph.remote.view.activity.WellcomeActivity")){
			Preferences.put(this, "c_activity", "dbzy");
		}
		
		// Message 4 with flag 0 and focus false resets the tile (pause2 image, poster shown, check
		// timer cancelled, player stopped); it is queued, so it runs after onStop returns.
		WellFocuseDTO dto = new WellFocuseDTO();
		dto.setFlag(0);
		dto.setFocuse(false);
		Message message = handler.obtainMessage();
		message.what = 4;
		message.obj = dto;
		message.sendToTarget();
		// The player is also stopped at once here, and any exception is logged so that the rest of
		// onStop still runs.
		try {
			player.stop();
		} catch (Exception e) {
			Logger.debug("关闭播放器异常：" + e.toString());
		}
		
		// A cancelled Timer cannot schedule again, so both references are cleared and onResume
		// builds a new timer and task.
		if (clockTimer != null) {
			clockTimer.cancel();
			clockTimer = null;
			clockTask = null;
		}
		
		try {
			Intent stopHls = new Intent("com.galtator.action.STOP_HLS");
			sendBroadcast(stopHls);
		} catch (Exception e) {
			Logger.error(e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		player.stop();
		System.exit(0);
	}
	
	/**
	 * 接收播放和关闭命令
	 */
	private BroadcastReceiver commandReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logger.debug("接收到广播事件...");
			// The "command" extra picks the action: "start_play" plays the URL in the "object"
			// extra, "auto_close" shuts the screen, and any other value is ignored.
			if (action.equals("com.ph.remote.proccess.action.index")) {
				Bundle bundle = intent.getExtras();
				String command_value = bundle.getString("command");
				if (StringUtils.isNotEmpty(command_value)) {
					if(command_value.equalsIgnoreCase("start_play")){
						String playlink = bundle.getString("object");
						Logger.debug("播放地址：" + playlink);
						startPlay(playlink);
					}else if(command_value.equalsIgnoreCase("auto_close")){
						onDestroy();
						finish();
					}
				}
			}
		}
	};

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.feedback:// 意见反馈
			// Each of the three buttons opens its own screen with FLAG_ACTIVITY_CLEAR_TOP and the
			// same slide animation.
			ActivityUtil.startActivity(this, FeedBackActivity.class, null,Intent.FLAG_ACTIVITY_CLEAR_TOP);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.use:// 快码用法
			ActivityUtil.startActivity(this, DBZYUseActivity.class, null,Intent.FLAG_ACTIVITY_CLEAR_TOP);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.voice_set:// 语音设置
			ActivityUtil.startActivity(this, SettingActivity.class, null,Intent.FLAG_ACTIVITY_CLEAR_TOP);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.frameLayout1:// 播放视频
			if("video".equalsIgnoreCase(mediaType)){
				if(NetworkUtil.isNetworkAvailable(this)){
					// Loading starts only from idle. The check timer first fires 10000 ms after
					// the click and then every 10000 ms, while the spinner shows and the status
					// moves to 1.
					if (playStatus == 0) {
						playTimer = new Timer();
						// 定义一个定时器，检测播放时候超过指定时间
						playTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								// This runs on the Timer's thread, so it only posts message 3 and
								// leaves the work to the handler.
								postMessage(3, null);
							}
						}, 10000, 10000);
						Logger.debug("点击进入播放流程");
						ApiParamsFactory.parseVideoUrl(videoPageUrl());
						pauseImage.setVisibility(View.GONE);
						loadingImage.setVisibility(View.VISIBLE);
						loadingImage.startAnimation(rotateAnim);
						playStatus = 1;
					} else if (playStatus == 2) {
						showToast("视频播放中!");
					} else {
						showToast("视频加载中!");
					}
				}else{
					showToast("网络未连接!");
				}
			}
			break;
		}
	}

	/**
	 * 监听帧布局的焦点事件
	 * @param view
	 * @param focuse
	 */
	@Override
	public void onFocusChange(View view, boolean focuse) {
		switch (view.getId()) {
		case R.id.frameLayout1:
			if("video".equalsIgnoreCase(mediaType)){
				// Flag 1 is sent, so losing focus resets the tile with the pause1 image, while the
				// onStop and failure resets use flag 0 and get pause2.
				WellFocuseDTO dto = new WellFocuseDTO();
				dto.setFlag(1);
				dto.setFocuse(focuse);
				Message message = handler.obtainMessage();
				message.what = 4;
				message.obj = dto;
				message.sendToTarget();
			}
			break;
		}
	}
	
	/**
	 * The page the video tile plays, at its click and at each retry. If fewer than two URLs are
	 * configured, the fixed address is parsed instead.
	 */
	private String videoPageUrl(){
		return videoUrls!=null && videoUrls.length>1?videoUrls[1]:"http://v.youku.com/v_show/id_XMTYzNjMyMTU0MA==.html";
	}
	
	/**
	 * With focus it only swaps the pause image. Without focus it shows the pause icon and poster,
	 * hides the spinner, returns to idle, cancels the check timer and stops the player; force 0
	 * picks pause2 and any other value picks pause1.
	 */
	private void updateFocusState(boolean focuse, int force){
		if("video".equalsIgnoreCase(mediaType)){//视频
			if (focuse) {
				pauseImage.setBackgroundResource(R.drawable.vedio_pause2);
			} else {
				Logger.debug("进入关闭播放器流程：" + focuse);
				if (force == 0) {
					pauseImage.setBackgroundResource(R.drawable.vedio_pause2);
				} else {
					pauseImage.setBackgroundResource(R.drawable.vedio_pause1);
				}
				pauseImage.setVisibility(View.VISIBLE);
				videoPoster.setVisibility(View.VISIBLE);
				loadingImage.setVisibility(View.GONE);
				loadingImage.clearAnimation();
				// Errors from the timer or the player are logged here rather than thrown into
				// handleMessage; the view reset above has already been done.
				try {
					playStatus = 0;
					if (playTimer != null) {
						Logger.debug("focuse    结束播放检测定时任务");
						playTimer.cancel();
						playTimer = null;
					}
					player.stop();
				} catch (Exception e) {
					Logger.error(e.toString());
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		Logger.error("播放界面切换");
		// 当Surface的状态（大小和格式）发生变化的时候会调用改函数,在surfaceCreated调用后该函数至少会被调用一次。
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		Logger.error("播放界面创建：" + arg0);
		// 当创建SurfaceView当中的Surface时会调用此函数。
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		Logger.error("播放界面销毁");
		// 当销毁Surface的时候会调用此函数。
	}

	@Override
	public void surfaceRedrawNeeded(SurfaceHolder arg0) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				// Back closes the application screens, runs the teardown and finishes; the bracket
				// keys are only logged.
				RemoteApplication.getInstance().exitApp(false);
				onDestroy();
				finish();
				break;
			}
			case KeyEvent.KEYCODE_LEFT_BRACKET:
			case KeyEvent.KEYCODE_RIGHT_BRACKET:
				Logger.debug("System.currentTimeMillis onKeyDown====="+System.currentTimeMillis()+"==keyCode=="+keyCode+"==event=="+event);
				break;
		}
		// The superclass also receives every key, back included, after the handling above.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 显示提示
	 * @param toast_text
	 */
	private void showToast(String toast_text) {
		ToastUtil.show(WellcomeActivity.this, toast_text);
	}

	/**
	 * 自定义Handler
	 */
	@SuppressLint("HandlerLeak")
	private class WellHandler extends Handler {
		private WeakReference<Context> activityRef;

		public WellHandler(Context context) {
			// handleMessage checks this reference and drops the message once it has been cleared.
			activityRef = new WeakReference<Context>(context);
		}

		@Override
		public void handleMessage(final Message msg) {
			final WellcomeActivity activity = (WellcomeActivity) (activityRef.get());
			if (activity == null) {
				Logger.debug("handler对象被回收...");
				return;
			}
			switch (msg.what) {
			
			// videoview 播放流程
			case 2:
				// Hiding the poster uncovers the SurfaceView that the player draws into.
				playStatus = 1;
				videoPoster.setVisibility(View.GONE);
				player.play(surfaceHolder, playUrl, null, null,
						null,surfaceView);
				break;
			case 1014:// 视频加载已完毕
				// On load the retry counter and check timer are cleared, so later checks do not
				// restart loading.
				playStatus = 2;
				playFlag = 0;
				if (playTimer != null) {
					playTimer.cancel();
					playTimer = null;
				}
				loadingImage.setVisibility(View.GONE);
				loadingImage.clearAnimation();
				break;
			case 3:// 播放检测
				// Example: a click at 0 s with no load gives playFlag 1 at 10 s and 2 at 20 s,
				// each time stopping the player and parsing again. At 30 s it reaches 3, above the
				// limit of 2, so it toasts and resets the tile.
				if (playStatus != 2) {
					playFlag++;
					Logger.debug("play_status:" + playStatus + "___play_flag:"
							+ playFlag);
					if (playFlag > 2) {// 重试次数
						playFlag = 0;
						playStatus = 0;
						if (playTimer != null) {
							playTimer.cancel();
							playTimer = null;
						}
						showToast("加载资源出错！");
						updateFocusState(false, 0);
					} else {
						Logger.debug("第" + playFlag + "次进入播放流程");
						player.stop();
						// Each retry stops the player and parses the clicked address again. The
						// parse result comes back through startPlay, which posts message 2.
						ApiParamsFactory.parseVideoUrl(videoPageUrl());
					}
				} else {
					if (playTimer != null) {
						Logger.debug("结束播放检测定时任务");
						playTimer.cancel();
						playTimer = null;
					}
					playFlag = 0;
				}
				break;
			case 1015:// 播放失败
				// The reset is posted as message 4, not run directly, so it runs after the
				// messages already queued.
				WellFocuseDTO dto = new WellFocuseDTO();
				dto.setFlag(0);
				dto.setFocuse(false);
				postMessage(4, dto);
				showToast("播放视频失败");
				break;
			case 1109:
				try {
					// Message 1109 gets the same reset as a lost focus with force 0; a failure is
					// only logged.
					updateFocusState(false, 0);
				} catch (Exception e) {
					Logger.debug("重新播放失败");
				}
				break;
			case 4:// 更新焦点状态
				WellFocuseDTO focusState = (WellFocuseDTO)msg.obj;
				// A message 4 without a WellFocuseDTO is ignored.
				if(focusState != null){
					updateFocusState(focusState.isFocuse(), focusState.getFlag());
				}
				break;	
			case 1018:// 开始缓冲
				loadingImage.setVisibility(View.VISIBLE);
				loadingImage.startAnimation(rotateAnim);
				break;
			case 1017:// 缓冲结束
				// The spinner is hidden only if it is showing, so a buffer-end message without a
				// buffer start changes nothing.
				if(loadingImage.getVisibility() == View.VISIBLE){
					loadingImage.setVisibility(View.GONE);
					loadingImage.clearAnimation();
				}
				break;
				
			case 1001:// 更新时间
				Date date = new java.util.Date();
				String dateMMDD = CommonUtil.formatMonthDay(date);
				// replaceFirst drops just the leading "0": a value beginning "07" loses that zero,
				// and any later zeros stay.
				if (dateMMDD.startsWith("0")) {
					dateMMDD = dateMMDD.replaceFirst("0", "");
				}
				String dateHHMM = CommonUtil.formatHourMinute(date);
				String weekStr = CommonUtil.formatWeek(date);
				weekText.setText(dateMMDD + "\t\t" + weekStr);
				timeText.setText(dateHHMM);
				break;
				
			case 1047:// 关闭程序
				onDestroy();
				finish();
				break;
			// The config value "index_position_trc" chooses the QR area. "image" loads the remote
			// image, "create_qr_code" generates a code locally, and any other value or null falls
			// back to the remote image.
			case 2001:// 根据本地的参数选择显示哪一版的购买qc


				String typeFlag = VoiceSettings.getConfigValue("index_position_trc");
				Logger.info("=="+"typeFlag"+"==="+typeFlag);
				String valueUrl = VoiceSettings.getQrImageUrl();
				Logger.info("=="+"valueUrl"+"==="+valueUrl);
				if("image".equalsIgnoreCase(typeFlag)){
					qrImage.setVisibility(View.VISIBLE);
					qrCodeLayout.setVisibility(View.GONE);
					RemoteControlManager.getInstance(RemoteApplication.getInstance())
					.displayImage(valueUrl, qrImage, R.drawable.icon_dbzy_qc, R.drawable.icon_dbzy_qc, R.drawable.icon_dbzy_qc);
				}else if("create_qr_code".equalsIgnoreCase(typeFlag)){
					try {
						String content = VoiceSettings.getQrCodeContent();
						String textContent = VoiceSettings.getConfigValue("index_trc_code_content");
						Logger.info("=="+"content"+"==="+content+"=="+"content"+"==="+textContent);
						
						qrImage.setVisibility(View.GONE);
						qrCodeLayout.setVisibility(View.VISIBLE);
						// 生成二维码
						Bitmap bitmap = QrCodeEncoder.createQrCode(content,(int)getResources().getDimension(R.dimen.gmqc_layout_width));
						if(bitmap != null){
							qrCodeText.setText(StringUtils.isNotEmpty(textContent)?textContent:"请扫描二维码");
							qrCodeImage.setImageBitmap(bitmap);
						}else{
							qrImage.setVisibility(View.VISIBLE);
							qrCodeLayout.setVisibility(View.GONE);
							RemoteControlManager.getInstance(RemoteApplication.getInstance())
							.displayImage(valueUrl, qrImage, R.drawable.icon_dbzy_qc, R.drawable.icon_dbzy_qc, R.drawable.icon_dbzy_qc);	
						}
					} catch (WriterException e) {
						e.printStackTrace();
						qrImage.setVisibility(View.VISIBLE);
						qrCodeLayout.setVisibility(View.GONE);
						RemoteControlManager.getInstance(RemoteApplication.getInstance())
						.displayImage(valueUrl, qrImage, R.drawable.icon_dbzy_qc, R.drawable.icon_dbzy_qc, R.drawable.icon_dbzy_qc);	
					}
				}else{
					// 默认显示图片
					qrImage.setVisibility(View.VISIBLE);
					qrCodeLayout.setVisibility(View.GONE);
					RemoteControlManager.getInstance(RemoteApplication.getInstance())
					.displayImage(valueUrl, qrImage, R.drawable.icon_dbzy_qc, R.drawable.icon_dbzy_qc, R.drawable.icon_dbzy_qc);	
				}
				
				break;
			}
		}
	}

	/**
	 * It can be called from any thread, because the message runs on the handler's thread. The obj
	 * field is set only for a non-null object, and an obtained message has no obj by default.
	 */
	public void postMessage(int what, Object object) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		if(object != null){
			msg.obj = object;
		}
		msg.sendToTarget();
	}
	
	/**
	 * 更新时间定时器
	 */
	class ClockTask extends TimerTask {
		@Override
		public void run() {
			// It runs on the Timer thread, so it posts message 1001 and lets the handler set the
			// text views.
			postMessage(1001, null);
		}
	}

}
