/*
 * Runs a speech recognition session for the caller: startListening builds a MainProcess and starts
 * it on a new thread, and the control and audio-feeding methods forward to that object, directly
 * or as messages posted to its handler. Posting calls do nothing until the session thread has
 * created its handler, or after it stops running, so audio fed too early or too late is dropped.
 * Each audio chunk carries a running sequence number, negated on the last chunk. MainProcess
 * reports back through the stored listener and through parseOnlineResult and handleError, which
 * set the volatile onlineResult and onlineEnd fields for polling.
 */
package com.evrovan.speech.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrovan.speech.entity.Result;
import com.evrovan.speech.listener.RecognizerListener;
import com.evrovan.speech.service.NetworkService;
import com.evrovan.speech.settings.ISettingUtils;
import com.evrovan.speech.utils.CommonUtils;
import com.evrovan.speech.utils.LogUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class CoreControl implements ISettingUtils {

	private final String TAG = "CoreControl";

	/**
	 * startListening reports ERROR_NETWORK_UNAVAILABLE itself, and MainProcess reports
	 * ERROR_NO_MATCH when a final result parses to nothing.
	 */
	public static final int ERROR_NETWORK_TIMEOUT = 1;
	public static final int ERROR_NETWORK_STATUS_CODE = 2;
	public static final int ERROR_AUDIO = 3;
	public static final int ERROR_SERVER = 4;
	public static final int ERROR_CLIENT = 5;
	public static final int ERROR_SPEECH_TIMEOUT = 6;
	public static final int ERROR_NO_MATCH = 7;
	public static final int ERROR_RECOGNIZER_BUSY = 8;
	public static final int ERROR_INSUFFICIENT_PERMISSIONS = 9;
	public static final int ERROR_PREPROCESS = 10;
	public static final int ERROR_NETWORK_UNAVAILABLE = 11;
	public static final int ERROR_NETWORK_PROTOCOL = 12;
	public static final int ERROR_NETWORK_IO = 13;

	/**
	 * Chunk counter shared by all feedAudioData overloads; startListening never resets it, so only
	 * resetSequenceNo restarts numbering for a new session.
	 */
	private int sequenceNo = 0;
	private boolean rawAudioMode;
	private boolean autoStop;
	private int recordMode = 0;// 0 实时，1非实时
	private int scene;
	private boolean continuousFlag = true;
	private Context context;
	private TelephonyManager telephonyManager;
	private ConnectivityManager connectivityManager;
	private String appId;
	private String clientKey;
	private String city = "北京市";
	private String province = "北京市";
	private RecognizerListener recognizingListener;
	private MainProcess mainProcess;
	// this is from main process
	private Handler mainProcessHandler;

	// about online result
	private volatile String onlineResult;
	/**
	 * Written on the MainProcess looper thread and read by callers on other threads; true once a
	 * final result or an error has been handled.
	 */
	private volatile boolean onlineEnd;

	/**
	 * Returns before setting any field when appId or clientKey is null or empty or context is
	 * null, leaving the object unconfigured. Otherwise every MainProcess it creates gets
	 * recordMode 0 and scene 2. The error file path lives in a static CommonUtils field, so it is
	 * set once per process, and the toast appears only if it is still null afterwards.
	 */
	public CoreControl(String appId, String clientKey, Context context,
			boolean autoStop, boolean rawAudioMode) {
		if (appId == null || appId.equals("") || clientKey == null
				|| clientKey.equals("") || context == null) {
			return;
		}
		recordMode = 0;
		scene = 2;
		this.context = context;
		this.rawAudioMode = rawAudioMode;
		this.appId = appId;
		this.clientKey = clientKey;
		this.autoStop = autoStop;
		onlineResult = "";
		onlineEnd = false;
		String extDirPath = Environment.getExternalStorageDirectory().getPath();
		this.telephonyManager = (TelephonyManager) this.context
				.getSystemService(Context.TELEPHONY_SERVICE);
		this.connectivityManager = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (CommonUtils.sNetworkAudioErrFilePath == null) {
			CommonUtils.setDirPathForNetworkAudioErrFile(extDirPath,
					this.context.getPackageName());
		}
		if (CommonUtils.sNetworkAudioErrFilePath == null) {
			Toast.makeText(this.context, "Please set network_audio_err_file_dir",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void setOnlineResult(String onlineResult) {
		this.onlineResult = onlineResult;
	}

	private void setOnlineEnd(boolean onlineEnd) {
		this.onlineEnd = onlineEnd;
	}

	// 取消语音识别
	public synchronized void cancelListening() {
		// Posted rather than called so the cancel runs on the session's looper thread; ignored
		// when there is no handler or the thread has stopped.
		if (mainProcess != null && mainProcess.getLocalHandler() != null
				&& mainProcess.isThreadRunning()) {
			mainProcess.getLocalHandler()
					.obtainMessage(MainProcess.MSG_CANCEL_LISTEN).sendToTarget();
		}
	}

	/**
	 * Pending messages are removed first so queued audio or results are not processed, then
	 * MSG_QUIT makes release run on the looper thread. References are dropped even with no running
	 * session, so later forwarding calls become no-ops until startListening runs again.
	 */
	public synchronized void destroy() {
		if (mainProcess != null && mainProcess.getLocalHandler() != null
				&& mainProcess.isThreadRunning()) {
			mainProcess.getLocalHandler().removeCallbacksAndMessages(null);
			mainProcess.getLocalHandler()
					.obtainMessage(MainProcess.MSG_QUIT).sendToTarget();
		}
		mainProcess = null;
		mainProcessHandler = null;
		telephonyManager = null;
	}

	// 开始语音识别，网络不可用时回调错误
	public synchronized void startListening() {
		// A listener must be set beforehand, because the no-network case calls onError on it
		// directly. Each call builds a fresh MainProcess and replaces the stored reference; its
		// handler exists only once run() starts, so feeds posted before then are dropped.
		if (!NetworkService.isNetworkAvailable(this.connectivityManager)) {
			recognizingListener.onError(new com.evrovan.speech.entity.Error(
					ERROR_NETWORK_UNAVAILABLE));
		} else {
			mainProcess = new MainProcess(appId, clientKey, this, recordMode,
					scene, context, telephonyManager, this.connectivityManager,
					autoStop, continuousFlag, rawAudioMode);
			try {
				new Thread(mainProcess).start();
			} catch (IllegalThreadStateException e) {
				e.printStackTrace();
			}
		}
	}

	// 结束语音输入
	public synchronized void stopListening() {
		if (mainProcess != null) {
			mainProcess.stopListening();
		}
	}

	// 完成语音输入
	public synchronized void setVoiceEnd() {
		if (mainProcess != null) {
			mainProcess.stopRecordTask();
		}
	}

	public synchronized void stopRecordTask() {
		if (mainProcess != null) {
			mainProcess.stopRecordTask();
		}
	}

	// 设置音频采样率
	public synchronized void setSampleRateSet(int sampleRate) {
		if (mainProcess != null) {
			mainProcess.setSampleRateSet(sampleRate);
		}
	}

	// 向mainProcess中传结束标识符
	public synchronized void setMpStopListening() {
		if (mainProcess != null) {
			mainProcess.stopListening();
		}
	}

	public synchronized void setMpNetworkType(String networkType) {
		if (mainProcess != null) {
			// Null or empty types are skipped, keeping the type the session detected in its
			// constructor.
			if (!TextUtils.isEmpty(networkType)) {
				mainProcess.setNetType(networkType);
			}
		}
	}

	public synchronized void setMpReadTimeOut(int readTimeout) {
		// MainProcess.setReadTimeout reads the value as a network scope code, not a duration: 0
		// gives 8000, 2 or 3 give 9000, anything else 10000.
		if (mainProcess != null) {
			mainProcess.setReadTimeout(readTimeout);
		}
	}

	public synchronized void setMainProcessHandler(Handler mainProcessHandler) {
		this.mainProcessHandler = mainProcessHandler;
	}

	// 上传音频块到服务器
	public synchronized void feedAudioData(short[] rawVoiceContent) {
		// Each accepted chunk takes the next sequenceNo as arg1 and 1 as arg2; e.g. the third
		// chunk since resetSequenceNo goes out with arg1 3. Chunks dropped for lack of a running
		// session use no number.
		if (rawVoiceContent == null || rawVoiceContent.length == 0) {
			return;
		}
		LogUtil.log("feedAudioData(short[]:" + rawVoiceContent.length);
		if (mainProcess != null && mainProcess.getLocalHandler() != null
				&& mainProcess.isThreadRunning()) {
			sequenceNo++;
			mainProcess.getLocalHandler()
					.obtainMessage(MainProcess.MSG_RECEIVE_RAW_VOICE,
							sequenceNo, 1, rawVoiceContent).sendToTarget();
		}
	}

	public synchronized void feedAudioData(byte[] rawVoiceContent) {
		// Needs at least 2 bytes; pairs of bytes become 16-bit samples in the device's native
		// order, and an odd trailing byte is dropped, so 5 bytes give 2 samples.
		if (rawVoiceContent != null && rawVoiceContent.length > 1) {
			short[] voice = new short[rawVoiceContent.length / 2];
			ByteBuffer.wrap(rawVoiceContent).order(ByteOrder.nativeOrder())
					.asShortBuffer().get(voice);
			feedAudioData(voice);
		}
	}

	public synchronized void feedAudioData(short[] rawVoiceContent,
			boolean audioEnd) {
		if (rawVoiceContent == null || rawVoiceContent.length == 0) {
			return;
		}

		if (mainProcess != null && mainProcess.getLocalHandler() != null
				&& mainProcess.isThreadRunning()) {
			// After four numbered chunks, an end chunk is posted with arg1 -5.
			sequenceNo++;
			// 最后一块音频以负的序号标记
			if (audioEnd) {
				LogUtil.log("feed last audio chip, sequence no:" + (-sequenceNo));
				mainProcess.getLocalHandler()
						.obtainMessage(MainProcess.MSG_RECEIVE_RAW_VOICE,
								-sequenceNo, 1, rawVoiceContent).sendToTarget();
			} else {
				mainProcess.getLocalHandler()
						.obtainMessage(MainProcess.MSG_RECEIVE_RAW_VOICE,
								sequenceNo, 1, rawVoiceContent).sendToTarget();
			}
		}
	}

	// 录音结束时调用，通知语音服务音频结束
	public void stopRecordListening() {
		// The 50 zero samples only carry the negative end number; like any feed they are dropped
		// when no session is running.
		short[] defaultVoice = new short[50];
		feedAudioData(defaultVoice, true);
	}

	// 设置初始编号
	public void resetSequenceNo() {
		sequenceNo = 0;
	}

	public boolean getOnlineEnd() {
		return onlineEnd;
	}

	public String getOnlineResult() {
		return onlineResult;
	}

	// mainProcess中获取listener
	public RecognizerListener getRecognizingListener() {
		return recognizingListener;
	}

	public void setRecognizingListener(RecognizerListener listener) {
		recognizingListener = listener;
	}

	/**
	 * Leaves getOnlineEnd true and getOnlineResult empty.
	 */
	public void handleError() {
		setOnlineEnd(true);
		setOnlineResult("");
	}

	// 接受 得到结果并handle
	public Result parseOnlineResult(List<List<String>> onlineResultList,
			boolean isEnd) {
		// Takes only the first candidate of the first list, e.g. [["ab", "cd"]] gives
		// Result("ab"); a null or empty outer or inner list returns null, which handleOnlineResult
		// turns into ERROR_NO_MATCH. The online fields change only when isEnd is true.
		if (onlineResultList == null || onlineResultList.size() == 0) {
			return null;
		}
		List<String> resultList = onlineResultList.get(0);
		if (resultList == null || resultList.size() == 0) {
			return null;
		}
		Result result = new Result(resultList.get(0));
		if (isEnd) {
			setOnlineResult(resultList.get(0));
			setOnlineEnd(true);
		}
		return result;
	}
}
