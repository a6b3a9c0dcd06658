package com.ph.remote.common;

import com.ph.remote.common.config.AppConfig;
import com.ph.remote.service.UrlParameter;

/**
 * 语义请求地址：AppConfig.semanticUrl 加上问题、分页、页面、点播源及设备参数
 */
public class SemanticUrlBuilder {

	/**
	 * question、domainKeyword、keyWord 由调用方编码过，其余参数在这里编码；空参数不加
	 */
	public static String build(UrlParameter parameter, String pageid) {
		StringBuilder url = new StringBuilder(AppConfig.semanticUrl);
		url.append(AppConfig.semanticUrl.contains("?") ? "&" : "?");
		url.append("question=").append(parameter.getQuestion() == null ? "" : parameter.getQuestion());
		append(url, "pn", parameter.getPn());
		append(url, "ps", parameter.getPs());
		append(url, "pageid", pageid);
		append(url, "domainKeyword", parameter.getDomainKeyword());
		append(url, "keyWord", parameter.getKeyWord());
		append(url, "source", encode(parameter.getSource()));
		append(url, "os", encode(parameter.getOS()));
		append(url, "model", encode(parameter.getModel()));
		append(url, "sn", encode(parameter.getSnNumber()));
		append(url, "version", encode(parameter.getVersion()));
		return url.toString();
	}

	private static void append(StringBuilder url, String name, String value) {
		if (StringUtils.isNotEmpty(value)) {
			url.append('&').append(name).append('=').append(value);
		}
	}

	private static String encode(String value) {
		return value == null ? null : QuestionEncoder.encode(value);
	}
}
