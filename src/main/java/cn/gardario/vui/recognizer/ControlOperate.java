package cn.gardario.vui.recognizer;

import cn.gardario.vui.control.IControlOperate;

/** The app's handle on the talk's control (phone remote) side. */
class ControlOperate implements IControlOperate {
    private final RecognizerTalk talk;

    ControlOperate(RecognizerTalk talk) {
        this.talk = talk;
    }
}
