// Stand-in for the offline TTS SDK's com.evrovan.tts.offline.TTSPlayer. Its native engine libttsoff
// (the caller loads it) is stubs/native/ttsoff.c, which synthesises with libespeak-ng (Mandarin) into a
// WAV file; the player plays that with android.media.MediaPlayer, calling its listener as the SDK does.
package com.evrovan.tts.offline;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evrovan.tts.offline.listener.TTSPlayerListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Offline player: synthesises one text at a time and, when playing is on, plays it. */
public class TTSPlayer {
    /** Error code given when synthesis fails. */
    private static final int ERROR_SYNTHESIS = -1;
    /**
     * Each play stops the current one, takes a new session number and synthesises on a background
     * thread. It then posts back to the main thread, which drops the result if a later play or
     * stop has changed the number. Speed maps to words per minute linearly, so 50 gives 175 and
     * 100 gives 270. The listener gets onStart, onSegSyn with the whole WAV bytes and onSynEnd,
     * then onEnd at once when playing is off or after MediaPlayer completes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TTSPlayerListener listener;
    private int streamType = AudioManager.STREAM_MUSIC;
    private boolean ifPlay = true;
    private float speed = 50f;
    private MediaPlayer player;
    private int session;

    public boolean init(Context context, String modelDir, TTSPlayerListener listener) {
        this.listener = listener;
        return true;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setIfPlay(boolean ifPlay) {
        this.ifPlay = ifPlay;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    public void play(final String text, String voice) {
        Log.i("tts", "speak: " + text);
        stop();
        final int id = ++session;
        final long start = System.currentTimeMillis();
        // speed 0-100 (50 normal) to espeak-ng words per minute (175 normal)
        final int wpm = 80 + (int) (speed * 1.9f);
        new Thread("tts-offline") {
            @Override
            public void run() {
                File wav = null;
                byte[] wave = null;
                try {
                    wav = File.createTempFile("tts", ".wav");
                    if (synth(text, wpm, wav.getPath()) > 0) {
                        wave = readAll(wav);
                    }
                } catch (Exception e) {
                    wave = null;
                }
                final File file = wav;
                final byte[] data = wave;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (id == session) {
                            done(text, file, data, System.currentTimeMillis() - start);
                        }
                    }
                });
            }
        }.start();
    }

    /** libttsoff: synthesises the text into a WAV file; the number of samples, or -1. */
    private static synchronized native int synth(String text, int wpm, String path);

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return data;
        } finally {
            in.close();
        }
    }

    private void done(final String text, final File wav, byte[] wave, long cost) {
        if (listener == null) {
            return;
        }
        if (wave == null) {
            if (wav != null) {
                wav.delete();
            }
            listener.onError(ERROR_SYNTHESIS);
            return;
        }
        listener.onStart();
        listener.onSegSyn(new String[]{text}, new float[]{0f}, wave);
        listener.onSynEnd((float) cost);
        if (!ifPlay) {
            wav.delete();
            listener.onEnd(text);
            return;
        }
        final long playStart = System.currentTimeMillis();
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(streamType);
            player.setDataSource(wav.getPath());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.i("tts", "spoken: " + mp.getDuration() + " ms of audio");
                    release();
                    wav.delete();
                    listener.onSpeakProgress((float) (System.currentTimeMillis() - playStart));
                    listener.onEnd(text);
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            release();
            wav.delete();
            listener.onError(ERROR_SYNTHESIS);
        }
    }

    public void stop() {
        session++;
        if (player != null) {
            player.stop();
            release();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
