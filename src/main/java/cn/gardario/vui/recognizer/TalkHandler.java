package cn.gardario.vui.recognizer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * RecognizerTalk's delayed jobs: 1 and 2 ask the TV again for its grammar and grammar data (control
 * side), 3 ends a recording that reached the recording timeout.
 */
class TalkHandler extends Handler {
    private final RecognizerTalk talk;

    TalkHandler(RecognizerTalk talk) {
        super(Looper.getMainLooper());
        this.talk = talk;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case RecognizerTalk.MSG_CONTROL_SEND_GRAMMAR_MESSAGE_DELAY:
                talk.sendClientSocketMessage(talk.mClient, "PROTOCAL_GRAMMAR_MG");
                break;
            case RecognizerTalk.MSG_CONTROL_SEND_GRAMMAR_DATA_MESSAGE_DELAY:
                talk.sendClientSocketMessage(talk.mClient, "PROTOCAL_GRAMMAR_DATA");
                break;
            case RecognizerTalk.MSG_RECORDING_MESSAGE_DELAY:
                talk.stop();
                break;
            default:
                break;
        }
    }
}
