package cn.gardario.vui.recognizer;

import cn.gardario.vui.update.IUpdateOperate;

/** The app's handle on the talk's self-update. */
class UpdateOperate implements IUpdateOperate {
    private final RecognizerTalk talk;

    UpdateOperate(RecognizerTalk talk) {
        this.talk = talk;
    }
}
