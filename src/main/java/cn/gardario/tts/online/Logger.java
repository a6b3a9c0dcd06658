/*
 * Writes the online TTS engine's messages to android.util.Log, under the tag OnlineTTS unless
 * debug is given its own tag.
 */
package cn.gardario.tts.online;

import android.util.Log;

/** Log output of the online TTS engine. */
class Logger {
    private static final String TAG = "OnlineTTS";

    static void debug(String msg) {
        Log.d(TAG, msg);
    }

    static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    static void info(String msg) {
        Log.i(TAG, msg);
    }

    static void error(String msg) {
        Log.e(TAG, msg);
    }
}
