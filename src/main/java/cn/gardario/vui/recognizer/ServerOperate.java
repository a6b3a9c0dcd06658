package cn.gardario.vui.recognizer;

import cn.gardario.vui.server.IServerOperate;

/** The app's handle on the talk's server (TV) side. */
class ServerOperate implements IServerOperate {
    private final RecognizerTalk talk;

    ServerOperate(RecognizerTalk talk) {
        this.talk = talk;
    }
}
