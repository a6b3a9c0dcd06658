package cn.gardario.vui.util;

import org.json.JSONObject;

/** The numbered protocol of old phone remotes: {"protocal":"<0-16>", ...}; "" when absent. */
public class OldData {
    private String protocal = "";

    public void readString(String message) {
        try {
            protocal = new JSONObject(message).optString("protocal", "");
        } catch (Exception e) {
            protocal = "";
        }
    }

    public String getProtocal() {
        return protocal;
    }
}
