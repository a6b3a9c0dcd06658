// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.SpeechUtility (the SDK's login with an app id).
package com.iflytek.cloud;

import android.content.Context;

/** Holds the SDK set-up string ("appid=...,..."); the stand-in logs in nowhere. */
public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    @Override
    public String toString() {
        return params;
    }
}
