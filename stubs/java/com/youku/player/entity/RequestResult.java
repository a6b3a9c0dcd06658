// Stand-in for the Youku player SDK (no registry serves it): an API reply whose "result" holds the data.
package com.youku.player.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class RequestResult {

	public JSONObject result;

	/** The result read into the given class; null when the reply had none. */
	public <T> T getResult(Class<T> type) {
		return result == null ? null : JSON.toJavaObject(result, type);
	}
}
