package cn.gardario.vui.fullvoice.center;

import android.content.Context;

import cn.gardario.common.JsonTool;

/**
 * Full-voice scenes: while a scene is set, decides which talk results belong to the scene (its
 * click protocol, "service":"DOMAIN_FULLVOICE") rather than to the app.
 */
public class FullVoiceCenter {
    private final FullVoiceOperate operate;

    public FullVoiceCenter(Context context, String config, FullVoiceOperate operate) {
        this.operate = operate;
    }

    public Object getOperate() {
        return operate;
    }

    /** True when protocal is for the scene: a scene click, or any result if system commands are off. */
    public boolean handleProtocal(String protocal, boolean supportSystemCommands) {
        String service = JsonTool.getJsonValue(JsonTool.parseToJSONObject(protocal), "service", "");
        return "DOMAIN_FULLVOICE".equals(service) || !supportSystemCommands;
    }

    public void release() {
    }
}
