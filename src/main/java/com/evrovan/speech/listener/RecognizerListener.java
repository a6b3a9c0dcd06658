package com.evrovan.speech.listener;

import com.evrovan.speech.entity.Result;

/**
 * 录音识别结果回调事件。
 */
public interface RecognizerListener {
    /**
     * 识别结束时会回调此方法
     * @param result 当前句子的识别结果信息
     */
    void onResults(final Result result);

    /**
     * 部分识别结果回调
     */
    void onPartResults(final Result result);

    /**
     * 音频音量回调。
     *
     * @param rmsdB 输入音频流的分贝数
     */
    void onRmsChanged(final float rmsdB);

    /**
     * 表示可以开始录音
     */
    void onReadyForSpeech();

    /**
     * 用户开始说话。
     */
    void onBeginningOfSpeech();

    /**
     * 用户说话结束。
     */
    void onEndOfSpeech();

    /**
     * 识别过程中发生错误时会调用此回调方法
     * @param error 错误的信息，存放返回码
     */
    void onError(final com.evrovan.speech.entity.Error error);
}
