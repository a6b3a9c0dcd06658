// Stand-in for the speech SDK's obfuscated cn.gardario.proguard.LanPVRThread: in the "fake" VUI
// status it reports each talk session to the speech server. That server is not here; the thread
// keeps what it would send and ends.
package cn.gardario.proguard;

/** One session report. Used only when VuiConfig.VUI_STATUS is "VUI_STATUS_FAKE". */
public class LanPVRThread extends Thread {
    private final String[] fields;
    private IPVRListener listener;
    private volatile boolean cancelled;

    public LanPVRThread(String name, String server, String secret, String port, String imei, String version,
                        String history, String extra1, String extra2) {
        super(name);
        fields = new String[]{server, secret, port, imei, version, history, extra1, extra2};
    }

    public void setListener(IPVRListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
    }
}
