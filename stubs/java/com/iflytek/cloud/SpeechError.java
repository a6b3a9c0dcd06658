// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.SpeechError.
package com.iflytek.cloud;

/** An error reported by an engine. */
public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
