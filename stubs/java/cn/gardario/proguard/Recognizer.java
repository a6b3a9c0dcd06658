// Stand-in for the speech SDK's obfuscated cn.gardario.proguard.Recognizer, the engine that records,
// recognises Mandarin (online or with offline grammars) and understands the text on its server. No
// served package recognises Mandarin, so this engine "hears" the phrase given by the Java system
// property "say" (read at each start) and reports it through the same listener calls: recording
// start, volume, recording stop, the text, and the protocol JSON of its understanding (Understander:
// calendar and calculator answered, other text as the SDK's free text, DOMAIN_LOCAL). An empty
// phrase gives the engine's "NO_RESULT" once the front VAD timeout has passed. No server is contacted.
package cn.gardario.proguard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

/** Recogniser: one session at a time; listener calls come on the main thread. */
public class Recognizer {
    private static final long SPEAK_MS_PER_CHAR = 250;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IRecognizerListener listener;
    private boolean nluEnable = true;
    private long vadFrontMs = 3000;
    private long vadEndMs = 800;
    private String heard = "";
    private String mode = "MODE_ONLINE";
    private boolean recording;
    private boolean active;

    public Recognizer(Context context, String appKey, String secret, String port, String server) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitDone();
                }
            }
        });
    }

    public void setListener(IRecognizerListener listener) {
        this.listener = listener;
    }

    /** "MODE_ONLINE": this engine has no offline models. */
    public String getMode() {
        return "MODE_ONLINE";
    }

    public void start(String mode, String type) {
        handler.removeCallbacksAndMessages(null);
        this.mode = mode;
        heard = System.getProperty("say", "").trim();
        active = true;
        recording = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (recording && listener != null) {
                    listener.onRecordingStart();
                }
            }
        });
        for (int i = 0; i < heard.length(); i++) {
            final int volume = 30 + (heard.charAt(i) % 50);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recording && listener != null) {
                        listener.onUpdateVolume(volume);
                    }
                }
            }, i * SPEAK_MS_PER_CHAR);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                endOfSpeech();
            }
        }, heard.length() == 0 ? vadFrontMs : heard.length() * SPEAK_MS_PER_CHAR + vadEndMs);
    }

    private void endOfSpeech() {
        if (!recording) {
            return;
        }
        recording = false;
        if (listener != null) {
            listener.onRecordingStop();
        }
        deliver(heard);
    }

    private void deliver(String text) {
        active = false;
        IRecognizerListener l = listener;
        if (l == null) {
            return;
        }
        String result = text.length() == 0 ? "NO_RESULT" : text;
        l.onResult(mode, result);
        if (nluEnable) {
            l.onProtocal(mode, text.length() == 0 ? "NO_RESULT" : protocal(text));
        }
        l.onEnd();
    }

    private static String protocal(String text) {
        try {
            return Understander.understand(text);
        } catch (JSONException e) {
            return "NO_RESULT";
        }
    }

    /** Understands typed text: the same results as a spoken session, without recording. */
    public void putText(String type, final String text) {
        handler.removeCallbacksAndMessages(null);
        mode = "MODE_ONLINE";
        active = true;
        recording = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(text == null ? "" : text.trim());
            }
        });
    }

    /** Ends the recording now; the result of what was heard follows. */
    public void stop() {
        if (recording) {
            handler.removeCallbacksAndMessages(null);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    endOfSpeech();
                }
            });
        }
    }

    public void cancel() {
        if (!active) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        active = false;
        recording = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        active = false;
        recording = false;
    }

    public void setNluEnable(boolean enable) {
        nluEnable = enable;
    }

    /** Front (no speech) and end (silence after speech) timeouts, in ms. */
    public void setVADTimeout(int front, int end) {
        vadFrontMs = front;
        vadEndMs = end;
    }

    /** Compiles the phrases of a grammar into the model file at path (here: the phrases as they are). */
    public void compileGrammar(String grammar, String data, String path) {
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            out.write(data.getBytes("utf-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetModel(String tag, String path) {
    }

    public void loadModels(ArrayList models) {
    }

    public void setGrammarModels(ArrayList models) {
    }

    public void setNetUserData(Map data) {
    }

    public void setOfflineConfig(String config) {
    }

    public void setImei(String imei) {
    }

    public void setVersion(String version) {
    }

    public void setHistory(String history) {
    }

    public void setLocation(String lat, String lng) {
    }

    public void setCity(String city) {
    }

    public void setLanguage(String language) {
    }

    public void setIndependentSession(String sessionId) {
    }

    public void setPhoneInfo(String number, String name) {
    }

    public void setRecordingDir(String dir) {
    }
}
