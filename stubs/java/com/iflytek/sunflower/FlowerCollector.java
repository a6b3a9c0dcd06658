// Stand-in for the iFlytek analytics SDK's com.iflytek.sunflower.FlowerCollector (usage statistics; nothing is sent).
package com.iflytek.sunflower;

import android.content.Context;

/** Page-visit statistics; the stand-in records nothing. */
public class FlowerCollector {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
