package cn.gardario.vui.recognizer;

import cn.gardario.common.download.IDownloadListener;

/** Takes the update download's events into the talk. */
class CommonDownloadListener implements IDownloadListener {
    private final RecognizerTalk talk;

    CommonDownloadListener(RecognizerTalk talk) {
        this.talk = talk;
    }
}
