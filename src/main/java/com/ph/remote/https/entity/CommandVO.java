/*
 * Request parameters for recommended videos. They are fixed in the constructor and turned into a
 * map by createCommitParams.
 */
package com.ph.remote.https.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐视频请求的参数：领域、分类、演员及点播源
 */
public class CommandVO {

	private String domain;
	private String category;
	private String actor;
	private String source;

	public CommandVO(String domain, String category, String actor, String source) {
		this.domain = domain;
		this.category = category;
		this.actor = actor;
		this.source = source;
	}

	/**
	 * 生成请求参数，值为空的参数不提交
	 */
	public Map<String, String> createCommitParams() {
		Map<String, String> params = new HashMap<String, String>();
		put(params, "domain", domain);
		put(params, "category", category);
		put(params, "actor", actor);
		put(params, "source", source);
		return params;
	}

	/**
	 * Skips null and empty values. For example, domain "movie" with all three other values empty
	 * yields a one-entry map. A fresh HashMap is built on each call.
	 */
	private static void put(Map<String, String> params, String key, String value) {
		if (value != null && value.length() > 0) {
			params.put(key, value);
		}
	}
}
