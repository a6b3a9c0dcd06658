package cn.gardario.common.logpush;

import android.content.Context;

import cn.gardario.common.util.LogUtil;
import cn.gardario.preference.PrivatePreference;

import org.json.JSONObject;

/**
 * Usage log of the speech SDK: collects session events and semantic ids and writes them to the
 * log when a session ends. The SDK's log collection server is not part of this app, so nothing is
 * sent anywhere.
 */
public class UscLogPush {
    private static final String TAG = "UscLogPush";
    private static JSONObject events = new JSONObject();

    public static synchronized void addEventLog(String key, String value) {
        try {
            events.put(key, value);
        } catch (Exception e) {
            LogUtil.e(TAG, "addEventLog " + key);
        }
    }

    public static synchronized void addSematicLog(String key, String value) {
        addEventLog(key, value);
    }

    /** The id the logs are filed under: the device id. */
    public static String getUserId() {
        return PrivatePreference.IMEI;
    }

    public static synchronized void pushEventLog(Context context) {
        LogUtil.i(TAG, events.toString());
        events = new JSONObject();
    }

    public static void setLogServiceEvent(Context context, String event, String value) {
        LogUtil.i(TAG, event + " " + value);
    }
}
