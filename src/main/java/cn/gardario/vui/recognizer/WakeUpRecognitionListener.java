package cn.gardario.vui.recognizer;

import cn.gardario.vui.wakeup.WakeUpRecognizerListener;

/** Keeps the talk's wake-up state; a talk asked for while wake-up was stopping starts once it has stopped. */
class WakeUpRecognitionListener implements WakeUpRecognizerListener {
    private final RecognizerTalk talk;

    WakeUpRecognitionListener(RecognizerTalk talk) {
        this.talk = talk;
    }

    @Override
    public void onInitDone() {
        talk.mWakeupInitDone = true;
    }

    @Override
    public void onStop() {
        talk.mWakeUpIsStart = false;
        talk.mWakeUpIsStopping = false;
        if (talk.needAutoStart) {
            talk.start(talk.autoStart_type, talk.autoStart_lat, talk.autoStart_lng, talk.autoStart_city);
        }
    }
}
