package cn.gardario.preference;

import android.content.Context;
import android.content.SharedPreferences;

import cn.gardario.common.DeviceTool;
import cn.gardario.common.net.Network;

/** The speech SDK's own values: device id, app version and package, and its private settings. */
public class PrivatePreference {
    public static String IMEI = "";
    public static String VERSION = "";
    public static String PACKAGE = "";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("gardario_private", Context.MODE_PRIVATE);
        IMEI = DeviceTool.getDeviceId(context);
        PACKAGE = context.getPackageName();
        try {
            VERSION = context.getPackageManager().getPackageInfo(PACKAGE, 0).versionName;
        } catch (Exception e) {
            VERSION = "";
        }
        Network.init(context);
    }

    public static String getValue(String key, String def) {
        return preferences == null ? def : preferences.getString(key, def);
    }

    /**
     * Would decode a value stored encoded in VuiConfig. No decoder is written for this app (the
     * encoded values stay as they are), so the value decodes to nothing and stays unset.
     */
    public static String DeEncrypt(int[] data) {
        return "";
    }
}
