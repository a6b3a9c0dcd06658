/*
 * Callback base whose default success and error handlers only write a log line; subclasses
 * override the handlers they need.
 */
package com.ph.brick.helper.callback;

import com.ph.brick.helper.Logger;

/**
 * HttpHelper 的请求回调，成功时结果是响应文本。子类覆盖需要的方法。
 */
public class RequestCallback {

	public void onSuccess(Object result) {
		Logger.debug("请求成功");
	}

	public void onError(Throwable ex, boolean isOnCallback) {
		Logger.error("请求出错:" + ex);
	}
}
