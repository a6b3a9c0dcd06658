package com.ph.remote.control.voice;

/**
 * 云知声识别配置
 */
public class Config {

	/** Languages of the yzs recognizer; the first one is the default. */
	public static final String[] languages = new String[] {"chinese", "cantonese", "english"};
}
