// Stand-in for the speech SDK's offline wake-word recogniser cn.gardario.vui.wakeup.WakeUpRecognizer
// (its native engine and acoustic model are not served). It initialises and stops as the SDK's does
// and never hears a wake word. Used only when VuiConfig.ON_OFF_WAKEUP is "ON".
package cn.gardario.vui.wakeup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** Wake-word recogniser. */
public class WakeUpRecognizer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WakeUpRecognizerListener listener;
    private String benchmark = "";
    private List commands;
    private String recordingDir = "";

    public WakeUpRecognizer(Context context) {
    }

    public void setListener(WakeUpRecognizerListener listener) {
        this.listener = listener;
    }

    public void setBenchmark(String benchmark) {
        this.benchmark = benchmark;
    }

    public void setCommandData(List commands) {
        this.commands = commands;
    }

    public void setRecordingDataDir(String dir) {
        recordingDir = dir;
    }

    /** Loads the model (on the caller's thread) and tells the listener on the main thread. */
    public void init() {
        post(true);
    }

    public void stop() {
        post(false);
    }

    private void post(final boolean initDone) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (initDone) {
                    listener.onInitDone();
                } else {
                    listener.onStop();
                }
            }
        });
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
