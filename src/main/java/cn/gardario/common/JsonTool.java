package cn.gardario.common;

import org.json.JSONObject;

/** JSON helpers that give null or a default instead of throwing. */
public class JsonTool {

    public static JSONObject parseToJSONObject(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getJsonValue(JSONObject object, String key, String def) {
        return object == null ? def : object.optString(key, def);
    }
}
