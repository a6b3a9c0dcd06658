/*
 * Builds request inputs from the application singleton: a fresh UrlParameter that keeps the
 * current source, and a parse request for a video page that is sent to AdotService.
 */
package com.ph.remote.common;

import android.content.Intent;

import com.galtator.android.AdotService;
import com.ph.brick.helper.Logger;
import com.ph.remote.service.UrlParameter;
import com.ph.remote.view.application.RemoteApplication;

/**
 * 请求参数：语义请求参数、视频页面地址的解析请求
 */
public class ApiParamsFactory {

	/**
	 * 新的语义请求参数（带本机设备信息），点播源沿用当前的
	 */
	public static UrlParameter createUrlParameter() {
		RemoteApplication app = RemoteApplication.getInstance();
		UrlParameter parameter = new UrlParameter(app);
		// Only the source is carried over from the existing parameter; when there is none yet, the
		// new parameter keeps its own default source.
		if (app.urlParameter != null) {
			parameter.setSource(app.urlParameter.getSource());
		}
		return parameter;
	}

	/**
	 * 把视频页面地址交给一点服务解析：确保 AdotService 在运行，再发出解析请求
	 * （PARSE_VIDEO_REQ，附加 url 和 srcApp）。解析结果 PARSE_VIDEO_OK 由 AdotService
	 * 转为 start_play 指令发给首页或播放器。
	 */
	public static void parseVideoUrl(String url) {
		RemoteApplication app = RemoteApplication.getInstance();
		Logger.debug("解析视频页面：" + url);
		Intent service = new Intent(app, AdotService.class);
		// setPackage confines the service intent to this app, and the class is named as well.
		service.setPackage(app.getPackageName());
		service.setAction("com.galtator.android.adotService");
		app.startService(service);

		// The broadcast names no target package; srcApp identifies this app as the requester.
		Intent intent = new Intent(AdotService.ACTION_PARSE_REQUEST);
		intent.putExtra("srcApp", app.getPackageName());
		intent.putExtra("url", url);
		app.sendBroadcast(intent);
	}
}
