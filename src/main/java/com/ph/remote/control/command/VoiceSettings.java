package com.ph.remote.control.command;

import com.ph.brick.helper.Preferences;
import com.ph.remote.common.StringUtils;
import com.ph.remote.view.application.RemoteApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 终端配置：语音合成引擎、首页媒体与二维码。值保存在应用的SharedPreferences中，
 * 没有保存过的项取这里的默认值。
 */
public class VoiceSettings {

	/** Defaults of the settings that have one. */
	private static final Map<String, String> DEFAULTS = new HashMap<String, String>();

	static {
		DEFAULTS.put("tts_engine", "iflytek");
		DEFAULTS.put("media_type", "video");
		DEFAULTS.put("index_position_trc", "create_qr_code");
		DEFAULTS.put("qr_code_content", "http://vod-service.example/");
	}

	/**
	 * 配置项的值；未保存过时取默认值，没有默认值时为null
	 */
	public static String getConfigValue(String key) {
		String value = (String) Preferences.get(RemoteApplication.getInstance(), key, "");
		return StringUtils.isNotEmpty(value) ? value : DEFAULTS.get(key);
	}

	/** 语音合成引擎："iflytek" 或 "sougo" */
	public static String getTtsEngineType() {
		return getConfigValue("tts_engine");
	}

	/** 首页媒体类型："video" 或 "image" */
	public static String getMediaType() {
		return getConfigValue("media_type");
	}

	/**
	 * 首页视频：[0]为海报地址，[1]为播放页地址，保存为用逗号隔开的两项；未配置时为null
	 */
	public static String[] getVideoUrls() {
		String urls = getConfigValue("video_urls");
		return urls == null ? null : urls.split(",");
	}

	/** 首页二维码图片地址 */
	public static String getQrImageUrl() {
		return getConfigValue("qr_image_url");
	}

	/** 首页生成二维码的内容 */
	public static String getQrCodeContent() {
		return getConfigValue("qr_code_content");
	}
}
