/*
 * Uses network availability to decide whether a recognised request is handled locally; if it is,
 * the request is logged and error code 20001 is raised.
 */
package com.ph.brick.helper;

import android.content.Context;

import com.ph.remote.common.NetworkUtil;
import com.ph.remote.common.VoiceErrorHandler;

/**
 * 远程语义查询之前的本地处理：没有网络时语义服务不可用，识别到的文本在本地处理，
 * 给出"无有效的网络连接"的提示，而不发起请求。
 */
public class LocalCommandHelper {

	public static boolean canHandle(Context context) {
		return !NetworkUtil.isNetworkAvailable(context);
	}

	/**
	 * The request text is only logged, never parsed.
	 */
	public static void handle(Context context, String request) {
		Logger.info("无网络，本地处理:" + request);
		VoiceErrorHandler.handleError(20001);
	}
}
