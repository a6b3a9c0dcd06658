/*
 * Typed xUtils callback whose defaults only log success, errors and cancellation and do nothing on
 * finish, so subclasses override just what they need.
 */
package com.ph.brick.helper.http;

import com.ph.brick.helper.Logger;

import java.lang.reflect.Type;

import org.xutils.common.Callback;

/**
 * xUtils 请求回调的默认实现，子类只覆盖需要的方法（可调用 super 记录日志）。
 * 响应体总是按文本读取，未写类型参数的子类拿到的结果也是 String。
 */
public class HttpCallback<T> implements Callback.TypedCallback<T> {

	@Override
	public Type getLoadType() {
		// Fixed whatever T is, so the library always delivers the response body as text.
		return String.class;
	}

	@Override
	public void onSuccess(T result) {
		Logger.debug("请求成功");
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		Logger.error("请求出错:" + ex);
	}

	@Override
	public void onCancelled(CancelledException cex) {
		Logger.debug("请求取消");
	}

	@Override
	public void onFinished() {
	}
}
