// Stand-in for the speech SDK's obfuscated cn.gardario.proguard.SocketClient: the phone-side socket
// of the LAN voice-remote relay. The TV it would connect to is a device that is not here; the
// stand-in keeps its settings and sends nothing.
package cn.gardario.proguard;

import java.util.HashMap;

/** Phone-side connection to the TV. Used only when VuiConfig.VUI_TYPE is "VUI_TYPE_CONTROL". */
public class SocketClient {
    private final String vendor;
    private int port;
    private int discoverPort;
    private int scanTimeout;
    private int connectTimeout;
    private int heartbeat;
    private HashMap params;

    public SocketClient(String vendor) {
        this.vendor = vendor;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setDiscoverPort(int discoverPort) {
        this.discoverPort = discoverPort;
    }

    public void setScanTimeout(int scanTimeout) {
        this.scanTimeout = scanTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setHeartbeat(int heartbeat) {
        this.heartbeat = heartbeat;
    }

    public void setParams(HashMap params) {
        this.params = params;
    }

    public void send(String message) {
    }
}
