/*
 * Front end of the online speech engine. It owns the player and network threads and turns their
 * callbacks into TtsListener calls on the thread that called init. Callbacks post messages through
 * messageHandler, and MessageDispatcher maps them to the listener, so those messages are dropped
 * until init has run. The thread fields are package-visible because the dispatcher and the
 * callbacks read them.
 */
package cn.gardario.tts.online;

import android.content.Context;
import android.media.AudioManager;

import java.util.List;

public class TtsEngine {

    private Context context;
    /**
     * These message types must stay distinct from the error codes 100, 101 and 700, which are also
     * posted as message types.
     */
    static final int MSG_PLAY_BEGIN = 1;
    static final int MSG_PLAY_END = 2;
    static final int MSG_PLAY_STOP = 3;
    static final int MSG_BUFFER = 4;
    static final int MSG_END = 13;
    static final int MSG_CANCEL = 14;
    static final int MSG_STOP = 15;
    static final int MSG_TTS_DATA = 16;
    private MessageHandler messageHandler;
    NetThread netThread = null;
    TtsPlayerThread playerThread = null;
    TtsListener listener = null;
    private TtsConfig config = TtsConfig.getInstance();
    String sessionId = "";
    private int streamType = AudioManager.STREAM_MUSIC;

    public boolean enabled = true;

    public MessageListener messageListener = new MessageDispatcher(this);

    private PlayerCallback controlCallback = new ControlCallback(this);

    //==================================
    // NetListener
    //==================================
    private NetListener ttsCallback = new ForwardingCallback(this);

    /**
     * Does nothing before init, because messageHandler is still null.
     */
    void sendMessage(int what, Object obj) {
        if (messageHandler != null)
            messageHandler.obtainMessage(what, obj).sendToTarget();
    }

    final void sendEmpty(int what) {
        if (messageHandler != null)
            messageHandler.sendEmptyMessage(what);
    }

    /**
     * Unlike stopPlayback, this cancels without reporting onPlayEnd and then waits up to 30
     * seconds for the thread to finish.
     */
    private void stopPlayer() {
        if (playerThread != null)
            playerThread.shutdown();
    }

    /**
     * Reports onPlayEnd if the thread is alive or playing. That arrives as MSG_PLAY_END, which
     * cancels the network thread and ends the session with CODE_OK.
     */
    final void stopPlayback() {
        if (playerThread != null)
            playerThread.stopAndRelease();
    }

    private void stopNet() {
        if (netThread != null && !netThread.isFinished()) {
            netThread.cancel();
        }
    }

    public String getVersion() {
        return TtsVersion.VERSION;
    }

    public void setSpeed(int speed) {
        config.speed = speed;
    }

    /**
     * we do not call stop in init function ,the user should call stop
     * himself when the app is exit
     */
    public void init(Context context) {
        this.context = context;
        messageHandler = new MessageHandler(messageListener);
        SdkHelper.init(context);
    }

    public void setListener(TtsListener l) {
        listener = l;
    }

    /**
     * Each call builds a fresh TtsPlayerThread, because a Thread can be started only once. If
     * playAudio and downloadAudio are both false, nothing starts and both thread fields stay null.
     */
    public void play(String text) {
        sessionId = "";
        if (netThread != null) {
            netThread.cancel();
        }
        stopPlayer();
        playerThread = null;
        netThread = null;
        if (config.playAudio) {
            playerThread = new TtsPlayerThread(context, config);
            playerThread.setCallback(controlCallback);
            playerThread.setStreamType(streamType);
            playerThread.play(text);
        }
        if (config.downloadAudio) {
            config.requestId = SdkHelper.nextId();
            netThread = new NetThread(config);
            netThread.setListener(ttsCallback);
            netThread.requestText(text);
        }
    }

    /**
     * The port is a short, so values above 32767 cannot be passed. The config resolves the host
     * immediately.
     */
    public void setHost(String host, short port) {
        config.setHost(new String(host), port);
    }

    // the chunks are not used; a new net thread is started
    public void playChunks(List<byte[]> chunks) {
        sessionId = "";
        config.requestId = SdkHelper.nextId();
        if (netThread != null) {
            netThread.cancel();
        }
        netThread = new NetThread(config);
        netThread.setListener(ttsCallback);
        netThread.start();
    }

    public void reconnect() {
        sessionId = "";
        config.requestId = SdkHelper.nextId();
        if (netThread != null) {
            netThread.cancel();
        }
        netThread = new NetThread(config);
        netThread.setListener(ttsCallback);
        netThread.start();
    }

    public void setStreamType(int type) {
        streamType = type;
    }

    public void setAppKey(String appKey) {
        // Copies the string; a null key throws here.
        String value = new String(appKey);
        config.appKey = value;
    }

    /**
     * Reports onPlayEnd through stopAndRelease. Unlike cancelAll, it cancels the network thread
     * even if that thread has already finished.
     */
    public void stop() {
        if (playerThread != null) {
            playerThread.stopAndRelease();
        }
        if (netThread != null) {
            netThread.cancel();
        }
    }

    public void cancelAll() {
        stopPlayback();
        stopNet();
    }

    public TtsConfig getConfig() {
        return config;
    }

    public String getSessionId() {
        return sessionId;
    }

}
