package com.ph.remote.common.config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 运行配置
 */
public class AppConfig {

	/** 语义服务器地址 */
	public static String semanticUrl = "http://semantic.example/tv-server/semantic.json";

	/** 直播开关：语义结果中该参数的值保存在本地配置的同名键下 */
	public static final String SWITCH_KEY = "live_switch";

	/** 魔力视频的外部调用Action；阿里云系统上改为 yunos 版本的Action */
	public static String externalAction = "com.molitv.android.intent.action.EXTERNAL";

	/** 使用本地语音服务（KdXfService） */
	public static boolean localVoice = false;

	/** 讯飞识别使用遥控器的录音（RecordService） */
	public static boolean useSpeechInput = false;

	/** 分发语义结果前等待 500 毫秒 */
	public static boolean delayDispatch = false;

	/**
	 * 阿里云（YunOS）系统的系统版本标识
	 */
	public static Set<String> getYunosMarks() {
		return new HashSet<String>(Arrays.asList("YunOS", "yunos", "AliOS", "aliyun"));
	}
}
