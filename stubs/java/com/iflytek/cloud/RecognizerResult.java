// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.RecognizerResult.
package com.iflytek.cloud;

/** One recognition result, as the JSON text the engine returns. */
public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
