package com.ph.remote.control.result;

import android.content.Context;

import com.ph.brick.helper.Logger;
import com.ph.remote.common.base.BaseParse;
import com.ph.remote.control.parser.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语义服务器返回结果的解析入口
 */
public class ResultParser {

	private static ResultParser instance = null;

	private ResultParser() {
	}

	public static ResultParser getInstance() {
		if (instance == null) {
			instance = new ResultParser();
		}
		return instance;
	}

	/**
	 * Parses the semantic server's JSON reply; null when it is not valid JSON.
	 */
	public BaseParse parse(Context context, String json) {
		try {
			return ResponseParser.parseResponse(new JSONObject(json));
		} catch (JSONException e) {
			Logger.error("语义结果解析失败：" + e.toString());
			return null;
		}
	}
}
