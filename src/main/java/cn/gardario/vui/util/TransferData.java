/*
 * Reads and writes the JSON envelope of one LAN message. readString fills type and data from
 * received text, and the setters plus toString build outgoing text.
 */
package cn.gardario.vui.util;

import org.json.JSONException;
import org.json.JSONObject;

/** One LAN message: {"type":..., "data":...}, the data Base64 encoded by the sender. */
public class TransferData {
    private String type = "";
    private String data = null;

    /**
     * A malformed message resets both fields, so a failed parse never leaves values from an
     * earlier message behind.
     */
    public void readString(String message) {
        try {
            JSONObject json = new JSONObject(message);
            type = json.optString("type", "");
            // Using has() rather than optString keeps a missing data key as null, distinct from an
            // empty string.
            data = json.has("data") ? json.getString("data") : null;
        } catch (JSONException e) {
            type = "";
            data = null;
        }
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            // A null data omits the key, which readString in turn reads back as null.
            if (data != null) {
                json.put("data", data);
            }
        } catch (JSONException e) {
            // keys and values are plain strings
        }
        return json.toString();
    }
}
