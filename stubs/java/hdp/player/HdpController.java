// Stand-in for the HDP live-TV SDK's hdp.player.HdpController (the SDK that drives the HDP live app,
// hdpfans.com; not served by any registry). The HDP app is another program: this stand-in logs the
// channel it is told to play under the tag "live".
package hdp.player;

import android.util.Log;

/** HDP live SDK entry: set-up and channel selection. */
public class HdpController {

    /** Prepares the SDK (nothing to prepare here). */
    public static void init() {
    }

    /** Switches the HDP live app to the channel with this number. */
    public static void playChannel(int channel) {
        Log.i("live", "hdpfans.com plays channel " + channel);
    }

}
