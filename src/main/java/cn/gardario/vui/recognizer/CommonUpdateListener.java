package cn.gardario.vui.recognizer;

import cn.gardario.common.update.IUpdateListener;

/** Takes the self-update check's events into the talk. */
class CommonUpdateListener implements IUpdateListener {
    private final RecognizerTalk talk;

    CommonUpdateListener(RecognizerTalk talk) {
        this.talk = talk;
    }
}
