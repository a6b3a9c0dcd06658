package com.ph.remote.common.constant;

/**
 * 音乐播放模式，与播放服务的 MUSIC_MODE_MSG 取值一致
 */
public class PlayMode {

	/** 循环 */
	public static final int LIST_CYCLE = 0;
	/** 单曲 */
	public static final int SINGLE = 1;
	/** 随机 */
	public static final int SHUFFLE = 2;
}
