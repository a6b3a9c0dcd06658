/*
 * Adapts XUtilsHelper's typed callback to RequestCallback for string GET requests, and returns the
 * handle the caller can use to cancel.
 */
package com.ph.brick.helper;

import com.ph.brick.helper.callback.RequestCallback;
import com.ph.brick.helper.http.HttpCallback;

import java.util.Map;

import org.xutils.common.Callback;

/**
 * 以文本方式发起 GET 请求，结果交给 RequestCallback。
 */
public class HttpHelper {

	public static Callback.Cancelable get(String url, Map<String, String> params, final RequestCallback callback) {
		return XUtilsHelper.get(url, params, new HttpCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// Success and error are passed on unchanged, including the isOnCallback flag.
				callback.onSuccess(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				callback.onError(ex, isOnCallback);
			}
		});
	}
}
