package cn.gardario.tts.online;

import android.content.Context;

/** Holds the application context and numbers the engine's network requests. */
class SdkHelper {
    private static Context context;
    private static int lastId = 0;

    static void init(Context ctx) {
        context = ctx;
    }

    static synchronized int nextId() {
        return ++lastId;
    }
}
