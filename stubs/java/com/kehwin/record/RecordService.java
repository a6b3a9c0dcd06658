// Stand-in for the Kehwin remote-microphone SDK's com.kehwin.record.RecordService. The remote control
// with its microphone and voice key is a device that is not here: press() and release() are the user's
// hand on its voice key. While the key is held, the service hands the listeners 16 kHz 16-bit mono PCM
// blocks as the remote sends them: the user's words (the "say" phrase, voiced by the espeak-ng program),
// then silence.
package com.kehwin.record;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

/** Service that relays the remote's voice key and microphone audio to the listeners. */
public class RecordService extends Service {
    /** 40 ms of 16 kHz 16-bit mono audio. */
    private static final int BLOCK = 1280;
    private static final Set<String> packages = new HashSet<String>();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static OnRecordListener recordListener;
    private static OnKeyListener keyListener;
    private static boolean recording;
    private static byte[] voice = new byte[0];
    private static int sent;

    /** Adds a package that may also use the remote's microphone. */
    public static void addPackages(String packageName) {
        packages.add(packageName);
    }

    public static void setOnRecordListener(OnRecordListener listener) {
        recordListener = listener;
    }

    public static void setOnKeyListener(OnKeyListener listener) {
        keyListener = listener;
    }

    public static void startRecord() {
        recording = true;
    }

    /** The user presses the remote's voice key and speaks. */
    public static void press() {
        if (!recording || keyListener == null) {
            return;
        }
        keyListener.onPress();
        voice = speech(System.getProperty("say", "").trim());
        sent = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                byte[] block = new byte[BLOCK];
                int n = Math.min(BLOCK, voice.length - sent);
                if (n > 0) {
                    System.arraycopy(voice, sent, block, 0, n);
                }
                sent += BLOCK;
                if (recordListener != null) {
                    recordListener.onRecord(block);
                }
                handler.postDelayed(this, 40);
            }
        });
    }

    /** The user lets the voice key go. */
    public static void release() {
        handler.removeCallbacksAndMessages(null);
        if (recording && keyListener != null) {
            keyListener.onRelease();
        }
    }

    /** The words as the microphone hears them: espeak-ng's 22050 Hz voice taken down to 16 kHz. */
    private static byte[] speech(String words) {
        if (words.length() == 0) {
            return new byte[0];
        }
        try {
            Process espeak = new ProcessBuilder("espeak-ng", "-v", "cmn", "--stdout", words).start();
            ByteArrayOutputStream wav = new ByteArrayOutputStream();
            InputStream in = espeak.getInputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                wav.write(buffer, 0, n);
            }
            byte[] from = wav.toByteArray();
            int samples = (from.length - 44) / 2 * 16000 / 22050;
            byte[] pcm = new byte[Math.max(0, samples) * 2];
            for (int i = 0; i < samples; i++) {
                int at = 44 + i * 22050 / 16000 * 2;
                pcm[2 * i] = from[at];
                pcm[2 * i + 1] = from[at + 1];
            }
            return pcm;
        } catch (Exception e) {
            return new byte[0];
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
