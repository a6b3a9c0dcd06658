// Stand-in for the speech SDK's obfuscated cn.gardario.proguard.IPScanner: finds the TV on the LAN for the
// phone-side relay. The TV is a device that is not here; the stand-in keeps its settings.
package cn.gardario.proguard;

import java.util.HashMap;

/** LAN search for the TV. Used only when VuiConfig.VUI_TYPE is "VUI_TYPE_CONTROL". */
public class IPScanner {
    private final String vendor;
    private ISocketClientListener listener;
    private HashMap params;

    public IPScanner(String vendor) {
        this.vendor = vendor;
    }

    public void setListener(ISocketClientListener listener) {
        this.listener = listener;
    }

    public void setParams(HashMap params) {
        this.params = params;
    }
}
