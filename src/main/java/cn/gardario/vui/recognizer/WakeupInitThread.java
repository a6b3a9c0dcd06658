package cn.gardario.vui.recognizer;

/** Loads the wake-word model off the main thread. */
class WakeupInitThread extends Thread {
    private final RecognizerTalk talk;

    WakeupInitThread(RecognizerTalk talk) {
        this.talk = talk;
    }

    @Override
    public void run() {
        if (talk.mWakeUpRecognizer != null) {
            talk.mWakeUpRecognizer.init();
        }
    }
}
