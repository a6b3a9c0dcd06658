package com.ph.remote.control.command;

import com.ph.brick.helper.Preferences;
import com.ph.remote.common.StringUtils;
import com.ph.remote.view.application.RemoteApplication;

/**
 * 启动配置：语音识别引擎（"yzs"、"iflytek" 或 "baidu"），保存在应用的SharedPreferences中，默认"yzs"。
 */
public class StartupConfig {

	private static String voiceEngine = "yzs";

	/** 读取配置 */
	public static void init() {
		String engine = (String) Preferences.get(RemoteApplication.getInstance(), "voice_engine", "");
		voiceEngine = StringUtils.isNotEmpty(engine) ? engine : "yzs";
	}

	public static String getVoiceEngine() {
		return voiceEngine;
	}
}
