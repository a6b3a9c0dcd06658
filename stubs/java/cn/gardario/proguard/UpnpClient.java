// Stand-in for the speech SDK's obfuscated cn.gardario.proguard.UpnpClient: UPnP discovery of the TV
// for the phone-side relay. The TV is a device that is not here; the stand-in keeps its listener.
package cn.gardario.proguard;

import android.content.Context;

/** UPnP search for the TV. Used only when VuiConfig.VUI_TYPE is "VUI_TYPE_CONTROL". */
public class UpnpClient {
    private final String vendor;
    private ISocketClientListener listener;

    public UpnpClient(Context context, String vendor) {
        this.vendor = vendor;
    }

    public void setListener(ISocketClientListener listener) {
        this.listener = listener;
    }
}
