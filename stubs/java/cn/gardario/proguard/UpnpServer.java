// Stand-in for the speech SDK's obfuscated cn.gardario.proguard.UpnpServer: UPnP announcement of the
// TV to phone remotes, which are devices that are not here; the stand-in keeps its parameters.
package cn.gardario.proguard;

import android.content.Context;

import java.util.HashMap;

/** UPnP announcement of the TV. Used only when VuiConfig.VUI_TYPE is "VUI_TYPE_SERVER". */
public class UpnpServer {
    private final String vendor;
    private HashMap params;

    public UpnpServer(Context context, String vendor) {
        this.vendor = vendor;
    }

    public void setParams(HashMap params) {
        this.params = params;
    }
}
