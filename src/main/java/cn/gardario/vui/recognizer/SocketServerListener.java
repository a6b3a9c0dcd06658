package cn.gardario.vui.recognizer;

import cn.gardario.proguard.ISocketServerListener;

/** Takes the TV-side LAN events into the talk. */
class SocketServerListener implements ISocketServerListener {
    private final RecognizerTalk talk;

    SocketServerListener(RecognizerTalk talk) {
        this.talk = talk;
    }
}
