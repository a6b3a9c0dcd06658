/*
 * Runs one synthesis download on its own thread. run fetches a token with TokenFetcher, requests
 * the audio over HTTP, and reads it fully into memory before handing it to the listener in one
 * TtsRequest. Failures go to onError with the HTTP status or CODE_NETWORK_ERROR. cancel suppresses
 * onTtsData and onError and interrupts the thread, and the finally block sets finished on every
 * exit from run.
 */
package cn.gardario.tts.online;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the synthesised audio of one text from the TTS service and hands it to its listener
 * as TtsRequest.data (the engine's data path, used when TtsConfig.downloadAudio is set).
 */
class NetThread extends Thread {
    private final TtsConfig config;
    private NetListener listener;
    private String text = "";
    private String sessionId = "";
    /**
     * These flags are volatile so that a cancel or a finish made on one thread is seen by the
     * other.
     */
    private volatile boolean cancelled = false;
    private volatile boolean finished = false;

    NetThread(TtsConfig config) {
        this.config = config;
    }

    void setListener(NetListener listener) {
        this.listener = listener;
    }

    /**
     * Thread.start may be called only once, so each NetThread serves a single text; a second call
     * throws IllegalThreadStateException.
     */
    void requestText(String text) {
        this.text = text;
        start();
    }

    void cancel() {
        cancelled = true;
        interrupt();
    }

    boolean isFinished() {
        return finished;
    }

    String getSessionId() {
        return sessionId;
    }

    @Override
    public void run() {
        try {
            // An empty text, or a cancel before the run begins, ends without any callback;
            // finished is still set.
            if (text.length() == 0 || cancelled) {
                return;
            }
            TokenFetcher tokens = new TokenFetcher();
            tokens.setConfig(config);
            int code = tokens.requestToken();
            if (code != ErrorCodes.CODE_HTTP_OK) {
                fail(code);
                return;
            }
            if (listener != null) {
                listener.onBuffer();
            }
            // The token and the text are both URL-encoded before they go into the query string.
            String url = "http://" + config.getHost() + ":" + config.getPort() + "/" + TtsConfig.ttsPath
                    + "?token=" + TtsPlayerThread.urlEncode(tokens.getWrappedToken())
                    + "&synthTextType=text/plain;charset=UTF-8&synthText=" + TtsPlayerThread.urlEncode(text);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(config.timeoutMs);
            code = connection.getResponseCode();
            if (code != ErrorCodes.CODE_HTTP_OK) {
                connection.disconnect();
                fail(code);
                return;
            }
            sessionId = String.valueOf(config.requestId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Checking cancelled before each read lets a cancel stop the download between chunks;
            // the partial audio is then dropped because the callback below is skipped.
            while (!cancelled && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            if (!cancelled && listener != null) {
                TtsRequest audio = new TtsRequest();
                audio.text = text;
                audio.data = out.toByteArray();
                listener.onTtsData(audio);
            }
        } catch (Exception e) {
            // Any exception, including one from an interrupted connection, is reported as
            // CODE_NETWORK_ERROR unless the thread was cancelled.
            fail(ErrorCodes.CODE_NETWORK_ERROR);
        } finally {
            finished = true;
        }
    }

    private void fail(int code) {
        if (!cancelled && listener != null) {
            listener.onError(code);
        }
    }
}
