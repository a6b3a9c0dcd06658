/*
 * Puts the SDK speech synthesizer behind TtsEngine. init sets up the SDK utility and the
 * synthesizer. speak builds the synthesizer if it is missing, applies voice settings from
 * preferences and starts speaking. The application receives message 1102 both when an utterance
 * completes and on destroy.
 */
package com.ph.remote.msc.tts;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.ph.brick.helper.Logger;
import com.ph.brick.helper.Preferences;
import com.ph.remote.common.StringUtils;
import com.ph.remote.view.application.RemoteApplication;

public class IflytekTtsEngine implements TtsEngine {
    /**
     * 语音合成对象.
     */
    private SpeechSynthesizer synthesizer = null;

    /**
     * Only logs the init code; a failed init does not stop later speak calls from trying.
     */
    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            if (code != ErrorCode.SUCCESS) {
                Logger.debug("=======xf SpeechRecognizer init fail code = "
                        + code);
            } else {
                Logger.debug("=======xf SpeechRecognizer init success code = "
                        + code);
            }

        }
    };

    private SynthesizerListener synthesizerListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {

        }

        // Fires whether or not arg0 carries an error, and posts 1102 in both cases.
        @Override
        public void onCompleted(SpeechError arg0) {
            RemoteApplication.getInstance().sendMessage(1102,null);
        }

        @Override
        public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakProgress(int arg0, int arg1, int arg2) {

        }

        @Override
        public void onSpeakResumed() {

        }

    };

    @Override
    public void init(Context activity) {
        // 初始化合成对象
        SpeechUtility.createUtility(activity, "appid=YOUR_APP_ID,force_login=true");
        // The guard keeps one synthesizer across repeated init calls, though createUtility runs on
        // each call.
        if (synthesizer == null) {
            synthesizer = SpeechSynthesizer.createSynthesizer(activity, initListener);
        }

    }

    @Override
    public void speak(Context activity, String msg) {
        // Empty text does nothing: no synthesizer is built and no message is sent.
        if(StringUtils.isNotEmpty(msg)) {
            if (synthesizer == null) {
                synthesizer = SpeechSynthesizer.createSynthesizer(activity, initListener);
            }

            // The second check skips speaking if creation produced no synthesizer.
            if (synthesizer != null) {
                // Voice settings are reloaded before each utterance, so a changed voice preference
                // is used by the next call.
                applyVoiceParameters(activity);
                int code = synthesizer.startSpeaking(msg, synthesizerListener);
                if (code != ErrorCode.SUCCESS) {
                    Logger.debug("语音合成失败,错误码:" + code);
                }
            }
        }

    }

    @Override
    public void destroy() {
        // 退出时释放连接
        if (synthesizer != null) {
            synthesizer.stopSpeaking();
            synthesizer.destroy();
            synthesizer = null;
        }

        // Sent even when no synthesizer existed, so the application gets the same signal as a
        // finished utterance.
        RemoteApplication.getInstance().sendMessage(1102,null);

    }


    // 加载工作参数
    private void applyVoiceParameters(Context activity) {

        if (synthesizer == null) {
            return;
        }

        // The voice name comes from the preference, defaulting to "xiaoyan"; speed 50 and volume
        // 80 are fixed on every call.
        String ttsLanguage = (String) Preferences.get(activity,"TTS_LANGUAGE_PREFERENCE",
                "xiaoyan");
        Logger.debug("TTS_LANGUAGE_PREFERENCE"+ttsLanguage);
        // 设置发音人
        synthesizer.setParameter(SpeechConstant.VOICE_NAME, ttsLanguage);
        // 设置语速
        synthesizer.setParameter(SpeechConstant.SPEED, "50");
        // 音量
        synthesizer.setParameter(SpeechConstant.VOLUME, "80");

    }

}
