/*
 * Singleton Java front end to a native video player whose libraries load when the class is first
 * initialized. Callers move it through an integer State by calling init, setDisplay, setDataSource
 * and then prepare or prepareAsync (which call open), followed by play, pause, seekTo, close and
 * release. Messages reaching handleMessage report open results, buffering, position, errors and
 * the chosen player type, and it turns them into State changes and listener callbacks. Surface
 * callbacks and the player-type message together decide when SurfaceViewReady is sent to the
 * native side. open needs a created player (State 1 or 10), and release is refused between open
 * success and close.
 */
package com.youku.jni;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.youku.player.base.logger.LG;
import com.youku.player.base.utils.StringUtil;
import com.youku.player.manager.AppContext;
import com.youku.player.setting.ReleaseConfig;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class YoukuMediaPlayer implements Handler.Callback {

	/**
	 * Codes compared with msg.what in handleMessage; a code with no case there falls to default
	 * and is ignored.
	 */
	private static class TEA_PLAYER_MSG {
		/** 视频打开成功 */
		private static final int TEA_MSG_OPEN_SUCCESS = 1;
		/** 视频打开失败 */
		private static final int TEA_MSG_OPEN_ERR = 2;
		/** 开始缓冲 */
		private static final int TEA_MSG_BUFFRING_START = 4;
		/** 缓冲信息 */
		private static final int TEA_MSG_BUF_PERCENT = 5;
		/** 开始播放 */
		private static final int TEA_MSG_WILL_PLAY = 6;
		/** 播放结束 */
		private static final int TEA_MSG_PLAY_END = 8;
		/** 播放位置 */
		private static final int TEA_MSG_CURRENT_POS = 9;
		/** 缓冲进度 */
		private static final int TEA_MSG_CURRENT_CACHED_POS = 10;
		/** 网络异常信息 */
		private static final int TEA_MSG_NETWORK_NOTIFICATION = 11;
		/** 硬解失败, msg.arg1 为 6 时表示 surface 错误 */
		private static final int TEA_MSG_HW_DECODER_ERR = 15;
		/** 当前是硬解还是软解 0未知 1硬解 2系统播放器 4软解 */
		private static final int TEA_MSG_CURRENT_PLAYER_TYPE = 16;

		private static final int TEA_MSG_QOS_ANALYSIS = 17;
		/**
		 * arg1 holds the speed and is forwarded unchanged to onBufferingSize.
		 */
		private static final int TEA_MSG_DOWNLOAD_SPEED = 18;
		/**
		 * arg1 is the slice index and arg2 the total slice count, passed as a pair to
		 * onUpdateSegments.
		 */
		private static final int TEA_MSG_SUMMARY_INFO_SLICE = 19;
		/**
		 * arg2 carries an address as an int, which StringUtil.getIp turns into a string before it
		 * reaches the listener.
		 */
		private static final int TEA_MSG_SUMMARY_INFO_NETWORK = 20;
		/** 缓冲结束 */
		private static final int TEA_MSG_BUFFRING_END = 21;

		/**
		 * arg1 and arg2 become the fixed size of the display surface.
		 */
		private static final int TEA_MSG_VIDEO_SIZE_CHANGE = 22;
		/** 码率切换完成 */
		private static final int TEA_PLAYER_MESSAGE_MOVIE_SWITCH_DONE = 23;
	}

	private static final String TAG = "YoukuMediaPlayer";

	private static String loadSoLibPath = "";

	/**
	 * Created lazily by syncInit on the first getInstance call.
	 */
	private static YoukuMediaPlayer mInstance;

	/**
	 * Target in milliseconds of the most recent seekTo, read by MyTimerTask when the debounce
	 * delay ends.
	 */
	private static int mLastSec;
	private static Timer mSeekTimer; // 延迟执行 seek
	/**
	 * Static but assigned in the constructor, so it is bound to the Looper of the thread that
	 * first calls getInstance, and that thread must have a Looper.
	 */
	private static Handler myHandler;

	/**
	 * 播放器类型
	 */
	private static class PlayerType {
		/**
		 * Matches arg1 of TEA_MSG_CURRENT_PLAYER_TYPE; UNKNOWN_PLAYER is also the value restored
		 * by surfaceDestroyed and close.
		 */
		private static final int UNKNOWN_PLAYER = 0;
		private static final int HARDWARE_PLAYER = 1;
		private static final int SYSTEM_PLAYER = 2;
		private static final int SOFTWARE_PLAYER = 4;
	}

	static {
		loadSoLibPath = "";
		LG.d(TAG, "soload default path.  package default path :  /data/data/lib.");
		// If any library is missing, System.loadLibrary throws UnsatisfiedLinkError, the class
		// fails to initialize, and none of the native methods below can run.
		System.loadLibrary("math_codecs");
		System.loadLibrary("smartlangdet");
		System.loadLibrary("stream_ghost");
		System.loadLibrary("mediacodec_hw");
		LG.d(TAG, "soload default path.  package default path end.");
	}

	/**
	 * Called by init with the short side as width and the long side as height.
	 */
	private static native boolean MoviePlayerCreate(int sdkVersion, int width, int height);
	private static native boolean MoviePlayerRelease();

	/**
	 * msec is the start position; open and continuePlay pass mStartPos here.
	 */
	private static native boolean OpenMoviePos(String path, int decodetype, int msec);
	private static native boolean PreLoadMoviePos(String path, int decodetype, int msec);
	private static native boolean OpenMovie(String path, int decodetype);
	private static native boolean PlayMovie();
	private static native boolean PauseMovie();
	private static native boolean StartMovie();
	private static native boolean StopMovie();
	private static native boolean ReleaseMovie();

	private static native int SeekMovie(int msec);
	private static native int GetMovieDuration();
	private static native int GetMovieWidth();
	private static native int GetMovieHeight();

	private static native boolean SwitchMovie(String path);

	private static native void SetSoPath(String soPath);

	/**
	 * jumpTail arrives as 1 or 0, converted by preLoadSetCurrentMediaEndPos.
	 */
	private static native void SetCurrentEndPos(int jumpTail,int endPos);
	private static native void SetPreloadEnable(int enable);

	/**
	 * Receives the Surface of the display view as a plain Object.
	 */
	private static native void SetSurfaceView(Object surfaceHold);

	public static native void SetVideoView(int x, int y, int width, int height);

	private static native String GetSdkVersion();

	private static native void SetDebugLogOFF(int iOpenSwitch);

	private static native void SelectPlayerType(int playerType);

	// 硬解切软解
	private static native void SurfaceChangeEnd();

	// 硬解surface 已经准备好
	private static native void SurfaceViewReady();

	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; play uses it to pick PlayMovie or
	 * continuePlay.
	 */
	private boolean mPlayViewHasBeenCreated = false;
	/**
	 * True when the surface was ready before the player type was known; the player-type message
	 * then repeats OnSurfaceViewReady.
	 */
	private boolean mPlayViewHasBeenDefered = false;

	/**
	 * Values used: 0 not created, 1 created by init, 2 opened, 3 open result received, 4 seek
	 * pending, 5 seeking or buffering, 6 paused, 7 about to play, 8 playing, 9 ended, 10 closed
	 * and ready to reopen.
	 */
	private int State; // PLAYER 状态，如果状态不对，不可以进行某些操作（play,pause,stop）
	private String mUrl; // 视频url
	private int mVideoWidth; // 视频宽
	private int mVideoHeight; // 视频高
	/**
	 * Milliseconds; open and continuePlay consume it and reset it to 0, and surfaceDestroyed
	 * stores the current position here for a later reopen.
	 */
	private int mStartPos; // 起始时间
	private int mDuration; // 视频时间
	private int mSecondPos; // 缓冲到的位置
	private int mCurrentPos; // 当前位置
	/**
	 * Set by continuePlay so that the next TEA_MSG_WILL_PLAY with arg1 1 skips onPrepared once.
	 */
	private boolean mPlayerContinuePlay = false;
	/**
	 * Assigned only by prepareAsync and reused by continuePlay when it reopens the stream.
	 */
	private int mDecodeType;

	// 硬解 => 软解的时候, 避免重复调用 SurfaceChangeEnd
	private boolean mHasRunSurfaceChangeEnd = false;

	/**
	 * Latest scheduled seek task; a finished task compares itself with this to decide whether to
	 * drop the timer.
	 */
	private MyTimerTask mTimerTask;
	private YoukuMediaPlayerListener mListener;

	private SurfaceView mPlayView;

	private int mCurrentPlayerType = PlayerType.UNKNOWN_PLAYER;

	private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			LG.v(TAG, "surfaceChanged");
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Creation marks the surface usable and hands it to the native side at once.
			LG.v(TAG, "surfaceCreated mPlayerContinuePlay : " + mPlayerContinuePlay);
			mPlayViewHasBeenCreated = true;

			OnSurfaceViewReady();

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			LG.v(TAG, "surfaceDestroyed mPlayViewHasBeenCreated : "
					+ mPlayViewHasBeenCreated);
			// Saves the position only for a surface that was created, so a destroy without a
			// matching create leaves mStartPos alone.
			if (mPlayViewHasBeenCreated) {
				mStartPos = mCurrentPos;
			}

			// A new surface must wait for a fresh player-type message before SurfaceViewReady is
			// sent.
			mCurrentPlayerType = PlayerType.UNKNOWN_PLAYER;
			mPlayViewHasBeenCreated = false;
			mPlayViewHasBeenDefered = false;
		}
	};

	private YoukuMediaPlayer() {
		myHandler = new Handler(this);
	}

	/**
	 * getInstance checks outside the lock and calls here only when null; the re-check inside lets
	 * concurrent first calls produce one instance.
	 */
	private static synchronized void syncInit() {
		if (mInstance == null) {
			mInstance = new YoukuMediaPlayer();
		}
	}

	public static YoukuMediaPlayer getInstance() {

		if (mInstance == null) {
			syncInit();
		}
		return mInstance;
	}

	/**
	 * Only logs; the arguments are neither stored nor passed to the native side, as with the next
	 * few setters.
	 */
	public void setPacketRoot(String pPacketInfo, int pSDKType, int pDLLSize) {
		LG.v(TAG, "call setPacketRoot() = " + pPacketInfo);
	}

	public void setDebugInfo(boolean on) {
		LG.v(TAG, "call setDebugInfo()");
	}

	public void setSupportYoukuPlayer(boolean ON_OFF) {
		LG.v(TAG, "call setSupportYoukuPlayer() value = " + ON_OFF);
	}

	public String getDLLVersion() {
		String result = GetSdkVersion();
		LG.v(TAG, "call getDLLVersion : " + result);
		return result;
	}

	public void setTempPath(String pPath) {
		LG.v(TAG, "call setTempPath() = " + pPath);
	}

	/**
	 * Returns 1 on every call.
	 */
	public int getPlayerVersionCode() {
		LG.v(TAG, "call getYoukuPlayerVersionCode()");

		return 1;
	}

	/**
	 * Example: State 0 returns true without native calls, 3 to 9 return false until close, and 1,
	 * 2 or 10 release the native player and reset State to 0.
	 */
	public boolean release() {
		LG.v(TAG, "call release() State : " + State);
		if (State == 0) {
			LG.w("SDK", "No Need to call uninit()");
		} else if (State >= 3 && State < 10) {
			LG.e("SDK", "Need to call close() first");
			return false;
		} else {
			MoviePlayerRelease();
			State = 0;
			if (myHandler != null) {
				// Clears every queued message so none reaches handleMessage after the native
				// player is gone.
				myHandler.removeCallbacksAndMessages(null);
			}
		}

		return true;
	}

	public boolean init(int width, int sHeight) {
		LG.v(TAG, "call init() State : " + State);
		if (State != 0) {
			return false;
		} else {
			int sdkVersion = android.os.Build.VERSION.SDK_INT;
			LG.v(TAG, "Set SDK version " + sdkVersion);
			LG.v(TAG, "Set width, height is " + width + "," + sHeight);
			// 短边作为宽，长边作为高传入
			int temp = width;
			// Example: 1920 by 1080 is passed as width 1080, height 1920.
			if (width > sHeight) {
				width = sHeight;
				sHeight = temp;
			}

			// 创建成功后更新状态State；
			boolean ret = MoviePlayerCreate(sdkVersion, width, sHeight);
			// On failure State stays 0, so init may be retried.
			if (ret == true) {
				State = 1;
			}
			return ret;
		}
	}

	/**
	 * Hardware and system players get push-buffer surfaces, software gets a normal one; any other
	 * value leaves the type unchanged.
	 */
	private void OnSetSurfaceType(int surfaceType) {
		LG.v(TAG, "OnSetSurfaceType is " + surfaceType);
		switch (surfaceType) {
		case PlayerType.HARDWARE_PLAYER:
		case PlayerType.SYSTEM_PLAYER: {
			mPlayView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
			break;
		case PlayerType.SOFTWARE_PLAYER: {
			mPlayView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
		}
			break;
		}
	}

	/**
	 * Needs mPlayView from setDisplay, since it reads the holder's surface directly.
	 */
	private void OnSurfaceViewReady() {
		LG.v(TAG, "OnSurfaceViewReady, current player type : "
				+ mCurrentPlayerType);

		SetSurfaceView(mPlayView.getHolder().getSurface());

		// The surface is handed to MediaCodecPlayer only on API level 16 and above.
		if (Build.VERSION.SDK_INT >= 16) {
			MediaCodecPlayer.setSurface(mPlayView.getHolder().getSurface());
		}

		// With an unknown type the ready signal is held back; TEA_MSG_CURRENT_PLAYER_TYPE later
		// calls this method again.
		switch (mCurrentPlayerType) {
		case PlayerType.HARDWARE_PLAYER:
		case PlayerType.SYSTEM_PLAYER:
		case PlayerType.SOFTWARE_PLAYER: {
			mPlayViewHasBeenDefered = false;
			LG.v(TAG, "Not defered surface ready call");
			SurfaceViewReady();
		}
			break;
		default: {
			// 播放器类型未知，等收到播放器类型后再通知
			mPlayViewHasBeenDefered = true;
		}
			break;
		}
	}

	private void setDisplayViewVisible(boolean visible) {
		if (visible) {
			mPlayView.setVisibility(SurfaceView.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the view's place in the layout.
			mPlayView.setVisibility(SurfaceView.INVISIBLE);
		}
	}

	/**
	 * Must be called before any message that touches mPlayView reaches handleMessage, or those
	 * cases dereference null.
	 */
	public boolean setDisplay(SurfaceView displayView) {
		mPlayView = displayView;

		mPlayView.getHolder().addCallback(mSurfaceCallback);

		LG.v("SDK", "surfaceView got");

		return true;
	}

	/**
	 * Example: from State 1 with mStartPos -500, the stream opens at 0; State becomes 2 whatever
	 * OpenMoviePos returns, and mStartPos is reset to 0.
	 */
	public boolean open(String path, int decodeType) {
		LG.v(TAG, "call open(), url = " + path + " ,State : " + State
				+ " ,mStartPos : " + mStartPos);
		boolean ret = false;
		if (State == 1 || State == 10) {
			if(mStartPos <= 0){
				mStartPos = 0;
			}

			int preloadEnable = (AppContext.isStartPreload())? 1 :0;
			SetPreloadEnable(preloadEnable);
			LG.v(TAG, "SetPreloadEnable enable : " + preloadEnable);
			ret = OpenMoviePos(path, decodeType, mStartPos);
			mStartPos = 0;

			// Inverted flag: passes 0 when core logging is switched on.
			SetDebugLogOFF(ReleaseConfig.PLAYER_SDK_CORE_LOG_OPEN? 0 : 1);
			State = 2;
		}

		return ret;
	}

	/**
	 * Opens mUrl from setDataSource on the calling thread and returns open's result.
	 */
	public boolean prepare(int fromSec, int decodetype) {
		LG.v(TAG, "call prepare() fromsec = " + fromSec);

		mStartPos = fromSec;
		return open(mUrl, decodetype);
	}

	/**
	 * Returns true at once; open, and its State change, happen on the new thread, and mDecodeType
	 * is kept for continuePlay.
	 */
	public boolean prepareAsync(int fromsec, final int decodetype) {
		LG.v(TAG, "call prepareAsync() fromsec = " + fromsec);
		mStartPos = fromsec;
		// 异步开启一个线程
		mDecodeType = decodetype;
		Thread t = new Thread() {
			@Override
			public void run() {

				open(mUrl, decodetype);

			}
		};
		t.start();

		return true;
	}

	/**
	 * From 2 to 9 it stops and releases the movie and sets State 10 so open may run again; from 0,
	 * 1 or 10 it returns false and does nothing.
	 */
	public boolean close() {
		LG.v(TAG, "call close() State : " + State);
		if (State >= 2 && State < 10) {
			StopMovie();
			ReleaseMovie();
			setDisplayViewVisible(false);
			mCurrentPlayerType = PlayerType.UNKNOWN_PLAYER;
			State = 10;
			mCurrentPos = 0;
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Seeks are debounced. Each call cancels the pending task and reschedules it 200 ms later, so
	 * only the last msec of a quick series reaches SeekMovie. mCurrentPos jumps to the target at
	 * once. A player that is not open (states 0, 1 and 10) is not sought and keeps its state, so
	 * open() and release() still run.
	 */
	public synchronized boolean seekTo(int msec) {
		LG.v(TAG, "call seekTo(), msec = " + msec);
		if (State < 2 || State == 10) {
			return false;
		}
		mLastSec = msec;
		// State 4 makes handleMessage ignore position updates, so the target written to
		// mCurrentPos below is not overwritten by older positions.
		State = 4;
		if (mSeekTimer == null) {
			mSeekTimer = new Timer();
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
		this.mCurrentPos = msec;
		mTimerTask = new MyTimerTask();
		// Timer.schedule throws IllegalStateException on a cancelled timer; the catch only prints
		// it, and seekTo still returns true.
		try {
			if (mSeekTimer != null) {
				mSeekTimer.schedule(mTimerTask, 200);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Runs on the timer thread; if close set State to 10 during the 200 ms delay, the seek is
	 * skipped.
	 */
	private boolean doSeek(int msec) {
		LG.v(TAG, "in doSeek() State : " + State);
		if (State >= 4 && State < 10) {
			State = 5;
			LG.v(TAG, "in doSeek() SeekMovie msec : " + msec);
			SeekMovie(msec);
		} else {
			return false;
		}

		return true;
	}

	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread, not the handler thread. The timer is then dropped, unless a
			// seekTo meanwhile scheduled the next task on it, and the next seekTo creates a new one.
			doSeek(mLastSec);

			// Shares the monitor of seekTo, so checking mTimerTask and cancelling the timer cannot
			// interleave with a new schedule.
			synchronized (YoukuMediaPlayer.this) {
				if (mTimerTask == this) {
					mSeekTimer.cancel();
					mSeekTimer = null;
				}
			}
		}
	}

	/**
	 * From 5, 6 or 7 it resumes and sets State 8; from 8 it returns true without a call; any other
	 * State returns false.
	 */
	public boolean play() {
		LG.v(TAG, "call play() State : " + State + " ,mPlayViewHasBeenCreated : "
				+ mPlayViewHasBeenCreated + " ,mPlayViewHasBeenDefered : "
				+ mPlayViewHasBeenDefered);
		if (State == 6 || State == 7 || State == 5) {
			// Without a surface, or with its ready signal still held back, playback goes through
			// continuePlay instead.
			if (mPlayViewHasBeenCreated && !mPlayViewHasBeenDefered) {
				PlayMovie();
			} else {
				continuePlay();
			}
			State = 8;
			return true;
		} else if (State == 8) {
			return true;
		}
		else {
			return false;
		}

	}

	/**
	 * Example: surfaceDestroyed at 30000 ms stores mStartPos 30000, and this reopens mUrl at 30000
	 * with mDecodeType; with mStartPos 0 it does nothing.
	 */
	public void continuePlay() {
		LG.v(TAG, "call continuePlay mStartPos : " + mStartPos + " ,State : "
				+ State + " ,mDecodeType : " + mDecodeType
				+ " ,mHasRunSurfaceChangeEnd : " + mHasRunSurfaceChangeEnd);
		if (mStartPos > 0) {
			// 硬解 => 软解时已调用过 SurfaceChangeEnd 的，不再重复调用
			if (mHasRunSurfaceChangeEnd) {
				mHasRunSurfaceChangeEnd = false;
			} else {
				SurfaceChangeEnd();
			}
			OpenMoviePos(mUrl, mDecodeType, mStartPos);
			mPlayerContinuePlay = true;
			mStartPos = 0;
			State = 8;

		}
	}

	public boolean stop() {
		LG.v(TAG, "call stop()");
		return close();

	}

	/**
	 * Only playing (8) or buffering (5) can pause; other States return false.
	 */
	public boolean pause() {
		LG.v(TAG, "call pause() State : " + State);
		boolean ret = false;
		if (State == 8 ||State == 5 ) {
			PauseMovie();
			State = 6;
			ret = true;
		}

		return ret;
	}

	public int getVideoWidth() {
		LG.v(TAG, "call getVideoWidth() = " + mVideoWidth);
		return mVideoWidth;
	}

	public int getVideoHeight() {
		LG.v(TAG, "call getVideoHeight() = " + mVideoHeight);
		return mVideoHeight;
	}

	public int getDuration() {
		LG.v(TAG, "call getDuration() = " + mDuration);
		return mDuration;
	}

	/**
	 * During a pending seek this returns the seek target, not the last reported position.
	 */
	public int getPlayPostion() {
		LG.v(TAG, "call getPlayPostion() = " + mCurrentPos);
		return mCurrentPos;
	}

	public int getSecondProgress() {
		return mSecondPos;
	}

	/**
	 * Only the path and start position are kept; videoType and decodeType are not used here, and
	 * the decode type is supplied later to prepare.
	 */
	public void setDataSource(String path, int startPos, int videoType,
			final int decodeType) {
		LG.v(TAG, "call setDataSource(), path:" + path + ", startPos:"
				+ startPos + ", videoType:" + videoType);

		this.mUrl = path;
		this.mStartPos = startPos;

	}

	public void setPlayListener(YoukuMediaPlayerListener listener) {
		mListener = listener;
	}

	/**
	 * Always returns false; with no listener set, every message is dropped, including its State
	 * changes.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (mListener == null) {
			LG.e(TAG, "mListener is null.");
			return false;
		}
		LG.v(TAG, "myhandler:" + msg.what + " ,arg1 : " + msg.arg1 + " ,arg2 : "
				+ msg.arg2);
		switch (msg.what) {

		case TEA_PLAYER_MSG.TEA_MSG_OPEN_SUCCESS: // 视频打开成功
			LG.v(TAG, "TEA_MSG_OPEN_SUCCESS.");
			// For the system player, duration and size are read on TEA_MSG_WILL_PLAY instead, so
			// this case does nothing unless the player type arrived first.
			if (mCurrentPlayerType == PlayerType.HARDWARE_PLAYER
					|| mCurrentPlayerType == PlayerType.SOFTWARE_PLAYER) {
				mDuration = GetMovieDuration();
				mVideoWidth = GetMovieWidth();
				mVideoHeight = GetMovieHeight();
				mPlayView.getHolder().setFixedSize(mVideoWidth, mVideoHeight);

				State = 3;
				mListener.onOpenSucess();
				mListener.onUpdateDuration(mDuration);

				// Playback starts only after the listener has received the open result and
				// duration.
				StartMovie();
			}
			break;

		case TEA_PLAYER_MSG.TEA_MSG_BUFFRING_START: // 开始缓冲
			LG.v(TAG, "TEA_MSG_BUFFRING_START : " + msg.arg1 + " "
					+ msg.arg2);
			State = 5;
			// arg2 equal to 2 becomes the boolean given to the listener.
			mListener.onBufferingStart(msg.arg2 == 2);
			break;

		case TEA_PLAYER_MSG.TEA_MSG_BUF_PERCENT: // 当前缓冲的百分比
			mListener.onBufferingUpdate(msg.arg1);
			break;

		case TEA_PLAYER_MSG.TEA_MSG_WILL_PLAY: // 开始播放了
			LG.d(TAG, "TEA_MSG_WILL_PLAY mPlayerContinuePlay : "
					+ mPlayerContinuePlay);
			if (mCurrentPlayerType == PlayerType.SYSTEM_PLAYER) {
				mDuration = GetMovieDuration();
				mVideoWidth = GetMovieWidth();
				mVideoHeight = GetMovieHeight();
				mPlayView.getHolder().setFixedSize(mVideoWidth, mVideoHeight);

				mListener.onOpenSucess();
			}
			State = 7;
			// onPrepared is sent only when arg1 is 1, and is skipped once after continuePlay.
			if (msg.arg1 == 1)
			{
				if (mPlayerContinuePlay) {
					mPlayerContinuePlay = false;
				} else {
					mListener.onPrepared();
				}
			}
			mListener.onWillPlay();
			break;

		case TEA_PLAYER_MSG.TEA_MSG_PLAY_END: // 播放结束
			LG.v(TAG, "TEA_MSG_PLAY_END. ");

			// State 9 is within the 2 to 9 range close accepts, so close runs and leaves State 10,
			// ready for another open.
			State = 9;
			close();
			mListener.onComplete();

			break;

		case TEA_PLAYER_MSG.TEA_MSG_CURRENT_POS: // 当前播放位置
			LG.v(TAG, "TEA_MSG_CURRENT_POS state = " + State + "update pos ="
					+ msg.arg1);
			// Positions reported while a seek is pending or running are ignored.
			if ((State != 5) && (State != 4)){
				mCurrentPos = msg.arg1;
				mListener.onUpdatePlayPosition(msg.arg1);
				// Duration is resent with each position update once it is known.
				if(mDuration != 0){
					mListener.onUpdateDuration(mDuration);
				}
			}
			break;

		case TEA_PLAYER_MSG.TEA_MSG_CURRENT_CACHED_POS: // 当前缓冲的位置
			mSecondPos = msg.arg1;
			break;

		case TEA_PLAYER_MSG.TEA_MSG_SUMMARY_INFO_SLICE: // 视频切片信息
			LG.v(TAG, "TEA_MSG_SUMMARY_INFO_SLICE, slice_index:" + msg.arg1
					+ " total_slice:" + msg.arg2);
			mListener.onUpdateSegments(msg.arg1, msg.arg2);
			break;

		case TEA_PLAYER_MSG.TEA_MSG_SUMMARY_INFO_NETWORK: // 所链接的URL信息
			String ip = StringUtil.getIp(msg.arg2);
			LG.v(TAG, "TEA_MSG_SUMMARY_INFO_NETWORK, url_type:" + msg.arg1
					+ " ip:" + ip + " int value:" + msg.arg2);
			mListener.onUpdateSegmentInfo(msg.arg1, ip);
			break;

		case TEA_PLAYER_MSG.TEA_MSG_HW_DECODER_ERR: // 硬解码错误信息
			LG.e(TAG, "TEA_MSG_HW_DECODER_ERR, error code is : " + msg.arg1);
			// surface 错误时切换到软解，不上报错误
			if (msg.arg1 == 6) {
				SurfaceChangeEnd();
				// Tells the next continuePlay to skip its own SurfaceChangeEnd call once.
				mHasRunSurfaceChangeEnd = true;
				LG.e(TAG, "after SurfaceChangeEnd");
			} else {
				LG.e(TAG, "report error. ");
				// Hardware decoder failures use their own error category; arg1 and arg2 pass
				// through.
				mListener.onErrorReport(2097155, msg.arg1, msg.arg2);
			}
			break;

		/*
		 * 网络问题 状态
		 */
		case TEA_PLAYER_MSG.TEA_MSG_NETWORK_NOTIFICATION:
			LG.e(TAG, "TEA_MSG_NETWORK_NOTIFICATION, type is : "
					+ msg.arg1);

			// Only HTTP errors (arg1 1) reach the listener; TCP (0) and demuxer (4) errors are
			// only logged, and other values are ignored.
			if (msg.arg1 == 0) {
				LG.e(TAG,
						"TEA_MSG_NETWORK_NOTIFICATION, Tcp Error, Error id: "
								+ msg.arg2);
			} else if (msg.arg1 == 1) {
				LG.e(TAG,
						"TEA_MSG_NETWORK_NOTIFICATION, HTTP Error, Error id: "
								+ msg.arg2);
				mListener.onErrorReport(2097154, msg.arg2, 0);
			} else if (msg.arg1 == 4) {
				LG.e(TAG,
						"TEA_MSG_NETWORK_NOTIFICATION, PlayerCore Demuxer Error, Error id: "
								+ msg.arg2);
			}
			break;

		case TEA_PLAYER_MSG.TEA_MSG_OPEN_ERR: // 视频打开失败
			LG.e(TAG, "TEA_MSG_OPEN_ERR arg1: " + msg.arg1
					+ "  arg2:" + msg.arg2);
			// A failed open also sets State 3, so close still accepts it afterwards.
			State = 3;
			mListener.onErrorReport(2097152, msg.arg1, msg.arg2);
			break;

		case TEA_PLAYER_MSG.TEA_MSG_BUFFRING_END: // 缓冲结束
			LG.v(TAG, "TEA_MSG_BUFFRING_END : " + msg.arg1 + " "
					+ msg.arg2);
			mListener.onBufferingEnd(msg.arg2 == 2);
			break;

		case TEA_PLAYER_MSG.TEA_MSG_VIDEO_SIZE_CHANGE:
			LG.d(TAG, "TEA_MSG_VIDEO_SIZE_CHANGE, wx h = "
					+ msg.arg1 + " ,x = " + msg.arg2);
			mPlayView.getHolder().setFixedSize(msg.arg1, msg.arg2);
			break;
		case TEA_PLAYER_MSG.TEA_PLAYER_MESSAGE_MOVIE_SWITCH_DONE:
			LG.d(TAG,
					"TEA_PLAYER_MESSAGE_MOVIE_SWITCH_DONE, switch result :  "
							+ msg.arg1 + " , switch position : " + msg.arg2);
			if (mListener != null) {
				mListener
						.onSwitchDefintion(msg.arg1 == 1 ? true : false, msg.arg2);
			}

			break;
		case TEA_PLAYER_MSG.TEA_MSG_DOWNLOAD_SPEED: // 当前下载速度
			LG.v(TAG,
					"TEA_MSG_DOWNLOAD_SPEED, current download speed msg.obj:"
							+ msg.arg1);
			mListener.onBufferingSize(msg.arg1);
			break;
		case TEA_PLAYER_MSG.TEA_MSG_CURRENT_PLAYER_TYPE: // 当前播放器类型
			LG.v(TAG, "TEA_MSG_CURRENT_PLAYER_TYPE, new type is : "
					+ msg.arg1);
			// Surface type and visibility are set before the type is stored, then the system
			// player gets the view, and finally any held-back ready signal is sent.
			OnSetSurfaceType(msg.arg1);
			setDisplayViewVisible(true);

			mCurrentPlayerType = msg.arg1;

			mListener.onDecodeTypeChange(mCurrentPlayerType);

			switch (mCurrentPlayerType) {
			case PlayerType.SYSTEM_PLAYER: {
				SystemPlayer.Uim_Set_Player_Surface(mPlayView);
			}
				break;
			default: {
			}
				break;
			}

			if (mPlayViewHasBeenDefered) {
				LG.v(TAG, " defered surface ready call");
				OnSurfaceViewReady();
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 切换即时的视频
	 * */
	public void switchChangedVideo(String FidInfo) {
		boolean startP2P = AppContext.isStartP2P();
		LG.v(TAG, "switchChangedVideo path : " + FidInfo
				+ " ,State : " + State + " ,p2p : "
				+ startP2P);
		// Only an open player switches; an empty FidInfo or P2P switched off reports a failed
		// switch at the current position, and success arrives later as
		// TEA_PLAYER_MESSAGE_MOVIE_SWITCH_DONE.
		if (State >= 2 && State < 10) {
			if (!TextUtils.isEmpty(FidInfo) && startP2P) {
				SwitchMovie(FidInfo);
			} else {
				if (mListener != null) {
					mListener.onSwitchDefintion(false, mCurrentPos);
				}
			}
		}
	}
    /**
     * Static and independent of State; forwards the preload request directly.
     */
    public static void preloadMediaPos(String preLoadPath,int preloadDecodeType,int preloadPos)
    {
    	LG.d(TAG, "preloadMoviePos preLoadPath : " + preLoadPath  
    		    + " ,preloadDecodeType : " + preloadDecodeType
    		    + " ,preloadPos : " + preloadPos);
    	PreLoadMoviePos(preLoadPath, preloadDecodeType, preloadPos);
    }

    public static void preLoadSetCurrentMediaEndPos(boolean jumpTail,int endPos)
    {
    	LG.d(TAG, "preLoadSetCurrentEndPos jumpTail : " + jumpTail + " ,endPos : " + endPos);
    	// The boolean is passed as 1 or 0.
    	SetCurrentEndPos((jumpTail ? 1 :0), endPos);
    }
}
