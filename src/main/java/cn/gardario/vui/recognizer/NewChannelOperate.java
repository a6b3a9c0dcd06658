package cn.gardario.vui.recognizer;

import cn.gardario.vui.newchannel.INewChannelOperate;

/** The app's handle on the talk's new channel. */
class NewChannelOperate implements INewChannelOperate {
    private final RecognizerTalk talk;

    NewChannelOperate(RecognizerTalk talk) {
        this.talk = talk;
    }
}
