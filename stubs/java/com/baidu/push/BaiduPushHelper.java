// Stand-in for the Baidu cloud push SDK's com.baidu.push.BaiduPushHelper (not served by any registry). Push
// messages come from Baidu's servers, which are not here: init registers nowhere.
package com.baidu.push;

import android.content.Context;

/** Starts the push channel. */
public class BaiduPushHelper {

    public static void init(Context context) {
    }
}
