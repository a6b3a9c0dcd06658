/*
 * Puts a native media player behind the BasePlayer interface. Calls such as play, prepare, start,
 * pause, seek and stop become native calls, and a numeric play state is kept through setPlayState.
 * The native player is fetched as a shared instance and configured once in the constructor. Most
 * native callbacks are repackaged as Messages on mListenerHandler, so handleMessage updates state
 * and notifies listeners on the handler's thread; a few callbacks call their listeners directly.
 * play stores the request and, in mode 0, builds a video view and runs startPlay; the prepared and
 * will-play messages then finish starting playback.
 */
package com.youku.player.player;

import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.youku.jni.YoukuMediaPlayer;
import com.youku.jni.YoukuMediaPlayerListener;
import com.youku.jni.YoukuPlayerSetting;
import com.youku.player.base.logger.LG;
import com.youku.player.common.DeviceConstants;
import com.youku.player.manager.AppContext;
import com.youku.player.widget.YoukuVideoView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class YoukuPlayer extends BasePlayer implements Handler.Callback {
    private static final String LIB_YOUKU_PLAYER_JNI_NAME = "libyoukuplayer_jni.so";
    /**
     * Created by play only when mMode is 0. It is the object handed to the native setDisplay and
     * the first to receive video size changes.
     */
    private YoukuVideoView mVideoView;
    private SurfaceHolder mSurfaceHolder;
    private static final String TAG = "YoukuPlayer";
    /**
     * The surface keeps the screen on only while both this flag and mStayAwake are true; see
     * updateSurfaceScreenOn.
     */
    private boolean mScreenOnWhilePlaying;
    private boolean mStayAwake;
    private boolean needStart = false;// 是否第一次开始播放
    private String mUri;// 播放视频地址
    private int mStart;// 开始播放的位置
    private int mVideoType;// 视频类型
    private int mDecodeType;
    private boolean isAsync;

    /**
     * Message codes for mListenerHandler. For MSG_BUFFERING_UPDATE, arg1 carries the percent, arg2
     * the kind (0 start, 1 update, 2 end) and obj a Boolean.
     */
    private static final int MSG_BUFFERING_UPDATE = 0x00ff0001;
    private static final int MSG_PREPARED = 0x00ff0002;
    private static final int MSG_ERROR_REPORT = 0x00ff0003;
    private static final int MSG_COMPLETE = 0x00ff0004;
    private static final int MSG_VIDEO_SIZE_CHANGED = 0x00ff0005;
    private static final int MSG_CATON_ANALYSIS = 0x00ff0007;
    private static final int MSG_RENDER_VIDEO_FRAME = 0x00ff0006;
    private static final int MSG_BUFFERING_SIZE = 0x00ff0009;
    private static final int MSG_DECODE_TYPE_CHANGE = 0x00ff0008;
    private static final int MSG_VIDEO_WILL_PLAY = 0x00ff0010;

    private Handler mListenerHandler;
    /**
     * release sets this to null, which is why every method checks it before use.
     */
    private YoukuMediaPlayer mYoukuMediaPlayer = null;

    public YoukuPlayer() {
        super();
        setType(1);
        // Handler(Callback) binds to the Looper of the constructing thread, so the player must be
        // built on a thread that has a Looper; native events are then handled on that thread.
        mListenerHandler = new Handler(this);
        init();
    }

    /**
     * Returns the data directory, with a trailing separator, when the JNI library exists under its
     * lib folder, and "/system/" otherwise.
     */
    private String getPackageRoot() {
        String temp = "";
        String dir = "";

        // no override path is configured, so this lookup is skipped
        if (!TextUtils.isEmpty(temp)) {
            File file = new File(File.separator + LIB_YOUKU_PLAYER_JNI_NAME);
            if (file.exists()) {
                dir = file.getParent();
                LG.d(TAG, "getPackageRoot:" + dir);
                return dir;
            }
        }

        // For a data dir "/data/x" this checks "/data/x/lib/libyoukuplayer_jni.so" and returns
        // "/data/x/" if that file exists.
        dir = AppContext.getInstance().getDataDir() + File.separator;
        File file = new File(dir + "lib" + File.separator + LIB_YOUKU_PLAYER_JNI_NAME);
        if (file.exists()) {
            LG.d(TAG, "so file exist in dataDir's lib, so package root:" + dir);
            return dir;
        } else {
            dir = "/system/";
        }
        return dir;
    }

    /**
     * Configures the shared native instance: temp path, then the callback listener, then the
     * package root with SDK level and render type, and finally init with the screen size from
     * DeviceConstants.
     */
    private void init() {
        mYoukuMediaPlayer = YoukuMediaPlayer.getInstance();
        String dataDir = AppContext.getInstance().getDataDir() + File.separator;
        LG.d(TAG, "data dir:" + dataDir);
        mYoukuMediaPlayer.setTempPath(dataDir);

        mYoukuMediaPlayer.setPlayListener(mYoukuMediaPlayerListener);
        mYoukuMediaPlayer.setPacketRoot(getPackageRoot(), Build.VERSION.SDK_INT, YoukuPlayerSetting.getRenderType());
        mYoukuMediaPlayer.init(DeviceConstants.getInstance().mScreenWidth,
                DeviceConstants.getInstance().mScreenHeight);

    }

    @Override
    public void setOnScreenKeep(boolean isKeep) {
        // Stores the flag in the base class, where startPlay reads it back through getIsKeep, and
        // also applies it at once.
        this.isKeep = isKeep;
        setScreenOnWhilePlaying(isKeep);
    }

    public static boolean isSupported() {
        return true;
    }

    public static void preLoadSetCurrentMovieEndPos(boolean v, int endSegIdx) {
        YoukuMediaPlayer.preLoadSetCurrentMediaEndPos(v, endSegIdx);
    }

    public static void preloadMoviePos(String videoid, int startSegIdx, int playMovieNums) {
        YoukuMediaPlayer.preloadMediaPos(videoid, startSegIdx, playMovieNums);
    }

    /**
     * Called with true when playback starts and false on pause, stop and release, so the screen
     * stays on only while playing.
     */
    private void stayAwake(boolean awake) {
        LG.d(TAG, "stayAwake, awake:" + awake);
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    private void updateSurfaceScreenOn() {
        LG.d(TAG, "updateSurfaceScreenOn mScreenOnWhilePlaying : " + mScreenOnWhilePlaying);
        // With no SurfaceHolder yet, the flags are only stored; setDisplay calls this again once a
        // holder arrives.
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    @Override
    public int getCurrentPosition() {
        int ret = 0;
        if (mYoukuMediaPlayer != null) {
            ret = mYoukuMediaPlayer.getPlayPostion();
        }
        ret = ret < 0 ? 0 : ret;
        return ret;
    }

    @Override
    public int getDuration() {
        int duration = 0;
        if (mYoukuMediaPlayer == null) {
            duration = 0;
        } else {
            duration = mYoukuMediaPlayer.getDuration();
        }
        duration = duration < 0 ? 0 : duration;
        return duration;
    }

    @Override
    public int getSecondProgress() {
        int ret = 0;
        if (mYoukuMediaPlayer != null) {
            ret = mYoukuMediaPlayer.getSecondProgress();
        }
        return ret;
    }

    @Override
    public int getVideoHeight() {
        int ret = 0;
        if (mYoukuMediaPlayer == null) {
            ret = 0;
        } else {
            ret = mYoukuMediaPlayer.getVideoHeight();
        }
        LG.d(TAG, "getVideoHeight:" + ret);
        return ret;
    }

    @Override
    public int getVideoWidth() {
        int ret = 0;
        if (mYoukuMediaPlayer == null) {
            ret = 0;
        } else {
            ret = mYoukuMediaPlayer.getVideoWidth();
        }
        LG.d(TAG, "getVideoWidth:" + ret);
        return ret;
    }

    @Override
    public int getVolume() {
        return 0;
    }

    @Override
    public void pause() {
        LG.d(TAG, "pause()");
        if (!isPlaying()) {
            LG.d(TAG, " pause isPlaying is true.");
        } else {
            stayAwake(false);
            if (mYoukuMediaPlayer != null) {
                if (mYoukuMediaPlayer.pause()) {
                    setPlayState(3);
                } else {
                    // Clearing auto-play makes the next MSG_VIDEO_WILL_PLAY set state 3 instead of
                    // resuming.
                    LG.d(TAG, "pause failed, set AutoPlay false.");
                    setAutoPlay(false);
                }
            }
        }
    }

    @Override
    public void play(String url, int startPos, int videoType, boolean isAsync, int decodeType,
            ArrayList<?> list) throws IllegalArgumentException, IllegalStateException,
            IOException {
        if (mYoukuMediaPlayer != null) {
            LG.d(TAG, "play start.");
            this.mUri = url;
            this.mStart = startPos;
            this.mVideoType = videoType;
            this.mDecodeType = decodeType;
            this.isAsync = isAsync;
            needStart = true;

            if (mMode == 0) {
                // The view is built and announced to mOnVideoViewBuildListener before startPlay,
                // because startPlay takes its SurfaceHolder.
                mVideoView = new YoukuVideoView(AppContext.getContext());
                if (mOnVideoViewBuildListener != null) {
                    mOnVideoViewBuildListener.onVideoViewBuild(mVideoView);
                }
                startPlay();
            }
        }
    }

    @Override
    public void prepare(int sec) {
        LG.d(TAG, "prepare, sec:" + sec);
        if (mYoukuMediaPlayer != null) {
            setPlayState(1);
            mYoukuMediaPlayer.prepare(sec, mDecodeType);
        }
    }

    @Override
    public void prepareAsync(int sec) {
        LG.d(TAG, "prepareAsync, sec : " + sec);
        if (mYoukuMediaPlayer != null) {
            setPlayState(1);
            // Same as prepare, but uses the native asynchronous call. Both use the decode type
            // saved by play.
            mYoukuMediaPlayer.prepareAsync(sec, mDecodeType);
        }
    }

    @Override
    public void release() {
        LG.d(TAG, "release");
        stayAwake(false);
        updateSurfaceScreenOn();
        unRegisterListeners();
        if (mYoukuMediaPlayer != null) {
            mYoukuMediaPlayer.release();
            mYoukuMediaPlayer = null;
        }
        mSurfaceHolder = null;
        setPlayState(0, false);
    }

    @Override
    public void reset() {
        LG.d(TAG, "reset()");
        // Clears every pending message, so events queued from earlier playback do not reach
        // listeners after a restart. Also turns auto-play back on.
        setAutoPlay(true);
        mListenerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void seekTo(int msec) {
        int state = getPlayState();
        LG.d(TAG, "YoukuPlayer seekTo, msec:" + msec + " ,state : " + state);
        if (state >= 1 && state < 5) {
            if (mYoukuMediaPlayer != null) {
                mYoukuMediaPlayer.seekTo(msec);
                // Auto-play is turned on so the will-play message after the seek resumes playback
                // even if playback was paused.
                setAutoPlay(true);
            }
        } else {
            LG.d(TAG, "YoukuPlayer state error, drop seekTo");
        }
    }

    @Override
    public void setAudioStreamType(int streamtype) {

    }

    @Override
    public void setDataSource(String path, int start, int videoType, int decodeType) {
        LG.d(TAG, "setDataSource, path:" + path + ", startPos:" + start + ", videoType:" + videoType);
        if (mYoukuMediaPlayer != null) {
            // the native player is always given video type 3
            mYoukuMediaPlayer.setDataSource(path, start, 3, decodeType);
        }
    }

    public void setDebugInfo(boolean v) {
        if (mYoukuMediaPlayer != null) {
            mYoukuMediaPlayer.setDebugInfo(v);
        }
        LG.d(TAG, "setDebugInfo:" + v);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        LG.d(TAG, "setDisplay");
        mSurfaceHolder = sh;
        if (sh != null) {
            sh.getSurface();
        }
        if (mYoukuMediaPlayer != null) {
            mYoukuMediaPlayer.setDisplay(mVideoView);

        }
        updateSurfaceScreenOn();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        LG.d(TAG, "setScreenOnWhilePlaying, screenOn:" + screenOn);
        // Repeating the current value returns early without touching the surface.
        if (mScreenOnWhilePlaying != screenOn) {
            if (screenOn && mSurfaceHolder == null) {
                LG.w("setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
            }
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    @Override
    public void setVolume(Float left, Float right) {
    }

    @Override
    public void start() {
        LG.d(TAG, "start()");
        if (isPlaying()) {
            LG.d(TAG, " start isPlaying is true.");
        } else {
            stayAwake(true);
            if (mYoukuMediaPlayer != null) {
                if (mYoukuMediaPlayer.play()) {
                    setPlayState(4);
                }
            }
        }
    }

    /**
     * Order: clear old messages, set the source, attach the surface (mode 0), set the stream type,
     * set the screen-on flag, then prepare from mStart synchronously or asynchronously as play
     * asked.
     */
    void startPlay() {
        reset();
        try {
            setDataSource(mUri, mStart, mVideoType, mDecodeType);
            if (mMode == 0) {
                setDisplay(mVideoView.getHolder());
            }
            setAudioStreamType(AudioManager.STREAM_MUSIC);
            setScreenOnWhilePlaying(getIsKeep());
            LG.d(TAG,"************isAsync:" + isAsync);
            if (isAsync) {
                prepareAsync(mStart);
            } else {
                prepare(mStart);
            }
            LG.d(TAG,"************after prepare:" + isAsync);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        LG.d(TAG, "stop()");
        stayAwake(false);
        if (mYoukuMediaPlayer != null) {
            if (mYoukuMediaPlayer.stop()) {
                setPlayState(0);
            }
        }
    }

    /**
     * Most callbacks post to mListenerHandler instead of calling listeners directly, so state
     * changes and listener calls happen on the handler's thread.
     */
    private YoukuMediaPlayerListener mYoukuMediaPlayerListener = new YoukuMediaPlayerListener() {
        // Remembers isUserSend from the last buffering start so later percent updates carry the
        // same flag.
        boolean isBuffering;

        @Override
        public void onBufferingEnd(boolean isUserSend) {
            LG.d(TAG, "onBufferingEnd");
            // Buffering end is sent as 100 percent with kind 2.
            Message msg = mListenerHandler.obtainMessage(MSG_BUFFERING_UPDATE, 100, 2);
            msg.obj = isUserSend;
            mListenerHandler.sendMessage(msg);
        }

        @Override
        public void onBufferingSize(int ms) {
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_BUFFERING_SIZE, ms,
                    1));
        }

        @Override
        public void onBufferingStart(boolean isUserSend) {
            LG.d(TAG, "onBufferingStart");
            // Buffering start is sent as 0 percent with kind 0.
            Message msg = mListenerHandler.obtainMessage(MSG_BUFFERING_UPDATE, 0, 0);
            msg.obj = isUserSend;
            isBuffering = isUserSend;
            mListenerHandler.sendMessage(msg);
        }

        @Override
        public void onBufferingUpdate(int percent) {
            LG.d(TAG, "onBufferingUpdate, percent:" + percent);
            // Percent updates use kind 1 and reuse the isUserSend value saved at buffering start.
            Message msg = mListenerHandler.obtainMessage(MSG_BUFFERING_UPDATE, percent,
                    1);
            msg.obj = isBuffering;
            mListenerHandler.sendMessage(msg);
        }

        @Override
        public void onCatonAnalysis(String str) {
            LG.d(TAG, "onCatonAnalysis, info:" + str);
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_CATON_ANALYSIS, str));
        }

        @Override
        public void onComplete() {
            LG.d(TAG, "onComplete()");
            mListenerHandler.sendEmptyMessage(MSG_COMPLETE);
        }

        @Override
        public void onDecodeTypeChange(int decodeType) {
            LG.d(TAG, "onDecodeTypeChange, type:" + decodeType);
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_DECODE_TYPE_CHANGE, decodeType, 0));
        }

        @Override
        public void onErrorReport(int type, int arg1, int arg2) {
            LG.d(TAG, "onErrorReport, type : " + type + ", arg1 : " + arg1 + " ,arg2 : " + arg2);
            // The error type travels as a boxed Integer in obj, because arg1 and arg2 hold the
            // other two values.
            Message message = Message.obtain(mListenerHandler);
            message.what = MSG_ERROR_REPORT;
            message.obj = type;
            message.arg1 = arg1;
            message.arg2 = arg2;
            mListenerHandler.sendMessage(message);
        }

        @Override
        public void onOpenSucess() {
            LG.v(TAG, "onOpenSucess ");
            if (videoRangeListener != null) {
                videoRangeListener.onVideoRange(YoukuPlayer.this, mVideoView,getVideoWidth(), getVideoHeight());
            }
        }

        @Override
        public void onPrepared() {
            LG.d(TAG, "onPrepared()");
            mListenerHandler.sendEmptyMessage(MSG_PREPARED);
        }

        @Override
        public void onSwitchDefintion(boolean flag, int defintion) {
            if (mOnSwitchDefitionListener != null) {
                mOnSwitchDefitionListener.onSwitchDefinition(flag, defintion);
            }
        }

        @Override
        public void onUpdateDuration(int duration) {
            LG.v(TAG, "onUpdateDuration:" + duration);
        }

        @Override
        public void onUpdatePlayPosition(int second) {
            if (updataPositionListener != null) {
                updataPositionListener.onUpdatePosition(second);
            }
        }

        @Override
        public void onUpdateSegmentInfo(int segno, String segmenturl) {
            if (mOnUpdateSegmentsInfoListener != null) {
                mOnUpdateSegmentsInfoListener.onUpdateSegmentInfo(segno, segmenturl);
            }
        }

        @Override
        public void onUpdateSegments(int flag, int segcount) {
            if (mOnUpdateSegmentsInfoListener != null) {
                mOnUpdateSegmentsInfoListener.onUpdateSegments(flag, segcount);
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            LG.d(TAG, "onVideoSizeChanged, width:" + width + ", height:" + height);
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_VIDEO_SIZE_CHANGED, width, height));
        }

        @Override
        public void onWillPlay() {
            mListenerHandler.sendEmptyMessage(MSG_VIDEO_WILL_PLAY);
        }

    };

    @Override
    public boolean handleMessage(Message msg) {
        LG.d(TAG, "mListenerHandler,msg:" + msg.what);
        switch (msg.what) {
        case MSG_BUFFERING_UPDATE:
            if (mOnBufferedListener != null) {
                LG.v(TAG, "MSG_BUFFERING_UPDATE type:" + msg.arg2 + " persent:" + msg.arg1);
                // A missing obj is treated as false, so the cast cannot fail on null.
                boolean isUserSend = (msg.obj != null) ? (Boolean) msg.obj : false;
                mOnBufferedListener.onBufferingUpdate(this, msg.arg2, msg.arg1, isUserSend);
            }
            break;
        case MSG_PREPARED:
            setPlayState(2);
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(this);
            }
            LG.d(TAG, "MSG_PREPARED, mAutoPlay:" + isAutoPlay());
            break;
        case MSG_ERROR_REPORT:
            // The native player is stopped before the error listener runs, but the play state is
            // left unchanged.
            if (mYoukuMediaPlayer != null) {
                mYoukuMediaPlayer.stop();
            }
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(this, (Integer) msg.obj, msg.arg1, msg.arg2);
            }
            break;
        case MSG_COMPLETE:
            // The completion listener runs before the state becomes 5, so it still sees the
            // earlier state.
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(this);
            }
            setPlayState(5);
            break;
        case MSG_VIDEO_SIZE_CHANGED:
            if (mVideoView != null) {
                mVideoView.onVideoSizeChanged(this, msg.arg1, msg.arg2);
            }
            if (mOnVideoSizeChangedListener != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(this, msg.arg1, msg.arg2);
            }
            break;
        case MSG_CATON_ANALYSIS:
            if (mOnCatonAnalysisListener != null) {
                mOnCatonAnalysisListener.onCatonAnalysis((String) msg.obj);
            }
            break;
        case MSG_DECODE_TYPE_CHANGE:
            if (mDecodeTypeChangeListener != null) {
                mDecodeTypeChangeListener.onDecodeTypeChange(msg.arg1);
            }
            break;
        case MSG_BUFFERING_SIZE:
            if (mOnBufferedListener != null) {
                mOnBufferedListener.onBufferingSize(this, msg.arg1);
            }
            break;
        case MSG_VIDEO_WILL_PLAY:
            // Reported to the seek-complete listener. Then it plays and sets state 4 if auto-play
            // is on; otherwise it sets state 3.
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(this);
            }
            LG.d(TAG, "MSG_VIDEO_WILL_PLAY, mAutoPlay:" + isAutoPlay());
            if (isAutoPlay()) {
                stayAwake(true);
                if (mYoukuMediaPlayer != null) {
                    if (mYoukuMediaPlayer.play()) {
                        setPlayState(4);
                    }
                }
            } else {
                setPlayState(3);
            }
            break;
        default:
            break;
        }
        return false;
    }
    @Override
    public void switchDefintionVideo(String nexturl) {
        if (mYoukuMediaPlayer != null) {
            mYoukuMediaPlayer.switchChangedVideo(nexturl);
        }
    }
}
