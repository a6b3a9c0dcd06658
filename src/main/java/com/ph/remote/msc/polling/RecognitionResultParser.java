/*
 * Turns a dictation result into plain text by joining the first candidate word of each segment in
 * order.
 */
package com.ph.remote.msc.polling;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讯飞听写结果解析：{"ws":[{"cw":[{"w":"词"}]}...]} 取每段的首选词拼成文本。
 */
public class RecognitionResultParser {

	/**
	 * A segment with no cw array, or an empty one, adds nothing. Malformed JSON prints the stack
	 * trace and returns the text built so far, which is empty when the outer object itself fails
	 * to parse.
	 */
	public static String parse(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).optJSONArray("ws");
			if (words != null) {
				for (int i = 0; i < words.length(); i++) {
					JSONArray candidates = words.getJSONObject(i).optJSONArray("cw");
					if (candidates != null && candidates.length() > 0) {
						text.append(candidates.getJSONObject(0).optString("w"));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}
