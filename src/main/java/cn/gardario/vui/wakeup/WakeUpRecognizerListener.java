package cn.gardario.vui.wakeup;

/** Told by the WakeUpRecognizer. */
public interface WakeUpRecognizerListener {
    void onInitDone();

    void onStop();
}
