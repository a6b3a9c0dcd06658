/*
 * Receives the Recognizer's callbacks and writes their results into the RecognizerTalk's fields,
 * keeping offline and online results apart by mode. onRecordingStart stamps the time that onResult
 * measures against. onProtocal sets mRecognizerOutput, so onEnd builds a protocol from the stored
 * text only when none arrived.
 */
package cn.gardario.vui.recognizer;

import cn.gardario.proguard.IRecognizerListener;

/** Carries the Recognizer's events into the RecognizerTalk's session state and on to the app. */
class RecognizerEventListener implements IRecognizerListener {
    private final RecognizerTalk talk;

    RecognizerEventListener(RecognizerTalk talk) {
        this.talk = talk;
    }

    @Override
    public void onInitDone() {
        // The models are set up and the fixed data compiled before the app is told that init is
        // done.
        talk.initModel();
        talk.compileFixData();
        if (talk.mTalkListener != null) {
            talk.mTalkListener.onInitDone();
        }
    }

    @Override
    public void onRecordingStart() {
        talk.mRecordingStart = System.currentTimeMillis();
        talk.onTalkRecordingStart();
    }

    @Override
    public void onRecordingStop() {
        talk.onTalkRecordingStop();
    }

    @Override
    public void onUpdateVolume(int volume) {
        if (talk.volumeEnable) {
            talk.onVolumeUpdate(volume);
        }
    }

    @Override
    public void onResult(String mode, String result) {
        // This is the time from the start of recording to the result; for example, recording
        // started at 1000 ms and a result at 1800 ms gives 800.
        long time = System.currentTimeMillis() - talk.mRecordingStart;
        if ("MODE_OFFLINE".equals(mode)) {
            talk.mOfflineResult = result;
            talk.mOfflineTime = time;
        } else {
            talk.mOnlineResult = result;
            talk.mOnlineTime = time;
        }
    }

    @Override
    public void onProtocal(String mode, String protocal) {
        boolean offline = "MODE_OFFLINE".equals(mode);
        if (offline) {
            talk.mOfflineProtocal = protocal;
        } else {
            talk.mOnlineProtocal = protocal;
        }
        // The last protocol's mode wins, so an online protocol that follows an offline one clears
        // this flag.
        talk.mUseOfflineProtocal = offline;
        talk.mRecognizerOutput = true;
        talk.onTalkResult();
        talk.onTalkProtocal(protocal);
    }

    /** A session that gave text but no protocol (understanding off) hands the text on as free text. */
    @Override
    public void onEnd() {
        if (talk.mRecognizerOutput) {
            return;
        }
        String mode = talk.mRecognizerMode;
        String result = "MODE_OFFLINE".equals(mode) ? talk.mOfflineResult : talk.mOnlineResult;
        if (result == null || result.equals("") || result.equals("NO_RESULT")) {
            onProtocal(mode, "NO_RESULT");
        } else {
            onProtocal(mode, RecognizerTalk.transOnlineResultToFreeText(result));
        }
    }

    @Override
    public void onCancel() {
        // The cancel has completed, so the canceling flag is cleared before the app is told.
        talk.isCanceling = false;
        talk.onTalkCancel();
    }
}
