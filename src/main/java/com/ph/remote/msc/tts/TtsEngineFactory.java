/*
 * Builds a new speech engine on each createEngine call, chosen by the type string from
 * VoiceSettings. The type "iflytek" gives the SDK synthesizer and "sougo" the offline player.
 */
package com.ph.remote.msc.tts;

import com.ph.remote.control.command.VoiceSettings;

/**
 * TTS引擎工厂
 */
public class TtsEngineFactory {

    private static TtsEngineFactory instance = null;

    private TtsEngineFactory() {
        super();
    }

    public static TtsEngineFactory getInstance() {
        if (null == instance) {
            instance = new TtsEngineFactory();
        }
        return instance;
    }

    public TtsEngine createEngine() {
        TtsEngine result = null;
        // Any other type string returns null, so callers must check the result.
        if (VoiceSettings.getTtsEngineType().equals("iflytek")) {
            //讯飞
            result = new IflytekTtsEngine();
        } else if (VoiceSettings.getTtsEngineType().equals("sougo")) {
            //搜狗
            result = new SogouTtsEngine();
        }
        return result;
    }

}
