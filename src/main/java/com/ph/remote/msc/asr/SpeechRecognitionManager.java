/*
 * Runs cloud speech dictation through a single lazily created manager. init builds the recognizer,
 * and start checks the network, shows the listening dialog, applies language and endpoint
 * settings, and begins listening with recognizerListener. That listener mutes system audio while
 * the user speaks and appends each parsed partial result to resultText. On the final result it
 * stops listening, unmutes, and passes the full text to SemanticRequest. cancel destroys the
 * recognizer so the next start must rebuild it, while stop only ends listening, or stops
 * SpeechInput instead when AppConfig.useSpeechInput is set.
 */
package com.ph.remote.msc.asr;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.ph.remote.common.NetworkUtil;
import com.ph.brick.helper.Logger;
import com.ph.brick.helper.Preferences;
import com.ph.remote.common.AnalyticsHelper;
import com.ph.remote.common.CommonUtil;
import com.ph.remote.common.DialogUtil;
import com.ph.remote.common.QuestionEncoder;
import com.ph.remote.common.StringUtils;
import com.ph.remote.common.VoiceErrorHandler;
import com.ph.remote.common.config.AppConfig;
import com.ph.remote.control.command.SystemControl;
import com.ph.remote.control.parser.ResponseParser;
import com.ph.remote.entity.dto.AssistantReply;
import com.ph.remote.msc.polling.RecognitionResultParser;
import com.ph.remote.msc.semantic.SemanticRequest;
import com.ph.remote.msc.speech.SpeechInput;
import com.ph.remote.view.application.RemoteApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 语音解析.
 * 
 */
public class SpeechRecognitionManager {
	// 语音识别对象.
	private SpeechRecognizer recognizer;
	/**
	 * Sent as ENGINE_TYPE by applyParameters at the start of every session.
	 */
	private String engineType = SpeechConstant.TYPE_CLOUD;
	/**
	 * Collects the text of one session. start clears it, each result appends to it, and the final
	 * result passes the whole string on.
	 */
	private String resultText = "";// 最终文本，用来拼接语音识别的过程中的文本
	/**
	 * Shared instance, created on the first getInstance call and reused after that.
	 */
	private static SpeechRecognitionManager instance = null;
	/**
	 * Holds the return code of the last startListening call; any value other than SUCCESS sends
	 * start into its recovery branch.
	 */
	int startCode = 0;// xf语音的识别状态
	int listenMode = 2;
	public List<Integer> volumeHistory = new ArrayList<Integer>();
	public int volumeLevel = 0;

	// 初始化监听.
	private InitListener initListener = new InitListener() {

		@Override
		public void onInit(int code) {
			if (code != ErrorCode.SUCCESS) {
				Logger.info("=======xf SpeechRecognizer init fail code = "
						+ code);
			} else {
				Logger.info("=======xf SpeechRecognizer init success code = "
						+ code);
			}
		}
	};

	// 识别对话框回调监听器.
	private RecognizerDialogListener dialogListener = new RecognizerDialogListener() {

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			String text = RecognitionResultParser.parse(results.getResultString());
			resultText += text;
			if (isLast) {
				Logger.info("=======user_request = " + resultText);
			}
		}

