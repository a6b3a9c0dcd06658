package cn.gardario.vui.recognizer;

import cn.gardario.proguard.ISocketClientListener;

/** Takes the phone-side LAN events into the talk. */
class SocketClientListener implements ISocketClientListener {
    private final RecognizerTalk talk;

    SocketClientListener(RecognizerTalk talk) {
        this.talk = talk;
    }
}
