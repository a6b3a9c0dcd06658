/*
 * Drives push-to-talk voice input. RecordService supplies PCM buffers and key events, the iFlytek
 * recognizer turns the audio into text, and handleRecognizedText runs a local command or hands the
 * text to SemanticRequest. startSpeech must run first: it clears the connected flag and partial
 * text, starts the service and installs the listeners. A key press builds the engine on first use
 * and starts listening, and a release stops listening so the final result arrives. The TV is muted
 * when speech begins and unmuted once text arrives or stopSpeech runs.
 */
package com.ph.remote.msc.speech;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.TextUnderstander;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.kehwin.record.OnKeyListener;
import com.kehwin.record.OnRecordListener;
import com.kehwin.record.RecordService;
import com.ph.brick.helper.LocalCommandHelper;
import com.ph.brick.helper.Logger;
import com.ph.brick.helper.Preferences;
import com.ph.remote.common.CommonUtil;
import com.ph.remote.common.DialogUtil;
import com.ph.remote.common.AnalyticsHelper;
import com.ph.remote.common.NetworkUtil;
import com.ph.remote.common.StringUtils;
import com.ph.remote.common.VoiceErrorHandler;
import com.ph.remote.control.command.SystemControl;
import com.ph.remote.msc.polling.RecognitionResultParser;
import com.ph.remote.msc.semantic.SemanticRequest;
import com.ph.remote.view.application.RemoteApplication;

import java.util.ArrayList;
import java.util.Properties;

public class SpeechInput {
	private static SpeechInput instance;

	private SpeechRecognizer recognizer;
	private TextUnderstander understander;
	/**
	 * Holds each buffer of the current utterance; it is filled in onRecord and emptied on key
	 * release.
	 */
	private ArrayList<byte[]> audioChunks = new ArrayList<byte[]>();
	/**
	 * Text gathered from partial results until the last one arrives.
	 */
	private String resultText = "";
	
	private SpeechInput() {

	}
	
	/**
	 * 单例
	 * 
	 * @return
	 */
	public static SpeechInput getInstance() {
		if (instance == null) {
			instance = new SpeechInput();
		}
		return instance;
	}
	
	public void startSpeech() {
		// isConnected stays false until a semantic request starts; while it is false,
		// VoiceTimeoutMonitor closes a showing voice dialog.
		RemoteApplication.getInstance().isConnected = false;
		this.resultText = "";
		
		// 启动录音服务，往audioChunks里面写PCM数据
		Intent intent = new Intent(RemoteApplication.getInstance(), RecordService.class);
		RemoteApplication.getInstance().startService(intent);
		initRecordListeners();
	}
		
	public void initRecordListeners() {
		RecordService.addPackages("com.tencent.minihd.qq");
		
		RecordService.setOnRecordListener(new OnRecordListener() {
			@Override
			public void onRecord(byte[] buffer) {
				// Buffers that arrive while no recognizer exists are not passed on.
				audioChunks.add(buffer);
				if (recognizer != null) {
					recognizer.writeAudio(buffer, 0, buffer.length);
				}
			}
		});
	
		RecordService.setOnKeyListener(new OnKeyListener() {
			@Override
			public void onRelease() {
				// The utterance is over: its buffers are dropped.
				audioChunks.clear();
				if (recognizer != null) {
					// Stopping tells the recognizer the audio has ended, so it delivers the
					// remaining result with isLast set.
					recognizer.stopListening();
				}
			}
			
			@Override
			public void onPress() {
				// 没有语音框，或语音框正在显示且未超时时不响应
				if(RemoteApplication.getInstance().voiceService == null){
					return;
				}
				// A press is ignored while the dialog is up for an ongoing session. It is accepted
				// when the dialog is hidden or the error timeout timer is running.
				if (RemoteApplication.getInstance().voiceService.isShowing() && !VoiceErrorHandler.isTimeoutTimerRunning()) {   
					return;
				}
				
				if (recognizer == null) {
					// 初始化语音、语义对象
					initEngine();
				}
				// 收音前的检查
				if (recognizer != null) {
					// 1.检查网络是否良好
					if (NetworkUtil.isNetworkAvailable(RemoteApplication.getInstance())) {
						// Parameters are applied on every press, so a changed language preference
						// takes effect on the next utterance.
						applyParameters();
						
						//启动录音
						SpeechInput.this.recognizer.startListening(recognizerListener);
						
						// 提示用户语音状态改变
						DialogUtil.showListening(RemoteApplication.getInstance());
					} else {
						// 提示用户网络故障
						DialogUtil.showMessage("网络已断开，请检查网络或稍后重试", (String) null);
					}
				}
			}
		});
		
		RecordService.startRecord();      
	}

	/**
	 * 讯飞识别引擎初始化回调
	 */
	private InitListener initListener = new InitListener() {
		@Override
		public void onInit(int code) {
			// On failure this is only logged, and recognizer stays assigned.
			if (code != ErrorCode.SUCCESS) {
				Logger.info("=======xf SpeechRecognizer init fail code = " + code);
			} else {
				Logger.info("=======xf SpeechRecognizer init success code = " + code);
			}
		}
	};

	private TextUnderstanderListener understanderListener = new TextUnderstanderListener() {
		@Override
		public void onResult(UnderstanderResult result) {
		}

		@Override
		public void onError(SpeechError error) {
		}
	};

