package cn.gardario.tts.online;

/** Receives what a NetThread downloads. */
interface NetListener {
    void onTtsData(TtsRequest data);

    void onError(int errCode);

    void onBuffer();
}
