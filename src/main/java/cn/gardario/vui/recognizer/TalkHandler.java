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
            case 1:
                talk.sendClientSocketMessage(talk.mClient, "PROTOCAL_GRAMMAR_MG");
                break;
            case 2:
                talk.sendClientSocketMessage(talk.mClient, "PROTOCAL_GRAMMAR_DATA");
                break;
            case 3:
                talk.stop();
                break;
            default:
                break;
        }
    }
}
