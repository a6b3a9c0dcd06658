// Stand-in for the Youku player SDK (no registry serves it): a JSON reply read into its class (fastjson).
package com.youku.player.base.parser;

import com.alibaba.fastjson.JSON;

public class JSONParser<T> implements Parser<T> {

	private final Class<T> type;

	public JSONParser(Class<T> type) {
		this.type = type;
	}

	@Override
	public T parse(String text) {
		return JSON.parseObject(text, type);
	}
}
