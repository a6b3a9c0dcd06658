package cn.gardario.vui.recognizer;

import cn.gardario.common.util.ErrorUtil;

/** What a RecognizerTalk tells the app, on the main thread. */
public interface IRecognizerTalkListener {
    void onInitDone();

    void onTalkStart();

    void onTalkStop();

    void onTalkRecordingStart();

    void onTalkRecordingStop();

    /** The text heard; "" when nothing was heard. */
    void onTalkResult(String result);

    /** The understanding of the text, as protocol JSON. */
    void onTalkProtocal(String protocal);

    void onTalkError(ErrorUtil error);

    void onTalkCancel();

    void onVolumeUpdate(int volume);

    void onUserDataCompile();

    void onUserDataCompileDone();

    void onDataDone();
}
