package com.ph.remote.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

	/** 分页参数：pn 或 page */
	private static final Pattern PAGE_PARAM = Pattern.compile("([?&](?:pn|page)=)(\\d+)");

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 去掉识别文本中的标点符号和首尾空白
	 */
	public static String cleanText(String text) {
		if (text == null) {
			return null;
		}
		return text.replaceAll("\\p{P}", "").trim();
	}

	/**
	 * 下一页的地址：地址中的页码参数（pn 或 page）加一，没有页码时按第一页处理，追加 page=2
	 */
	public static String nextPageUrl(String url) {
		Matcher matcher = PAGE_PARAM.matcher(url);
		if (matcher.find()) {
			int page = Integer.parseInt(matcher.group(2)) + 1;
			return url.substring(0, matcher.start()) + matcher.group(1) + page + url.substring(matcher.end());
		}
		return url + (url.contains("?") ? "&" : "?") + "page=2";
	}
}
