// Stand-in for the speech SDK's obfuscated cn.gardario.proguard.Base64Util; hands on to android.util.Base64.
package cn.gardario.proguard;

import android.util.Base64;

/** Base64 of the LAN messages; flags as android.util.Base64's. */
public class Base64Util {

    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }

    public static String encodeToString(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }
}
