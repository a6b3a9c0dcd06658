// Stand-in for the speech SDK's obfuscated cn.gardario.proguard.SocketServer: the TV-side server of
// the LAN voice-remote relay. The phones it would serve are devices that are not here; the stand-in
// keeps its settings.
package cn.gardario.proguard;

import java.util.HashMap;

/** TV-side server. Used only when VuiConfig.VUI_TYPE is "VUI_TYPE_SERVER". */
public class SocketServer {
    private final String vendor;
    private int port;
    private int broadcastPort;
    private int heartbeat;
    private HashMap params;

    public SocketServer(String vendor) {
        this.vendor = vendor;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setBroadcastPort(int broadcastPort) {
        this.broadcastPort = broadcastPort;
    }

    public void setHeartbeat(int heartbeat) {
        this.heartbeat = heartbeat;
    }

    public void setParams(HashMap params) {
        this.params = params;
    }
}
