// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.SpeechRecognizer (cloud Mandarin dictation).
// No served package recognises Mandarin, so this engine "hears" the phrase given by the Java system
// property "say" and reports it through the same listener calls the SDK makes; an empty phrase gives
// the SDK's "nothing heard" error once the front end point (vad_bos) has passed.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Dictation engine: one session at a time, fed by its own "recording" or by writeAudio. */
public class SpeechRecognizer {
    private static final long SPEAK_MS_PER_CHAR = 250;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<String, String>();
    private RecognizerListener listener;
    private String heard = "";
    private boolean listening;
    private boolean speechBegun;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    private long param(String key, long def) {
        try {
            return Long.parseLong(params.get(key));
        } catch (Exception e) {
            return def;
        }
    }

    /** Starts a session; with audio_source -1 the audio comes through writeAudio until stopListening. */
    public int startListening(RecognizerListener l) {
        handler.removeCallbacksAndMessages(null);
        listener = l;
        heard = System.getProperty("say", "").trim();
        listening = true;
        speechBegun = false;
        if ("-1".equals(params.get("audio_source"))) {
            return ErrorCode.SUCCESS;
        }
        beginOfSpeech();
        if (heard.length() == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, param(SpeechConstant.VAD_BOS, 5000));
            return ErrorCode.SUCCESS;
        }
        for (int i = 0; i < heard.length(); i++) {
            final int level = 10 + (heard.charAt(i) % 20);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listening && listener != null) {
                        listener.onVolumeChanged(level, new byte[0]);
                    }
                }
            }, i * SPEAK_MS_PER_CHAR);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, heard.length() * SPEAK_MS_PER_CHAR + param(SpeechConstant.VAD_EOS, 1800));
        return ErrorCode.SUCCESS;
    }

    private void beginOfSpeech() {
        speechBegun = true;
        if (listener != null) {
            listener.onBeginOfSpeech();
        }
    }

    /** Takes 16-bit PCM from the caller (audio_source -1) and reports its loudness, 0-30. */
    public int writeAudio(byte[] buffer, int offset, int length) {
        if (!listening) {
            return ErrorCode.SUCCESS;
        }
        if (!speechBegun) {
            beginOfSpeech();
        }
        long sum = 0;
        int n = 0;
        for (int i = offset; i + 1 < offset + length; i += 2) {
            int sample = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
            sum += (long) sample * sample;
            n++;
        }
        double rms = n == 0 ? 0 : Math.sqrt(sum / (double) n);
        int volume = (int) Math.min(30, rms * 30 / 8000);
        if (listener != null) {
            listener.onVolumeChanged(volume, buffer);
        }
        return ErrorCode.SUCCESS;
    }

    /** Ends the recording now; the result of what was heard follows. */
    public void stopListening() {
        if (listening) {
            handler.removeCallbacksAndMessages(null);
            finish();
        }
    }

    private void finish() {
        if (!listening) {
            return;
        }
        listening = false;
        RecognizerListener l = listener;
        if (l == null) {
            return;
        }
        l.onEndOfSpeech();
        if (heard.length() == 0) {
            l.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "您好像没有说话哦"));
            return;
        }
        l.onResult(new RecognizerResult(toIatJson(heard)), true);
    }

    /** The dictation result format: words in ws[].cw[].w, ls marking the last result. */
    private static String toIatJson(String text) {
        try {
            JSONObject word = new JSONObject().put("sc", 0).put("w", text);
            JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
            return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(ws)).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public boolean isListening() {
        return listening;
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        listening = false;
    }

    public boolean destroy() {
        cancel();
        listener = null;
        return true;
    }
}
