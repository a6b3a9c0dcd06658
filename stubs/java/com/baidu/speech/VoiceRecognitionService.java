// Stand-in for the Baidu speech SDK's com.baidu.speech.VoiceRecognitionService (cloud Mandarin
// recognition behind android.speech.SpeechRecognizer). No served package recognises Mandarin, so
// this service "hears" the phrase given by the Java system property "say" and reports it through the
// same RecognitionService callbacks the SDK makes; an empty phrase gives ERROR_NO_MATCH.
package com.baidu.speech;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/** Recognition service: one session at a time. */
public class VoiceRecognitionService extends RecognitionService {
    /**
     * Each start drops any pending work, reads the phrase and schedules one rmsChanged per
     * character, 250 ms apart. It then schedules finish at the phrase length times 250 ms plus 800
     * ms, so 你好 finishes at 1300 ms, or at 5000 ms when there is no phrase. Stop finishes at once,
     * cancel ends the session with no callback, and a RemoteException ends the session.
     */
    private static final long SPEAK_MS_PER_CHAR = 250;
    private static final long END_SILENCE_MS = 800;
    private static final long NO_SPEECH_MS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback session;
    private String heard = "";

    @Override
    protected void onStartListening(Intent intent, final Callback callback) {
        handler.removeCallbacksAndMessages(null);
        session = callback;
        heard = System.getProperty("say", "").trim();
        try {
            callback.readyForSpeech(new Bundle());
            if (heard.length() > 0) {
                callback.beginningOfSpeech();
            }
        } catch (RemoteException e) {
            session = null;
            return;
        }
        for (int i = 0; i < heard.length(); i++) {
            final float rms = 2f + (heard.charAt(i) % 8);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (session == callback) {
                            callback.rmsChanged(rms);
                        }
                    } catch (RemoteException e) {
                        session = null;
                    }
                }
            }, i * SPEAK_MS_PER_CHAR);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, heard.length() == 0 ? NO_SPEECH_MS : heard.length() * SPEAK_MS_PER_CHAR + END_SILENCE_MS);
    }

    private void finish() {
        Callback callback = session;
        session = null;
        if (callback == null) {
            return;
        }
        try {
            if (heard.length() == 0) {
                callback.error(SpeechRecognizer.ERROR_NO_MATCH);
                return;
            }
            callback.endOfSpeech();
            Bundle results = new Bundle();
            ArrayList<String> nbest = new ArrayList<String>();
            nbest.add(heard);
            results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, nbest);
            callback.results(results);
        } catch (RemoteException e) {
            // the caller has gone
        }
    }

    @Override
    protected void onStopListening(Callback callback) {
        if (session == callback) {
            handler.removeCallbacksAndMessages(null);
            finish();
        }
    }

    @Override
    protected void onCancel(Callback callback) {
        if (session == callback) {
            handler.removeCallbacksAndMessages(null);
            session = null;
        }
    }
}
