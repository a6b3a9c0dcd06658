// Stand-in for the HDP live-TV SDK's hdp.player.HdpController (the SDK that drives the HDP live app,
// hdpfans.com; not served by any registry). The HDP app is another program: this stand-in keeps the
// channel it plays, which the calls change, and logs it under the tag "live".
package hdp.player;

import android.util.Log;

/** HDP live SDK entry: set-up and channel selection. */
public class HdpController {

    static boolean initialized;
    static int currentChannel = -1;

    /** Prepares the SDK. */
    public static void init() {
        initialized = true;
    }

    /** Switches the HDP live app to the channel with this number. */
    public static void playChannel(int channel) {
        currentChannel = channel;
        Log.i("live", "hdpfans.com plays channel " + channel);
    }

}
