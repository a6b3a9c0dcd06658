// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.ui.RecognizerDialogListener.
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

/** Callbacks of the SDK's recognition dialog. */
public interface RecognizerDialogListener {
    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);
}
