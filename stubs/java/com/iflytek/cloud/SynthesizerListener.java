// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.SynthesizerListener.
package com.iflytek.cloud;

import android.os.Bundle;

/** Callbacks of one synthesis and playback. */
public interface SynthesizerListener {
    void onSpeakBegin();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onCompleted(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);

    void onSpeakPaused();

    void onSpeakProgress(int percent, int beginPos, int endPos);

    void onSpeakResumed();
}
