package cn.gardario.common;

import android.content.Context;
import android.provider.Settings;

/** Device identity. */
public class DeviceTool {

    /** The device's ANDROID_ID, or "" when it has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
