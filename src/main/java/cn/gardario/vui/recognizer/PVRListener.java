package cn.gardario.vui.recognizer;

import cn.gardario.proguard.IPVRListener;

/** Takes the LanPVRThread's events into the talk. */
class PVRListener implements IPVRListener {
    private final RecognizerTalk talk;

    PVRListener(RecognizerTalk talk) {
        this.talk = talk;
    }
}
