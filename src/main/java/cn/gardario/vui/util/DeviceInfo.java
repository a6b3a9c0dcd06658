/*
 * Holds a phone remote's uuid, host and friendly name; each starts as an empty string until its
 * setter replaces it.
 */
package cn.gardario.vui.util;

/** A phone remote connected over the LAN. */
public class DeviceInfo {
    private String uuid = "";
    private String host = "";
    private String friendlyName = "";

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }
}
