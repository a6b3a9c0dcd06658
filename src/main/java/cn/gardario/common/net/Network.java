/*
 * Reports whether the device has a connected network, and of which kind, from the
 * ConnectivityManager's active network. hasNetWorkConnect uses the context stored by init, so it
 * returns false until init has run; judgeCurrentNetType takes its context on each call instead.
 */
package cn.gardario.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state, read from the ConnectivityManager of the context given to init. */
public class Network {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    private static NetworkInfo activeNetwork(Context context) {
        // A null context, as before init, counts as no network.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean hasNetWorkConnect() {
        NetworkInfo info = activeNetwork(sContext);
        return info != null && info.isConnected();
    }

    /** "TYPE_WIFI", "TYPE_MOBILE", "TYPE_OTHER", or "TYPE_NONE" when not connected. */
    public static String judgeCurrentNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is present but not connected gives TYPE_NONE, the same as having no
        // network.
        if (info == null || !info.isConnected()) {
            return "TYPE_NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "TYPE_WIFI";
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "TYPE_MOBILE" : "TYPE_OTHER";
    }
}
