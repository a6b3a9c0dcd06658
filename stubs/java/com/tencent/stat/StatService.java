// Stand-in for the Tencent MTA analytics SDK's com.tencent.stat.StatService (usage statistics; nothing is sent).
package com.tencent.stat;

import android.content.Context;

/** Page-visit statistics; the stand-in records nothing. */
public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
