package com.galtator.android;

/**
 * 一点SDK的公共状态：调试开关与当前播放器的播放状态。
 */
public class CommonConstant {

	/** 调试开关，由广播 com.galtator.action.SetDebug 设置 */
	public static boolean debug = false;

	/** 当前视频总时长(毫秒) */
	public static int duration = 0;

	/** 当前播放位置(毫秒) */
	public static int position = 0;

	/** 播放状态：0 加载中，1 已停止，2 播放中，3 未在播放，4 出错，6 已就绪 */
	public static int playstate = 0;
}
