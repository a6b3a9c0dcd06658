// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.RecognizerListener.
package com.iflytek.cloud;

import android.os.Bundle;

/** Callbacks of one recognition session. */
public interface RecognizerListener {
    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult results, boolean isLast);

    void onVolumeChanged(int volume, byte[] data);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
