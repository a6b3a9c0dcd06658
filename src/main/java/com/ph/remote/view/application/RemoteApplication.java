/*
 * Holds the app-wide state for each process and runs a main-thread Handler that serves as the
 * app's message bus. Any code calls sendMessage(what, obj), and dispatchMessage switches on what
 * to add or remove floating windows through the shared WindowManager, start or stop speech
 * recognition, speak text, fetch and play on-demand video, or send analytics. onCreate calls
 * initByProcess, which chooses its setup by process name. Only the main process and the ":zlui"
 * process do real work. The two recognition listeners feed results back through the same messages:
 * 1101 shows a tip, 1004 speaks and 1021 tears the speaker down. Each "show" step removes the
 * previous window held in a shared field before adding a new one, so those fields must stay in
 * step with what is actually attached.
 */
package com.ph.remote.view.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gardario.common.util.ErrorUtil;
import cn.gardario.tts.online.ErrorCodes;
import cn.gardario.tts.online.TtsListener;
import cn.gardario.tts.online.TtsRequest;
import cn.gardario.vui.recognizer.IRecognizerTalkListener;
import cn.gardario.vui.recognizer.RecognizerTalk;

import com.magic.video.remote.IMagicVideo;
import com.ph.brick.entity.ActivityDesVo;
import com.ph.brick.entity.AppInfo;
import com.ph.brick.entity.ScreenDisplay;
import com.ph.brick.helper.ActivityUtil;
import com.ph.brick.helper.Logger;
import com.ph.brick.helper.Preferences;
import com.ph.brick.helper.ScreenHelper;
import com.ph.brick.helper.UpdateProgressWindow;
import com.ph.remote.R;
import com.ph.remote.ad.entity.TvAd;
import com.ph.remote.ad.entity.TvAdResource;
import com.ph.remote.ad.manager.AdManager;
import com.ph.remote.common.AnalyticsHelper;
import com.ph.remote.common.AudioHelper;
import com.ph.remote.common.CommonUtil;
import com.ph.remote.common.ControlUtil;
import com.ph.remote.common.DialogUtil;
import com.ph.remote.common.DisplayUtils;
import com.ph.remote.common.NetworkUtil;
import com.ph.remote.common.ProcessUtil;
import com.ph.remote.common.RandomUtil;
import com.ph.remote.common.ReceiverHelper;
import com.ph.remote.common.StringUtils;
import com.ph.remote.common.base.BaseParse;
import com.ph.remote.control.command.AppInitializer;
import com.ph.remote.control.command.HideController;
import com.ph.remote.control.command.SystemControl;
import com.ph.remote.control.command.VoiceHelper;
import com.ph.remote.control.parser.ResponseParser;
import com.ph.remote.control.service.AnswerService;
import com.ph.remote.control.service.InfoRequestTask;
import com.ph.remote.control.service.VoiceFloating2Service;
import com.ph.remote.control.service.VoiceFloatingAnswerService;
import com.ph.remote.control.service.VoiceService;
import com.ph.remote.control.voice.Config;
import com.ph.remote.thirdparty.iqiyi.IqiyiLauncher;
import com.ph.remote.data.loader.DataInitializer;
import com.ph.remote.entity.DataPagerVO;
import com.ph.remote.entity.DownloadParameter;
import com.ph.remote.entity.Tip;
import com.ph.remote.entity.dto.AnalyticsEvent;
import com.ph.remote.entity.dto.BaseStockInfo;
import com.ph.remote.entity.dto.BaseWeatherResult;
import com.ph.remote.entity.dto.CalculatorResult;
import com.ph.remote.entity.dto.CalendarResult;
import com.ph.remote.entity.dto.CompositeResult;
import com.ph.remote.entity.dto.MoliCollection;
import com.ph.remote.entity.dto.MoliEpisode;
import com.ph.remote.entity.dto.MoliTv;
import com.ph.remote.https.entity.RequestInfoPars;
import com.ph.remote.msc.asr.SpeechRecognitionManager;
import com.ph.remote.msc.semantic.SemanticRequest;
import com.ph.remote.msc.tts.TtsEngine;
import com.ph.remote.msc.tts.TtsEngineFactory;
import com.ph.remote.service.UrlParameter;
import com.ph.remote.view.widget.BottomAdDialog;
import com.ph.remote.view.widget.JokeDialog;
import com.ph.remote.view.widget.NoThirdFloatingDialog;
import com.ph.remote.view.widget.PlayHintFloatingDialog;
import com.ph.remote.view.widget.PlayHintView;
import com.ph.remote.view.widget.StockDialog;
import com.ph.remote.view.widget.TopAdDialog;
import com.ph.remote.view.widget.UpdateFloatingDialog;
import com.ph.remote.view.widget.VoiceAnswerDialog;
import com.ph.remote.view.widget.VoiceChatFloatingDialog;
import com.ph.remote.view.widget.VoiceQuestionDialog;
import com.ph.remote.view.widget.VolumeProgressDialog;
import com.ph.remote.view.widget.WeatherDialog;
import com.tencent.bugly.crashreport.CrashReport;

import hdp.player.HdpController;
import hdp.player.HdpService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

/**
 * Every process of the app constructs its own instance, so the static fields and the singleton
 * below belong to each process separately.
 */
public class RemoteApplication extends Application{

	/**
	 * Set once in initByProcess, and only when the process name can be read; until then
	 * getInstance() returns null.
	 */
	private static RemoteApplication instance;
	
	/**
	 * Seven worker threads shared by background tasks; message 1047 runs InfoRequestTask on this
	 * pool instead of the AsyncTask default executor.
	 */
	public static ExecutorService threadPool = Executors.newFixedThreadPool(7);
	
	/********************    全局变量********************/
    
    public boolean isDownloading = false;
    
    public boolean isConnected = false;
    
    public HashMap<String, String> extras = new HashMap<String, String>();
    
    public Timer timer = null;

    public DataPagerVO dataPager = null;
    
    public Timer hideTimer = null;
    
    public int currentIndex = -1;
    
    public List<String> installedSources = null;
    
    public List<String> pendingList = null;
    
    public ControlUtil controlUtil = null;
    
    public UpdateProgressWindow updateProgressWindow = null;
    
    // 顶部广告窗体
    public TopAdDialog topAdDialog = null;
    // 底部广告窗体
    public BottomAdDialog bottomAdDialog = null;
    
    /** 调整音量的控件 */
    private VolumeProgressDialog volumeDialog = null;
    
    public View volumeView = null;
    
    /** 唤醒模式配置 */
    public String wakeupMode = null;
   
    /** 语音引擎配置 */
    public String engineName = null;
    
    public String pendingEngine = null;
    
    public boolean isRunning = false;

    /** 当前前台的播放界面（YoukuPlayerActivity、VideoActivity 设置，离开时清除） */
    public ActivityDesVo activityDes = null;
    
    private cn.gardario.tts.online.TtsEngine ttsEngine = null;
    
    private RecognizerTalk recognizerTalk = null;
    
    public UrlParameter urlParameter = null;
    
    /**
     * Checked by startVoiceTalk and startBaiduRecognition, which each run their engine setup first
     * while this is false.
     */
    public boolean initialized = false;
    
    public SharedPreferences preferences = null;
    
    public boolean isSpeaking = false;
    
    public boolean isListening = false;
    
    /********************    浮动窗口部分     ********************/
    
    public WindowManager windowManager = null;
    
    /** 无第三方应用提醒弹窗 */
    private NoThirdFloatingDialog noThirdDialog = null;
    
    /** 系统更新弹窗 */
    public UpdateFloatingDialog updateDialog = null;
    