		@Override
		public void onError(SpeechError error) {
		}
	};

	/**
	 * Creates the manager on first use; later calls return the same object and its recognizer
	 * state.
	 */
	public static SpeechRecognitionManager getInstance() {
		if (instance == null) {
			instance = new SpeechRecognitionManager();
		}
		return instance;
	}

	/**
	 * 语音识别初始化 参数 ：Context 上下文
	 **/
	@SuppressLint("ShowToast")
	public boolean init(RemoteApplication application) {
		// Returns false if any step throws. The recognizer may then stay null, and start calls
		// init again.
		boolean result = true;
		try {
			// 设置应用appid
			Logger.verbose("==========into init xf_voice");
			// Builds the comma-separated key=value parameter string that the SDK utility is
			// created with; the utility is set up before the recognizer is created from the same
			// application.
			StringBuffer param = new StringBuffer();
			param.append("appid=" + "YOUR_APP_ID");
			param.append(",");
			param.append("engine_mode=msc");
	        SpeechUtility.createUtility(application, param.toString());
			recognizer = SpeechRecognizer
					.createRecognizer(application, initListener);

			// In speech-input mode the SpeechInput engine is started here at init time, not when
			// start is called.
			if(AppConfig.useSpeechInput){
				SpeechInput.getInstance().initEngine();
				SpeechInput.getInstance().startSpeech();
			}

		} catch (Exception e) {
			result = false;
			e.printStackTrace();
			Logger.verbose("=======xf init  exception=====" + e.getMessage());
		}
		return result;
	}

	// 开始语音识别.
	public boolean start() {
		boolean result = true;
		try {
			// Checks the network first; when it is down, start shows a tip and returns false
			// without touching the recognizer or the dialog.
			if (NetworkUtil.isNetworkAvailable(RemoteApplication.getInstance())) {

				DialogUtil.showListening();
				RemoteApplication.getInstance().isConnected = true;// 标识开始语音解析
				resultText = "";// 初始化变量

				// cancel sets the recognizer to null, so a session after a cancel rebuilds it
				// here.
				if (recognizer == null) {
					init(RemoteApplication.getInstance());
				}
				// Parameters are set again for every session, so a changed language preference
				// applies from the next start.
				applyParameters();// 设置相关参数
				startCode = recognizer.startListening(recognizerListener);
				// On failure, cancel destroys the recognizer and unmutes, then init builds a fresh
				// one so the next start has a recognizer, and message 1004 carries the same tip
				// text. start still returns true on this path; only a lost network or an exception
				// returns false.
				if (startCode != ErrorCode.SUCCESS) {
					DialogUtil.showFailure();
					DialogUtil.showTip("\t没听到您说话,请长按语音键说话，说完松手", "温馨提示");
					cancel();
					init(RemoteApplication.getInstance());

					RemoteApplication.getInstance().sendMessage(1004,"\t没听到您说话,请长按语音键说话，说完松手");
				}

			} else {
				result = false;
				DialogUtil.showTip("网络已断开，请检查网络或稍后重试","温馨提示");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.verbose("=======xf start  exception=====" + e.getMessage());
			result = false;
			DialogUtil.showFailure();
		}
		return result;
	}

	// 取消语音识别
	public void cancel() {
		// Unmutes first, so audio muted in onBeginOfSpeech comes back even when there is no
		// recognizer to release.
		SystemControl.getInstance().unmute();// 取消静音
		if(null != recognizer){
			if(recognizer.isListening()){
				recognizer.stopListening();
			}
			// After cancel the recognizer is destroyed and set to null, so only init, called from
			// start or directly, makes it usable again.
			recognizer.cancel();
			recognizer.destroy();
			recognizer = null;
		}
	}

	// 停止语音识别
	public void stop() {
		// In speech-input mode only SpeechInput is stopped. Otherwise the recognizer stops
		// listening but is kept, so unlike cancel a later start needs no init.
		if(AppConfig.useSpeechInput){
			SpeechInput.getInstance().stopSpeech();
		}else{
			SystemControl.getInstance().unmute();// 取消静音
		    if(null != recognizer){
			    if(recognizer.isListening()){
				recognizer.stopListening();
			}
		}
	}
	}

	// 设置相关参数.
	private void applyParameters() {
		if(null != recognizer){
			// 设置参数
			recognizer.setParameter(SpeechConstant.PARAMS, null);
			recognizer.setParameter(SpeechConstant.ENGINE_TYPE, engineType);
			recognizer.setParameter(SpeechConstant.RESULT_TYPE,"json");

			// 设置语言区域
			String mLanguage = (String)Preferences.get(RemoteApplication.getInstance(),"IAT_LANGUAGE_PREFERENCE",
					"mandarin");
			Logger.info("IAT_LANGUAGE_PREFERENCE" + mLanguage);
			// Example: the preference "en_us" sets only LANGUAGE to en_us. Any other value, such
			// as the default "mandarin", sets zh_cn and passes that value on as the accent.
			if (mLanguage.equals("en_us")) {
				recognizer.setParameter(SpeechConstant.LANGUAGE, "en_us");
			} else {
				recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
				recognizer.setParameter(SpeechConstant.ACCENT, mLanguage);
			}

			// Front endpoint timeout of 4000 ms, paired with the 1000 ms back endpoint below,
			// limits how long silence is tolerated before and after speech.
			recognizer.setParameter(SpeechConstant.VAD_BOS, "4000");

			// 设置语音后端点
			recognizer.setParameter(SpeechConstant.VAD_EOS, "1000");

			// 设置标点符号
			recognizer.setParameter(SpeechConstant.ASR_PTT, "1");
		}
	}

	private int errorCount = 0;
	private int retryCount = 0;

	// 语音识别回调监听器
	private RecognizerListener recognizerListener = new RecognizerListener() {
		@Override
		public void onBeginOfSpeech() {
			// Mutes system audio once speech begins. The final result, an error, cancel and stop
			// in non-input mode each unmute it again.
			SystemControl.getInstance().mute();
			AnalyticsHelper.trackEvent("XF_BEGIN_OF_SPEECH","讯飞开始录音事件",null);
			Logger.verbose("=======xf onBeginOfSpeech====="+!recognizer.isListening());
		}

		@Override
		public void onEndOfSpeech() {
			Logger.verbose("=======xf onEndOfSpeech====="+recognizer.isListening());
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			Logger.verbose("=======xf onResult=====");
			// Partial results arrive in pieces and are joined in order; for example, pieces "turn
			// on" and " the TV" leave resultText as "turn on the TV".
			String text = RecognitionResultParser.parse(results.getResultString());
			Logger.verbose("===文本返回:["+text+"]"+CommonUtil.getCurrentTime());
			resultText += text;
			//根据是否为最后一次返回结果，判断是否开启人机语义交互操作
			if (isLast) {
				Properties properties = new Properties();
				properties.setProperty("XFResultText",resultText);
				AnalyticsHelper.trackEvent("XF_ON_RESULT","讯飞返回语音文本",properties);
				// On the last piece: log the full text to analytics, stop recording, show the
				// complete state, unmute, and only then hand the joined text to SemanticRequest.
				recognizer.stopListening();
				Logger.verbose("=======xf isLast=====");
				Logger.verbose("===最终文本结果:["+resultText+"]"+CommonUtil.getCurrentTime());
				DialogUtil.showComplete();
				SystemControl.getInstance().unmute();// 取消静音
				SemanticRequest.getInstance().handleRequest(resultText);
			}
		}

		@Override
		public void onVolumeChanged(int volume,byte[] buffer) {
			// Forwards each volume reading to the listening dialog's meter.
			DialogUtil.updateVolume(volume);
		}

		@Override
		public void onError(SpeechError error) {
			// A null error is ignored. Otherwise the error code is handled, audio is unmuted,
			// failure is shown and the connected flag is cleared; resultText keeps its text until
			// the next start clears it.
			if (error != null) {
				VoiceErrorHandler.handleError(error.getErrorCode());
				SystemControl.getInstance().unmute();// 语音识别错误之后，退出识别后设为不静音状态

				DialogUtil.showFailure();

				RemoteApplication.getInstance().isConnected = false;
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle msg) {
			Logger.verbose("=======xf onEvent====="+eventType);
		}

	};

	//语义理解回调监听器
	private TextUnderstanderListener understanderListener = new TextUnderstanderListener() {
		@Override
		public void onError(SpeechError error) {
			Logger.trace("=TextUnderstanderListener=onError=");
		}

		@Override
		public void onResult(UnderstanderResult result) {
			Logger.trace("=TextUnderstanderListener=onResult=");
			if (null != result) {
				String text = result.getResultString();
				Logger.trace("=TextUnderstanderListener=text="+text);
				AssistantReply xfChat = ResponseParser.parseXunfeiChat(text);
				if(xfChat != null){
					final String question = xfChat.getText();
					final String answer = xfChat.getAnswer();
					final String service = xfChat.getService();
					if(StringUtils.isNotEmpty(question) && StringUtils.isNotEmpty(answer) && StringUtils.isNotEmpty(service)){
						//保存到服务器
						final String url = "http://chat.example:9999/va/chat/saveChat.json?question={question}&answer={answer}&type={type}".replace("{question}", QuestionEncoder.encode(question)).replace("{answer}", QuestionEncoder.encode(answer)).replace("{type}", service);
						Logger.trace("=TextUnderstanderListener=saveXFResult="+url);
						// The HTTP call runs on a new thread so the callback returns at once; its
						// response is only logged.
						new Thread(){
							@Override
							public void run() {
								String saveXFResult = QuestionEncoder.httpGet(url);
								Logger.trace("=TextUnderstanderListener=saveXFResult="+saveXFResult);
							}
						}.start();

					}
				}
			}
		}
	};


}
