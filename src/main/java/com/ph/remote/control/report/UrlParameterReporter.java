package com.ph.remote.control.report;

import com.ph.brick.helper.Logger;
import com.ph.remote.common.QuestionEncoder;
import com.ph.remote.service.UrlParameter;

/**
 * 上报终端信息（系统、型号、序列号、软件版本）到统计服务器
 */
public class UrlParameterReporter {

	private static final String REPORT_URL = "http://stats.example/report/device.json";

	/** Sends the device information with a GET; runs on the caller's thread. */
	public static void report(UrlParameter parameter) {
		String url = REPORT_URL + "?os=" + QuestionEncoder.encode(String.valueOf(parameter.getOS()))
				+ "&model=" + QuestionEncoder.encode(String.valueOf(parameter.getModel()))
				+ "&sn=" + QuestionEncoder.encode(String.valueOf(parameter.getSnNumber()))
				+ "&version=" + QuestionEncoder.encode(String.valueOf(parameter.getVersion()));
		String result = QuestionEncoder.httpGet(url);
		Logger.debug("上报地址信息：" + url + " 结果：" + result);
	}
}
