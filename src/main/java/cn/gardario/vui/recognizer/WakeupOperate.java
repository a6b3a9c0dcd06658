/*
 * Stops the wake-word recogniser only while it is running, and marks it as stopping so that
 * WakeUpRecognitionListener.onStop clears both flags and starts any pending talk.
 */
package cn.gardario.vui.recognizer;

import cn.gardario.vui.wakeup.IWakeupOperate;

/** Controls the talk's wake-word recogniser. */
class WakeupOperate implements IWakeupOperate {
    private final RecognizerTalk talk;

    WakeupOperate(RecognizerTalk talk) {
        this.talk = talk;
    }

    @Override
    public void stopWakeup() {
        if (talk.mWakeUpRecognizer != null && talk.mWakeUpIsStart) {
            talk.mWakeUpIsStopping = true;
            talk.mWakeUpRecognizer.stop();
        }
    }
}