	private RecognizerListener recognizerListener = new RecognizerListener() {
		// Called when speech is detected; the mute applied here is undone in handleRecognizedText
		// and stopSpeech.
		@Override
		public void onBeginOfSpeech() {
			// 静音
			SystemControl.getInstance().mute();
			AnalyticsHelper.trackEvent("XF_BEGIN_OF_SPEECH", "\u8baf\u98de\u5f00\u59cb\u5f55\u97f3\u4e8b\u4ef6", null);

			 Logger.info("====语音监听onBeginOfSpeech==========");
		}

		@Override
		public void onEndOfSpeech() {
			Logger.info("=====语音监听onEndOfSpeech==========");
		}

		@Override
		public void onError(SpeechError error) {
			Logger.debug("=======语音监听onError==========" + error.getErrorCode());	
			
			//处理语音错误
			VoiceErrorHandler.handleError(error.getErrorCode());
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			// 显示音量值
			if (RemoteApplication.getInstance().voiceService != null) {
				RemoteApplication.getInstance().voiceService.updateVolume(volume);
			}
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			//从json中解析出来识别的文本结果
			String text = RecognitionResultParser.parse(results.getResultString());
			//记住连续说话的识别结果
			resultText += text;
			
			//整句话全部识别完成后处理文本
			if(isLast){			
				// resultText now holds every partial text in arrival order, e.g. 打开 then 电视 gives
				// 打开电视; it is cleared after handling so the next utterance starts empty.
				handleRecognizedText(resultText);
				resultText = "";
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};
	
	/**
	 * 初始化讯飞语音引擎
	 */
	public void initEngine() {
		Logger.debug("初始化讯飞语音");
		//注册appid，初始化语音输入引擎
		StringBuffer param = new StringBuffer();
		// The utility is set up with the app id and msc mode before the recognizer and
		// understander are created from the application context.
		param.append("appid=YOUR_IFLYTEK_APPID");
		param.append(",");
		param.append("engine_mode=msc");
		SpeechUtility.createUtility(RemoteApplication.getInstance(),
				param.toString());

		this.recognizer = SpeechRecognizer.createRecognizer(
				RemoteApplication.getInstance(), initListener);
		
		this.understander = TextUnderstander.createTextUnderstander(RemoteApplication.getInstance(), null);
		
		applyParameters();
	}
	
	public void applyParameters() {
		if (this.recognizer == null) {
			return;
		}
		// 应用语音识别参数
		this.recognizer.setParameter("domain", "iat");
		// The stored preference picks the language: en_us sets English with no accent. Any other
		// value, mandarin by default, sets zh_cn with that value as the accent.
		String voiceTypeSettings = (String) Preferences.get(RemoteApplication.getInstance(), "IAT_LANGUAGE_PREFERENCE",
				"mandarin");
		Logger.info("IAT_LANGUAGE_PREFERENCE" + voiceTypeSettings);
		if (voiceTypeSettings.equals("en_us")) {
			this.recognizer.setParameter("language", "en_us");
		} else {
			this.recognizer.setParameter("language", "zh_cn");
			// 设置语言区域
			this.recognizer.setParameter("accent",
					voiceTypeSettings);
		}
		this.recognizer.setParameter("engine_type", "cloud");
		this.recognizer.setParameter("asr_ptt", "1");
		// An audio source of -1 makes the recognizer read the audio supplied through writeAudio,
		// which is how onRecord feeds it.
		this.recognizer.setParameter("audio_source", "-1");
		// Silence limits at the start and end of speech are both 10000 ms.
		this.recognizer.setParameter("vad_bos", "10000");
		this.recognizer.setParameter("vad_eos", "10000");
		this.recognizer.setParameter("sample_rate", "16000");
		this.recognizer.setParameter("timeout", "4000");
	}
	
	/**
	 * 语音识别完毕,处理返回文本
	 * 
	 * @param request
	 */
	private void handleRecognizedText(String request) {
		Logger.debug(request  + "===语音识别结果===" + CommonUtil.getCurrentTime());
		
		//语音上报：讯飞返回语音结果
		Properties xfResultextProps = new Properties();
		xfResultextProps.setProperty("XFResultText", request);
		AnalyticsHelper.trackEvent("XF_ON_RESULT", "讯飞返回语音文本", xfResultextProps);
		
		// 显示识别到的文本
		if (RemoteApplication.getInstance().voiceService != null) {
			RemoteApplication.getInstance().voiceService.showText(
					request);
		}
		
		//防止识别到文本了，上层应用找不到结果，需要取消静音
		SystemControl.getInstance().unmute();

		// 处理本地命令或远程语义查询
		if (StringUtils.isNotEmpty(request)
				&& (request.length() > 1)) {
			// 尝试本地命令
			if (LocalCommandHelper
					.canHandle(RemoteApplication.getInstance())) {
				LocalCommandHelper
						.handle(RemoteApplication.getInstance(),
								request);
				
				// 刷新语音框
				if (RemoteApplication.getInstance().voiceService != null) {
					RemoteApplication.getInstance().voiceService
							.refresh();
				}
			} 
			//远程语义查询
			else {
				// The text is cleaned here and again in handleRequest. handleRequest also repeats
				// the length check and tries an app launch and a local command before its own
				// remote query.
				request = StringUtils.cleanText(request);
				
				//显示等待
				if (RemoteApplication.getInstance().voiceService != null) {
					RemoteApplication.getInstance().voiceService.showWaiting();
				}
				
				// 标记已发起语义请求
				RemoteApplication.getInstance().isConnected = true;
				SemanticRequest.getInstance().handleRequest(request);
			}
		} else {
			// Same rule as SemanticRequest.handleRequest: text shorter than two characters is
			// reported as a no-data error.
			VoiceErrorHandler.handleError(ErrorCode.MSP_ERROR_NO_DATA);
		}
	}
	
	/**
	 * Unmutes in every case, but stops the recognizer only if it exists and is listening.
	 */
	public void stopSpeech()	{			
		SystemControl.getInstance().unmute();
		// 停止收音
		if (recognizer != null && recognizer.isListening()) {
			recognizer.stopListening();
		}
	}
}
