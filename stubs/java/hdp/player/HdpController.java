// Stand-in for the HDP live-TV SDK's hdp.player.HdpController (the SDK that drives the HDP live app;
// not served by any registry). It keeps the state the calls change and drives no TV app.
package hdp.player;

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
    }
}
