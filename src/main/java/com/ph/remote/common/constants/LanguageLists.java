package com.ph.remote.common.constants;

/**
 * 设置界面列出的识别语言
 */
public class LanguageLists {

	/** 讯飞：名称与识别、合成参数的对应见 ActionRouter.getIatLanguage / getTtsLanguage */
	public static final String[] IFLYTEK_LANGUAGES = { "普通话", "粤语", "四川话", "河南话", "英语" };

	/** 搜狗只支持普通话 */
	public static final String[] SOUGO_LANGUAGES = { "普通话" };
}
