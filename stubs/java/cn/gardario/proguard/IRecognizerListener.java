// Stand-in for the speech SDK's obfuscated cn.gardario.proguard.IRecognizerListener: what the
// Recognizer engine tells its owner (RecognizerTalk's RecognizerEventListener).
package cn.gardario.proguard;

/** Callbacks of the Recognizer, all on the main thread. */
public interface IRecognizerListener {
    /** The engine is ready; models may be loaded. */
    void onInitDone();

    void onRecordingStart();

    void onRecordingStop();

    /** Loudness of the speech, 0-100. */
    void onUpdateVolume(int volume);

    /** The text heard in mode ("MODE_ONLINE"/"MODE_OFFLINE"), or "NO_RESULT". */
    void onResult(String mode, String result);

    /** The understanding of the text as protocol JSON, or "NO_RESULT"; only when understanding is on. */
    void onProtocal(String mode, String protocal);

    /** The session is over. */
    void onEnd();

    /** A cancel was done. */
    void onCancel();
}
