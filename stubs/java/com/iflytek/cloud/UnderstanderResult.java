// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.UnderstanderResult.
package com.iflytek.cloud;

/** One text-understanding result, as JSON text. */
public class UnderstanderResult {
    private final String resultString;

    public UnderstanderResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
