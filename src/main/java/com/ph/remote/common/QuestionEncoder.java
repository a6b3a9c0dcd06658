package com.ph.remote.common;

import com.ph.brick.helper.Logger;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 问题文本的URL编码及简单的GET请求
 */
public class QuestionEncoder {

	/**
	 * UTF-8 URL编码
	 */
	public static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * GET 请求，返回 UTF-8 文本；失败时为 null
	 */
	public static String httpGet(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			try {
				return new String(FileReader.readAll(conn.getInputStream()), "UTF-8");
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			Logger.error("httpGet error:" + url + " " + e);
			return null;
		}
	}
}
