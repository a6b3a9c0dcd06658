package cn.gardario.vui.recognizer;

import cn.gardario.vui.fullvoice.center.FullVoiceOperate;

/** The talk as the FullVoiceCenter's operate (scene commands). */
class FullVoiceCenterOperate implements FullVoiceOperate {
    private final RecognizerTalk talk;

    FullVoiceCenterOperate(RecognizerTalk talk) {
        this.talk = talk;
    }
}
