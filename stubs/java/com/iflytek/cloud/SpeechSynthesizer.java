// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.SpeechSynthesizer (cloud speech synthesis).
// It synthesises with the espeak-ng program (Mandarin voice "cmn") into a WAV file and plays it with
// android.media.MediaPlayer, calling its listener as the SDK does (begin, then completed).
package com.iflytek.cloud;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Synthesizer: one utterance at a time; a new startSpeaking replaces the one playing. */
public class SpeechSynthesizer {
    /** Error code given when the synthesis program fails. */
    private static final int ERROR_SYNTHESIS = 24000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<String, String>();
    private MediaPlayer player;
    private int session;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        Log.i("tts", "speak: " + text);
        stopSpeaking();
        final int id = ++session;
        int speed = 50;
        try {
            // Only the speed parameter is read here; voice_name and volume are stored but ignored,
            // whereas the SDK applies them to the voice and loudness of the speech.
            speed = Integer.parseInt(params.get(SpeechConstant.SPEED));
        } catch (Exception e) {
            // the SDK's default speed
        }
        // SDK speed 0-100 (50 normal) to espeak-ng words per minute (175 normal)
        final String wpm = String.valueOf(80 + speed * 19 / 10);
        new Thread("tts-synth") {
            @Override
            public void run() {
                File wav = null;
                Exception error = null;
                try {
                    wav = File.createTempFile("tts", ".wav");
                    Process p = new ProcessBuilder("espeak-ng", "-v", "cmn", "-s", wpm, "-w", wav.getPath(), text)
                            .redirectErrorStream(true).start();
                    if (p.waitFor() != 0) {
                        error = new Exception("espeak-ng exit " + p.exitValue());
                    }
                } catch (Exception e) {
                    error = e;
                }
                final File file = wav;
                final Exception failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (id == session) {
                            play(file, failure, listener);
                        }
                    }
                });
            }
        }.start();
        return ErrorCode.SUCCESS;
    }

    private void play(final File wav, Exception failure, final SynthesizerListener listener) {
        if (failure == null) {
            try {
                player = new MediaPlayer();
                player.setDataSource(wav.getPath());
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.i("tts", "spoken: " + mp.getDuration() + " ms of audio");
                        release();
                        wav.delete();
                        listener.onCompleted(null);
                    }
                });
                player.prepare();
                player.start();
                // Only begin and completed are told here; onBufferProgress and onSpeakProgress are
                // never called, unlike the SDK, which reports both while it synthesises and plays.
                listener.onSpeakBegin();
                return;
            } catch (Exception e) {
                release();
                failure = e;
            }
        }
        if (wav != null) {
            wav.delete();
        }
        listener.onCompleted(new SpeechError(ERROR_SYNTHESIS, String.valueOf(failure.getMessage())));
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void stopSpeaking() {
        session++;
        if (player != null) {
            player.stop();
            release();
        }
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
