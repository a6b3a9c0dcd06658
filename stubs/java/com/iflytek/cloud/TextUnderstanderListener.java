// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.TextUnderstanderListener.
package com.iflytek.cloud;

/** Callbacks of one text-understanding request. */
public interface TextUnderstanderListener {
    void onResult(UnderstanderResult result);

    void onError(SpeechError error);
}
