/*
 * Drives one recognition session on its own looper thread: run() prepares a Looper, creates the
 * session handler, hands it to CoreControl and the recorder, and queues MSG_START_LISTEN, which
 * starts the preprocessing task and an initial parameter upload. Raw audio from CoreControl is
 * passed to the preprocessing handler with an end mark, and encoded audio arriving as
 * MSG_RECEIVE_SPEEX_VOICE is cut into 300-byte packages, each uploaded on an 8-thread pool.
 * Results and errors arrive as messages and go to the CoreControl listener; the result, error and
 * cancel paths post MSG_QUIT, which releases resources and stops the looper. The flags voiceEnd,
 * stopSent, speexEnd and resultWanted decide which messages are still acted on.
 */
package com.evrovan.speech.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.evrovan.speech.entity.Result;
import com.evrovan.speech.service.NetworkService;
import com.evrovan.speech.service.PreprocessTask;
import com.evrovan.speech.service.SpeechUploadTask;
import com.evrovan.speech.settings.INetworkType;
import com.evrovan.speech.settings.ISampleRate;
import com.evrovan.speech.settings.ISettingUtils;
import com.evrovan.speech.utils.DecodeSpeech;
import com.evrovan.speech.utils.GetScookie;
import com.evrovan.speech.utils.LogUtil;
import com.sohu.inputmethod.voice.encrypt.EncryptIMEInterface;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainProcess implements INetworkType, ISampleRate, ISettingUtils,
		Runnable {

	/**
	 * handler use
	 */
	public static final String TAG_ERROR_NO = "ERROR_NO";
	/**
	 * CoreControl posts cancel, raw voice and quit; this class posts start and quit itself.
	 */
	public static final int MSG_START_LISTEN = 0;
	public static final int MSG_READY_FOR_SPEECH = 1;
	public static final int MSG_BEGIN_OF_SPEECH = 2;
	public static final int MSG_CANCEL_LISTEN = 3;
	public static final int MSG_RECEIVE_RAW_VOICE = 4;
	public static final int MSG_RECEIVE_SPEEX_VOICE = 5;
	public static final int MSG_RECEIVE_RESULT = 6;
	public static final int MSG_ERROR = 7;
	public static final int MSG_QUIT = 8;
	public static final int MSG_RECEIVE_PART_RESULT = 9;
	public static final int MSG_QUIT_QUIETLY = 10;

	/**
	 * 异步Task
	 */

	private PreprocessTask audioRecorder;
	/**
	 * Construction time in milliseconds as text; every upload task of the session receives it
	 * along with appId, clientKey and imeiNo.
	 */
	private String startTime;
	/**
	 * 最大读取网络的超时时间
	 */

	private int readTimeout;
	/**
	 * 音频采样率，speex编码
	 */

	private int sampleRateSet = 16000;

	/**
	 * Created in run() on the session thread and null until then, which is what CoreControl checks
	 * before posting.
	 */
	private Handler mLocalHandler;

	/**
	 * Audio is forwarded only while this is non-null and the recorder reports running.
	 */
	private Handler preprocessHandler = null;

	/**
	 * Rebuilt by initRecorder; release calls shutdownNow, which also tries to stop uploads already
	 * running.
	 */
	private ExecutorService threadPool = null;

	private boolean isRealtime = false;

	private CoreControl coreControl = null;

	private boolean audioEnd = false;

	private int httpStatus = 0;

	private int speexSequenceNo = 0;

	/**
	 * True from run() until cancel or markEnded; final results arriving while false are dropped.
	 */
	private boolean resultWanted = false;

	private boolean threadRunning = false;

	private Context context;
	/**
	 * 结束录音
	 */

	private boolean voiceEnd = false;
	/**
	 * 发送结束标志
	 */

	private boolean stopSent = false;
	/**
	 * 结束录音编码
	 */
	private boolean speexEnd = false;

	private boolean autoStop;

	private EncryptIMEInterface encryptor = null;

	/**
	 * Reused across setEncScookie calls; only the first encLen bytes of each call are kept.
	 */
	private byte[] encryptBuffer = new byte[1024 + 1];

	private String netType;

	private TelephonyManager telephonyManager;

	private ConnectivityManager connectivityManager;

	private NetworkService networkService;

	private int continuousFlag;

	private String imeiNo;

	/**
	 * Holds encoded bytes that did not yet fill a 300-byte package; speexBufferLength counts the
	 * valid ones.
	 */
	private byte[] speexBuffer;

	private int speexBufferLength;

	private static final int SPEEX_PACKAGE_SIZE = 300;

	private static final int MAX_SPEEX_PACKAGE_NUM = 300;

	/**
	 * One DecodeSpeech per possible package number, created in the constructor and handed out
	 * through getEachCombinedContent.
	 */
	private DecodeSpeech eachCombinedContent[] = new DecodeSpeech[MAX_SPEEX_PACKAGE_NUM];

	private int finalAbsSequenceNo;

	private int wantedAbsSequenceNo = 1;

	private String scookie;

	private String encScookie;

	private String appId = "";

	private String clientKey = "";

	private String city = "北京市";

	private String province = "北京市";
	/**
	 * 是否有结果
	 */
	private boolean hasResult = false;

	private int scene;

	private boolean rawAudioMode;

	/**
	 * continuousFlag becomes 1 or 0 from requireUploadData, and the read timeout comes from the
	 * network scope of the detected detail type. The recorder and pool are built here, so
	 * restartRecording rebuilds them only after release; scookie and the encryptor are fetched
	 * once per session.
	 */
	public MainProcess(String appId, String clientKey, CoreControl controller,
			int recordMode, int scene, Context context,
			TelephonyManager tm, ConnectivityManager cm, boolean autoStop,
			boolean requireUploadData, boolean rawAudioMode) {
		this.appId = appId;
		this.clientKey = clientKey;
		this.rawAudioMode = rawAudioMode;
		coreControl = controller;
		isRealtime = ((recordMode == 0) ? true : false);
		this.scene = scene;
		this.context = context;
		this.telephonyManager = tm;
		this.connectivityManager = cm;
		this.networkService = new NetworkService(telephonyManager,
				connectivityManager, this.context);
		this.autoStop = autoStop;
		if (requireUploadData) {
			continuousFlag = 1;
		} else {
			continuousFlag = 0;
		}
		imeiNo = this.networkService.getPhoneIMEI();

		for (int i = 0; i < MAX_SPEEX_PACKAGE_NUM; i++) {
			eachCombinedContent[i] = new DecodeSpeech();
		}

		if (scene != 1 && scene != 2) {
			this.networkService.getNetworkType();
		}
		String detailNetworkType = this.networkService.getDetailNetworkType();
		setNetType(detailNetworkType);
		int networkScope = this.networkService
				.getNetworkScope(detailNetworkType);
		setReadTimeout(networkScope);

		initRecorder();
		startTime = String.valueOf(System.currentTimeMillis());
		// SpeexCompressor
		speexBufferLength = 0;
		speexBuffer = new byte[SPEEX_PACKAGE_SIZE];
		Arrays.fill(speexBuffer, (byte) 0);
		speexSequenceNo = 0;
		threadRunning = false;
		httpStatus = 0;
		scookie = GetScookie.getScookie(context, tm);
		encryptor = EncryptIMEInterface.getInterface();
	}

	/**
	 * Mean absolute amplitude scaled so a constant 32767 signal gives 20: the sum of absolute
	 * samples over 32767 times the count times 0.05. E.g. samples 16383 and -16384 sum to 32767,
	 * and 32767 / (32767*2*0.05) = 10. An empty array gives 0/0, which is NaN.
	 */
	private float calculateRms(short[] audioData) {
		final double s = 0.05d;
		double result = 0.0d;
		for (short sh : audioData) {
			result += Math.abs(sh);
		}
		result /= (32767.0d * audioData.length * s);
		return (float) result;
	}

	private void initRecorder() {
		audioRecorder = new PreprocessTask(sampleRateSet, this);
		// Fixed pool of 8 threads shared by all package uploads of the session.
		threadPool = Executors.newFixedThreadPool(8);
	}

	/**
	 * The error is reported and CoreControl's online fields cleared only when a listener is set,
	 * but MSG_QUIT is posted either way.
	 */
	private void handleError(int errorCode) {
		if (coreControl.getRecognizingListener() != null) {
			coreControl.getRecognizingListener().onError(
					new com.evrovan.speech.entity.Error(errorCode));
			coreControl.handleError();
		}
		mLocalHandler.obtainMessage(MSG_QUIT).sendToTarget();
	}

	/**
	 * Prepends leftover bytes from earlier chunks, cuts 300-byte packages and keeps the rest for
	 * the next call. Example: with 100 bytes held and a 450-byte chunk, one package of 100 held
	 * plus 200 new bytes is sent; 250 bytes remain below 300, so they are stored and
	 * speexBufferLength becomes 250. A negative seqNo marks the last chunk, whose leftover is then
	 * sent as a short final package with a negative package number.
	 */
	private void handleSpeexData(int seqNo, byte[] speexVoiceContent) {
		LogUtil.log("MainProcess, handleReceiveSpeexData, sn:" + seqNo
				+ ",speexVoiceContent.length:" + speexVoiceContent.length);
		if (!speexEnd) {
			int ibegin = 0;

			while (speexBufferLength + speexVoiceContent.length - ibegin >= SPEEX_PACKAGE_SIZE) {
				speexSequenceNo++;
				// Package numbers stop at MAX_SPEEX_PACKAGE_NUM - 1, 299; a step past that is
				// undone and ends the loop.
				if (speexSequenceNo > MAX_SPEEX_PACKAGE_NUM - 1) {
					speexSequenceNo--;
					break;
				}

				// Package 299 makes this chunk the final one, so the stream closes within the
				// limit.
				if (speexSequenceNo == MAX_SPEEX_PACKAGE_NUM - 1 && seqNo > 0) {
					seqNo = 0 - seqNo;
				}

				// The end is signalled inside the loop only when the final chunk fills this
				// package exactly; otherwise its tail is sent after the loop.
				boolean isVoiceEnd = (seqNo < 0
						&& speexBufferLength + speexVoiceContent.length - ibegin == SPEEX_PACKAGE_SIZE);

				if (isVoiceEnd) {
					speexEnd = true;
				}

				byte[] bytes = new byte[SPEEX_PACKAGE_SIZE];
				System.arraycopy(speexBuffer, 0, bytes, 0, speexBufferLength);
				System.arraycopy(speexVoiceContent, ibegin, bytes,
						speexBufferLength, SPEEX_PACKAGE_SIZE
								- speexBufferLength);
				SpeechUploadTask task = new SpeechUploadTask(appId,
						clientKey, imeiNo, startTime,
						isVoiceEnd ? -speexSequenceNo : speexSequenceNo,
						SPEEX_PACKAGE_SIZE, bytes, false, this, 0);
				threadPool.execute(task);
				// The final package is submitted twice, the two tasks differing only in the last
				// argument, 0 and 1.
				if (isVoiceEnd) {
					SpeechUploadTask task2 = new SpeechUploadTask(appId,
							clientKey, imeiNo, startTime,
							isVoiceEnd ? -speexSequenceNo : speexSequenceNo,
							SPEEX_PACKAGE_SIZE, bytes, false, this, 1);
					threadPool.execute(task2);
				}

				// A package takes SPEEX_PACKAGE_SIZE minus the held byte count from the chunk;
				// after the first package nothing is held.
				ibegin += SPEEX_PACKAGE_SIZE - speexBufferLength;
				speexBufferLength = 0;
			}
			System.arraycopy(speexVoiceContent, ibegin, speexBuffer,
					speexBufferLength, speexVoiceContent.length - ibegin);
			speexBufferLength += speexVoiceContent.length - ibegin;
			// Runs only for a last chunk that left bytes over; a last chunk ending on a package
			// boundary was already sent by the loop and leaves the buffer empty.
			if (speexBufferLength != 0 && seqNo < 0) {
				speexEnd = true;
				if (speexBufferLength > SPEEX_PACKAGE_SIZE) {
					speexBufferLength = SPEEX_PACKAGE_SIZE;
				}
				byte[] bytes = new byte[speexBufferLength];
				System.arraycopy(speexBuffer, 0, bytes, 0, speexBufferLength);
				if (speexSequenceNo <= MAX_SPEEX_PACKAGE_NUM - 1) {
					speexSequenceNo++;
				}
				SpeechUploadTask task = new SpeechUploadTask(appId,
						clientKey, imeiNo, startTime, -speexSequenceNo,
						speexBufferLength, bytes, false, this, 0);
				threadPool.execute(task);
				SpeechUploadTask task2 = new SpeechUploadTask(appId,
						clientKey, imeiNo, startTime, -speexSequenceNo,
						speexBufferLength, bytes, false, this, 1);
				threadPool.execute(task2);
				speexBufferLength = 0;
			}
		}
	}

	/**
	 * Reports each chunk's level to the listener, then forwards it to preprocessing as message 0
	 * with the sequence number in arg1. In normal mode, once voiceEnd is set the current chunk
	 * goes out with a negated number and stopSent makes handleMessage drop all later chunks. In
	 * raw mode the caller's negative number passes through unchanged and also triggers
	 * stopListening.
	 */
	private void handleRawData(int seqNo, short[] rawVoiceContent) {
		if (!rawAudioMode) {
			if (voiceEnd) {
				stopSent = true;
			}

			if (coreControl.getRecognizingListener() != null) {
				coreControl.getRecognizingListener().onRmsChanged(
						calculateRms(rawVoiceContent));
			}

			if (preprocessHandler != null && audioRecorder.isRunning()) {
				// 0: 送入预处理的音频数据
				Message msg = preprocessHandler.obtainMessage(0);

				// A number already negative stays negative; e.g. seqNo 7 after voiceEnd is sent as
				// -7.
				if (seqNo > 0 && voiceEnd) {
					msg.arg1 = -seqNo;
				} else {
					msg.arg1 = seqNo;
				}
				msg.obj = rawVoiceContent;
				msg.sendToTarget();
			}
		} else {
			if (coreControl.getRecognizingListener() != null) {
				coreControl.getRecognizingListener().onRmsChanged(
						calculateRms(rawVoiceContent));
			}

			if (preprocessHandler != null && audioRecorder.isRunning()) {
				Message msg = preprocessHandler.obtainMessage(0);
				if (seqNo < 0) {
					stopListening();
				}
				msg.arg1 = seqNo;
				msg.obj = rawVoiceContent;
				msg.sendToTarget();
			}
		}
	}

	/**
	 * handle message
	 */
	@SuppressWarnings("unchecked")
	void handleMessage(Message msg) {
		// After MSG_QUIT clears threadRunning, any message still queued is ignored, a second
		// MSG_QUIT included.
		if (!threadRunning) {
			return;
		}
		switch (msg.what) {
		case MSG_START_LISTEN:
			onStartListen();
			break;
		case MSG_READY_FOR_SPEECH:
			notifyReadyForSpeech();
			break;
		case MSG_BEGIN_OF_SPEECH:
			notifyBeginOfSpeech();
			break;
		case MSG_CANCEL_LISTEN:
			onCancelListen();
			break;
		case MSG_RECEIVE_RAW_VOICE:
			// Raw audio is dropped once the end has been sent or encoding has ended, both of which
			// markEnded also sets.
			if (!stopSent && !speexEnd && msg.obj != null) {
				handleRawData(msg.arg1, (short[]) msg.obj);
			}
			break;
		case MSG_RECEIVE_SPEEX_VOICE:
			if (!speexEnd) {
				byte[] speexVoiceContent = (byte[]) msg.obj;
				if (speexVoiceContent != null) {
					handleSpeexData(msg.arg1, speexVoiceContent);
				}
			}
			break;
		case MSG_RECEIVE_RESULT:
			if (resultWanted) {
				handleOnlineResult((List<List<String>>) msg.obj);
			}
			break;
		case MSG_RECEIVE_PART_RESULT:
			handlePartResult((List<List<String>>) msg.obj);
			break;
		case MSG_ERROR:
			handleError(msg.arg1);
			break;
		case MSG_QUIT_QUIETLY:
			handleErrorCode(msg.arg1);
			break;
		// release runs before the quit so it executes on this looper thread; once the looper
		// quits, run() returns and the thread ends.
		case MSG_QUIT:
			threadRunning = false;
			release();
			Looper.myLooper().quit();
			break;
		}
	}

	/**
	 * A null parse becomes ERROR_NO_MATCH, whose handleError also posts MSG_QUIT; the quit posted
	 * here is then ignored because threadRunning is already false. With no listener nothing is
	 * parsed, so CoreControl's online fields stay unchanged.
	 */
	private void handleOnlineResult(List<List<String>> recognizingResults) {
		if (coreControl.getRecognizingListener() != null) {
			Result result = coreControl.parseOnlineResult(
					recognizingResults, true);
			if (result == null) {
				handleError(CoreControl.ERROR_NO_MATCH);
			} else {
				coreControl.getRecognizingListener().onResults(result);
			}
		}
		mLocalHandler.obtainMessage(MSG_QUIT).sendToTarget();
	}

	private void release() {
		// markEnded must run before audioRecorder is nulled because it calls
		// audioRecorder.isRunning(). Clearing the listener on CoreControl means the caller has to
		// set it again before another session to get callbacks.
		if (audioRecorder != null) {
			markEnded();
			audioRecorder = null;
		}
		if (threadPool != null) {
			threadPool.shutdownNow();
			threadPool = null;
		}
		if (encryptor != null) {
			encryptor.destroy();
		}
		if (coreControl.getRecognizingListener() != null) {
			coreControl.setRecognizingListener(null);
		}
	}

	/**
	 * Same reporting as handleError, reached through MSG_QUIT_QUIETLY.
	 */
	private void handleErrorCode(int errorCode) {
		if (coreControl.getRecognizingListener() != null) {
			coreControl.getRecognizingListener().onError(
					new com.evrovan.speech.entity.Error(errorCode));
			coreControl.handleError();
		}
		mLocalHandler.obtainMessage(MSG_QUIT).sendToTarget();
	}

	/**
	 * Partial results leave CoreControl's online fields unchanged, and an empty parse is skipped
	 * without an error.
	 */
	private void handlePartResult(List<List<String>> results) {
		if (coreControl.getRecognizingListener() != null) {
			Result result = coreControl.parseOnlineResult(results, false);
			if (result == null) {
				return;
			}
			coreControl.getRecognizingListener().onPartResults(result);
		}
	}

	private void restartRecording() {
		// Rebuilds only what release cleared; a fresh session already has both from the
		// constructor.
		if (audioRecorder == null || threadPool == null) {
			initRecorder();
		}
		startAudioThread();
	}

	/**
	 * Setting all four flags makes handleMessage drop further raw audio, encoded audio and final
	 * results.
	 */
	private void markEnded() {
		voiceEnd = true;
		speexEnd = true;
		stopSent = true;
		resultWanted = false;
		if (preprocessHandler != null && audioRecorder.isRunning()) {
			// 清除未处理的音频数据(0)，再发送结束消息(1)
			preprocessHandler.removeMessages(0);
			if (!preprocessHandler.hasMessages(0)) {
				preprocessHandler.obtainMessage(1).sendToTarget();
			}
		}
	}

	private void startAudioThread() {
		new Thread(audioRecorder).start();
	}

	// ===========步骤1，接收监听消息，上传语音参数===================================
	private void onStartListen() {
		// The first upload carries sequence 0, no audio and a true flag, and runs on its own
		// thread instead of the pool.
		restartRecording();
		SpeechUploadTask uploadTask = new SpeechUploadTask(appId,
				clientKey, imeiNo, startTime, 0, 0, null, true, this,
				0);
		new Thread(uploadTask).start();
	}

	// ===========步骤2，准备开始，通知录音机准备====================================
	private void notifyReadyForSpeech() {
		if (coreControl.getRecognizingListener() != null) {
			coreControl.getRecognizingListener().onReadyForSpeech();
		}
	}

	// ===========步骤3，通知开始说话===============================
	private void notifyBeginOfSpeech() {
		if (coreControl.getRecognizingListener() != null) {
			coreControl.getRecognizingListener().onBeginningOfSpeech();
		}
	}

	/**
	 * Removes final results already queued and clears resultWanted so later ones are dropped too;
	 * no listener callback is made.
	 */
	private void onCancelListen() {
		resultWanted = false;
		mLocalHandler.removeMessages(MSG_RECEIVE_RESULT);
		mLocalHandler.obtainMessage(MSG_QUIT).sendToTarget();
	}

	public String getCity() {
		return city;
	}

	public int getContinuousFlag() {
		return continuousFlag;
	}

	public DecodeSpeech[] getEachCombinedContent() {
		return eachCombinedContent;
	}

	public String getEncScookie() {
		return encScookie;
	}

	public int getFinalAbsSequenceNo() {
		return finalAbsSequenceNo;
	}

	public int getHttpStatus() {
		return httpStatus;
	}

	public String getImeiNo() {
		return imeiNo;
	}

	public String getNetType() {
		return netType;
	}

	public String getProvince() {
		return province;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public String getStartTime() {
		return startTime;
	}

	/**
	 * Synchronized so two callers of this method cannot interleave one's encryption with the
	 * other's read of the shared encScookie.
	 */
	public synchronized String getSyncEncScookie(String encryptK) {
		setEncScookie(encryptK);
		return encScookie;
	}

	public boolean getVoiceEnd() {
		return voiceEnd;
	}

	public int getWantedAbsSequenceNo() {
		return wantedAbsSequenceNo;
	}

	public Handler getLocalHandler() {
		return mLocalHandler;
	}

	public int getSampleRateSet() {
		return sampleRateSet;
	}

	public boolean isAudioEnd() {
		return audioEnd;
	}

	public boolean isAutoStop() {
		return autoStop;
	}

	public boolean isHasResult() {
		return hasResult;
	}

	public boolean isThreadRunning() {
		return threadRunning;
	}

	@Override
	public void run() {

		// The flags are set before the handler exists, so CoreControl's guards pass as soon as
		// getLocalHandler is non-null.
		resultWanted = true;
		threadRunning = true;
		// Looper.prepare throws if the thread already has a Looper, so each run needs a new
		// thread, which CoreControl.startListening provides.
		Looper.prepare();
		mLocalHandler = new MainProcessHandler(this, Looper.myLooper());
		coreControl.setMainProcessHandler(mLocalHandler);
		audioRecorder.setResultHandler(mLocalHandler);

		// Being first in the queue, the start runs only after the handler is registered with
		// CoreControl and the recorder.
		mLocalHandler.obtainMessage(MSG_START_LISTEN).sendToTarget();
		Looper.loop();
	}

	public void setAutoStop(boolean autoStop) {
		this.autoStop = autoStop;
	}

	/**
	 * Encrypts scookie + "&" + encryptK into encryptBuffer and keeps the first encLen characters
	 * of the buffer decoded with the platform charset; it writes encScookie without locking,
	 * unlike getSyncEncScookie.
	 */
	public void setEncScookie(String encryptK) {
		String encSource = this.scookie + "&" + encryptK;
		int encLen = encryptor.encryptSource(encSource.getBytes(),
				encryptBuffer);
		encScookie = new String(encryptBuffer).substring(0, encLen);
	}

	public void setFinalAbsSequenceNo(int finalAbsSequenceNo) {
		this.finalAbsSequenceNo = finalAbsSequenceNo;
	}

	public void setHasResult(boolean hasResult) {
		this.hasResult = hasResult;
	}

	public void setHttpStatus(int httpStatus) {
		this.httpStatus = httpStatus;
	}

	// 网络类型
	public void setNetType(String netType) {
		this.netType = netType;
	}

	public void setPreprocessHandler(Handler preprocessHandler) {
		this.preprocessHandler = preprocessHandler;
	}

	// 设置超时读时间
	public void setReadTimeout(int networkType) {
		// The argument is a network scope code; e.g. scope 2 gives 9000, and scope 1 or any
		// unlisted value gives 10000.
		switch (networkType) {
		case 0:
			readTimeout = 8000;
			break;
		case 2:
		case 3:
			readTimeout = 9000;
			break;
		default:
			readTimeout = 10000;
		}
	}

	public void setThreadRunning(boolean threadRunning) {
		this.threadRunning = threadRunning;
	}

	public void setWantedAbsSequenceNo(int wantedAbsSequenceNo) {
		this.wantedAbsSequenceNo = wantedAbsSequenceNo;
	}

	public void setLocalHandler(Handler mLocalHandler) {
		this.mLocalHandler = mLocalHandler;
	}

	public void setSampleRateSet(int sampleRateSet) {
		this.sampleRateSet = sampleRateSet;
	}

	public void stopListening() {
		// onEndOfSpeech fires at most once per session, since voiceEnd is never cleared.
		if (!voiceEnd) {
			voiceEnd = true;
			if (coreControl.getRecognizingListener() != null) {
				coreControl.getRecognizingListener().onEndOfSpeech();
			}
		}
	}

	public void stopRecordTask() {
		// Sets voiceEnd without the callback, so a later stopListening sends none either.
		voiceEnd = true;
	}
}