    /** 提示对话框弹窗 */
    private PlayHintFloatingDialog playHintDialog = null;

    /** 智能问答弹窗 */
    private VoiceChatFloatingDialog voiceChatDialog = null;
    
    public VoiceHelper voiceHelper = null;
    
    public Timer autoHideTimer = null;

    public boolean isMuted = false;
    
    public String lastQuestion = null;
    
    public VoiceFloating2Service voiceFloatingService = null;
    
    public VoiceService voiceService = null;
    
    public AnswerService answerService = null;
    
    /** 顶部提示对话框控件 */
    public PlayHintView playHint = null;
    
    public List<DownloadParameter> downloadList = new ArrayList<>();
    
    /**
     * Non-null only while the binding through magicVideoConnection is live; message 1048 checks it
     * before calling playVideo.
     */
    public IMagicVideo magicVideoService = null;
    public HdpService hdpService = null;
    
	/**
	 * Created only in the ":zlui" process by initByProcess, so messages 1004 and 1021 do nothing
	 * in the other processes.
	 */
	public TtsEngine mscSpeaker = null;
    public List<AppInfo> launchableApps = null;
    
    /** 魔力视频服务绑定 */
    public ServiceConnection magicVideoConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if (service != null) {
				magicVideoService = IMagicVideo.Stub.asInterface(service);
				Logger.debug("魔力视频绑定结果：" + magicVideoService);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			magicVideoService = null;
		}

	};
    
    /** HDP服务绑定 */
    public ServiceConnection hdpConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if (service != null) {
				hdpService = HdpService.Stub.asInterface(service);
				Logger.debug("HDP绑定结果：" + hdpService);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			hdpService = null;
		}

	};
    
	/**
	 * 构建android内部Handler(使用这个handler更新UI界面)
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		
		@Override
        public void dispatchMessage(Message msg) {
        	// This overrides dispatchMessage instead of handleMessage, so the switch runs first
        	// for every message and super.dispatchMessage still delivers it afterwards.
        	int what = msg.what;
			switch (what) {
			// Clears the stored "appmonitor" setting, then reruns main initialisation. commit()
			// writes synchronously, so the cleared value is persisted before initMain starts.
			case 1025:{
						// 清空本地app监控配置
						SharedPreferences monitorPreferences = Preferences
								.getPreferences(RemoteApplication.getInstance());
						SharedPreferences.Editor monitorEditor = monitorPreferences
								.edit();
						monitorEditor.putString("appmonitor", null);
						monitorEditor.commit();
						AppInitializer.initMain();
					}
					break;
			case 1035:{
						// Removes the update window. The field is nulled only when removal
						// succeeded; a failed removal is logged and the field keeps its old value.
						if(windowManager != null && updateDialog != null ) {  
							try {  
								windowManager.removeView(updateDialog);
								updateDialog = null;
							} catch (Exception e) {  
						        Logger.error("my_window_manager Exception:" + e.toString());
						    }  
						}  
					}
					break;
				case 1041:{
						BaseParse baseParse = (BaseParse) msg.obj;
						showQuestionAnswer(baseParse.getQuestion(), baseParse.getTips());
					}
					break;
				case 1441:{
						BaseParse baseParse = (BaseParse) msg.obj;
						showTipWithoutSpeech(baseParse.getQuestion(), baseParse.getTips());
					}
					break;
				// 显示音量/亮度调节窗口
				case 1036:{
					// msg.obj is an action word, optionally followed by "-" and a number, for
					// example "亮度加-20". The split gives the action in volumes[0] and the amount in
					// volumes[1]. If the string has no "-", the one-part branches apply.
					String volume = (String) msg.obj;
					int showVolume = 0;
					if(StringUtils.isNotEmpty(volume)) {
						String[] volumes = volume.split("-");
						// 调节音量
						if(volume.contains("音量")) {
							AudioManager am = (AudioManager) RemoteApplication.this.getSystemService(Context.AUDIO_SERVICE);
							int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
							int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
							// Converts the music stream volume to a percentage with truncation.
							// Example: current 7 of max 15 gives 700 / 15 = 46.67, which is shown
							// as 46.
							double proportion = ((double)(currentVolume * 100)) / maxVolume;
							showVolume = (int) proportion;
							// 从sharedpreferences中获取上次保存的值
							int lastVolume = (Integer) Preferences.get(getApplicationContext(), "showVolume", showVolume);
							Logger.verbose("==SHOW_VOLUME_DIALOG==lastVolume====" + lastVolume);
							if (volumes.length >= 2) {
								if ("音量加".equalsIgnoreCase(volumes[0])) {
									showVolume = lastVolume;
									if(showVolume >= 100) {
										showVolume = 100;
									}
									Preferences.put(getApplicationContext(), "showVolume", showVolume);
								}else if ("音量减".equalsIgnoreCase(volumes[0])){
									showVolume = lastVolume;
									if(showVolume <= 0) {
										showVolume = 0;
									}
									Preferences.put(getApplicationContext(), "showVolume", showVolume);
								}else if ("音量设置".equalsIgnoreCase(volumes[0])){
									Preferences.put(getApplicationContext(), "showVolume", showVolume);
								}
							}else {
								if ("音量加".equalsIgnoreCase(volumes[0])) {
									Preferences.put(getApplicationContext(), "showVolume", showVolume);
								}else if ("音量减".equalsIgnoreCase(volumes[0])){
									Preferences.put(getApplicationContext(), "showVolume", showVolume);
								}else if("关闭音量".equalsIgnoreCase(volumes[0])){
									// The one-part mute action forces the display to 0 without
									// storing it; the unmute action keeps the live percentage
									// computed above.
									showVolume = 0;
								}else if("开启音量".equalsIgnoreCase(volumes[0])){
									
								}
							}
						}else if(volume.contains("亮度")){
							int currentValue = SystemControl.getInstance().getBrightness(RemoteApplication.this);
							int maxBrightness = 255;
							// Brightness is read on a 0..255 scale. Example: 128 gives 12800 / 255
							// = 50.2, which becomes 50.
							double proportion = currentValue * 100.0 / maxBrightness;
							showVolume = (int)proportion;
							int lastValue = (Integer) Preferences.get(getApplicationContext(), "showBrightness", showVolume);
							if(volumes.length>=2){
								if("亮度加".equalsIgnoreCase(volumes[0])){
									// The change is applied to the stored "showBrightness", not
									// the live value. Example: stored 50 with "亮度加-20" gives 70,
									// and the one-part form steps by 10. A non-numeric amount
									// makes Integer.parseInt throw NumberFormatException out of
									// dispatchMessage.
									showVolume = lastValue + Integer.parseInt(volumes[1]);
									Preferences.put(getApplicationContext(), "showBrightness", showVolume);
								}else if("亮度减".equalsIgnoreCase(volumes[0])){
									showVolume = lastValue - Integer.parseInt(volumes[1]);
									Preferences.put(getApplicationContext(), "showBrightness", showVolume);
								}else if("亮度设置".equalsIgnoreCase(volumes[0])){
									showVolume = Integer.parseInt(volumes[1]);
									Preferences.put(getApplicationContext(), "showBrightness", showVolume);
								}
							}else {
								if("亮度加".equalsIgnoreCase(volumes[0])){
									showVolume = lastValue + 10;
									Preferences.put(getApplicationContext(), "showBrightness", showVolume);
								}else if("亮度减".equalsIgnoreCase(volumes[0])){
									showVolume = lastValue - 10;
									Preferences.put(getApplicationContext(), "showBrightness", showVolume);
								}
							}
						}
					}
					if(windowManager == null) {
						windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
					}
					// A previous volume window may already have been removed by its own 4-second
					// timer, so removal errors are ignored here.
					if(volumeDialog != null) {
						try {  
							windowManager.removeView(volumeDialog);
						} catch (Exception e) {  
						}
					}
					volumeDialog = new VolumeProgressDialog(RemoteApplication.this);
					volumeView = LayoutInflater.from(RemoteApplication.this).inflate(R.layout.activity_volume_progress, null);
					ImageView volume_progress = (ImageView) volumeView.findViewById(R.id.volume_progress);
					ImageView volume_hint_image = (ImageView) volumeView.findViewById(R.id.volume_hint_image);
					TextView volume_hint_text = (TextView) volumeView.findViewById(R.id.volume_hint_text);
					// The muted volume icon is chosen only when the computed value is 0 or less;
					// brightness uses the same icon at every level.
					if(showVolume>0) {
						if(volume.contains("音量")){
							volume_hint_image.setImageResource(R.drawable.volume);
						}else if(volume.contains("亮度")) {
							volume_hint_image.setImageResource(R.drawable.brightness);
						}
					}else{
						if(volume.contains("音量")){
							volume_hint_image.setImageResource(R.drawable.volume_mute);
						}else if(volume.contains("亮度")) {
							volume_hint_image.setImageResource(R.drawable.brightness);
						}
					}
					Logger.verbose("==SHOW_VOLUME_DIALOG==showVolume====" + showVolume);
					// The value is mapped to one of eleven bar images in 10-point steps with
					// strict comparisons. Example: 46 fails >50 and passes >40, so volume_50 is
					// shown; 91 and above show volume_100; 0 or negative shows volume_0.
					if(showVolume > 90) {
						volume_progress.setImageResource(R.drawable.volume_100);
					}else if(showVolume > 80) {
						volume_progress.setImageResource(R.drawable.volume_90);
					} else if(showVolume > 70) {
						volume_progress.setImageResource(R.drawable.volume_80);
					}else if(showVolume > 60) {
						volume_progress.setImageResource(R.drawable.volume_70);
					}else if(showVolume > 50) {
						volume_progress.setImageResource(R.drawable.volume_60);
					}else if(showVolume > 40) {
						volume_progress.setImageResource(R.drawable.volume_50);
					}else if(showVolume > 30) {
						volume_progress.setImageResource(R.drawable.volume_40);
					}else if(showVolume > 20) {
						volume_progress.setImageResource(R.drawable.volume_30);
					}else if(showVolume > 10) {
						volume_progress.setImageResource(R.drawable.volume_20);
					}else if(showVolume > 0) {
						volume_progress.setImageResource(R.drawable.volume_10);
					}else if(showVolume <= 0) {
						volume_progress.setImageResource(R.drawable.volume_0);
					}
					volume_hint_text.setText(showVolume + "%");
					volumeDialog.addView(volumeView);
					// A full-screen TYPE_PHONE overlay. The NOT_FOCUSABLE, NOT_TOUCHABLE and
					// NOT_TOUCH_MODAL flags let keys and touches reach the app underneath while
					// the bar is shown.
					WindowManager.LayoutParams volumeParams = new WindowManager.LayoutParams();
					volumeParams.type = WindowManager.LayoutParams.TYPE_PHONE;  
					volumeParams.format = PixelFormat.RGBA_8888;  
					volumeParams.height = WindowManager.LayoutParams.MATCH_PARENT;  
					volumeParams.width = WindowManager.LayoutParams.MATCH_PARENT;  
					volumeParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
					windowManager.addView(volumeDialog, volumeParams);
				    // The Runnable reads volumeDialog when it fires, so it removes whichever
				    // volume window is current 4 seconds later. If a newer one was added in the
				    // meantime, that newer window is the one removed.
				    handler.postDelayed(new Runnable() {

			            @Override
			            public void run() {
			                // 4秒后关闭音量窗口
			            	try {  
								windowManager.removeView(volumeDialog);
								volumeDialog = null;
							} catch (Exception e) {  
						    } 
			            }
			        }, 4000L);
				}
					break;
				case 1015:
					Logger.info("开启获取客户端所有配置..." + CommonUtil.getCurrentTime());
					ReceiverHelper.sendBroadcast(RemoteApplication.getInstance(), "com.ph.remote.server.client.config", null, null);
					break;
				// Resets the dialog state, then stops whichever recognizer engineName selects. The
				// literal-first comparisons are used here, so a null engineName simply matches
				// nothing; "sougo" needs no stop call.
				case 1003:
					DialogUtil.reset();
					// 停止云知声的语音识别
					if("yzs".equalsIgnoreCase(engineName)) {
						stopVoiceTalk();
					// 停止讯飞的语音识别
					}else if("iflytek".equalsIgnoreCase(engineName)) {
						SpeechRecognitionManager.getInstance().stop();
					// 搜狗语音识别无需处理
					}else if("sougo".equalsIgnoreCase(engineName)) {
						
					}
					break;
				case 1002:
					startListeningByMode();
					break;
				// msg.obj is the text to speak. Listener callbacks post this after 1101, so the
				// bubble is queued before the speech request.
				case 1004:{
						String content = (String) msg.obj;
						if(mscSpeaker != null) {
							mscSpeaker.speak(getApplicationContext(), content);
						}
					}
					break;
				// Posted from onTalkStart and onEndOfSpeech, so the speech engine is torn down as
				// recognition starts or finishes. The field is not cleared afterwards.
				case 1021:{
						if(mscSpeaker != null) {
							mscSpeaker.destroy();
						}
					}
					break;
				// 显示天气预报结果
				case 1030:{
						BaseWeatherResult w = (BaseWeatherResult) msg.obj;
						showWeather(w);
					}
					break;
				// 执行点播信息请求
				case 1047:{
						RequestInfoPars infoPars = (RequestInfoPars) msg.obj;
						if(infoPars != null) {
							InfoRequestTask task = new InfoRequestTask(RemoteApplication.this, infoPars);
							// An empty String array is passed because the task's parameters come
							// from its constructor.
							task.executeOnExecutor(RemoteApplication.threadPool, new String[0]);
						}
					}
					break;
				// 获取处理完成的点播信息并交由魔力视频播放
				case 1048:{
						Object object = msg.obj;
						if(object != null) {
							BaseParse parse = (BaseParse) object;
							if(parse != null) {
								Object dataObj = parse.getData();
								if(dataObj != null) {
									DataPagerVO dataPager = (DataPagerVO) dataObj;
									if(dataPager != null) {
										List<?> dataList = dataPager.getItems();
										if(dataList != null && dataList.size()>0) {
											@SuppressWarnings("unchecked")
											List<MoliTv> list = (List<MoliTv>) dataList;
											if(list != null && list.size()>0) {
												MoliTv moliTv = list.get(0);
												if(moliTv != null) {
													String vid = moliTv.getVid();
													String collectionId = null;
													String title = list.get(0).getName();
													String eid = null;
													String num = null;
													List<MoliCollection> collections = moliTv.getCollections();
													if(collections != null && collections.size()>0) {
														collectionId = collections.get(0).getCollectionId();
														num = collections.get(0).getNum();
														List<MoliEpisode> episodes = collections.get(0).getEpisodes();
														if(episodes != null && episodes.size()>0) {
															String vType = collections.get(0).getvType();
															// For anything but the "movie" type, the episode
															// title is appended without a separator. Example:
															// name "A" and episode title "第3集" give "A第3集".
															if(!"movie".equalsIgnoreCase(vType)) {
																title += episodes.get(0).getTitle();
															}
															eid = episodes.get(0).getEid();
														}
													}
													// Playback needs id, collection, title and episode
													// all present, and num defaults to 1. The ids go
													// through Integer.parseInt, so non-numeric values
													// throw NumberFormatException before the remote
													// call.
													if(StringUtils.isNotEmpty(vid) && StringUtils.isNotEmpty(collectionId) && StringUtils.isNotEmpty(title) && StringUtils.isNotEmpty(eid)) {
														int vidInt = Integer.parseInt(vid);
														int collectionIdInt = Integer.parseInt(collectionId);
														int eidInt = Integer.parseInt(eid);
														int numInt = 1;
														if(StringUtils.isNotEmpty(num)) {
															numInt = Integer.parseInt(num);
														}
														try {
															if(magicVideoService != null) {
																magicVideoService.playVideo(vidInt, collectionIdInt, eidInt, numInt, title);
															}else {
																Logger.info("魔力服务连接失败");
															}
														} catch (RemoteException e) {
															e.printStackTrace();
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
					break;
				// 显示播放提示对话框
				case 1049:{
						// Starts the auto-hide countdown before the hint window is built; the
						// value 10 is passed as is to HideController.
						HideController.getInstance().hideAfter(10L);
						Logger.info("显示提示对话框...");
						final BaseParse baseParse = (BaseParse) msg.obj;
						if(windowManager == null) {
							windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
						}
						if(playHintDialog != null) {
							// Unlike the other removal paths, this call is not wrapped in try, so
							// removing a view that is no longer attached would throw out of
							// dispatchMessage.
							windowManager.removeView(playHintDialog);
						}
						playHintDialog = new PlayHintFloatingDialog(RemoteApplication.this);
						playHint = new PlayHintView(RemoteApplication.this, baseParse);
						playHint.setQuestion(baseParse.getQuestion());
						playHintDialog.addView(playHint.getView());
						WindowManager.LayoutParams phParams = new WindowManager.LayoutParams();
						phParams.type = WindowManager.LayoutParams.TYPE_PHONE;
						phParams.format = PixelFormat.RGBA_8888;
						phParams.height = WindowManager.LayoutParams.MATCH_PARENT;
						phParams.width = WindowManager.LayoutParams.MATCH_PARENT;
						windowManager.addView(playHintDialog, phParams);
						// Confirm hides the hint and posts 1148 with the same parse result, which
						// opens the voice chat screen. Cancel posts 1050, which detaches the hint
						// window.
						playHint.setConfirmListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								playHint.hide();
								RemoteApplication.this.sendMessage(1148, baseParse);
							}
						});
						playHint.setCancelListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								RemoteApplication.this.sendMessage(1050, null);
							}
						});
					}
					break;
				// 关闭播放提示对话框
				case 1050:
					if(windowManager != null && playHintDialog != null) {
						try {
							windowManager.removeView(playHintDialog);
							playHintDialog = null;
						} catch (Exception e) {
							Logger.error("my_window_manager Exception:" + e.toString());
						}
					}
					break;
				//显示底部广告
				case 1064:
					if(msg.obj != null) {
						showBottomAd(msg.obj);
					}
					break;
				//显示顶部广告
				case 1063:
					if(msg.obj != null) {
						showTopAd(msg.obj);
					}
					AdManager.getInstance().hide();
					break;
				//关闭顶部广告并隐藏广告
				case 1075:
					// Detaches the top ad view but keeps topAdDialog set, so the next showTopAd
					// tries the removal again and its exception is printed and ignored.
					if(topAdDialog != null && topAdDialog.getView() != null) {
						try {
							windowManager.removeView(topAdDialog.getView());
						} catch (Exception e) {
						}
					}
					AdManager.getInstance().hide();
					break;
				case 1073:
					if(topAdDialog != null && topAdDialog.getView() != null) {
						try {
							windowManager.removeView(topAdDialog.getView());
						} catch (Exception e) {  
							   e.printStackTrace();
						}
					}
					break;
				case 1074:
					if(bottomAdDialog != null && bottomAdDialog.getView() != null) {
						try {   
						    windowManager.removeView(bottomAdDialog.getView());
						} catch (Exception e) {  
							   e.printStackTrace();
						}  
					}
					break;
				case 1101:{
						Tip tip = (Tip) msg.obj;
						// Tips whose domain is "TIPS" schedule an auto-hide of 3000 before the
						// bubble is shown; other domains rely on a later hide request.
						if(StringUtils.isNotEmpty(tip.getDomain()) && "TIPS".equalsIgnoreCase(tip.getDomain())) {
							HideController.getInstance().hideAfter(3000L);
						}
						showVoiceChat(tip);
					}
					break;
				// Appends an answer only when a chat window already exists, because
				// showVoiceAnswer adds into voiceChatDialog. Any domain other than CHAT, WEATHER,
				// STOCK or JOKE is hidden after 2000, and an empty domain schedules nothing.
				case 1221:{
					Tip chatTip = (Tip) msg.obj;
					if(chatTip != null && voiceChatDialog != null) {
						if(StringUtils.isNotEmpty(chatTip.getDomain()) && (!chatTip.getDomain().equalsIgnoreCase("CHAT") && !chatTip.getDomain().equalsIgnoreCase("WEATHER") 
								&& !chatTip.getDomain().equalsIgnoreCase("STOCK") && !chatTip.getDomain().equalsIgnoreCase("JOKE"))) {
							HideController.getInstance().hideAfter(2000L);
						}
						showVoiceAnswer(chatTip);
					}
				}
					break;
				
				// An Integer payload sets the hide delay; a null payload removes the chat window
				// at once. showLiveChat posts this case with 3000.
				case 1102:{
						Integer time = (Integer) msg.obj;
						if(time != null) {
							//"直播"对话框消失时间
							HideController.getInstance().hideAfter(time.intValue());
						}else {
							if(voiceChatDialog != null) {
								windowManager.removeView(voiceChatDialog);
								voiceChatDialog = null;
							}
						}
					}
					break;
				case 1070:
					if(windowManager != null && noThirdDialog != null ) {  
						try {  
							windowManager.removeView(noThirdDialog);
							noThirdDialog = null;
						} catch (Exception e) {  
					        Logger.error("my_window_manager Exception:" + e.toString());
					    }  
					}  
					break;
				case 1148:{
						BaseParse baseParse = (BaseParse) msg.obj;
						ActivityUtil.startVoiceChat(baseParse);
					}
					break;
				/********************	点播窗口部分     ********************/	
				case 1333:{
						Tip gentip = (Tip) msg.obj;
						showLiveChat(gentip.getAnswer(), gentip.getQuestion(), true);
	            	}
	            	break;
				case 1663:{
						BaseParse baseParse = (BaseParse) msg.obj;
						showLiveChat(baseParse.getTips(), baseParse.getQuestion(), false);
	            	}
	            	break;
				case 1040:{
						String joke = (String) msg.obj;
						showJoke(joke);
	            	}
	            	break;
					//显示股票结果
				case 1033:{
						BaseStockInfo stock = (BaseStockInfo) msg.obj;
						showStock(stock);
						break;
					}

				// 推送统计数据
            	case 1068:{
            			Logger.verbose("sendMode comeing");
            			Object object = msg.obj;
            			if(object != null) {
            				AnalyticsEvent event = (AnalyticsEvent) object;
            				// Only events with a non-empty id are forwarded, together with their
            				// event name and property map.
            				if(event != null && StringUtils.isNotEmpty(event.getEventId())) {
            					AnalyticsHelper.trackEvent(event.getEventId(), event.getEvent(), event.getProperties());
            				}
            			}
            		}
                	break;
				/********************	杀死进程部分	********************/
                case 3333:{
						//当前服务进程id
						int myPid = android.os.Process.myPid();
						Logger.error("当前进程ID2：" + myPid);
						// 杀死当前进程
						ProcessUtil.killProcess(myPid);
					}
					break;
				default:
					break;
            }
            super.dispatchMessage(msg);
        }

	};
	
	/**
	 * 构建一个语音播放listener
	 */
	private TtsListener ttsListener = new TtsListener() {

		@Override
		public void onPlayEnd() {
			Logger.info("==onPlayEnd==");
		}

		@Override
		public void onPlayBegin() {
			Logger.info("==onPlayBegin==");
		}

		@Override
		public void onEnd(int errCode) {
			Logger.info("==arg0==" + ErrorCodes.createError(errCode));
		}

		@Override
		public void onBuffer() {
			
		}

		@Override
		public void onTtsData(TtsRequest audio) {
			
		}

	};
	
	/**
	 * 构建一个语音识别listener
	 */
	private IRecognizerTalkListener talkListener = new IRecognizerTalkListener() {

		@Override
		public void onInitDone() {
			
		}

		@Override
		public void onTalkRecordingStart() {
			
		}

		@Override//录音结束，正在识别
		public void onTalkRecordingStop() {
			 // Speech capture is over, so the system mute set in onTalkStart is lifted, the voice
			 // service switches to its recognizing animation and local audio playback is stopped.
			 Logger.info("=yzs=onRecordingStop=正在识别=");
			 // 取消静音
			 SystemControl.getInstance().unmute();
			 
			 if(voiceService != null) {
				 voiceService.onRecognizing();
			 }
			 AudioHelper.getInstance(RemoteApplication.this).stop();
		}

		@Override//识别结果
		public void onTalkResult(String result) {
			Logger.info("=yzs=onRecognizerResult==" + result);
			// Only an empty result is handled here; non-empty text arrives through onTalkProtocal.
			// The reply is one of two phrases, and an even random value picks the second.
			if (StringUtils.isEmpty(result)) {
				 Tip tip = new Tip();
				 String answer = "您说什么，我没有听见"; 
				 int temp = RandomUtil.randomInt(1, 10);
				 if (temp % 2 == 0) {
					 answer = "您好像没有说话哦！"; 
				 }
				 tip.setAnswer(answer);
	             sendMessage(1101, tip);
	         }
		}

		@Override//开始识别
		public void onTalkStart() {
			// Posts 1021 first and then mutes the system, so other audio is silenced while the
			// user speaks; onTalkRecordingStop and onTalkError undo the mute.
			sendMessage(1021, null);
			// 设置静音
			SystemControl.getInstance().mute();
		}

		@Override
		public void onTalkStop() {
			
		}

		@Override
		public void onTalkError(ErrorUtil error) {
			Logger.info("=yzs=onEnd==" + error);
			// A null error leaves the mute in place. A non-null error unmutes, then both shows and
			// speaks the restart prompt.
			if (error != null) {
				// 取消静音
				SystemControl.getInstance().unmute();
				Tip tip = new Tip();
				 String answer = "语音异常，请重启设备";
				 tip.setAnswer(answer);
                 sendMessage(1101, tip);
                 sendMessage(1004, answer);
			}
			
		}

		@Override
		public void onTalkCancel() {
			
		}

		@Override
		public void onUserDataCompileDone() {
			
		}

		@Override
		public void onUserDataCompile() {
			
		}

		@Override
		public void onDataDone() {
			
		}

		@Override//结果处理
		public void onTalkProtocal(final String jsonResult) {
			Logger.info("=yzs=onUnderstanderResult=");
			if (jsonResult != null) {
				Logger.info("=yzs=onUnderstanderResult=" + jsonResult);
				if(StringUtils.isNotEmpty(jsonResult)) {
					try {
						// 解析云知声返回的结果
						CompositeResult composite = ResponseParser.parseGardario(jsonResult);
						if (composite != null) {
							int rc = composite.getRc();
							String service = composite.getService();
							if (StringUtils.isNotEmpty(service)) {
								if (service.equalsIgnoreCase("cn.gardario.calendar")) {
		        					 if(voiceService != null) {
		        						 voiceService.stopAnimation();
		        					 }
		        					 DialogUtil.reset();
	                                 CalendarResult calendar = composite.getCalendar();
	                                 if (calendar != null) {
	                                	 // rc 0 means success: the spoken question and the result
	                                	 // text appear in a bubble (1101) and are read aloud
	                                	 // (1004). Any other rc only speaks the error text.
	                                	 if (rc == 0) {
		                                	 Tip tip = new Tip();
		                                     tip.setType("日历");
		                                     //用户的语音中的文字
		                                     tip.setQuestion(composite.getText());
		                                     tip.setAnswer(calendar.getResultText());
		                                     sendMessage(1101, tip);
		                                     sendMessage(1004, calendar.getResultText());
		                                 }else {
		                                	 sendMessage(1004, calendar.getError());
		                                 }
	                                 }
	                             } else if (service.equalsIgnoreCase("cn.gardario.calculator")) {
	            					 voiceService.stopAnimation();
	            					 DialogUtil.reset();
                            		 CalculatorResult calculator = composite.getCalculator();
                            		 if(calculator != null) {
                            			 if (rc == 0) {
    	                                	 Tip tip = new Tip();
    	                                     tip.setType("计算");
    	                                     //用户的语音中的文字
    	                                     tip.setQuestion(composite.getText());
    	                                     tip.setAnswer(calculator.getText());
    	                                     sendMessage(1101, tip);
    	                                     sendMessage(1004, calculator.getText());
    	                                 }else {
    	                                	 sendMessage(1004, calculator.getError());
    	                                 }
                            		 }
            	        		}else {
            	        			// 其他领域交给语义处理
            	        			SemanticRequest.getInstance().handleRequest(composite.getText());
                            	}
                            } else {
            					voiceService.stopAnimation();
            					DialogUtil.reset();
                            	// With no service name, or nothing parsed at all, the same
                            	// fallback sentence is sent to 1004 and to DialogUtil.speak.
                            	String result = "对不起，没有找到您想要的结果！";
                                RemoteApplication.getInstance().sendMessage(1004, result);
                                
                                DialogUtil.speak(result, (String) null);
    		        		}
						} else {
	    					voiceService.stopAnimation();
	    					DialogUtil.reset();
                        	String result = "对不起，没有找到您想要的结果！";
                            RemoteApplication.getInstance().sendMessage(1004, result);
                            
                            DialogUtil.speak(result, (String) null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public void onVolumeUpdate(int volume) { 
			if(voiceService != null) {
				voiceService.updateVolume(volume);
			}
		}

	};
	
	/******************** 百度语音识别    ********************/
	
	// 声明百度语音识别引擎对象
	public SpeechRecognizer speechRecognizer = null;
	
	/**
	 *  构建一个语音识别listener
	 */
	public RecognitionListener baiduListener = new RecognitionListener() {

		@Override//检测到用户的已经开始说话
		public void onBeginningOfSpeech() {
			Logger.info("百度识别:检测到用户的已经开始说话...");
			// 取消静音
			SystemControl.getInstance().unmute();
			 if(voiceService != null) {
				 voiceService.onRecognizing();
			 }
			 AudioHelper.getInstance(RemoteApplication.this).stop();
		}

		@Override
		public void onBufferReceived(byte[] buffer) {
			
		}

		@Override//检测到用户的已经停止说话
		public void onEndOfSpeech() {
			Logger.info("百度识别:检测到用户的已经停止说话...");
			sendMessage(1021, null);
			//设置静音
			SystemControl.getInstance().mute();
		}

		@Override//语音识别出现错误
		public void onError(int error) {
			// 取消静音
			SystemControl.getInstance().unmute();
			// The test runs on the decimal text of the code, matched against SpeechRecognizer's
			// ERROR_NETWORK (2), ERROR_NO_MATCH (7) and ERROR_RECOGNIZER_BUSY (8) in that order. A
			// code whose digits include a 2, such as 12, also takes the network branch; codes of 0
			// or less show nothing.
			if(error>0) {
				String str_error = String.valueOf(error);
				if(StringUtils.isNotEmpty(str_error)) {
					if(str_error.contains("2")) {
						Tip tip = new Tip();
						 String answer = "主人，网络没有连接，请连接网络";
						 tip.setAnswer(answer);
		                 sendMessage(1101, tip);
		                 sendMessage(1004, answer);
					}else if(str_error.contains("7")) {
						Tip tip = new Tip();
						 String answer = "没有识别结果";
						 tip.setAnswer(answer);
		                 sendMessage(1101, tip);
		                 sendMessage(1004, answer);
					}else if(str_error.contains("8")) {
						Tip tip = new Tip();
						 String answer = "引擎忙";
						 tip.setAnswer(answer);
		                 sendMessage(1101, tip);
		                 sendMessage(1004, answer);
					}else {
						Tip tip = new Tip();
						 String answer = "语音异常，请重启设备";
						 tip.setAnswer(answer);
		                 sendMessage(1101, tip);
		                 sendMessage(1004, answer);
					}
				}
			}
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
			
		}

		@Override
		public void onPartialResults(Bundle partialResults) {
			
		}

		@Override
		public void onReadyForSpeech(Bundle params) {
			Logger.info("百度识别结：准备就绪，可以开始说话");
		}

		@Override//识别引擎识别出了结果，在这里进行本地语义处理
		public void onResults(Bundle results) {
			// Only the top entry of the N-best list is sent to semantic handling; an empty or
			// missing list just logs an empty request.
			ArrayList<String> nbest = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			String user_request = "";
			if(nbest != null && nbest.size() > 0) {
				user_request = nbest.get(0);
				SemanticRequest.getInstance().handleRequest(user_request);
			}
			Logger.info("百度识别结果onResults：" + user_request);			
		}

		@Override
		public void onRmsChanged(float rmsdB) {
			
		}
		
	};
	
	/** 存储打开过的activity,为程序退出时关闭做准备 **/
	public List<Activity> activities = new LinkedList<Activity>();
	
	/**
	 * 返回当前应用
	 * @return RemoteApplication
	 */
	public static RemoteApplication getInstance(){
		return instance;
	}

    @Override
	public void onCreate() {
        super.onCreate();
        initByProcess();
    }
    
    /********************	启动顺序  ********************/
    
    /**初始化系统*/
    public void initByProcess() {
    	// 当前程序所在进程之名
    	String processName = ProcessUtil.getProcessName(this);
    	if(processName != null) {
    		// 程序主进程名字 
    		boolean defaultProcess = processName.equals("com.ph.remote");
    		if(instance == null) {
    			instance = this;
    		}
    		if(defaultProcess) {
				// 腾讯bugly初始化
				CrashReport.initCrashReport(instance);
				updateProgressWindow = UpdateProgressWindow.getInstance(instance);
				
				AppInitializer.initMain();
			}else if(processName.contains("com.ph.remote:remote")) {
				// 该子进程无需初始化
			}else if(processName.contains("com.ph.remote:bdservice_v1")) {
				// 该子进程无需初始化
			}else if(processName.contains("com.ph.remote:Service_ACC")) {
				// 该子进程无需初始化
			}else if(processName.contains("com.ph.remote:zlui")) {
				Logger.debug("UI线程创建....");

				ReceiverHelper.sendBroadcast(this, "com.ph.ui.procsess.start", null, null);
				updateProgressWindow = UpdateProgressWindow.getInstance(instance);
				
				// The bound flag is reset before binding, so the data service is bound again in
				// this fresh process. magicVideoService and hdpService start null in a new
				// process, so the two guarded initialisers below run on each ":zlui" start.
				AppInitializer.dataServiceBound = false;
				AppInitializer.bindDataService();
				if(getInstance().magicVideoService == null) {
					AppInitializer.initYunos();
					DataInitializer.init(RemoteApplication.getInstance());
				}
				// 初始化HDP服务
				if(getInstance().hdpService == null) {
					HdpController.init();
					// The explicit package makes this an explicit intent, which Android 5.0 and
					// later require for bindService.
					bindService(new Intent("hdp.player.HdpService").setPackage("hdpfans.com"), hdpConnection, Context.BIND_AUTO_CREATE);
				}
				// 语音合成实例创建
				mscSpeaker = TtsEngineFactory.getInstance().createEngine();
				mscSpeaker.init(this);
				IqiyiLauncher.launch();
			}
    	}
    }
    
    /** 绑定语音浮窗和应答浮窗服务 */
    public void bindVoiceServices() {
    	Intent intent = new Intent(this, VoiceFloating2Service.class);
		VoiceServiceConnection voiceFloatServiceConnection = new VoiceServiceConnection();
		bindService(intent, voiceFloatServiceConnection, Context.BIND_AUTO_CREATE);
    	Intent answer_intent = new Intent(this, VoiceFloatingAnswerService.class);
		AnswerServiceConnection answerFloatServiceConnection = new AnswerServiceConnection();
		bindService(answer_intent, answerFloatServiceConnection, Context.BIND_AUTO_CREATE);
	}
    
    private class VoiceServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			// The instanceof check only passes for a local binder returned by a service in this
			// same process; a cross-process proxy would leave the field unset. Disconnect only
			// logs and leaves the field unchanged.
			if (service != null && service instanceof VoiceService) {
				
				Logger.info("========init===voiceService");
				voiceService = (VoiceService) service;
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

			Logger.info("===========voiceService is kill");
		}

	}
    
    private class AnswerServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			if (service != null && service instanceof AnswerService) {
				
				Logger.info("========init===answerService");
				answerService = (AnswerService) service;
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

			Logger.info("===========answerService is kill");
		}

	}

	/**
	 * Replaces the chat window with a new bottom-right bubble. The flags are left at their
	 * default, so unlike showVoiceView this window can take focus and touches. Any failure is
	 * caught and logged.
	 */
	private void showVoiceChat(Tip tip) {
		try {
			if(windowManager == null) {
				windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			}
			if(voiceChatDialog != null) {
				windowManager.removeView(voiceChatDialog);
			}
			voiceChatDialog = new VoiceChatFloatingDialog(this);
			voiceChatDialog.setBg(R.drawable.voice_show_bg);
			VoiceQuestionDialog voiceQuestionDialog = new VoiceQuestionDialog();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
	        mParams.type = WindowManager.LayoutParams.TYPE_PHONE;  
	        mParams.format = PixelFormat.RGBA_8888;  
	        mParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
	        ScreenDisplay screenDisplay = ScreenHelper.getScreenDisplay(this);
			Logger.debug("屏幕宽度是：" + screenDisplay.getScreenWidth() + "____屏幕高度是：" + screenDisplay.getScreenHeight());
	        // Window width depends on screen height. Example: a 1920x1080 screen gets 550 px and a
	        // 1280x720 screen gets 400.
	        if(screenDisplay.getScreenHeight() >= 1080) {
				mParams.width = 550;
	        }else {
				mParams.width = 400;
	        }
	        // An answer-only tip, with no question, gets a quarter-screen-high window showing the
	        // answer 67 scaled units from the top; otherwise the window wraps a question bubble.
	        if(StringUtils.isEmpty(tip.getQuestion()) && StringUtils.isNotEmpty(tip.getAnswer())) {
	        	mParams.height = DisplayUtils.getScreenHeight()/4;
				params.gravity = Gravity.RIGHT;

	        	params.topMargin = (int) DisplayUtils.scaleHeight(67);
	        	voiceQuestionDialog.setText(tip.getAnswer());
	        }else {
	        	mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				params.gravity = Gravity.RIGHT;
	        	voiceQuestionDialog.setText(tip.getQuestion());
	        }
			if(voiceQuestionDialog != null) {
				voiceChatDialog.addView(voiceQuestionDialog.getView(), params);
			}
			if(voiceChatDialog != null) {
				windowManager.addView(voiceChatDialog, mParams);
			}
		} catch (Exception e) {  
			Logger.debug("Exception:" + e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends an answer bubble to the chat window that is already attached, so showVoiceChat or
	 * showVoiceView must have set voiceChatDialog first. An empty answer adds nothing.
	 */
	private void showVoiceAnswer(Tip tip) {
		if(StringUtils.isNotEmpty(tip.getAnswer())) {
			VoiceAnswerDialog voiceAnswerDialog = new VoiceAnswerDialog();
			voiceAnswerDialog.setText(tip.getAnswer());
			if(voiceAnswerDialog != null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.LEFT;
	        	params.topMargin = (int) DisplayUtils.scaleHeight(33);
	        	params.bottomMargin = (int) DisplayUtils.scaleWidth(33);

				voiceChatDialog.setBg(R.drawable.voice_show_bg);
	        	voiceChatDialog.addView(voiceAnswerDialog.getView(), params);
			}
		}
	}
    
	/**
	 * 显示用户的语音输入问题和答案
	 * @param question
	 */
    public void showQuestionAnswer(String question, String answer) {
		Tip tip = new Tip();
		// The answer is set only after showVoiceChat, so showVoiceChat takes its question layout
		// even when the question is empty. showVoiceAnswer then sees the answer and appends it.
		tip.setQuestion(question);
		showVoiceChat(tip);
		tip.setAnswer(answer);
		showVoiceAnswer(tip);
		//在若干秒后进行自动隐藏
		HideController.getInstance().hideAfter(2000L);
	}
    /**
   	 * 只显示用户的语音输入问题和答案
   	 * @param question
   	 */
      public void showTipWithoutSpeech(String question, String answer) {
  		// Same two steps as showQuestionAnswer but with no auto-hide, so the bubble stays until
  		// another message removes it.
  		Tip tip = new Tip();
  		tip.setQuestion(question);
  		showVoiceChat(tip);
  		tip.setAnswer(answer);
  		showVoiceAnswer(tip);
  	}
	
    /**
	 * 股票对话框--显示股票信息
	 * @param stock
	 */
	private void showStock(BaseStockInfo stock) {
		StockDialog voiceResultDialog = new StockDialog();
		voiceResultDialog.setStock(stock);
		showVoiceView(voiceResultDialog.getView(), R.color.transparent);
	}

	/**
	 * 天气对话框--显示天气预报结果
	 * @param weather
	 */
    private void showWeather(BaseWeatherResult weather) {
    	WeatherDialog voiceWeatherDialog = new WeatherDialog();
		voiceWeatherDialog.setWeather(weather);
		showVoiceView(voiceWeatherDialog.getView(), R.color.transparent);
	}

    /**
	 * 笑话对话框
	 * @param joke
	 */
	private void showJoke(String joke) {
		JokeDialog voiceJokeDialog = new JokeDialog();
		voiceJokeDialog.setContent(joke);
		showVoiceView(voiceJokeDialog.getView(), R.color.transparent);
	}
	
	/**
	 * 显示直播对话框内容
	 * @param content
	 */
	private void showLiveChat(String content, String title, boolean toDisplay) {
		Logger.debug("直播对话框跟踪2...");
		JokeDialog voiceJokeDialog = new JokeDialog();
		voiceJokeDialog.setTitle(title);
		voiceJokeDialog.setContent("\t" + content);
		showVoiceView(voiceJokeDialog.getView(), R.color.transparent);
		//"直播"对话框消失时间
		if(toDisplay) {
			RemoteApplication.getInstance().sendMessage(1102, 3000);
		}
	}

	/**
	 * 显示语音结果
	 * @param view
	 */
	private void showVoiceView(View view, int res) {
		Logger.debug("直播对话框跟踪3...");
		if(windowManager == null) {
			windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
		}
		// This removal is unguarded, so a dialog already detached elsewhere makes it throw to the
		// caller.
		if(voiceChatDialog != null) {
			windowManager.removeView(voiceChatDialog);
		}
		voiceChatDialog = new VoiceChatFloatingDialog(this);
		voiceChatDialog.setBg(res);
		voiceChatDialog.setViewPadding(5, 5, 10, 10);
        voiceChatDialog.addView(view);
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        mParams.type = WindowManager.LayoutParams.TYPE_PHONE;  
        mParams.format = PixelFormat.RGBA_8888;  
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        mParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mParams.width =  (int) getResources().getDimension(R.dimen.floatView_params_width);
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		if(voiceChatDialog != null) {
			windowManager.addView(voiceChatDialog, mParams);
		}
	}
	
	/**
	 * 统一发送handler消息
	 * @param what
	 * @param object
	 */
	public void sendMessage(int what, Object object){
		Message msg = handler.obtainMessage();
		msg.what = what;
        if (object != null) {
            msg.obj = object;
        }
        msg.sendToTarget();
	}
	
	/**
	 *  启动云知声语音识别
	 */
	private void startVoiceTalk() {
		if(NetworkUtil.isNetworkAvailable(this)) {
			if(!initialized) {
				initVoiceEngines();
			}
			if(voiceService != null && !voiceService.isBusy()) {
					DialogUtil.prepare();
					if (recognizerTalk != null) {
						recognizerTalk.start("TYPE_COMMAND");
					} else {
						initVoiceEngines();
						recognizerTalk.start("TYPE_COMMAND");
					}
			}
        } else {
        	Tip tip = new Tip();
			 String answer = "主人，网络没有连接，请连接网络";
			 tip.setAnswer(answer);
             sendMessage(1101, tip);
             sendMessage(1004, answer);
        }
	}
     
	/**
	 * Unmutes first, so a stop still restores sound even when no recognizer was ever created.
	 */
	private void stopVoiceTalk(){
		// 取消静音
		SystemControl.getInstance().unmute();
		//停止识别
		if(recognizerTalk != null) {
			recognizerTalk.stop();
		}
	}
	
	/**
	 * 初始化语音引擎
	 */
	@SuppressLint("WorldReadableFiles")
	public void initVoiceEngines() {
		try {
			if (recognizerTalk == null) {
				recognizerTalk = new RecognizerTalk(this);
				recognizerTalk.setListener(talkListener);
				recognizerTalk.init();
				// The language defaults to the first entry in Config.languages and is written
				// back, so the preference exists from then on.
				String language = (String) Preferences.get(getApplicationContext(), "YZS_LANGUAGE_PREFERENCE", Config.languages[0]);
				Preferences.put(getApplicationContext(), "YZS_LANGUAGE_PREFERENCE", language);
				recognizerTalk.setLanguage(language);
			}
			ttsEngine = new cn.gardario.tts.online.TtsEngine();
			ttsEngine.init(this);
			ttsEngine.setAppKey("YOUR_YZS_APP_KEY");
			ttsEngine.setListener(ttsListener);
        	ttsEngine.setStreamType(AudioManager.STREAM_MUSIC);
		}catch (Exception e) {
		}
	}
	
	/**
	 *  开启百度语音识别
	 */
	private void startBaiduRecognition() {
		Logger.info("百度识别：start...");
		if(NetworkUtil.isNetworkAvailable(this)) {
			if(!initialized) {
				AppInitializer.initBaiduVoice();
			}
			if(voiceService != null && !voiceService.isBusy()) {
				DialogUtil.prepare();
				//开始语音识别
				Intent intent = new Intent();
				intent.putExtra("sample", 16000);//采样
				intent.putExtra("language", "cmn-Hans-CN");
				intent.putExtra("vad", "search");
				intent.putExtra("nlu", "disable");
				speechRecognizer.startListening(intent);
			}
        }else {
        	Tip tip = new Tip();
			 String answer = "主人，网络没有连接，请连接网络";
			 tip.setAnswer(answer);
             sendMessage(1101, tip);
             sendMessage(1004, answer);
        }
	}
	
	/**
	 * 根据唤醒模式启动收音
	 */
	private void startListeningByMode() {
		Logger.info("启动收音的时间：" + CommonUtil.getCurrentTime());
		if("yes".equalsIgnoreCase(wakeupMode)) {
			String key = DialogUtil.getWakeupKey();
        	if(StringUtils.isNotEmpty(key)) {
        		if(key.contains("connect")){
        			try {
        				controlUtil.runCommand("su");
            			controlUtil.connect();
					} catch (Exception e) {
						Logger.info("connect Exception:" + e.toString());
					}catch(Error e) {
						Logger.info("connect Error:" + e.toString());
					}catch (Throwable e) {
						Logger.info("connect Throwable Error:" + e.toString());
					}
        		}else {
        			// 使用云知声语音引擎
        			if(engineName.equalsIgnoreCase("yzs")) {
        				startVoiceTalk();
        			// 使用讯飞语音引擎
        			}else if(engineName.equalsIgnoreCase("iflytek")) {
        				SpeechRecognitionManager.getInstance().start();
        			// 使用百度语音引擎
        			}else if(engineName.equalsIgnoreCase("baidu")) {
        				startBaiduRecognition();
        			}
        		}
			}
		}else {
			if("no".equalsIgnoreCase(wakeupMode)) {
				// 使用云知声语音引擎
				if(engineName.equalsIgnoreCase("yzs")) {
					startVoiceTalk();
				// 使用讯飞语音引擎
				}else if(engineName.equalsIgnoreCase("iflytek")) {
					SpeechRecognitionManager.getInstance().start();
				// 使用百度语音引擎
				}else if(engineName.equalsIgnoreCase("baidu")) {
					startBaiduRecognition();
				}
			}
		}
	}
    
   /**
     * 顶部广告，已显示时关闭上次广告
     * 
     * @param object
     */
	private void showTopAd(Object object) {
    	// Only the first ad resource is used.
    	TvAdResource tvAdResource = null;
		if(object != null) {
			Logger.info("=====进入展示进程11111");
			TvAd ad = (TvAd) object;
			if(ad != null && ad.getAdResources() != null && ad.getAdResources().size()>0) {
				tvAdResource = ad.getAdResources().get(0);
			}
        }
		if(windowManager == null) {
			Logger.info("=====创建窗体...");
			windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
         }
		if(topAdDialog != null && topAdDialog.getView() != null) {
        	try {  
        		Logger.info("====关闭上次广告...");
		        windowManager.removeView(topAdDialog.getView());
		    } catch (Exception e) {  
		       e.printStackTrace();
		    }  
		}
		topAdDialog = new TopAdDialog(this);
        // tvAdResource is set only when the ad has at least one resource, and only the first
        // resource is used; without one the dialog is still added, with no image.
        if(tvAdResource != null) {
        	topAdDialog.setResource(tvAdResource.getResource());
        }
        WindowManager.LayoutParams mbaParams = new WindowManager.LayoutParams();
        mbaParams.type = WindowManager.LayoutParams.TYPE_PHONE;  
        mbaParams.format = PixelFormat.RGBA_8888;  
        mbaParams.height = WindowManager.LayoutParams.MATCH_PARENT;  
        mbaParams.width = WindowManager.LayoutParams.MATCH_PARENT;  
        mbaParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        windowManager.addView(topAdDialog.getView(), mbaParams);
       
    }
    
    /**
     * 底部广告，已显示时关闭上次广告
     * 
     * @param object
     */
    private void showBottomAd(Object object) {
    	TvAd ad = null;
    	TvAdResource tvAdResource = null;
		if(object != null) {
			ad = (TvAd) object;
			if(ad != null && ad.getAdResources() != null && ad.getAdResources().size()>0) {
				tvAdResource = ad.getAdResources().get(0);
			}
        }
		if(windowManager == null) {
			windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
		if(bottomAdDialog != null && bottomAdDialog.getView() != null) {
        	try {  
		        windowManager.removeView(bottomAdDialog.getView());
		    } catch (Exception e) {  
		       e.printStackTrace();
		    }  
		}
		bottomAdDialog = new BottomAdDialog(this);
		if(ad != null && ad.getAdResources() != null && ad.getAdResources().size()>0) {
			bottomAdDialog.setResource(tvAdResource.getResource());
			bottomAdDialog.setText(ad.getTitle(), ad.getDisplayText());
        }
        WindowManager.LayoutParams mrbaParams = new WindowManager.LayoutParams();
        mrbaParams.type = WindowManager.LayoutParams.TYPE_PHONE;  
        mrbaParams.format = PixelFormat.RGBA_8888;  
        mrbaParams.height = WindowManager.LayoutParams.MATCH_PARENT;  
        mrbaParams.width = WindowManager.LayoutParams.MATCH_PARENT;  
        mrbaParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        windowManager.addView(bottomAdDialog.getView(), mrbaParams);
       
    }

	/**
     * 添加Activity到容器中
     */
    public void addActivity(Activity activity) {
        // Recreates the list if it is ever null; duplicates are not checked, so an activity added
        // twice is finished twice on exit.
        if (activities == null) {
            activities = new LinkedList<Activity>();
        }
        activities.add(activity);
    }
    
    /**
	 * 普通方式退出整个系统
	 */
	public boolean exitApp(boolean isNormalExit) {
		boolean flag = true;
		if(!isNormalExit) {
			// 非正常退出的需要验证是否有两个以上界面运行中
			int topActivitySum = ActivityUtil.getTopActivityCount(this, 10);
	        if(topActivitySum > 1) {
	        	flag = false;
	        }
		}
		if(flag) {
			try {
				Logger.debug("退出系统，关闭activity  mACList size:" + activities.size());
				for (Activity activity : activities) {
					if(activity != null) {
						Logger.debug("退出系统，关闭activity:" + activity.toString());
						activity.finish();
					}else {
						Logger.debug("退出系统，activity为空");
					}
				}
				if(activities != null) {
					activities.clear();
				}
				return flag;
			} catch (Exception e) {
				e.printStackTrace();
				Logger.debug("退出系统，关闭activity出错");
				return flag;
			} finally {
				// 取消系统静音
				SystemControl.getInstance().unmute();
				Logger.debug("退出系统，关闭线程处理");
				AppInitializer.unbindDataService();
				DialogUtil.release(RemoteApplication.getInstance());
				// 关闭指定进程
				ProcessUtil.killProcessByName("com.ph.remote:zlui");
			}
		}
		return flag;
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// System.gc() only asks the runtime to collect; it may do nothing.
		System.gc();
	}
	   
}
