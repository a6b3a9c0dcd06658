package cn.gardario.common.update;

/**
 * Self-update check of the speech SDK, configured with the update server's domain and the
 * product's identity. Created only when VuiConfig.ON_OFF_UPDATE is "ON".
 */
public class UpdateCenter {
    private IUpdateListener listener;
    private String domain = "";
    private String vendor = "";
    private String type = "";
    private String packageName = "";
    private String version = "";
    private String udid = "";

    public void setListener(IUpdateListener listener) {
        this.listener = listener;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPackage(String packageName) {
        this.packageName = packageName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }
}
