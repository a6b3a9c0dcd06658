// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.SpeechUtility (the SDK's login with an app id).
package com.iflytek.cloud;

import android.content.Context;

/** The SDK's set-up with its string ("appid=...,..."); the stand-in logs in nowhere. */
public class SpeechUtility {

    private SpeechUtility() {
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
